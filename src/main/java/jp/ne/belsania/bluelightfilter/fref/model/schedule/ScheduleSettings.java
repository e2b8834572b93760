/*
 * Holds one schedule entry with the same fields and defaults as FilterSchedule. Clone gives a full
 * copy, since every field is a primitive.
 */
package jp.ne.belsania.bluelightfilter.fref.model.schedule;

import com.google.gson.Gson;

public class ScheduleSettings implements Cloneable {
    public boolean scheduleEnabled = false;
    public boolean isEnabled = true;
    public int opacity = 30;
    public int colorIdx = 0;
    public int hour = 0;
    public int minute = 0;

    public ScheduleSettings(){
        resetDefaults();
    }

    /**
     * Repeats the field initializer values, so this returns an existing instance to its
     * constructed state.
     */
    public void resetDefaults(){
        scheduleEnabled = false;
        isEnabled = true;
        opacity = 30;
        colorIdx = 0;
        hour = 0;
        minute = 0;
    }


    @Override
    public ScheduleSettings clone() {
        try {
            // call Object.clone()
            return (ScheduleSettings)super.clone();
        } catch(Exception e) {
            throw new AssertionError();
        }
    }

    @Override
    public String toString(){
        return new Gson().toJson(this);
    }
}
