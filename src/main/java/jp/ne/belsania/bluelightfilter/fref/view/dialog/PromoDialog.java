package jp.ne.belsania.bluelightfilter.fref.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import jp.ne.belsania.bluelightfilter.fref.dialog.SimpleDialogFragment;

/**
 * A dialog of the settings screen's offers and notices: a title, a message or a view of its own,
 * and up to two buttons. Each button and a cancel go back, with the dialog's id, to the activity
 * that showed it, as SimpleDialogFragment's results do.
 */
public class PromoDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final SimpleDialogFragment.Callback callback;
    private final int dialogId;

    PromoDialog(SimpleDialogFragment.Callback callback, int dialogId) {
        this.callback = callback;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both buttons share this listener; which (BUTTON_POSITIVE or BUTTON_NEGATIVE) tells them
        // apart. No extras are passed.
        callback.onDialogClick(dialogId, which, null);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called for back or an outside touch, not for button presses, which arrive through
        // onClick.
        callback.onDialogCancelled(dialogId, null);
    }

    /** The activity that shows the dialog implements SimpleDialogFragment.Callback. */
    public static class PromoDialogBuilder {
        private final Activity activity;
        private final AlertDialog.Builder builder;
        /**
         * Stays 0 unless setDialogId or setPromoId is called.
         */
        private int dialogId;
        private String positiveLabel;
        /**
         * A null label means no such button. With neither label set, the user can only leave by
         * cancelling.
         */
        private String cancelLabel;

        public PromoDialogBuilder(Activity activity) {
            this.activity = activity;
            this.builder = new AlertDialog.Builder(activity);
        }

        public PromoDialogBuilder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public PromoDialogBuilder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public PromoDialogBuilder setIcon(int iconId) {
            builder.setIcon(iconId);
            return this;
        }

        public PromoDialogBuilder setView(View view) {
            builder.setView(view);
            return this;
        }

        /** The id the results come back with; the promotions call it the promo id. */
        public PromoDialogBuilder setDialogId(int dialogId) {
            this.dialogId = dialogId;
            return this;
        }

        public PromoDialogBuilder setPromoId(int promoId) {
            return setDialogId(promoId);
        }

        public PromoDialogBuilder setButtonText(String label) {
            this.positiveLabel = label;
            return this;
        }

        public PromoDialogBuilder setPositiveLabel(String label) {
            return setButtonText(label);
        }

        public PromoDialogBuilder setCancelLabel(String label) {
            this.cancelLabel = label;
            return this;
        }

        public AlertDialog show() {
            // The cast throws ClassCastException if the activity does not implement the callback.
            PromoDialog listener = new PromoDialog((SimpleDialogFragment.Callback) activity, dialogId);
            if (positiveLabel != null) {
                builder.setPositiveButton(positiveLabel, listener);
            }
            if (cancelLabel != null) {
                builder.setNegativeButton(cancelLabel, listener);
            }
            // Cancel is always reported, whichever buttons exist.
            builder.setOnCancelListener(listener);
            // Each call builds and shows a new dialog from the same settings.
            return builder.show();
        }
    }
}
