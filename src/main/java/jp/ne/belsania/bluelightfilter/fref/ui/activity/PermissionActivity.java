package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

/**
 * The permission dialog: the filter is drawn over other apps, and the settings screen sends the
 * user here while that is not allowed. The system's screen for it opens by itself, and again from
 * the settings button; back from it, the permission is checked again.
 */
public class PermissionActivity extends AppCompatActivity {

    /**
     * Only has to be unique among this activity's requests; onActivityResult matches on it.
     */
    private static final int REQUEST_OVERLAY_PERMISSION = 2016;

    /**
     * Closes the dialog, and with it the app, which cannot filter without the permission.
     */
    void dismissPermissionDialog() {
        finish();
    }

    /**
     * Used by the settings button, so a second tap opens the same system screen again.
     */
    void openPermissionSettings() {
        requestPermissions();
    }

    /**
     * Opens the system's screen where this package may be allowed to draw over other apps.
     */
    void requestPermissions() {
        // The package: URI points the system screen at this app instead of the full list.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY_PERMISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // That screen answers no result code, so only the permission itself tells; without it the
        // dialog stays.
        if (requestCode == REQUEST_OVERLAY_PERMISSION && AppUtils.checkLicense(this, false)) {
            Intent intent = new Intent(this, FilterSettingLiteActivity.class);
            // Clearing the task means back from the settings screen cannot return to this dialog.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        findViewById(R.id.button_permission_settings).setOnClickListener(new PermissionSettingsClickListener(this));
        findViewById(R.id.button_permission_close).setOnClickListener(new PermissionDismissClickListener(this));
        // new Handler() binds to the main thread's looper here, so the runnable runs on the UI
        // thread 500 ms after creation.
        new Handler().postDelayed(new PermissionRunnable(this), 500L);
    }
}
