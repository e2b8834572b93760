package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

/**
 * A tap on the screenshot shows or hides the toolbar and the button row.
 */
class ViewerPhotoClick implements View.OnClickListener {

    final ViewerActivity activity;

    ViewerPhotoClick(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Keeps no visibility flag; each tap defers to the activity's toggle.
        activity.toggleToolbar();
    }
}
