package jp.ne.belsania.bluelightfilter.fref.ads.helper;

/**
 * The ad callbacks of a screen that shows a banner.
 */
public class AdHelper {

    /**
     * What a banner's listener reports back to its screen: the index arguments tell which ad size
     * and which ad id of the list were tried.
     */
    public interface AdListener2 {
        /**
         * adPosition is an index into the screen's list of ad ids, as adSizeNum is into its ad
         * sizes.
         */
        void onAdReceived(boolean admobLoaded, int adPosition);

        void onAdFailedToLoad(int errorCode, int adSizeNum);

        void onAdDismissed();

        void onAdLeftApplication();

        void onAdOpened();
    }
}
