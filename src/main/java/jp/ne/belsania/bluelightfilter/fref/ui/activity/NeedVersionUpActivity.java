package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

/**
 * Asks for a newer version of the app: a dialog offers the store at once, and the screen under it
 * offers the store or closing the app.
 */
public class NeedVersionUpActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate, so dismissDialog depends on onCreate having run.
     */
    private AlertDialog dialog;

    /**
     * The store's page of this app.
     */
    void openStore() {
        AppUtils.openStorePage(this, getPackageName(), "");
    }

    void openStoreFromDialog() {
        // The dialog is dismissed first, so it is not left open behind the store page.
        dismissDialog();
        openStore();
    }

    void dismissDialog() {
        dialog.dismiss();
    }

    void finishApp() {
        // finish closes only this activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_version_up);
        findViewById(R.id.button_need_version_up_store).setOnClickListener(new NeedVersionUpClickListener(this));
        findViewById(R.id.button_need_version_up_finish).setOnClickListener(new NeedVersionUpFinishListener(this));

        // With a null root and attachToRoot false, the view stays unattached until setView places
        // it in the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_need_version_up, null, false);
        view.findViewById(R.id.button_need_version_up_go).setOnClickListener(new NeedVersionUpGoListener(this));
        view.findViewById(R.id.button_need_version_up_dismiss).setOnClickListener(new NeedVersionUpDismissListener(this));
        dialog = new AlertDialog.Builder(this).setTitle(R.string.need_version_up_message).setView(view).create();
        // This is shown on every onCreate, including when a rotation recreates the activity.
        dialog.show();
    }
}
