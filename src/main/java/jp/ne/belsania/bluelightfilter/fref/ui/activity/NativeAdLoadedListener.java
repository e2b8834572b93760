/*
 * When a native ad loads, this inflates the native ad layout, fills it through
 * AppUtils.populateNativeAdView, and shows it in the activity's native ad frame in place of the
 * earlier content.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final FilterSettingLiteActivity activity;
    NativeAdLoadedListener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.framelayout_native_ad);
        // With a null parent, the layout's root layout attributes are dropped, and the frame's
        // defaults apply once addView runs.
        UnifiedNativeAdView adView =
                (UnifiedNativeAdView)activity.getLayoutInflater().inflate(R.layout.native_ad_filter_settings,
                        null);

        AppUtils.populateNativeAdView(unifiedNativeAd, adView,
                true,
                true,
                true,
                false,
                true);

        // Removing the older views first leaves the new ad as the frame's only child after
        // repeated loads.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
