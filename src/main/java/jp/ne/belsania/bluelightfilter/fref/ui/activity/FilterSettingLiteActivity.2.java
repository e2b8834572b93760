package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.OpacitySteps;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.ads.core.AdHelper;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;
import jp.ne.belsania.bluelightfilter.fref.model.UserStatus;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;
import uk.co.deanwild.materialshowcaseview.shape.RectangleShape;

public class FilterSettingLiteActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
		BottomNavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener, AdHelper.AdListener2 {
	static final String[] subscriptionSkus = { "license_key", "bluelight_filter_subscription2", "bluelight_filter_subscription3",
		"bluelight_filter_subscription4", "bluelight_filter_subscription5", "bluelight_filter_subscription6",
		"bluelight_filter_subscription7", "bluelight_filter_subscription8", "bluelight_filter_subscription9",
		"bluelight_filter_subscription10" };
	private static AlertDialog firstDialog = null;
	private static AlertDialog thirdDialog = null;
	private static AlertDialog errorDialog = null;
	private static AlertDialog alertDialog = null;
	static Apps apps = null;
	private static AdView adView = null;
	static boolean isUpdating = false;
	private static boolean isReloadAllowed = true;
	private static boolean isReloadRequested = false;
	private static boolean isOptionHidden = false;
	private static boolean isInitialized = false;
	private static boolean pendingDialogHandled = false;
	private static boolean pendingPageHandled = false;
	private static boolean pendingItemHandled = false;
	private static int lastFilterMode = -1;
	private static int lastNotificationType = -1;
	// index of the schedule row that slides in on the next refresh
	private static int animatedScheduleIndex;
	private ImageButton checkScheduleColor1;
	private ImageButton checkScheduleColor4;
	private ImageButton checkScheduleColor3;
	private ImageButton checkScheduleColor5;
	private ImageButton checkScheduleColor6;
	private HorizontalScrollView scrollScheduleColor;
	private Button buttonAutoOnSelected;
	private Button buttonAutoOnUnselected;
	private Button buttonAutoOffSelected;
	private ActionBarDrawerToggle drawerToggle;
	private Button buttonAutoOffUnselected;
	private TextView textTrialMessage;
	private LinearLayout layoutContent;
	private Button buttonManualOnSelected;
	private Button buttonManualOnUnselected;
	private Button buttonManualOffSelected;
	private Button buttonManualOffUnselected;
	private TextView textFilterStrength;
	private SeekBar seekBarManualOpacity;
	private ImageButton checkAutoColor0;
	private ImageButton checkAutoColor2;
	private ImageButton checkAutoColor1;
	private ImageButton checkAutoColor4;
	private ImageButton checkAutoColor3;
	private ImageButton checkAutoColor5;
	private ImageButton checkAutoColor6;
	private HorizontalScrollView scrollAutoColor;
	private Spinner spinnerOption;
	private Spinner spinnerAutoSpeed;
	private Spinner spinnerOpacityStep;
	private ImageButton buttonAutoStep0;
	private Spinner spinnerSubOption;
	private ImageButton checkManualColor0;
	private ImageButton buttonAutoStep1;
	private LinearLayout layoutOptionPlaceholder;
	private ImageButton checkManualColor2;
	private ImageButton buttonAutoStep2;
	LinearLayout layoutRoot;
	private ImageButton checkManualColor1;
	private Spinner spinnerNotification;
	private ImageButton checkManualColor4;
	private Spinner spinnerNotificationPosition;
	private ImageButton checkManualColor3;
	private LinearLayout layoutPreOreo;
	private ImageButton checkManualColor5;
	private LinearLayout layoutOreo;
	private ImageButton checkManualColor6;
	private HorizontalScrollView scrollManualColor;
	private CardView cardScreenshot;
	private Button buttonScheduleOnSelected;
	Switch switchScreenshot;
	private Button buttonScheduleOnUnselected;
	Switch switchScreenshotExtra;
	private Button buttonScheduleOffSelected;
	private ImageView imageScreenshotExtraLock;
	private Button buttonScheduleOffUnselected;
	private Button buttonSelectAutoMode0;
	private SeekBar seekBarScheduleOpacity;
	private Button buttonSelectAutoMode1;
	BottomNavigationView bottomNavigation;
	private RadioButton radioAutoMode0;
	private RadioButton radioAutoMode1;
	private ImageView imageAutoModeLock;
	private Button buttonSelectScheduleMode0;
	private Button buttonSelectScheduleMode2;
	private RadioButton radioScheduleMode0;
	private RadioButton radioScheduleMode2;
	private ImageView imageScheduleModeLock;
	private ImageButton imageButtonSchedule;
	private TextView textScheduleStartTime;
	private ImageButton checkScheduleColor0;
	private TextView textScheduleEndTime;
	private ImageButton checkScheduleColor2;
	private LinearLayout[] layoutScheduleDetails = new LinearLayout[10];
	private TextView[] textScheduleDetailTime = new TextView[10];
	private TextView[] textScheduleDetailOpacity = new TextView[10];
	private ImageButton[] checkScheduleDetailColor0 = new ImageButton[10];
	private ImageButton[] checkScheduleDetailColor2 = new ImageButton[10];
	private ImageButton[] checkScheduleDetailColor1 = new ImageButton[10];
	private ImageButton[] checkScheduleDetailColor4 = new ImageButton[10];
	private ImageButton[] checkScheduleDetailColor3 = new ImageButton[10];
	private ImageButton[] checkScheduleDetailColor5 = new ImageButton[10];
	private ImageButton[] checkScheduleDetailColor6 = new ImageButton[10];
	private ImageButton[] buttonScheduleDetailAdd = new ImageButton[10];
	private ImageButton[] buttonScheduleDetailDelete = new ImageButton[10];

	/**
	 * Rebuilds the whole settings screen from the shared state in Apps. It returns early, drawing
	 * nothing, if the activity is finishing or if apps, the schedule or the user status is still
	 * null. Every path ends by logging a single end message, so the log shows which guard stopped
	 * the refresh.
	 */
	final void refreshScreen() {
		AppLog.log("FilterSettingLiteActivity", "refreshScreen - start");
		String logMessage;
		if (isFinishing()) {
			logMessage = "refreshScreen - end - Activity is finishing";
		} else if (FilterSettingLiteActivity.apps == null) {
			logMessage = "refreshScreen - end - mApps==null";
		} else if (Apps.mFilterStatusSchedule == null) {
			logMessage = "refreshScreen - end - Apps.mFilterStatusSchedule ==null";
		} else if (Apps.mUserStatus == null) {
			logMessage = "refreshScreen - end - Apps.mUserStatus==null";
		} else {
			// The selected and unselected variants of each on/off button are swapped, so exactly
			// one of each pair is visible.
			buttonManualOnSelected.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? 0 : 8);
			buttonManualOffSelected.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? 8 : 0);
			buttonManualOnUnselected.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? 8 : 0);
			buttonManualOffUnselected.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? 0 : 8);
			buttonScheduleOnSelected.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? 0 : 8);
			buttonScheduleOffSelected.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? 8 : 0);
			buttonScheduleOnUnselected.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? 8 : 0);
			buttonScheduleOffUnselected.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? 0 : 8);
			buttonAutoOnSelected.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? 0 : 8);
			buttonAutoOffSelected.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? 8 : 0);
			buttonAutoOnUnselected.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? 8 : 0);
			buttonAutoOffUnselected.setVisibility(Apps.mFilterStatusSchedule.isModeEnabled ? 0 : 8);
			refreshSeekBars();
			// Both opacity bars are capped at 95.
			seekBarManualOpacity.setMax(95);
			seekBarScheduleOpacity.setMax(95);
			// Only the check mark matching colorIdx is shown (VISIBLE 0, GONE 8). A colorIdx
			// outside 0 to 6 shows none, and the focus switches below then scroll nowhere.
			checkManualColor0.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 0 ? 0 : 8);
			checkManualColor2.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 2 ? 0 : 8);
			checkManualColor1.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 1 ? 0 : 8);
			checkManualColor4.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 4 ? 0 : 8);
			checkManualColor3.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 3 ? 0 : 8);
			checkManualColor5.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 5 ? 0 : 8);
			checkManualColor6.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 6 ? 0 : 8);
			checkScheduleColor0.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 0 ? 0 : 8);
			checkScheduleColor2.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 2 ? 0 : 8);
			checkScheduleColor1.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 1 ? 0 : 8);
			checkScheduleColor4.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 4 ? 0 : 8);
			checkScheduleColor3.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 3 ? 0 : 8);
			checkScheduleColor5.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 5 ? 0 : 8);
			checkScheduleColor6.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 6 ? 0 : 8);
			checkAutoColor0.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 0 ? 0 : 8);
			checkAutoColor2.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 2 ? 0 : 8);
			checkAutoColor1.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 1 ? 0 : 8);
			checkAutoColor4.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 4 ? 0 : 8);
			checkAutoColor3.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 3 ? 0 : 8);
			checkAutoColor5.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 5 ? 0 : 8);
			checkAutoColor6.setVisibility(Apps.mFilterStatusSchedule.colorIdx == 6 ? 0 : 8);
			// The button for the active mode is hidden, leaving only the other one to tap.
			buttonSelectAutoMode0.setVisibility(Apps.mFilterStatusSchedule.auto_mode == 0 ? 8 : 0);
			buttonSelectAutoMode1.setVisibility(Apps.mFilterStatusSchedule.auto_mode == 1 ? 8 : 0);
			radioAutoMode0.setChecked(Apps.mFilterStatusSchedule.auto_mode == 0);
			radioAutoMode1.setChecked(Apps.mFilterStatusSchedule.auto_mode == 1);
			// free users see a lock instead of the second auto mode
			if (Apps.mFilterStatusSchedule.user == 0) {
				radioAutoMode1.setVisibility(4);
				imageAutoModeLock.setVisibility(0);
			} else {
				radioAutoMode1.setVisibility(0);
				imageAutoModeLock.setVisibility(4);
			}
			buttonAutoStep0.setColorFilter(ContextCompat.getColor(this,
					Apps.mFilterStatusSchedule.auto_mode_step == 0 ? R.color.accent : R.color.grey_600));
			buttonAutoStep1.setColorFilter(ContextCompat.getColor(this,
					Apps.mFilterStatusSchedule.auto_mode_step == 1 ? R.color.accent : R.color.grey_600));
			buttonAutoStep2.setColorFilter(ContextCompat.getColor(this,
					Apps.mFilterStatusSchedule.auto_mode_step != 2 ? R.color.grey_600 : R.color.accent));
			int selectedItemPosition = spinnerAutoSpeed.getSelectedItemPosition();
			int auto_speed = Apps.mFilterStatusSchedule.auto_speed;
			// Each spinner is set only when it differs from the model. This avoids extra
			// setSelection calls that could fire the selection listener again during a refresh.
			if (selectedItemPosition != auto_speed) {
				spinnerAutoSpeed.setSelection(auto_speed);
			}
			refreshAutoViews();
			buttonSelectScheduleMode0.setVisibility(Apps.mFilterStatusSchedule.schedule_mode == 0 ? 8 : 0);
			buttonSelectScheduleMode2.setVisibility(Apps.mFilterStatusSchedule.schedule_mode == 2 ? 8 : 0);
			radioScheduleMode0.setChecked(Apps.mFilterStatusSchedule.schedule_mode == 0);
			radioScheduleMode2.setChecked(Apps.mFilterStatusSchedule.schedule_mode == 2);
			if (Apps.mFilterStatusSchedule.user == 0) {
				radioScheduleMode2.setVisibility(4);
				imageScheduleModeLock.setVisibility(0);
			} else {
				radioScheduleMode2.setVisibility(0);
				imageScheduleModeLock.setVisibility(4);
			}
			// The format resource is stored with doubled percent signs. They are collapsed before
			// String.format, which receives the hour and then the minute.
			textScheduleStartTime.setText(String.format(getString(R.string.format_time)
					.replace("%%", "%"), Integer.valueOf(Apps.mFilterStatusSchedule.mFilterScheduleAuto[0].hour),
					Integer.valueOf(Apps.mFilterStatusSchedule.mFilterScheduleAuto[0].minute)));
			textScheduleEndTime.setText(String.format(getString(R.string.format_time)
					.replace("%%", "%"), Integer.valueOf(Apps.mFilterStatusSchedule.mFilterScheduleAuto[1].hour),
					Integer.valueOf(Apps.mFilterStatusSchedule.mFilterScheduleAuto[1].minute)));
			// The enabled rows are counted before the second loop because the add and delete
			// buttons of every row depend on the total, not on that row alone.
			int enabledCount = 0;
			// The loop assumes exactly 10 detail rows, matching the fixed arrays of 10 views.
			for (int index = 0; index < 10; index++) {
				if (Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].scheduleEnabled) {
					enabledCount++;
				}
			}
			for (int index = 0; index < 10; index++) {
				layoutScheduleDetails[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].scheduleEnabled ? 0 : 8);
				textScheduleDetailTime[index].setText(String.format(getString(R.string.format_time)
						.replace("%%", "%"), Integer.valueOf(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].hour),
						Integer.valueOf(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].minute)));
				TextView opacityText;
				String opacityLabel;
				// A row whose filter is off shows 0% whatever opacity it stores. The stored value
				// is left unchanged.
				if (Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].isEnabled) {
					opacityText = textScheduleDetailOpacity[index];
					opacityLabel = Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].opacity + "%";
				} else {
					opacityText = textScheduleDetailOpacity[index];
					opacityLabel = "0%";
				}
				opacityText.setText(opacityLabel);
				checkScheduleDetailColor0[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].colorIdx == 0 ? 0 : 8);
				checkScheduleDetailColor2[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].colorIdx == 2 ? 0 : 8);
				checkScheduleDetailColor1[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].colorIdx == 1 ? 0 : 8);
				checkScheduleDetailColor4[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].colorIdx == 4 ? 0 : 8);
				checkScheduleDetailColor3[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].colorIdx == 3 ? 0 : 8);
				checkScheduleDetailColor5[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].colorIdx == 5 ? 0 : 8);
				checkScheduleDetailColor6[index].setVisibility(Apps.mFilterStatusSchedule.mFilterScheduleDetails[index].colorIdx == 6 ? 0 : 8);
				// The add button is hidden (INVISIBLE, so it still takes space) once all 10 rows
				// are enabled. The delete button is hidden while 2 or fewer rows remain, so a
				// schedule keeps at least two entries.
				buttonScheduleDetailAdd[index].setVisibility(enabledCount < 10 ? 0 : 4);
				buttonScheduleDetailDelete[index].setVisibility(enabledCount > 2 ? 0 : 4);
				// The slide-in runs once. The index is reset to -1 before the animation starts, so
				// later refreshes do not animate the same row again.
				if (animatedScheduleIndex == index) {
					animatedScheduleIndex = -1;
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
					layoutScheduleDetails[index].startAnimation(animation);
				}
			}
			HorizontalScrollView manualScroll;
			ImageButton manualColorButton;
			switch (Apps.mFilterStatusSchedule.colorIdx) {
				case 0:
					manualScroll = scrollManualColor;
					manualColorButton = checkManualColor0;
					// requestChildFocus scrolls the colour strip so that the selected swatch is in
					// view.
					manualScroll.requestChildFocus(manualColorButton, manualColorButton);
					break;
				case 1:
					manualScroll = scrollManualColor;
					manualColorButton = checkManualColor1;
					manualScroll.requestChildFocus(manualColorButton, manualColorButton);
					break;
				case 2:
					manualScroll = scrollManualColor;
					manualColorButton = checkManualColor2;
					manualScroll.requestChildFocus(manualColorButton, manualColorButton);
					break;
				case 3:
					manualScroll = scrollManualColor;
					manualColorButton = checkManualColor3;
					manualScroll.requestChildFocus(manualColorButton, manualColorButton);
					break;
				case 4:
					manualScroll = scrollManualColor;
					manualColorButton = checkManualColor4;
					manualScroll.requestChildFocus(manualColorButton, manualColorButton);
					break;
				case 5:
					manualScroll = scrollManualColor;
					manualColorButton = checkManualColor5;
					manualScroll.requestChildFocus(manualColorButton, manualColorButton);
					break;
				case 6:
					manualScroll = scrollManualColor;
					manualColorButton = checkManualColor6;
					manualScroll.requestChildFocus(manualColorButton, manualColorButton);
					break;
				default:
					break;
			}
			HorizontalScrollView scheduleScroll;
			ImageButton scheduleColorButton;
			switch (Apps.mFilterStatusSchedule.colorIdx) {
				case 0:
					scheduleScroll = scrollScheduleColor;
					scheduleColorButton = checkScheduleColor0;
					scheduleScroll.requestChildFocus(scheduleColorButton, scheduleColorButton);
					break;
				case 1:
					scheduleScroll = scrollScheduleColor;
					scheduleColorButton = checkScheduleColor1;
					scheduleScroll.requestChildFocus(scheduleColorButton, scheduleColorButton);
					break;
				case 2:
					scheduleScroll = scrollScheduleColor;
					scheduleColorButton = checkScheduleColor2;
					scheduleScroll.requestChildFocus(scheduleColorButton, scheduleColorButton);
					break;
				case 3:
					scheduleScroll = scrollScheduleColor;
					scheduleColorButton = checkScheduleColor3;
					scheduleScroll.requestChildFocus(scheduleColorButton, scheduleColorButton);
					break;
				case 4:
					scheduleScroll = scrollScheduleColor;
					scheduleColorButton = checkScheduleColor4;
					scheduleScroll.requestChildFocus(scheduleColorButton, scheduleColorButton);
					break;
				case 5:
					scheduleScroll = scrollScheduleColor;
					scheduleColorButton = checkScheduleColor5;
					scheduleScroll.requestChildFocus(scheduleColorButton, scheduleColorButton);
					break;
				case 6:
					scheduleScroll = scrollScheduleColor;
					scheduleColorButton = checkScheduleColor6;
					scheduleScroll.requestChildFocus(scheduleColorButton, scheduleColorButton);
					break;
				default:
					break;
			}
			HorizontalScrollView autoScroll;
			ImageButton autoColorButton;
			switch (Apps.mFilterStatusSchedule.colorIdx) {
				case 0:
					autoScroll = scrollAutoColor;
					autoColorButton = checkAutoColor0;
					autoScroll.requestChildFocus(autoColorButton, autoColorButton);
					break;
				case 1:
					autoScroll = scrollAutoColor;
					autoColorButton = checkAutoColor1;
					autoScroll.requestChildFocus(autoColorButton, autoColorButton);
					break;
				case 2:
					autoScroll = scrollAutoColor;
					autoColorButton = checkAutoColor2;
					autoScroll.requestChildFocus(autoColorButton, autoColorButton);
					break;
				case 3:
					autoScroll = scrollAutoColor;
					autoColorButton = checkAutoColor3;
					autoScroll.requestChildFocus(autoColorButton, autoColorButton);
					break;
				case 4:
					autoScroll = scrollAutoColor;
					autoColorButton = checkAutoColor4;
					autoScroll.requestChildFocus(autoColorButton, autoColorButton);
					break;
				case 5:
					autoScroll = scrollAutoColor;
					autoColorButton = checkAutoColor5;
					autoScroll.requestChildFocus(autoColorButton, autoColorButton);
					break;
				case 6:
					autoScroll = scrollAutoColor;
					autoColorButton = checkAutoColor6;
					autoScroll.requestChildFocus(autoColorButton, autoColorButton);
					break;
				default:
					break;
			}
			// The placeholder takes the place of the option spinner whenever the spinner is
			// hidden.
			layoutOptionPlaceholder.setVisibility(isOptionHidden ? 0 : 8);
			spinnerOption.setVisibility(isOptionHidden ? 8 : 0);
			int selectedOptionPosition = spinnerOption.getSelectedItemPosition();
			int optionIdx = Apps.mOptionIdx;
			if (selectedOptionPosition != optionIdx) {
				spinnerOption.setSelection(optionIdx);
			}
			// The opacity step setting is hidden in filter mode 2.
			if (Apps.mFilterStatusSchedule.filterMode == 2) {
				findViewById(R.id.linearlayout_opacity_step).setVisibility(8);
			} else {
				findViewById(R.id.linearlayout_opacity_step).setVisibility(0);
				int length = OpacitySteps.STEPS.length;
				int stepIndex = -1;
				// There is no break, so if a step value appears more than once, the last matching
				// index wins.
				for (int index = 0; index < length; index++) {
					if (OpacitySteps.STEPS[index] == Apps.mFilterStatusSchedule.opacity_step) {
						stepIndex = index;
					}
				}
				// unknown step: fall back to 10 and look it up again
				if (stepIndex == -1) {
					// Writing 10 back changes the shared schedule, not only the spinner. If 10 is
					// not in OpacitySteps.STEPS either, stepIndex stays -1 and is passed to
					// setSelection.
					Apps.mFilterStatusSchedule.opacity_step = 10;
					for (int index = 0; index < length; index++) {
						if (OpacitySteps.STEPS[index] == Apps.mFilterStatusSchedule.opacity_step) {
							stepIndex = index;
						}
					}
				}
				if (spinnerOpacityStep.getSelectedItemPosition() != stepIndex) {
					spinnerOpacityStep.setSelection(stepIndex);
				}
			}
			// The notification chooser is rebuilt only when the type changes. lastNotificationType
			// is static and starts at -1, so the first refresh in the process always builds it.
			if (Apps.mFilterStatusSchedule.notification_type != lastNotificationType) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.linearlayout_notification_select);
				layout.removeAllViews();
				layout.addView(createNotificationView(Apps.mFilterStatusSchedule.notification_type));
				lastNotificationType = Apps.mFilterStatusSchedule.notification_type;
			}
			int sdkInt = Build.VERSION.SDK_INT;
			// On API 18 to 20 only notification values 0 and 1 are kept. Any other value is reset
			// to 0 in the shared schedule before the spinner is synced.
			if (18 <= sdkInt && sdkInt < 21) {
				FilterStatusSchedule schedule = Apps.mFilterStatusSchedule;
				int notification = schedule.notification;
				if (notification != 0 && notification != 1) {
					schedule.notification = 0;
				}
			}
			int selectedNotificationPosition = spinnerNotification.getSelectedItemPosition();
			int notification = Apps.mFilterStatusSchedule.notification;
			if (selectedNotificationPosition != notification) {
				spinnerNotification.setSelection(notification);
			}
			int selectedPositionIndex = spinnerNotificationPosition.getSelectedItemPosition();
			int notification_position = Apps.mFilterStatusSchedule.notification_position;
			if (selectedPositionIndex != notification_position) {
				spinnerNotificationPosition.setSelection(notification_position);
			}
			// The screenshot card is shown only on API 21 and up and hidden on older releases.
			if (Build.VERSION.SDK_INT > 20) {
				cardScreenshot.setVisibility(0);
				// The switch is touched only when its state differs, so refreshing does not
				// re-trigger its change listener.
				if (Apps.mFilterStatusSchedule.isScreenshot != switchScreenshot.isChecked()) {
					switchScreenshot.setChecked(Apps.mFilterStatusSchedule.isScreenshot);
				}
				switchScreenshotExtra.setEnabled(Apps.mFilterStatusSchedule.isScreenshot);
				// The extra option needs the main screenshot switch, which is why it is disabled
				// whenever isScreenshot is false.
				boolean extraEnabled = AppUtils.isScreenshotExtraEnabled(this, true);
				// free users always have the option forced on
				if (Apps.mFilterStatusSchedule.user == 0) {
					imageScreenshotExtraLock.setVisibility(0);
					// For free users a stored false is overwritten with true in preferences on
					// every refresh, so their switch always shows as on.
					if (!extraEnabled) {
						AppUtils.setScreenshotExtraEnabled(this, true);
						extraEnabled = true;
					}
				} else {
					imageScreenshotExtraLock.setVisibility(8);
				}
				if (extraEnabled != switchScreenshotExtra.isChecked()) {
					switchScreenshotExtra.setChecked(extraEnabled);
				}
			} else {
				cardScreenshot.setVisibility(8);
			}
			// API 26 is the cut-over point. Below it the classic layout and the notification
			// spinner are shown. From 26 the Oreo layout replaces both.
			if (Build.VERSION.SDK_INT < 26) {
				layoutPreOreo.setVisibility(0);
			} else {
				layoutPreOreo.setVisibility(8);
			}
			if (Build.VERSION.SDK_INT < 26) {
				spinnerNotification.setVisibility(0);
				layoutOreo.setVisibility(8);
			} else {
				spinnerNotification.setVisibility(8);
				layoutOreo.setVisibility(0);
			}
			// The more-apps card is hidden once the package named by package_name_lite is
			// installed.
			findViewById(R.id.cardview_more_apps)
					.setVisibility(AppUtils.isPackageInstalled(this, getString(R.string.package_name_lite)) ? 8 : 0);
			TextView trialView;
			if (Apps.mFilterStatusSchedule.user == 2) {
				if (Apps.mUserStatus != null) {
					Calendar calendar = Calendar.getInstance();
					UserStatus userStatus = Apps.mUserStatus;
					// The last day of use is pinned at 23:59:59, and the month value goes straight
					// into Calendar.set, so it must already be zero-based as Calendar expects.
					calendar.set(userStatus.year_spent, userStatus.month_spent, userStatus.day_spent, 23, 59, 59);
					// Field 5 is Calendar.DAY_OF_MONTH, so the date shown is the day before the
					// stored one. For example, a stored date of 10 March shows as 9 March.
					calendar.add(5, -1);
					Date time = calendar.getTime();
					DateFormat mediumDateFormat = android.text.format.DateFormat.getMediumDateFormat(getApplicationContext());
					textTrialMessage.setText(getString(R.string.promo_trial_message_get, mediumDateFormat.format(time)));
					textTrialMessage.setVisibility(0);
				} else {
					trialView = textTrialMessage;
					trialView.setVisibility(8);
				}
			} else {
				trialView = textTrialMessage;
				trialView.setVisibility(8);
			}
			layoutRoot.refreshDrawableState();
			// A delayed layout refresh is posted on every call, so calling this many times queues
			// many refreshes.
			layoutRoot.postDelayed(new LayoutRefreshRunnable(this), 500L);
			int previousMode = lastFilterMode;
			int filterMode = Apps.mFilterStatusSchedule.filterMode;
			// The page is switched only when filterMode changes, so ordinary refreshes do not move
			// the user off the page they picked. Because lastFilterMode is static, it survives
			// activity recreation within the process. A mode outside 0 to 2 is recorded but
			// selects no page.
			if (previousMode != filterMode) {
				lastFilterMode = filterMode;
				if (filterMode != 0) {
					if (filterMode != 1) {
						if (filterMode == 2) {
							bottomNavigation.setSelectedItemId(R.id.bottomnavigation_auto);
							showFilterModePage(2);
						}
					} else {
						bottomNavigation.setSelectedItemId(R.id.bottomnavigation_schedule);
						showFilterModePage(1);
					}
				} else {
					bottomNavigation.setSelectedItemId(R.id.bottomnavigation_manual);
					showFilterModePage(0);
				}
			}
			int gone;
			// paying users get no ads
			if (Apps.mFilterStatusSchedule.user != 0) {
				View admobView = findViewById(R.id.relativelayout_admob);
				gone = 8;
				admobView.setVisibility(8);
				findViewById(R.id.framelayout_inhouse_ad).setVisibility(8);
				findViewById(R.id.framelayout_native_ad_banner).setVisibility(8);
				findViewById(R.id.framelayout_native_ad).setVisibility(8);
				findViewById(R.id.cardview_native_ad).setVisibility(8);
			} else {
				gone = 8;
			}
			View licenseView = findViewById(R.id.cardview_lisence);
			int user = Apps.mFilterStatusSchedule.user;
			// The license card is shown only to users 0 and 2, and so is the rewarded video card.
			// Any other user value hides both.
			licenseView.setVisibility(user != 0 && user != 2 ? 8 : 0);
			View rewardedVideoView = findViewById(R.id.cardview_rewarded_video);
			int currentUser = Apps.mFilterStatusSchedule.user;
			rewardedVideoView.setVisibility(currentUser == 0 || currentUser == 2 ? 0 : gone);
			// A reload asked for earlier is carried out here, once the state is known to be
			// loaded. isReloadAllowed is set to true first so that tryReload is not blocked.
			if (isReloadRequested) {
				isReloadRequested = false;
				isReloadAllowed = true;
				tryReload();
			}
			int selectedSubOptionPosition = spinnerSubOption.getSelectedItemPosition();
			int subOptionIdx = Apps.mSubOptionIdx;
			if (selectedSubOptionPosition != subOptionIdx) {
				spinnerSubOption.setSelection(subOptionIdx);
			}
			layoutContent.setVisibility(0);
			// The tour is marked as shown before it starts, so it is offered at most once even if
			// it is cut short. When the tour is skipped, afterShowcase runs at once. Otherwise it
			// is left to the listener on the last step.
			if (!AppUtils.isShowcaseShown(this, false) && !isFinishing()) {
				AppUtils.setShowcaseShown(this, true);
				ShowcaseConfig config = new ShowcaseConfig();
				config.setDelay(500L);
				MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "SHOWCASE_ID_SETTING_ACTIVITY");
				// hasFired is tracked by the library under the fixed sequence ID, so changing that
				// ID would show the tour again to existing users.
				if (!sequence.hasFired()) {
					sequence.setConfig(config);
					MaterialShowcaseView.Builder onBuilder = new MaterialShowcaseView.Builder(this);
					onBuilder.setTarget(buttonManualOnSelected);
					onBuilder.setContentText(R.string.shortcut_on);
					onBuilder.setDismissText(R.string.default_label_next);
					onBuilder.setDismissOnTouch(true);
					sequence.addSequenceItem(onBuilder.build());
					MaterialShowcaseView.Builder offBuilder = new MaterialShowcaseView.Builder(this);
					offBuilder.setTarget(buttonManualOffUnselected);
					offBuilder.setContentText(R.string.shortcut_off);
					offBuilder.setDismissText(R.string.default_label_next);
					offBuilder.setDismissOnTouch(true);
					sequence.addSequenceItem(offBuilder.build());
					MaterialShowcaseView.Builder strengthBuilder = new MaterialShowcaseView.Builder(this);
					strengthBuilder.setTarget(textFilterStrength);
					strengthBuilder.setContentText(R.string.setting_filter_strength);
					strengthBuilder.setDismissText(R.string.default_label_next);
					strengthBuilder.setDismissOnTouch(true);
					sequence.addSequenceItem(strengthBuilder.build());
					MaterialShowcaseView.Builder colorBuilder = new MaterialShowcaseView.Builder(this);
					colorBuilder.setTarget(scrollManualColor);
					colorBuilder.setContentText(R.string.setting_filter_color);
					colorBuilder.setDismissText(R.string.default_label_next);
					colorBuilder.setDismissOnTouch(true);
					colorBuilder.setShape(new RectangleShape(0, 0));
					sequence.addSequenceItem(colorBuilder.build());
					MaterialShowcaseView.Builder navigationBuilder = new MaterialShowcaseView.Builder(this);
					navigationBuilder.setTarget(bottomNavigation);
					navigationBuilder.setContentText(getString(R.string.notification_title) + "\n"
							+ getString(R.string.default_label_manual) + "\n"
							+ getString(R.string.default_label_auto) + "\n"
							+ getString(R.string.schedule_auto_on));
					navigationBuilder.setDismissText(R.string.default_label_ok);
					navigationBuilder.setDismissOnTouch(true);
					navigationBuilder.setShape(new RectangleShape(0, 0));
					navigationBuilder.setListener(new SettingShowcaseListener(this));
					sequence.addSequenceItem(navigationBuilder.build());
					sequence.start();
				} else {
					afterShowcase();
				}
			} else {
				afterShowcase();
			}
			// Each pending dialog, page or item is cleared in preferences and flagged as handled
			// before its runnable is posted. The one-second delay and the static flags keep it
			// from running twice while refreshes repeat.
			if (AppUtils.isPendingDialog(this, false) && !pendingDialogHandled) {
				pendingDialogHandled = true;
				AppUtils.setPendingDialog(this, false);
				new Handler().postDelayed(new PendingDialogRunnable(this), 1000L);
			}
			// -1 means nothing is pending. Only non-negative values are acted on.
			int pendingPage = AppUtils.getPendingPage(this, -1);
			if (pendingPage >= 0 && !pendingPageHandled) {
				pendingPageHandled = true;
				AppUtils.setPendingPage(this, -1);
				new Handler().postDelayed(new PendingPageRunnable(this, pendingPage), 1000L);
			}
			int pendingItem = AppUtils.getPendingItem(this, -1);
			if (pendingItem >= 0 && !pendingItemHandled) {
				pendingItemHandled = true;
				AppUtils.setPendingItem(this, -1);
				new Handler().postDelayed(new PendingItemRunnable(this, pendingItem), 1000L);
			}
			logMessage = "refreshScreen - end";
		}
		AppLog.log("FilterSettingLiteActivity", logMessage);
	}
}
