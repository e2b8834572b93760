/*
 * Checks that values one AppUtils setter stores come back through other, differently named
 * getters, and how the stored user type, overlay permission and saved version drive the licence,
 * filter and update checks. Each getter is given a default that differs from the stored value
 * (often -1), so a match shows the value really came from storage, and the fresh-install tests pin
 * down what an empty store yields.
 */
package jp.ne.belsania.bluelightfilter.fref.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import jp.ne.belsania.bluelightfilter.fref.model.PromoStatus;

/** Values one part stores and another reads back under another name, and the licence checks. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void finishedTutorialIsNotShownAgain() {
        // On a fresh store the call returns the true it is given until the tutorial flag is
        // switched off.
        assertTrue(AppUtils.checkUserState(context, true));
        AppUtils.setQuickSettingTutorialEnabled(context, false);
        assertFalse(AppUtils.checkUserState(context, true));
    }

    @Test
    public void userTypeRecordedByBillingOrServiceIsWhatTheScreensRead() {
        // One stored type, 7, read back by three getters, each with default -1.
        AppUtils.setUserType(context, 7);
        assertEquals(7, AppUtils.getFilterUser(context, -1));
        assertEquals(7, AppUtils.getMessagingUserType(context, -1));
        assertEquals(7, AppUtils.getPromoState(context, -1));
        // saveUserStatus writes the same value, replacing 7 with 2.
        AppUtils.saveUserStatus(context, 2);
        assertEquals(2, AppUtils.getFilterUser(context, -1));
    }

    @Test
    public void deepLinkRequestsWaitForTheSettingsScreen() {
        // Three separate requests, all kept until the settings screen reads them back.
        AppUtils.showPromo(context, true);
        AppUtils.applyNotificationSetting(context, 3);
        AppUtils.showMessage(context, 4);
        assertTrue(AppUtils.isPendingDialog(context, false));
        assertEquals(3, AppUtils.getPendingPage(context, -1));
        assertEquals(4, AppUtils.getPendingItem(context, -1));
    }

    @Test
    public void optionSwitchedOffHidesAutoOnAndScreenshotExtra() {
        // Turning the option off also makes the auto-on and screenshot-extra checks false, the
        // latter even against a default of true.
        AppUtils.setOption(context, false);
        assertFalse(AppUtils.isOptionEnabled(context));
        assertFalse(AppUtils.isAutoOnAvailable(context));
        assertFalse(AppUtils.isScreenshotExtraEnabled(context, true));
    }

    @Test
    public void bootChoiceReachesTheBootReceiver() {
        AppUtils.saveBoot(context, 2);
        // Default 1 would come back if the boot choice were kept elsewhere.
        assertEquals(2, AppUtils.getFilterEnableMode(context, 1));
    }

    @Test
    public void agreementGatesSettingsScreenAndReceiverUntilAccepted() {
        // Nothing stored yet, so the default given is returned.
        assertEquals(1, AppUtils.getAgreementStatus(context, 1));
        AppUtils.saveConsentState(context, 0);
        assertEquals(0, AppUtils.getAgreementStatus(context, 1));
        // The same saved 0 is read as both the agreement and the init state.
        assertEquals(0, AppUtils.getInitState(context, 1));
    }

    @Test
    public void nightModeChoiceIsTheThemeLoadedAtStart() {
        AppUtils.saveNightMode(context, 2);
        assertEquals(2, AppUtils.loadThemeMode(context, 1));
    }

    @Test
    public void dontShowAgainStopsTheExpiryNotice() {
        AppUtils.saveCheckBoxSetting(context, false);
        assertFalse(AppUtils.isExpireDialogNeeded(context, true));
    }

    @Test
    public void developingVersionMarksABetaUser() {
        assertFalse(AppUtils.isBetaUser(context));
        AppUtils.setDevelopingVersion(context, true);
        assertTrue(AppUtils.isBetaUser(context));
    }

    @Test
    public void savedAdIdsAreTheOnesTheAdScreensUse() {
        // A fresh store gives the error marker as the first ad id.
        assertEquals(PromoStatus.ADMOB_ID_ERROR, AppUtils.getPromoStatus(context).admob_ids[0]);
        PromoStatus status = new PromoStatus();
        // The saved array comes back with its order kept, so index 1 is "b".
        status.admob_ids = new String[]{"a", "b"};
        AppUtils.savePromoStatus(context, status);
        assertEquals("b", AppUtils.getPromoStatus(context).admob_ids[1]);
    }

    @Test
    public void freshInstallIsNeitherLicensedNorBlocked() {
        assertFalse(AppUtils.isLicensed(context));
        assertFalse(AppUtils.canUseFilter(context));
        // An arbitrary package name that isn't installed.
        assertFalse(AppUtils.isPaidAppInstalled(context, "jp.example.paid"));
        assertFalse(AppUtils.isUpdateRequired(context));
        assertFalse(AppUtils.isAppBlocked(context));
    }

    @Test
    public void purchaseLicensesUntilBillingRecordsTheUnpaidAnswer() {
        // Type 8 licenses and allows the filter; setting type 0 afterwards takes both away.
        AppUtils.setUserType(context, 8);
        assertTrue(AppUtils.isLicensed(context));
        assertTrue(AppUtils.canUseFilter(context));
        AppUtils.setUserType(context, 0);
        assertFalse(AppUtils.isLicensed(context));
        assertFalse(AppUtils.canUseFilter(context));
    }

    @Test
    public void rewardUserMayUseTheFilterButIsNotLicensed() {
        // Status 2 allows the filter without a licence.
        AppUtils.saveUserStatus(context, 2);
        assertTrue(AppUtils.canUseFilter(context));
        assertFalse(AppUtils.isLicensed(context));
    }

    @Test
    public void settingsScreenNeedsTheOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(false);
        // With false passed, the result follows the overlay permission reported by the shadow
        // settings.
        assertFalse(AppUtils.checkLicense(context, false));
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(AppUtils.checkLicense(context, false));
        assertTrue(AppUtils.hasOverlayPermission(context));
    }

    @Test
    public void olderBuildThanTheSettingsNeedsAnUpdate() {
        // A stored version one above the installed build marks an update as needed.
        AppUtils.saveVersion(context, AppUtils.getInstalledVersion(context) + 1);
        assertTrue(AppUtils.isUpdateRequired(context));
    }
}
