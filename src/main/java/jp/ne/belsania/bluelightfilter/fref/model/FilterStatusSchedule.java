/*
 * Holds the filter's whole settings state: on/off and mode flags, opacity and color, notification
 * options, two auto-schedule entries, ten detailed schedule entries, and paired auto-opacity
 * tables. FilterStatusInit fills defaults from the Context and the device, then calls
 * FilterScheduleInit, which in turn calls resetAutoSettings. Clone is shallow, so a clone and its
 * original share the schedule arrays and the opacity arrays.
 */
package jp.ne.belsania.bluelightfilter.fref.model;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;

import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

public class FilterStatusSchedule implements Cloneable {

    public int modelVersion = 0;

    public int filterMode = 0;
    public boolean isEnabled = true;
    public boolean isEnabledTemp = true;
    public boolean isNavigationBar = false;
    public boolean isNightModeEnabled = false;
    public boolean isSleep = false;
    public boolean isModeEnabled = true;
    public int opacity = 30;
    public int colorIdx = 0;

    public int notification = 0;
    public int installer = 1;
    public int user = 1;
    public int notification_type = 500;
    public int opacity_step = 10;
    public String filter_letter = "";

    public int schedule_mode = 0;

    public int auto_mode = 0;
    public int auto_mode_step = 1;
    public int auto_speed = 1;

    /**
     * Both arrays are replaced by FilterScheduleInit. Until then their slots are null, because
     * Java array creation does not create the elements.
     */
    public FilterSchedule[] mFilterScheduleAuto = new FilterSchedule[2];
    public FilterSchedule[] mFilterScheduleDetails = new FilterSchedule[10];

    public static final int SCHEDULE_DETAILS_NUM = 10;
    public static final int AUTO_OPACITY_DETAILS_NUM = 5;

    public int notification_position = 0;

    public boolean isScreenshot = true;
    public boolean showTempNotification = true;

    /**
     * Index i of autoOpacityBase pairs with index i of autoOpacity. Both have
     * AUTO_OPACITY_DETAILS_NUM entries.
     */
    public int[] autoOpacityBase = new int[AUTO_OPACITY_DETAILS_NUM];
    public int[] autoOpacity =  new int[AUTO_OPACITY_DETAILS_NUM];

    /**
     * Static, so every instance uses the Context of whichever instance was constructed last,
     * including when FilterStatusInit is called again later.
     */
    static Context mContext;

    public FilterStatusSchedule(Context context){
        mContext = context;
        FilterStatusInit();
    }

    /**
     * colorIdx must be set before FilterScheduleInit runs, because the detailed schedule entries
     * copy colorIdx.
     */
    public void FilterStatusInit(){
        modelVersion = AppUtils.getModelVersion(mContext);
        filterMode = 0;
        isEnabled = true;
        isEnabledTemp = true;
        isNavigationBar = AppUtils.hasNavigationBar(mContext);
        isNightModeEnabled = false;
        isSleep = false;
        isModeEnabled = true;
        isScreenshot = true;
        showTempNotification = true;

        opacity = 30;
        colorIdx = mContext.getResources().getInteger(R.integer.filter_color_init);
        notification = 0;
        installer = 1;
        user = 1;
        opacity_step = 10;
        filter_letter = "";

        schedule_mode = 0;

        // Auto Mode Init

        FilterScheduleInit();

        // Devices below Lollipop get notification_type 600; all others get 500.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notification_type = 600;
        }else{
            notification_type = 500;
        }
        notification_position = 0;
    }

    /**
     * Discards any existing entries and builds fresh arrays. Auto entry 0 starts at 17:00 and
     * entry 1 at 6:00. Both have opacity and color set to -1, which means no change. Only entry 1
     * has isEnabled false.
     */
    public void FilterScheduleInit(){

        resetAutoSettings();

        mFilterScheduleAuto = new FilterSchedule[2];

        mFilterScheduleAuto[0] = new FilterSchedule();
        mFilterScheduleAuto[0].hour = 17;
        mFilterScheduleAuto[0].minute = 00;
        mFilterScheduleAuto[0].scheduleEnabled = false; // Default Off
        mFilterScheduleAuto[0].opacity = -1; // Default -1 = No Change
        mFilterScheduleAuto[0].colorIdx = -1; // Default -1 = No Change

        mFilterScheduleAuto[1] = new FilterSchedule();
        mFilterScheduleAuto[1].hour = 6;
        mFilterScheduleAuto[1].minute = 00;
        mFilterScheduleAuto[1].scheduleEnabled = false; // Default Off
        mFilterScheduleAuto[1].isEnabled = false; // The end time turns the filter off
        mFilterScheduleAuto[1].opacity = -1; // Default -1 = No Change
        mFilterScheduleAuto[1].colorIdx = -1; // Default -1 = No Change

        // Entries 0 to 3 are enabled at 6:00, 9:00, 17:00 and 21:00 with opacity 50, 30, 50 and
        // 70. Entries 4 to 9 keep the FilterSchedule defaults, including scheduleEnabled false.
        mFilterScheduleDetails = new FilterSchedule[SCHEDULE_DETAILS_NUM];

        mFilterScheduleDetails[0] = new FilterSchedule();
        mFilterScheduleDetails[0].hour = 6;
        mFilterScheduleDetails[0].minute = 00;
        mFilterScheduleDetails[0].scheduleEnabled = true;
        mFilterScheduleDetails[0].opacity = 50;
        mFilterScheduleDetails[0].colorIdx = colorIdx;

        mFilterScheduleDetails[1] = new FilterSchedule();
        mFilterScheduleDetails[1].hour = 9;
        mFilterScheduleDetails[1].minute = 00;
        mFilterScheduleDetails[1].scheduleEnabled = true;
        mFilterScheduleDetails[1].opacity = 30;
        mFilterScheduleDetails[1].colorIdx = colorIdx;

        mFilterScheduleDetails[2] = new FilterSchedule();
        mFilterScheduleDetails[2].hour = 17;
        mFilterScheduleDetails[2].minute = 00;
        mFilterScheduleDetails[2].scheduleEnabled = true;
        mFilterScheduleDetails[2].opacity = 50;
        mFilterScheduleDetails[2].colorIdx = colorIdx;

        mFilterScheduleDetails[3] = new FilterSchedule();
        mFilterScheduleDetails[3].hour = 21;
        mFilterScheduleDetails[3].minute = 00;
        mFilterScheduleDetails[3].scheduleEnabled = true;
        mFilterScheduleDetails[3].opacity = 70;
        mFilterScheduleDetails[3].colorIdx = colorIdx;

        mFilterScheduleDetails[4] = new FilterSchedule();
        mFilterScheduleDetails[5] = new FilterSchedule();
        mFilterScheduleDetails[6] = new FilterSchedule();
        mFilterScheduleDetails[7] = new FilterSchedule();
        mFilterScheduleDetails[8] = new FilterSchedule();
        mFilterScheduleDetails[9] = new FilterSchedule();
    }

    public void resetAutoSettings(){
        auto_mode_step = 1;
        auto_speed = 1;

        // New arrays are created here, so a clone made earlier keeps the old tables.
        autoOpacityBase = new int[AUTO_OPACITY_DETAILS_NUM];
        autoOpacity = new int[AUTO_OPACITY_DETAILS_NUM];

        for (int i = 0; i< AUTO_OPACITY_DETAILS_NUM; i++){
            // The +0.5f rounds, but 20*i is already whole, so the base values are 0, 20, 40, 60
            // and 80. For example, i=3 gives 60.5, which truncates to 60.
            autoOpacityBase[i] = (int) ((20*i)+0.5f);
        }

        // These opacities descend as the base values rise: base 0 pairs with 85, and base 80 pairs
        // with 10.
        autoOpacity[0] = 85;
        autoOpacity[1] = 70;
        autoOpacity[2] = 50;
        autoOpacity[3] = 30;
        autoOpacity[4] = 10;
    }

    @Override
    public FilterStatusSchedule clone() {
        try {
            // call Object.clone()
            return (FilterStatusSchedule)super.clone();
        } catch(Exception e) {
            throw new AssertionError();
        }
    }

    @Override
    public String toString(){
        return new Gson().toJson(this);
    }
}
