/*
 * Holds a balance plus spent and previous year/month/day counters, initialised from the model
 * version and fixed starting values. Clone copies every field, since all the instance fields are
 * primitives.
 */
package jp.ne.belsania.bluelightfilter.fref.model;

import android.content.Context;

import com.google.gson.Gson;

import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

public class UserStatus implements Cloneable {

    public int modelVersion = 0;

    /**
     * Static, so the Context is shared by all instances and replaced by each new construction.
     */
    static Context mContext;

    public int balance;
    public int year_spent;
    public int month_spent;
    public int day_spent;
    public int year_previous;
    public int month_previous;
    public int day_previous;

    public UserStatus(Context context){
        mContext = context;
        UserStatusInit();
    }

    /**
     * Sets balance to zero. Sets both the spent and the previous date fields to the same fixed
     * year, with month 1 and day 1.
     */
    public void UserStatusInit(){
        modelVersion = AppUtils.getModelVersion(mContext);

        balance = 0;

        year_spent = 2016;
        month_spent = 1;
        day_spent = 1;
        year_previous = 2016;
        month_previous = 1;
        day_previous = 1;
    }

    @Override
    public UserStatus clone() {
        try {
            // call Object.clone()
            return (UserStatus)super.clone();
        } catch(Exception e) {
            throw new AssertionError();
        }
    }

    @Override
    public String toString(){
        return new Gson().toJson(this);
    }
}
