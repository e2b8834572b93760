/*
 * Each tap on the share button is passed straight to the viewer activity, which handles it; the
 * tapped view is not read.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * The viewer's share button.
 */
class ViewerShareClick implements View.OnClickListener {

    final ViewerActivity activity;

    ViewerShareClick(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClickImageButtonShare();
    }
}
