/*
 * Screen that obtains the system's screen-capture consent and hands the result to
 * ProjectorService. On creation it shows an explanation layout when AppUtils.checkMediaPermission
 * returns true; otherwise it asks for capture consent at once. The answer returns to
 * onActivityResult, which starts the projector service on success and then closes the screen.
 * Around the request it broadcasts filter enable or temporary-disable actions. Its three static
 * flags are shared by every instance.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.service.ProjectorService;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

public class MediaPermissionActivity extends AppCompatActivity {
    /**
     * Static, so the value read from the launching intent persists across instances until it is
     * read again; it is forwarded to ProjectorService and defaults to 1.
     */
    private static int afterTakeScreenshot = 1;
    private static boolean capturePending = false;
    private static boolean permissionGranted = false;

    void abortPermissionRequest() {
        AppUtils.setMediaPermissionGranted(this, false);
        requestScreenCapture();
        findViewById(R.id.layout_base).setVisibility(View.GONE);
    }

    /**
     * Trace: enabled=false while a request is pending and permission was not granted saves the
     * permission as granted and sends 2. With no pending request, the argument is overridden and 1
     * is always sent.
     */
    void sendFilterEnableBroadcast(boolean enabled) {
        if (!enabled && capturePending && !permissionGranted) {
            AppUtils.setMediaPermissionGranted(this, true);
        }
        if (!capturePending) {
            enabled = true;
        }
        Intent intent = new Intent();
        intent.setAction("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_ENABLE_TEMP");
        // 1 enables the filter, 2 disables it temporarily
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE", !enabled ? 2 : 1);
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
        sendBroadcast(intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void requestScreenCapture() {
        // The consent screen's answer returns to onActivityResult under request code 2015, which
        // must match the check there.
        startActivityForResult(((MediaProjectionManager) getSystemService("media_projection")).createScreenCaptureIntent(), 2015);
        capturePending = true;
        new Handler().postDelayed(new MediaPermissionRunnable(this), 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.log("MediaPermissionActivity", "onActivityResult");
        if (requestCode == 2015) {
            // Clearing the pending flag first makes the broadcast below send 1 whatever its
            // argument, so the filter is re-enabled before the result is checked.
            capturePending = false;
            sendFilterEnableBroadcast(true);
            // Any code other than RESULT_OK means the user refused.
            if (resultCode != RESULT_OK) {
                AppUtils.showMessage(this, getString(R.string.no_media_permission), Toast.LENGTH_LONG);
            } else {
                // The projector service receives the consent result code and data intent, plus the
                // after-screenshot value kept from the launching intent.
                Intent projectorIntent = new Intent(this, ProjectorService.class);
                projectorIntent.putExtra("ProjectorService.EXTRA_RESULT_CODE", resultCode);
                projectorIntent.putExtra("ProjectorService.EXTRA_INTENT_DATA", data);
                projectorIntent.putExtra("ProjectorService.EXTRA_AFTER_TAKE_SCREENSHOT", afterTakeScreenshot);
                startService(projectorIntent);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        AppLog.log("MediaPermissionActivity", "onBackPressed - start");
        // Back does not finish the screen, since super is not called. Instead, the stored
        // permission is cleared, consent is requested again and the base layout is hidden.
        abortPermissionRequest();
        AppLog.log("MediaPermissionActivity", "onBackPressed - end");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.log("MediaPermissionActivity", "onCreate");
        super.onCreate(null);
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (AppUtils.checkMediaPermission(this, true)) {
                setContentView(R.layout.activity_media_permission);
                findViewById(R.id.textview_open).setOnClickListener(new MediaPermissionClickListener(this));
                permissionGranted = true;
            } else {
                requestScreenCapture();
                permissionGranted = false;
            }
        } else {
            // Nothing can be asked for here, so the screen closes.
            AppUtils.showMessage(this, getString(R.string.no_media_permission), Toast.LENGTH_LONG);
            finish();
        }
        // When an intent exists, a missing extra resets the shared value to 1; a null intent keeps
        // the previous value.
        Intent intent = getIntent();
        if (intent != null) {
            afterTakeScreenshot = intent.getIntExtra("ProjectorService.EXTRA_AFTER_TAKE_SCREENSHOT", 1);
        }
    }

    @Override
    public void onDestroy() {
        AppLog.log("MediaPermissionActivity", "onDestroy - start");
        // Because this passes true, the broadcast always carries 1, so leaving the screen
        // re-enables the filter.
        sendFilterEnableBroadcast(true);
        AppLog.log("MediaPermissionActivity", "onDestroy - end");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log("MediaPermissionActivity", "onResume");
    }
}
