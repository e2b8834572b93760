/*
 * Holds one schedule entry: a time of day, an on/off state, an opacity and a color index. Clone
 * gives a full independent copy because every field is a primitive.
 */
package jp.ne.belsania.bluelightfilter.fref.model;

import com.google.gson.Gson;

public class FilterSchedule implements Cloneable {
    public boolean scheduleEnabled = false;
    public boolean isEnabled = true;
    public int opacity = 30;
    public int colorIdx = 0;
    public int hour = 0;
    public int minute = 0;

    public FilterSchedule(){
        FilterStatusInit();
    }

    /**
     * Sets the same values as the field initializers, so calling it on a used instance returns it
     * to the state the constructor gives.
     */
    public void FilterStatusInit(){
        scheduleEnabled = false;
        isEnabled = true;
        opacity = 30;
        colorIdx = 0;
        hour = 0;
        minute = 0;
    }


    @Override
    public FilterSchedule clone() {
        try {
            // call Object.clone()
            return (FilterSchedule)super.clone();
        } catch(Exception e) {
            throw new AssertionError();
        }
    }

    @Override
    public String toString(){
        return new Gson().toJson(this);
    }
}
