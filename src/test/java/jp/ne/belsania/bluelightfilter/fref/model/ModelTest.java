/*
 * Checks the values the filter and user models start with, that resetting the schedule replaces
 * its table, and that the filter status survives a round trip through its JSON string with Gson.
 * It also checks how the display size takes in the navigation bar, by comparing against the system
 * display metrics.
 */
package jp.ne.belsania.bluelightfilter.fref.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newStatusHasTheDefaultScheduleTable() {
        FilterStatusSchedule status = new FilterStatusSchedule(context);
        assertEquals(30, status.opacity);
        assertEquals(10, status.opacity_step);
        assertEquals(500, status.notification_type);
        assertEquals(AppUtils.getModelVersion(context), status.modelVersion);

        // Each pair is {hour, opacity} for the first four rows; every later row up to
        // SCHEDULE_DETAILS_NUM must be disabled, and each enabled row shares the status's colour
        // index.
        int[][] rows = {{6, 50}, {9, 30}, {17, 50}, {21, 70}};
        for (int i = 0; i < FilterStatusSchedule.SCHEDULE_DETAILS_NUM; i++) {
            FilterSchedule row = status.mFilterScheduleDetails[i];
            assertEquals(i < rows.length, row.scheduleEnabled);
            if (i < rows.length) {
                assertEquals(rows[i][0], row.hour);
                assertEquals(rows[i][1], row.opacity);
                assertEquals(status.colorIdx, row.colorIdx);
            }
        }
        // The two auto rows start at hours 17 and 6, the first disabled and the second with
        // opacity -1.
        assertEquals(17, status.mFilterScheduleAuto[0].hour);
        assertEquals(6, status.mFilterScheduleAuto[1].hour);
        assertFalse(status.mFilterScheduleAuto[0].scheduleEnabled);
        assertEquals(-1, status.mFilterScheduleAuto[1].opacity);
        // These two five-entry arrays pair index by index, base 0 with opacity 85 through base 80
        // with opacity 10.
        assertArrayEquals(new int[]{0, 20, 40, 60, 80}, status.autoOpacityBase);
        assertArrayEquals(new int[]{85, 70, 50, 30, 10}, status.autoOpacity);
    }

    @Test
    public void resetScheduleGivesNewRowsAndStatusSurvivesJson() {
        FilterStatusSchedule status = new FilterStatusSchedule(context);
        FilterSchedule[] old = status.mFilterScheduleDetails;
        old[0].hour = 3;
        // The reset builds a new row array rather than rewriting the old one, so the edited hour 3
        // stays in the old array and row 0 is back at 6.
        status.FilterScheduleInit();
        assertNotSame(old, status.mFilterScheduleDetails);
        assertEquals(6, status.mFilterScheduleDetails[0].hour);

        status.opacity = 55;
        // toString yields JSON that Gson reads back, keeping the changed opacity 55 and the
        // default hour 21 of row 3.
        FilterStatusSchedule copy = new Gson().fromJson(status.toString(), FilterStatusSchedule.class);
        assertEquals(55, copy.opacity);
        assertEquals(21, copy.mFilterScheduleDetails[3].hour);
    }

    @Test
    public void userStatusStartsEmptyFrom2016() {
        UserStatus user = new UserStatus(context);
        user.balance = 40;
        // The reset clears a balance of 40 back to 0 and dates spending from day 1 of 2016.
        user.UserStatusInit();
        assertEquals(0, user.balance);
        assertEquals(2016, user.year_spent);
        assertEquals(1, user.day_previous);
    }

    @Test
    public void displayAddsTheNavigationBarToTheLongSide() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        DisplayStatus display = new DisplayStatus(context);
        int bar = AppUtils.getNavigationBarSize(context);
        // The bar is added to the width only when the width exceeds the height; otherwise, a
        // square screen included, it goes on the height.
        boolean landscape = metrics.widthPixels > metrics.heightPixels;
        assertEquals(metrics.widthPixels + (landscape ? bar : 0), display.width);
        assertEquals(metrics.heightPixels + (landscape ? 0 : bar), display.height);
        assertTrue(display.density > 0);
    }
}
