/*
 * When the rating bar changes, logs the new value, passes it to the activity's showRatingDialog,
 * and then dismisses the dialog holding the bar.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.widget.RatingBar;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class RatingDialogListener implements RatingBar.OnRatingBarChangeListener {
    final FilterSettingLiteActivity activity;
    final AlertDialog dialog;

    RatingDialogListener(FilterSettingLiteActivity context, AlertDialog inputDialog) {
        activity = context;
        dialog = inputDialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float ratingValue, boolean fromUser) {

        AppLog.log("FilterSettingLiteActivity", "rating : " + ratingValue);

        // The next dialog is requested before this one is dismissed. fromUser is ignored, so a
        // rating set from code triggers this path too.
        activity.showRatingDialog(ratingValue);

        dialog.dismiss();
    }
}
