/*
 * Holds a list of AdMob unit ids, starting with the single ADMOB_ID_ERROR entry. Clone is shallow,
 * so the ids array is shared.
 */
package jp.ne.belsania.bluelightfilter.fref.model;

import com.google.gson.Gson;

public class PromoStatus implements Cloneable {

    public static final String ADMOB_ID_ERROR = "ADMOB_ID_ERROR";
    public String[] admob_ids = new String[1];

    /**
     * The field initializer's array is replaced here with a one-element array holding the
     * ADMOB_ID_ERROR sentinel.
     */
    public PromoStatus(){
        admob_ids = new String[1];
        admob_ids[0] = ADMOB_ID_ERROR;
    }

    @Override
    public PromoStatus clone() {
        try {
            // call Object.clone()
            return (PromoStatus)super.clone();
        } catch(Exception e) {
            throw new AssertionError();
        }
    }

    @Override
    public String toString(){
        return new Gson().toJson(this);
    }
}
