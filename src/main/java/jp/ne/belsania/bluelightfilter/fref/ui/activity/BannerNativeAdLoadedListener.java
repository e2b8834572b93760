/*
 * When a native ad finishes loading, this inflates the banner native ad layout and fills it
 * through AppUtils.populateBannerNativeAdView. It then shows the result in the activity's banner
 * frame in place of whatever that frame held.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

class BannerNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final FilterSettingLiteActivity activity;

    BannerNativeAdLoadedListener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.framelayout_native_ad_banner);
        // With a null parent, the layout's root layout attributes are not applied, so addView
        // gives the ad view the frame's default parameters.
        UnifiedNativeAdView adView =
                (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad_filter_settings_banner,
                        null);

        AppUtils.populateBannerNativeAdView(unifiedNativeAd, adView,
                true,
                true,
                false,
                true);

        // Clearing the frame first leaves the new ad as its only child, even when ads load more
        // than once.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
