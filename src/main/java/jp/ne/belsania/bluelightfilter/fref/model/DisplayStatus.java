/*
 * Reads the screen's pixel size and density from the system display metrics, and adds the
 * navigation bar size to whichever side is longer. Clone is shallow, so a clone shares the same
 * DisplayMetrics object. toString renders the fields as JSON through Gson.
 */
package jp.ne.belsania.bluelightfilter.fref.model;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.google.gson.Gson;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

public class DisplayStatus implements Cloneable {

    private static final String DBG_LOG_TAG = "DisplayStatus";

    public int height ;
    public int width ;
    public int density;
    public DisplayMetrics displayMetrics;

    public DisplayStatus(Context context) {
        // Resources.getSystem() is used instead of the context's resources, so the metrics come
        // from the system resources.
        displayMetrics = Resources.getSystem().getDisplayMetrics();
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        density = displayMetrics.densityDpi;
        int navigation_bar_size = AppUtils.getNavigationBarSize(context);
        int status_bar_size = AppUtils.getStatusBarSize(context);

        AppLog.log(DBG_LOG_TAG, "DisplayMetrics"+" density=" + density + " width=" + width + " height=" + height + " navigation_bar_size=" + navigation_bar_size + " status_bar_size=" + status_bar_size);

        // The bar size goes onto the longer side. For example, 1920x1080 with a 126 px bar becomes
        // width 2046 and height 1080; in portrait, 1080x1920 becomes height 2046.
        if (width>height){ // landscape
            width = width + navigation_bar_size;
        }else{
            height = height + navigation_bar_size;
        }
        AppLog.log(DBG_LOG_TAG, "DisplayMetrics" + " " + density + " " + width + " " + height );
    }

    @Override
    public DisplayStatus clone() {
        try {
            // call Object.clone()
            return (DisplayStatus)super.clone();
        } catch(Exception e) {
            throw new AssertionError();
        }
    }

    @Override
    public String toString(){
        return new Gson().toJson(this);
    }
}
