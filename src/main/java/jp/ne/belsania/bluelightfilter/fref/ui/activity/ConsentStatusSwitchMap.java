/*
 * Maps each ConsentStatus ordinal to a fixed case number: PERSONALIZED 1, NON_PERSONALIZED 2,
 * UNKNOWN 3, and 0 for any other constant.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

class ConsentStatusSwitchMap
{
  static final int[] CASE_BY_ORDINAL = new int[com.google.ads.consent.ConsentStatus.values().length];
  
  static
  {
    // Each entry has its own NoSuchFieldError catch, so one missing constant still lets the others
    // be filled.
    try
    {
      CASE_BY_ORDINAL[com.google.ads.consent.ConsentStatus.PERSONALIZED.ordinal()] = 1;
    }
    catch (NoSuchFieldError ignored) {}
    try
    {
      CASE_BY_ORDINAL[com.google.ads.consent.ConsentStatus.NON_PERSONALIZED.ordinal()] = 2;
    }
    catch (NoSuchFieldError ignored) {}
    try
    {
      CASE_BY_ORDINAL[com.google.ads.consent.ConsentStatus.UNKNOWN.ordinal()] = 3;
    }
    catch (NoSuchFieldError ignored) {}
  }
}
