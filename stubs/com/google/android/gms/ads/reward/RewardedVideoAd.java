// Stand-in for the Google Mobile Ads SDK's rewarded video: it is never loaded.
package com.google.android.gms.ads.reward;

import android.content.Context;

public class RewardedVideoAd {
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
    }
}
