/*
 * Click listener for the media permission screen; any click calls abortPermissionRequest on that
 * activity, and the view argument goes unused.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;

class MediaPermissionClickListener implements View.OnClickListener {

	final MediaPermissionActivity activity;

	MediaPermissionClickListener( MediaPermissionActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View view ) {
		activity.abortPermissionRequest();
	}
}
