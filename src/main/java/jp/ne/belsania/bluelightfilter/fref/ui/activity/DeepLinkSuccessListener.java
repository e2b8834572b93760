/*
 * Handles the result of fetching a pending dynamic link. It reads the first "type" query parameter
 * and maps it to a case number, then dispatches to the activity: freetrial shows the promo dialog,
 * and the two campaign types each read an integer "sku_index". share_twitter shows a URL-decoded
 * "message" only while the activity's static twitterShareHandled flag is false. Unknown types and
 * missing parameters do nothing.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.net.URLDecoder;
import java.util.List;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

class DeepLinkSuccessListener
  implements OnSuccessListener<PendingDynamicLinkData>
{
  final FilterSettingLiteActivity activity;
  
  DeepLinkSuccessListener(FilterSettingLiteActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onSuccess(PendingDynamicLinkData linkData)
  {
    // A null result means there is no pending link, so nothing happens.
    if (linkData != null)
    {
      Uri deepLink = linkData.getLink();
      AppLog.log("FilterSettingLiteActivity", "getDynamicLink:onSuccess deepLink = " + deepLink);
      List<String> types = deepLink.getQueryParameters("type");
      if (types.size() > 0)
      {
        String type = types.get(0);
        AppLog.log("FilterSettingLiteActivity", "getDynamicLink:onSuccess deepLink type = " + types.get(0));
        // -1 stands for an unknown type and reaches the empty default of the second switch. For
        // example, type=campaign_purchase gives 2 and leads to showMessage.
        int i = -1;
        switch (type)
        {
        case "campaign_purchase": 
          i = 2;
          break;
        case "freetrial": 
          i = 0;
          break;
        case "campaign_subscription": 
          i = 1;
          break;
        case "share_twitter": 
          i = 3;
          break;
        default: 
          break;
        }
        switch (i)
        {
        case 0: 
          this.activity.showPromoDialog();
          break;
        case 1: 
          // Only the first value is used: sku_index=1&sku_index=2 passes 1 to
          // applyNotificationSetting.
          List<String> subscriptionSkus = deepLink.getQueryParameters("sku_index");
          if (subscriptionSkus.size() > 0)
          {
            AppLog.log("FilterSettingLiteActivity", "getDynamicLink:onSuccess deepLink sku_index = " + subscriptionSkus.get(0));
            // Integer.parseInt throws NumberFormatException for a non-numeric value such as "abc",
            // and no catch surrounds this call.
            this.activity.applyNotificationSetting(Integer.parseInt(subscriptionSkus.get(0)));
          }
          break;
        case 2: 
          List<String> purchaseSkus = deepLink.getQueryParameters("sku_index");
          if (purchaseSkus.size() > 0)
          {
            AppLog.log("FilterSettingLiteActivity", "getDynamicLink:onSuccess deepLink sku_index = " + purchaseSkus.get(0));
            this.activity.showMessage(Integer.parseInt(purchaseSkus.get(0)));
          }
          break;
        case 3: 
          // The share message is handled only once
          if (!FilterSettingLiteActivity.twitterShareHandled)
          {
            // The flag is set before the message parameter is checked, so a share link without a
            // message still uses up the single showing.
            FilterSettingLiteActivity.twitterShareHandled = true;
            List<String> messages = deepLink.getQueryParameters("message");
            if (messages.size() > 0)
            {
              String message = messages.get(0);
              try
              {
                // If decoding fails, the message is shown as the link gives it.
                message = URLDecoder.decode(messages.get(0), "UTF-8");
              }
              catch (Exception ignored) {}
              AppLog.log("FilterSettingLiteActivity", "getDynamicLink:onSuccess deepLink message = " + message);
              AppUtils.showMessage(this.activity, message);
            }
          }
          break;
        default: 
          break;
        }
      }
    }
  }
}
