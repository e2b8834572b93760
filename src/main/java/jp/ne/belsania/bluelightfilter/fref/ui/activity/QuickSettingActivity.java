/*
 * Shows a small quick-settings panel for the screen filter. It reads the filter schedule and user
 * status as JSON from the launching intent into static fields on Apps, then either redirects to a
 * tutorial or the main settings screen, or builds the panel. Buttons and the seek bar change
 * Apps.mFilterStatusSchedule in place and push it to FilterService: the whole status goes through
 * startService, while opacity alone goes by broadcast during a drag. refreshScreen redraws from
 * that shared status. A receiver feeds status changes back through onFilterChanged, which is
 * ignored while the panel is paused or stopped, and the handlers depend on onCreate having set
 * mApps and the views.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.PinkiePie;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.gson.Gson;

import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.UserStatus;
import jp.ne.belsania.bluelightfilter.fref.service.FilterService;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

public class QuickSettingActivity extends AppCompatActivity {
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // constants

    private static final String TAG = "QuickSettingActivity";

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // variables

    private static Apps mApps;

    // ui components
    private Button mButton_FilterOn_Enable;
    /**
     * Each filter state has an Enable/Disable pair of buttons, and refreshScreen makes exactly one
     * of each pair visible from isModeEnabled.
     */
    private Button mButton_FilterOn_Disable;
    private Button mButton_FilterOff_Enable;
    private Button mButton_FilterOff_Disable;
    private TextView mTextView_FilterOpacity;
    private SeekBar mSeekBar_FilterOpacity;
    private ImageButton mImageButton_FilterUp;
    private ImageButton mImageButton_FilterDown;
    private TextView mTextView_Close;
    private Button mButton_Settings;

    //semaphore
    private static boolean isActivityPaused = false;

    // -------------------------------- filter status changed receiver --------------------------------
    private BroadcastReceiver filterStatusReceiver = new QuickSettingStatusReceiver(this);

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // functions

    void onFilterChanged(Intent intent) {

        // Called by the registered status receiver when the service broadcasts a status change.
        AppLog.log(TAG, "onFilterChanged");

        // update mFilterStatus and refresh screen
        if (isActivityPaused) {
            // While paused or stopped the broadcast is dropped entirely, so the shared status is
            // not overwritten and nothing is sent back to the service. The flag is static and
            // therefore shared by every instance of this activity.
            return;
        }
        // Both shared fields are replaced from the broadcast; a missing extra makes Gson return
        // null, which leaves the status null and skips the refresh below.
        Apps.mFilterStatusSchedule = new Gson().fromJson(intent.getStringExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS"),
                FilterStatusSchedule.class);
        Apps.userStatus = new Gson().fromJson(intent.getStringExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_USER_STATUS"),
                UserStatus.class);
        // The received status is sent straight back to FilterService with no schedule start,
        // balance 0 and request code 1.
        applyFilter(Apps.mFilterStatusSchedule, false, false, 0, 1);

        if (mApps != null && Apps.mFilterStatusSchedule != null) {
            refreshScreen();
        }
    }

    /**
     * Builds an explicit intent for FilterService holding the status as JSON plus fixed extras;
     * requestCode only appears in the log line. With a null status the status extra is left out,
     * but the service is still started.
     */
    private void applyFilter(FilterStatusSchedule filterStatus, boolean bUpdateFilterUser, boolean bStartSchedule, int filterBalance, int requestCode) {
        AppLog.log(TAG, "filterSet " + requestCode);

        Intent intent = new Intent(this, FilterService.class);

        if (filterStatus != null) {
            intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS", new Gson().toJson(filterStatus));
        }

        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_START_SCHEDULE", bStartSchedule);
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);

        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_BALANCE", filterBalance);

        // The filter user sent here comes from AppUtils.getFilterUser with -1, not from
        // filterStatus.user.
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_USER", AppUtils.getFilterUser(this, -1));
        startService(intent);
    }

    final void closeActivity() {
        finish();
    }

    final void onClickFilterDown() {
        if (mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }

        AppLog.log(TAG, "onClickFilterDown");

        // Steps down by one, then snaps down to a multiple of opacity_step. With step 5, 40
        // becomes 39, 39/5 is 7 and 7*5 is 35; an off-grid 42 becomes 41 and then 40. Integer
        // division truncates toward zero, so 0 becomes -1 and then 0.
        Apps.mFilterStatusSchedule.opacity -= 1;
        Apps.mFilterStatusSchedule.opacity /= Apps.mFilterStatusSchedule.opacity_step;
        Apps.mFilterStatusSchedule.opacity *= Apps.mFilterStatusSchedule.opacity_step;

        // Clamps to the seek bar's lower end.
        if (Apps.mFilterStatusSchedule.opacity <= 0) {
            Apps.mFilterStatusSchedule.opacity = 0;
        }

        // The service gets the full status before the panel is redrawn from it.
        applyCurrentFilter();

        refreshScreen();
    }

    final void onClickFilterOff() {

        if (mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }

        AppLog.log(TAG, "onClickFilterOFF");

        // Only the mode flag changes, so opacity is kept and turning the filter back on restores
        // it.
        Apps.mFilterStatusSchedule.isModeEnabled = false;
        applyCurrentFilter();
        refreshScreen();
    }

    final void onClickFilterOn() {
        if (mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }

        AppLog.log(TAG, "onClickFilterON");

        Apps.mFilterStatusSchedule.isModeEnabled = true;
        applyCurrentFilter();
        refreshScreen();
    }

    final void onClickFilterUp() {

        if (mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }

        AppLog.log(TAG, "onClickFilterUp");

        // Steps up by a whole step, then snaps down to a multiple. With step 5, 37 becomes 42 and
        // then 40, and 40 becomes 45.
        Apps.mFilterStatusSchedule.opacity += Apps.mFilterStatusSchedule.opacity_step;
        Apps.mFilterStatusSchedule.opacity /= Apps.mFilterStatusSchedule.opacity_step;
        Apps.mFilterStatusSchedule.opacity *= Apps.mFilterStatusSchedule.opacity_step;

        // 95 is the same ceiling that refreshScreen sets as the seek bar max, so the button cannot
        // push opacity past the slider's range.
        if (Apps.mFilterStatusSchedule.opacity < 95) {
        } else {
            Apps.mFilterStatusSchedule.opacity = 95;
        }

        applyCurrentFilter();

        refreshScreen();
    }

    final void openFilterSettings() {

        // NEW_TASK with CLEAR_TASK starts the settings screen in a fresh task and clears the
        // existing one, and this panel then finishes.
        Intent intent = new Intent(this, FilterSettingLiteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
        finish();
    }

    private void refreshScreen() {

        AppLog.log(TAG, "refreshScreen - start");

        // Each guard logs why the redraw stopped. userStatus must also be present, although the
        // views drawn here read only the schedule.
        if (isFinishing()) {
            AppLog.log(TAG, "refreshScreen - end - Activity is finishing");
            return;
        }

        if (mApps == null) {
            AppLog.log(TAG, "refreshScreen - end - mApps==null");
            return;
        }

        if (Apps.mFilterStatusSchedule == null) {
            AppLog.log(TAG, "refreshScreen - end - Apps.mFilterStatusSchedule ==null");
            return;
        }

        if (Apps.userStatus == null) {
            AppLog.log(TAG, "refreshScreen - end - Apps.mUserStatus==null");
            return;
        }

        // The On and Off pairs are mirror images: with the mode enabled, the On-Enable and
        // Off-Disable buttons show; with it disabled, the other two show.
        mButton_FilterOn_Enable.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.VISIBLE : View.GONE);
        mButton_FilterOn_Disable.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.GONE : View.VISIBLE);
        mButton_FilterOff_Enable.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.GONE : View.VISIBLE);
        mButton_FilterOff_Disable.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? View.VISIBLE : View.GONE);

        updateOpacityText();

        // The max is reset to 95 on every refresh, matching the clamp in onClickFilterUp.
        mSeekBar_FilterOpacity.setMax(95);

        AppLog.log(TAG, "refreshScreen - end");
    }

    /**
     * Each control is handed a listener that calls the matching handler above.
     */
    private void bindListeners() {
        // Only the Disable button of each pair gets a listener. Per refreshScreen it is the one
        // visible when that state is not active, so tapping it switches to that state.
        mButton_FilterOn_Disable.setOnClickListener(new QuickSettingFilterOnClickListener(this));

        mButton_FilterOff_Disable.setOnClickListener(new QuickSettingFilterOffClickListener(this));

        mSeekBar_FilterOpacity.setOnSeekBarChangeListener(new QuickSettingSeekBarListener(this));

        mImageButton_FilterUp.setOnClickListener(new QuickSettingFilterUpClickListener(this));

        mImageButton_FilterDown.setOnClickListener(new QuickSettingFilterDownClickListener(this));

        mTextView_Close.setOnClickListener(new QuickSettingCloseClick(this));

        mButton_Settings.setOnClickListener(new QuickSettingSettingsClick(this));
    }

    private void loadNativeAd() {
        // Ads are set up only when user is 0. The status must be non-null here, and onCreate calls
        // this only in the branch that has checked that.
        if (Apps.mFilterStatusSchedule.user != 0) {
            return;
        }

        FrameLayout mFrameLayout_NativeAd = (FrameLayout) findViewById(R.id.framelayout_native_ad);

        // A placeholder layout fills the ad container first; removeAllViews keeps a repeated call
        // from stacking views.
        View mNativeAdLayout = getLayoutInflater().inflate(R.layout.native_ad_quick_settings_dummy, null);
        mFrameLayout_NativeAd.removeAllViews();
        mFrameLayout_NativeAd.addView(mNativeAdLayout);

        AdLoader.Builder nativeAdLoaderBuilder = new AdLoader.Builder(this, "Deleted By AllInOne");
        nativeAdLoaderBuilder.forUnifiedNativeAd(new QuickSettingNativeAdLoader(this));

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        nativeAdLoaderBuilder.withNativeAdOptions(adOptions);

        // The built loader is not kept; results go to QuickSettingNativeAdLoader and
        // QuickSettingAdListener.
        nativeAdLoaderBuilder.withAdListener(new QuickSettingAdListener(this)).build();

        AppUtils.initAdSettings(this);

        PinkiePie.DianePie();
    }

    void updateOpacityText() {
        if (mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }

        // Shows the stored opacity as a percentage, such as "35%".
        String text = Apps.mFilterStatusSchedule.opacity + "%";
        mTextView_FilterOpacity.setText(text);

        // The progress is set only when the bar differs, so a change that came from the bar itself
        // is not written back to it.
        if (Apps.mFilterStatusSchedule.opacity == mSeekBar_FilterOpacity.getProgress()) {
        } else {
            mSeekBar_FilterOpacity.setProgress(Apps.mFilterStatusSchedule.opacity);
        }
    }

    /**
     * During a drag only the new opacity is broadcast, so the whole status does not go through
     * FilterService on every tick; the full status is sent when tracking starts and stops.
     */
    public void onSeekBarOpacityChanged(int progress) {

        if (mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }

        AppLog.log(TAG, "onSeekBarOpacityChanged - " + progress);

        Apps.mFilterStatusSchedule.opacity = progress;

        Intent intent = new Intent();
        // A broadcast with this action carries only the opacity and the license flag, with no
        // status JSON.
        intent.setAction("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_OPACITY_ONLY");
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_OPACITY", Apps.mFilterStatusSchedule.opacity);
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);

        sendBroadcast(intent);

        updateOpacityText();
    }

    /**
     * Request code 1000 only tags the log line, which tells user edits apart from the echo in
     * onFilterChanged that uses 1.
     */
    void applyCurrentFilter() {
        applyFilter(Apps.mFilterStatusSchedule, false, false, 0, 1000);
    }

    /**
     * The start and end of a drag each set opacity and send the whole status to FilterService,
     * then redraw.
     */
    public void onSeekBarOpacityStartTracking(int progress) {
        if (mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }

        AppLog.log(TAG, "onSeekBarOpacityStartTracking - " + progress);

        Apps.mFilterStatusSchedule.opacity = progress;
        applyCurrentFilter();
        refreshScreen();
    }

    public void onSeekBarOpacityStopTracking(int progress) {

        if (mApps == null) {
            return;
        }
        if (Apps.mFilterStatusSchedule == null) {
            return;
        }

        AppLog.log(TAG, "onSeekBarOpacityStopTracking - " + progress);

        Apps.mFilterStatusSchedule.opacity = progress;
        applyCurrentFilter();
        refreshScreen();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // activity

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppLog.log(TAG, "onActivityResult - start");
        super.onActivityResult(requestCode, resultCode, intent);
        AppLog.log(TAG, "onActivityResult - end");
    }

    @Override
    public void onBackPressed() {
        AppLog.log(TAG, "onBackPressed - start");
        super.onBackPressed();
        AppLog.log(TAG, "onBackPressed - end");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.log(TAG, "onConfigurationChanged - start");
        AppLog.log(TAG, "onConfigurationChanged - end");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loads the AsyncTask class on this thread before anything else; any failure is only
        // logged.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
            AppLog.log(TAG, "AsyncTask : " + ignore);
        }

        // mApps is static and is set first, so the non-null guards in the handlers pass once
        // onCreate has run.
        mApps = ((Apps) getApplication());

        AppLog.log(TAG, "onCreate - start");
        super.onCreate(savedInstanceState);

        // In-app messages are suppressed while this panel is created.
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(true);

        // get filter status
        Apps.mFilterStatusSchedule = new Gson().fromJson(getIntent().getStringExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS"),
                FilterStatusSchedule.class);
        // A missing extra leaves userStatus null, and refreshScreen then stops before drawing.
        Apps.userStatus = new Gson().fromJson(getIntent().getStringExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_USER_STATUS"),
                UserStatus.class);

        // When checkUserState returns true, the tutorial gets the original JSON strings rather
        // than re-serialized objects. This activity then finishes without inflating views, so its
        // view fields stay null.
        if (AppUtils.checkUserState(this, true)) {
            // show the tutorial instead
            Intent intent = new Intent(this, QuickSettingTutorialActivity.class);
            intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS", getIntent().getStringExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS"));
            intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_USER_STATUS", getIntent().getStringExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_USER_STATUS"));
            startActivity(intent);
            finish();
        } else if (Apps.mFilterStatusSchedule != null) {

            // use basic view
            setContentView(R.layout.activity_quick_setting);

            // A touch outside the panel finishes the activity.
            setFinishOnTouchOutside(true);

            // load ui components
            mButton_FilterOn_Enable = (Button) findViewById(R.id.button_filter_on_enable);
            mButton_FilterOff_Enable = (Button) findViewById(R.id.button_filter_off_enable);

            mButton_FilterOn_Disable = (Button) findViewById(R.id.button_filter_on_disable);
            mButton_FilterOff_Disable = (Button) findViewById(R.id.button_filter_off_disable);

            // The colour selector in the shared layout is hidden on this panel.
            findViewById(R.id.linearlayout_color_selector).setVisibility(View.GONE);

            mTextView_FilterOpacity = (TextView) findViewById(R.id.textveiw_filter_opacity);
            mSeekBar_FilterOpacity = (SeekBar) findViewById(R.id.seekbar_filter_setting);
            mImageButton_FilterUp = (ImageButton) findViewById(R.id.imagebutton_filter_up);
            mImageButton_FilterDown = (ImageButton) findViewById(R.id.imagebutton_filter_down);

            mTextView_Close = (TextView) findViewById(R.id.textview_close);
            mButton_Settings = (Button) findViewById(R.id.button_settings);

            // Listeners are bound only after every view is looked up, and refreshScreen runs after
            // binding. The receiver is registered last, so onFilterChanged cannot run before the
            // views exist.
            bindListeners();

            refreshScreen();

            MobileAds.initialize(this, "Deleted By AllInOne");

            // loadNativeAd reads Apps.mFilterStatusSchedule.user, which this branch has just
            // checked is non-null.
            loadNativeAd();

            // -------------------------------- add receiver --------------------------------
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_STATUS_CHANGE");
            // The receiver is registered only in this branch, and onDestroy unregisters it.
            registerReceiver(filterStatusReceiver, intentFilter);
        } else {
            // no filter status: open the main settings screen
            Intent intent = new Intent(this, FilterSettingLiteActivity.class);
            // A null status, for example from a launch without the extra, sends the user to the
            // main settings screen instead.
            startActivity(intent);
            finish();
        }
        // Every branch clears the shared pause flag, including the two that finish at once.
        isActivityPaused = false;
        AppLog.log(TAG, "onCreate - end");
    }

    @Override
    public void onDestroy() {
        AppLog.log(TAG, "onDestroy - start");
        try {
            // The receiver is registered only in the panel branch of onCreate, so after either
            // redirect unregisterReceiver throws IllegalArgumentException, which is caught and
            // logged.
            unregisterReceiver(filterStatusReceiver);
        } catch (Exception ignore) {
            // ignored
            AppLog.log(TAG, "unregisterReceiver : " + ignore);
        }
        AppLog.log(TAG, "onDestroy - end");

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLog.log(TAG, "onLowMemory - start");
        AppLog.log(TAG, "onLowMemory - end");
    }

    @Override
    protected void onNewIntent(Intent newintent) {
        AppLog.log(TAG, "onNewIntent - start");
        AppLog.log(TAG, "onNewIntent - end");
        super.onNewIntent(newintent);
    }

    @Override
    public void onPause() {
        // Raises the shared flag so status broadcasts are ignored until onResume or onCreate
        // clears it.
        AppLog.log(TAG, "onPause - start");

        // update semaphore
        isActivityPaused = true;

        AppLog.log(TAG, "onPause - end");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log(TAG, "onResume - start");
        // Clearing the flag lets onFilterChanged apply broadcasts again.
        isActivityPaused = false;
        AppLog.log(TAG, "onResume - end");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.log(TAG, "onSaveInstanceState - start");
        AppLog.log(TAG, "onSaveInstanceState - end");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.log(TAG, "onStart - start");
        AppLog.log(TAG, "onStart - end");
    }

    @Override
    public void onStop() {
        // onStop raises the same flag, covering a stop with no matching resume.
        AppLog.log(TAG, "onStop - start");

        // update semaphore
        isActivityPaused = true;

        AppLog.log(TAG, "onStop - end");

        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {

        AppLog.log(TAG, "onUserLeaveHint - start");

        // Navigation away by the user, such as pressing Home, finishes the panel rather than
        // leaving it in the background.
        finish();

        AppLog.log(TAG, "onUserLeaveHint - end");

        super.onUserLeaveHint();
    }

}
