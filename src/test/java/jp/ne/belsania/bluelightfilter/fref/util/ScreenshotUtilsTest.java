/*
 * Checks ScreenshotUtils.removeScreenFilter on generated bitmaps: that it reverses the filter
 * blend to within 1 per channel, crops black top-bottom or side bands only when they are about
 * half the navigation bar, keeps bands that don't match, and returns the very same bitmap for a
 * zero-alpha filter with nothing to crop.
 */
package jp.ne.belsania.bluelightfilter.fref.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Source-over blending of one channel, rounded; for red 40 under 255 at alpha 102: (102*255 +
     * 153*40)/255 = 126.
     */
    private static int blend(int channel, int filter, int alpha) {
        return Math.round((alpha * filter + (255 - alpha) * channel) / 255f);
    }

    /** A w x h picture with a band of black rows at top and bottom, or columns at both sides. */
    private static Bitmap picture(int w, int h, int rows, int columns) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean band = y < rows || y >= h - rows || x < columns || x >= w - columns;
                bitmap.setPixel(x, y, band ? Color.BLACK : Color.rgb(40 + x, 90 + y, 200));
            }
        }
        return bitmap;
    }

    @Test
    public void takesTheFilterColourOutOfEveryPixel() {
        int filter = Color.argb(102, 255, 140, 0);
        Bitmap original = picture(8, 6, 0, 0);
        Bitmap tinted = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 8; x++) {
                int p = original.getPixel(x, y);
                tinted.setPixel(x, y, Color.rgb(blend(Color.red(p), 255, 102),
                        blend(Color.green(p), 140, 102), blend(Color.blue(p), 0, 102)));
            }
        }

        // The tinted copy and the filter colour go in; the original should come back.
        Bitmap result = ScreenshotUtils.removeScreenFilter(context, tinted, filter);

        assertEquals(8, result.getWidth());
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 8; x++) {
                int want = original.getPixel(x, y);
                int got = result.getPixel(x, y);
                // A tolerance of 1 covers rounding in both the blend and its reversal.
                assertTrue(Math.abs(Color.red(want) - Color.red(got)) <= 1);
                assertTrue(Math.abs(Color.green(want) - Color.green(got)) <= 1);
                assertTrue(Math.abs(Color.blue(want) - Color.blue(got)) <= 1);
            }
        }
    }

    @Test
    public void cropsOnlyBlackBandsOfHalfTheNavigationBar() {
        // within the 4 px that removeScreenFilter allows around half the navigation bar
        int half = AppUtils.getNavigationBarHeight(context) / 2 + 2;

        // If the bar were 48 px, half would be 26: a 20 x 104 picture with 26 black rows at top
        // and bottom, cropped to 52 rows. A filter of 0 has zero alpha, so these cases test only
        // the cropping.
        Bitmap rows = ScreenshotUtils.removeScreenFilter(context, picture(20, 4 * half, half, 0), 0);
        assertEquals(2 * half, rows.getHeight());
        assertEquals(20, rows.getWidth());
        // The first kept row was y = half, at x = 0.
        assertEquals(Color.rgb(40, 90 + half, 200), rows.getPixel(0, 0));

        Bitmap columns = ScreenshotUtils.removeScreenFilter(context, picture(4 * half, 20, 0, half), 0);
        assertEquals(2 * half, columns.getWidth());

        // side bands that don't match the bar stay when the top and bottom are cropped
        Bitmap sides = ScreenshotUtils.removeScreenFilter(context, picture(4 * half + 40, 4 * half, half, half + 10), 0);
        // The side bands are 10 px wider than half, so only the top and bottom are cropped.
        assertEquals(2 * half, sides.getHeight());
        assertEquals(4 * half + 40, sides.getWidth());

        // Bands of half + 10 are 12 px beyond half the bar, outside the 4 px allowed, so the same
        // object comes back uncropped.
        Bitmap unmatched = picture(20, 4 * half + 20, half + 10, 0);
        assertSame(unmatched, ScreenshotUtils.removeScreenFilter(context, unmatched, 0));
    }

    @Test
    public void zeroAlphaReturnsTheBitmapAsItIs() {
        Bitmap bitmap = picture(8, 6, 0, 0);
        assertSame(bitmap, ScreenshotUtils.removeScreenFilter(context, bitmap, Color.argb(0, 255, 0, 0)));
    }
}
