/*
 * Each tap on the toolbar's navigation icon is handed to the viewer activity that owns the
 * toolbar; the tapped view is not used.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * The viewer toolbar's navigation icon: back.
 */
class ViewerNavigationClick implements View.OnClickListener {

    final ViewerActivity activity;

    ViewerNavigationClick(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClickNavigationBarIcon();
    }
}
