/*
 * When a native ad finishes loading, this inflates the quick-settings ad layout and fills it with
 * that ad. It then swaps the result into the activity's ad frame.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

class QuickSettingNativeAdLoader implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final QuickSettingActivity activity;

    QuickSettingNativeAdLoader(QuickSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        FrameLayout frameLayout = activity.findViewById(R.id.framelayout_native_ad);
        // Inflated with a null parent, so the view stays detached until addView below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity
                .getLayoutInflater()
                .inflate(R.layout.native_ad_quick_settings, null);
        AppUtils.populateNativeAdView(unifiedNativeAd, adView, false, true, true, false, true);
        // Clears the frame first, so a later load replaces the earlier ad instead of sitting
        // beside it.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
