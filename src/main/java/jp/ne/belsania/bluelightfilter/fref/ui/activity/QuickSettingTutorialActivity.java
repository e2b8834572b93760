/*
 * Shows a preview of the app's notification panel, walks the user through its controls as a
 * showcase sequence, and then opens QuickSettingActivity. onCreate inflates a preview that fits
 * the platform level and posts a QuickSettingTutorialStartRunnable to run one second later.
 * startDelayedOpen turns the quick setting tutorial setting off and, half a second later, runs a
 * QuickSettingTutorialDelayedRunnable. openQuickSettingActivity passes the filter and user status
 * extras from the launching intent on to the next screen and finishes this one. showTutorialSteps
 * builds the showcase steps, and only the last step carries a
 * QuickSettingTutorialShowcaseListener.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class QuickSettingTutorialActivity extends AppCompatActivity {

    /**
     * This tag is passed to every AppLog call in this class.
     */
    private final static String CLASSNAME = "QuickSettingTutorialActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Loads the AsyncTask class up front. Any failure, Errors included, is only logged, and
        // onCreate carries on.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            AppLog.log(CLASSNAME, "AsyncTask : " + ignore);
        }

        AppLog.log(CLASSNAME, "onCreate - start");

        super.onCreate(savedInstanceState);

        // firebase
        FirebaseInAppMessaging fiam = FirebaseInAppMessaging.getInstance();
        // Suppresses Firebase in-app messages so that none of them is shown over the tutorial.
        fiam.setMessagesSuppressed(true);

        // requestWindowFeature must run before setContentView, because a feature requested after
        // content is added throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quick_setting_tutorial);


        try {
            // getSupportActionBar returns null when the theme has no action bar. The resulting
            // exception is caught and logged so onCreate still completes.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            AppLog.log(CLASSNAME, "catc : getSupportActionBar().setDisplayShowTitleEnabled :  " + e);
        }

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearlayout_notification_tutorial);
        View previewView;
        // On Lollipop (API 21) and later the white preview layout is used, and on older versions
        // the black one is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            previewView = getLayoutInflater().inflate(
                    R.layout.custom_notification_preview_white_quick_setting_no_padding, null);
        } else {
            previewView = getLayoutInflater().inflate(
                    R.layout.custom_notification_preview_black_quick_setting_no_padding, null);
        }
        linearLayout.addView(previewView);
        // Posted on the preview view, the runnable runs on the UI thread about 1000 ms after the
        // preview has been added to the layout.
        previewView.postDelayed(new QuickSettingTutorialStartRunnable(this),
                1000);

        AppLog.log(CLASSNAME, "onCreate - end");
    }

    /**
     * onDestroy, onPause, onResume, onStart and onStop only log start and end. onDestroy, onPause
     * and onStop call super last, while onResume and onStart call it first.
     */
    @Override
    public void onDestroy() {
        AppLog.log(CLASSNAME, "onDestroy - start");

        AppLog.log(CLASSNAME, "onDestroy - end");

        super.onDestroy();
    }

    @Override
    public void onPause() {
        AppLog.log(CLASSNAME, "onPause - start");

        AppLog.log(CLASSNAME, "onPause - end");

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppLog.log(CLASSNAME, "onResume - start");

        AppLog.log(CLASSNAME, "onResume - end");
    }

    @Override
    public void onStart() {
        super.onStart();

        AppLog.log(CLASSNAME, "onStart - start");

        AppLog.log(CLASSNAME, "onStart - end");
    }

    @Override
    public void onStop() {
        AppLog.log(CLASSNAME, "onStop - start");

        AppLog.log(CLASSNAME, "onStop - end");

        super.onStop();
    }

    /**
     * The setting is turned off before the delay, so it stays off even if the activity closes
     * before the posted runnable runs. new Handler() binds to the calling thread's Looper, so this
     * must run on a thread that has one, such as the main thread, or it throws.
     */
    void startDelayedOpen() {

        AppUtils.setQuickSettingTutorialEnabled(this, false);

        new Handler().postDelayed(new QuickSettingTutorialDelayedRunnable(this),
                500);
    }

    /**
     * Copies the filter status and user status string extras from the intent that started this
     * activity; an absent extra is passed on as null. finish() then removes the tutorial from the
     * back stack, so Back from QuickSettingActivity does not return here.
     */
    void openQuickSettingActivity() {
        Intent openIntent = new Intent(this, QuickSettingActivity.class);

        openIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS",
                getIntent().getStringExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS"));
        openIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_USER_STATUS",
                getIntent().getStringExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_USER_STATUS"));
        startActivity(openIntent);
        finish();
    }

    void showTutorialSteps() {
        // Skips building the showcase once the activity is finishing, so no views are attached to
        // a closing window.
        if (isFinishing()) {
            return;
        }

        ShowcaseConfig config = new ShowcaseConfig();
        // Giving the sequence an id lets the library record its progress under that id, so a
        // finished sequence is not shown again on later starts.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this,
                "SHOWCASE_ID_QUICK_SETTING_ACTIVITY");
        sequence.setConfig(config);

        // Each step targets one view inside the inflated preview, and dismiss-on-touch lets a tap
        // anywhere advance to the next step.
        MaterialShowcaseView.Builder showcaseViewBuilderQuickSetting = new MaterialShowcaseView.Builder(this);
        showcaseViewBuilderQuickSetting.setTarget(findViewById(R.id.notification_default_quick_setting_text));
        showcaseViewBuilderQuickSetting.setContentText(R.string.notification_open_quick_setting);
        showcaseViewBuilderQuickSetting.setDismissText(R.string.default_label_next);
        showcaseViewBuilderQuickSetting.setDismissOnTouch(true);
        sequence.addSequenceItem(showcaseViewBuilderQuickSetting.build());

        MaterialShowcaseView.Builder showcaseViewBuilderFilterOn = new MaterialShowcaseView.Builder(this);
        showcaseViewBuilderFilterOn.setTarget(findViewById(R.id.notification_button_filter_default_on));
        showcaseViewBuilderFilterOn.setContentText(R.string.shortcut_change);
        showcaseViewBuilderFilterOn.setDismissText(R.string.default_label_next);
        showcaseViewBuilderFilterOn.setDismissOnTouch(true);
        sequence.addSequenceItem(showcaseViewBuilderFilterOn.build());

        // The screenshot step exists only on Lollipop and later. On older versions its button is
        // hidden instead, so the sequence has three steps rather than four.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MaterialShowcaseView.Builder showcaseViewBuilderScreenshot = new MaterialShowcaseView.Builder(this);
            showcaseViewBuilderScreenshot.setTarget(findViewById(R.id.notification_button_screenshot_default));
            showcaseViewBuilderScreenshot.setContentText(R.string.screenshot_title);
            showcaseViewBuilderScreenshot.setDismissText(R.string.default_label_next);
            showcaseViewBuilderScreenshot.setDismissOnTouch(true);
            sequence.addSequenceItem(showcaseViewBuilderScreenshot.build());
        } else {
            findViewById(R.id.notification_button_screenshot_default).setVisibility(View.GONE);
        }

        MaterialShowcaseView.Builder showcaseViewBuilderOpenApp = new MaterialShowcaseView.Builder(this);
        showcaseViewBuilderOpenApp.setTarget(findViewById(R.id.notification_button_setting_default));
        showcaseViewBuilderOpenApp.setContentText(R.string.default_label_settings);
        showcaseViewBuilderOpenApp.setDismissText(R.string.default_label_ok);
        showcaseViewBuilderOpenApp.setDismissOnTouch(true);
        // Only this final step gets a listener, so its callbacks fire for the last step alone.
        showcaseViewBuilderOpenApp.setListener(new QuickSettingTutorialShowcaseListener(this));
        sequence.addSequenceItem(showcaseViewBuilderOpenApp.build());

        // Shows the steps one at a time, in the order they were added.
        sequence.start();
    }
}
