package jp.ne.belsania.bluelightfilter.fref;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jp.ne.belsania.bluelightfilter.fref.service.FilterService;
import jp.ne.belsania.bluelightfilter.fref.ui.activity.FilterSettingLiteActivity;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

/**
 * The start: launches the app in Robolectric as the launcher does, follows it to the settings
 * screen and writes a picture of that screen to target/start-screen.png. It plays the host's part
 * only: the stored state of a returning user (terms accepted, overlay permission granted, the
 * Android 8 news and the tutorial seen) and the filter service that the screen binds to.
 * Run it with: mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Stored before launch so MainActivity takes the returning-user path: terms accepted,
        // overlay allowed, the Android 8 news and the tutorial already seen.
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.saveConsentState(app, 0);
        ShadowSettings.setCanDrawOverlays(true);
        AppUtils.setShowOreoNews(app, false);
        AppUtils.setShowcaseShown(app, true);
        FilterService service = Robolectric.setupService(FilterService.class);
        // Robolectric won't start a service on bind, so the settings screen's bindService is
        // answered with this already-created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FilterService.class), service.onBind(null));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Robolectric records the start instead of performing it, so the settings screen is built
        // from the intent MainActivity sent.
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(FilterSettingLiteActivity.class, next).setup().get();
        // Two seconds of main-looper time let posted and delayed work, such as the bind callback,
        // run before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View screen = settings.getWindow().getDecorView();
        // The size follows the qualifiers: 411 × 891 dp at xxhdpi's factor 3 is 1233 × 2673 px.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // A relative path, resolved against the working directory; under Maven that is the module,
        // so the file lands in target/.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: " + settings.getLocalClassName() + " drawn to " + file.getAbsolutePath());
    }
}
