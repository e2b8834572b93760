/*
 * Logs a click under the ViewerActivity tag, then asks the viewer activity to show its permission
 * dialog.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class ViewerSnackbarClick implements View.OnClickListener {

    final ViewerActivity activity;

    ViewerSnackbarClick(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLog.log("ViewerActivity", "Snackbar - OnClickListener");
        activity.showPermissionDialog();
    }
}
