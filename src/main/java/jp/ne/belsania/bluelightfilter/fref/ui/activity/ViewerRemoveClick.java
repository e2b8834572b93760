/*
 * Each tap on the delete button is passed straight to the viewer activity, which handles it; the
 * tapped view is not read.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * The viewer's delete button.
 */
class ViewerRemoveClick implements View.OnClickListener {

    final ViewerActivity activity;

    ViewerRemoveClick(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClickImageButtonRemove();
    }
}
