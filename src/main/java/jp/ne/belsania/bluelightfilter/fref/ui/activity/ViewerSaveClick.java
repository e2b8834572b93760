/*
 * Each tap on the save button is passed straight to the viewer activity, which handles it; the
 * tapped view is not read.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * The viewer's save button.
 */
class ViewerSaveClick implements View.OnClickListener {

    final ViewerActivity activity;

    ViewerSaveClick(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClickImageButtonSave();
    }
}
