/*
 * Click listener tied to one alert dialog: it starts the rewarded video ad through the activity,
 * then dismisses that same dialog.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.view.View;

class RewardedVideoDismissClickListener implements View.OnClickListener {

	final FilterSettingLiteActivity activity;
	final AlertDialog dialog;

	RewardedVideoDismissClickListener( FilterSettingLiteActivity activity, AlertDialog dialog ) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View v ) {
		activity.startRewardedVideoAd();
		dialog.dismiss();
	}
}
