/*
 * Shows a screenshot bitmap in a zoomable view and lets the user save it to a file and the media
 * store, share the saved file, or delete it again. Launched with the saved flag false, it shows a
 * "Loading..." spinner and starts RemoveFilterTask; onRemoveFilterPostExecute then displays
 * Apps.screenshotBitmap and starts saving through SaveScreenshotTask, which ends in
 * onSaveScreenshotPostExecute. Saving needs storage permission, so a dialog, the runtime request
 * and the app settings screen are chained, with a broadcast turning the filter off and back on and
 * suppressFinish keeping the viewer alive while another screen covers it. On resume, users with
 * filter status user 0 get a consent update and banner ads that fall back from smart banner to
 * banner to fluid and then to an in-house ad frame.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.PinkiePie;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.Apps;
import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.dialog.SimpleDialogFragment;
import jp.ne.belsania.bluelightfilter.fref.model.PromoStatus;
import jp.ne.belsania.bluelightfilter.fref.ui.activity.removefilter.SaveScreenshotTask;
import jp.ne.belsania.bluelightfilter.fref.ui.activity.removefilter.RemoveFilterTask;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;
import jp.ne.belsania.bluelightfilter.fref.util.ScreenshotUtils;

/*
 * スクリーンショットの表示画面
 */
public class ViewerActivity extends AppCompatActivity implements SimpleDialogFragment.Callback {

    //region 定数

    /* Constants */
    static private final String LOG_TAG = "ViewerActivity";
    /**
     * Intent extra key read in onCreate; true means Apps.screenshotBitmap is already saved at
     * filePath, so no loading task runs and share and remove are offered at once.
     */
    static private final String SCREENSHOT_SAVED = "ViewerActivity.SCREENSHOT_SAVED";

    //endregion

    //region フィールド

    /* Members */
    static boolean permissionRequested = false;
    /**
     * Static state is shared by every instance of this activity, and each onCreate overwrites the
     * view references with the newest instance's views; onDestroy clears them while they are its own.
     */
    private static boolean suppressFinish = false;
    private static Toolbar toolbar = null;
    private static PhotoView photoView = null;
    private static ImageButton shareButton = null;
    private static ImageButton saveButton = null;
    private static ImageButton removeButton = null;
    /**
     * Set in onResume and cleared by loadAdMobIfNeeded only once a filter status exists, so ads
     * are set up at most once per resume.
     */
    private static boolean resumed = false;
    /**
     * Chooses between showing the existing bitmap and loading it, and sets the starting state of
     * the three action buttons.
     */
    private static boolean screenshotSaved = false;
    /**
     * Taken from the launch intent; save writes here, share sends it and remove deletes it, and
     * share does nothing while it is null.
     */
    private static String filePath = null;
    /**
     * One spinner shared by loading and saving: each new spinner cancels the previous one, and the
     * field is null when building or showing it threw.
     */
    private static ProgressDialog progressDialog = null;
    /**
     * The banner currently in the admob container; it is destroyed before showAdMob replaces it
     * and in onDestroy.
     */
    private static com.google.android.gms.ads.AdView adView = null;
    ConsentForm consentForm;
    private Apps app = null;
    private FirebaseAnalytics firebaseAnalytics;
    private boolean adsEnabled = false;

    //endregion

    //region ライフサイクルイベント

    /*
     * Android Lifecycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //スレッド技術を持っているかどうか試す
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
            AppLog.log(LOG_TAG, "AsyncTask : " + e);
        }
        //メンバに初期値をセットする
        app = ((Apps) getApplication());
        //いったん、ログを書き込む
        AppLog.log(LOG_TAG, "onCreate - start");
        super.onCreate(savedInstanceState);
        // Firebase in-app messages are kept from appearing over the viewer; nothing in this class
        // turns them back on.
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(true);
        //タイトルバーを消す
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //レイアウトを読み込む
        setContentView(R.layout.activity_viewer);
        //ツールバーをアクションバーとして表示する
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must run before any getSupportActionBar call, here and in setToolbarVisible, which read
        // the action bar this toolbar provides.
        setSupportActionBar(toolbar);
        //上部の戻るボタンを押したときのListenerをセットする
        toolbar.setNavigationOnClickListener(new ViewerNavigationClick(this));
        //タイトルロゴを表示しない設定をする
        try {
            // Guarded because getSupportActionBar may return null; the failure is only logged and
            // the title setting is skipped.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            AppLog.log(LOG_TAG, "catc : getSupportActionBar().setDisplayShowTitleEnabled :  " + e);
        }
        //下部のアクションボタンを取得し、OnClickをセットする
        shareButton = (ImageButton) findViewById(R.id.imagebutton_share);
        shareButton.setOnClickListener(new ViewerShareClick(this));
        saveButton = (ImageButton) findViewById(R.id.imagebutton_save);
        saveButton.setOnClickListener(new ViewerSaveClick(this));
        removeButton = (ImageButton) findViewById(R.id.imagebutton_remove);
        removeButton.setOnClickListener(new ViewerRemoveClick(this));
        //画像を表示する場所を取得する
        photoView = (PhotoView) findViewById(R.id.photoview_screenshot);
        // Zoom is bounded between the fitted size and five times it.
        photoView.setMaximumScale(5.0f);
        photoView.setMinimumScale(1.0f);
        photoView.setOnClickListener(new ViewerPhotoClick(this));
        //パラメータをもらう
        Intent intent = getIntent();
        screenshotSaved = intent.getBooleanExtra(SCREENSHOT_SAVED, false);//保存済みかどうか
        // Stays null when the extra is missing; save, share and remove all use this same path.
        filePath = intent.getStringExtra("ProjectorService.EXTRA_FILE_PATH");//ファイルのパス
        AppLog.log(LOG_TAG, "onCreate - Apps.mFilterStatusSchedule = " + Apps.mFilterStatusSchedule);
        AppLog.log(LOG_TAG, "onCreate - mFilePath = " + filePath);
        //アクションボタンの状態を切り替える
        if (screenshotSaved) {
            shareButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            removeButton.setVisibility(View.VISIBLE);
        } else {
            // Share is INVISIBLE rather than GONE, so it keeps its place in the action row while
            // save is offered; remove takes no space.
            shareButton.setVisibility(View.INVISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.GONE);
        }
        //スクリーンショットを表示する
        showNewScreenshot();
        // Only initialization happens here; the banner itself is requested from onResume through
        // loadAdMobIfNeeded.
        initAds();
        //firebase
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AppLog.log(LOG_TAG, "onCreate - end");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.log(LOG_TAG, "onStart - start");
        // A return after being stopped, for example from the app settings screen, clears the flag,
        // so a later pause finishes the viewer again.
        ViewerActivity.suppressFinish = false;
        AppLog.log(LOG_TAG, "onStart - end");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log(LOG_TAG, "onResume - start");
        // Each resume brings back the toolbar and action row, even if a tap had hidden them with
        // toggleToolbar.
        setToolbarVisible(true);
        resumed = true;
        loadAdMobIfNeeded();//admob
        AppLog.log(LOG_TAG, "onResume - end");
    }

    @Override
    public void onPause() {
        AppLog.log(LOG_TAG, "onPause - start");
        Intent intent = getIntent();
        int flags = intent.getFlags();
        // Any launch flag, for example FLAG_ACTIVITY_NEW_TASK, makes the viewer finish as soon as
        // it is paused, unless it is already finishing or suppressFinish is set for a permission
        // or settings round trip. An intent with no flags leaves the activity alive in the back
        // stack.
        if (flags == 0) {
            //何もしない
        } else {
            if (isFinishing()) {
                //何もしない
            } else {
                if (ViewerActivity.suppressFinish == true) {
                    //何もしない
                } else {
                    finish();
                    AppLog.log(LOG_TAG, "onPause - finish");
                }
            }
        }
        AppLog.log(LOG_TAG, "onPause - end");
        super.onPause();
    }

    @Override
    public void onStop() {
        AppLog.log(LOG_TAG, "onStop - start");
        AppLog.log(LOG_TAG, "onStop - end");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        AppLog.log(LOG_TAG, "onDestroy - start");
        // The views, the dialog and the ad view are static: they are let go here, unless a newer
        // viewer has already taken their place.
        if (photoView != null && photoView.getContext() == this) {
            // The banner is destroyed only when this instance still owns the static views;
            // otherwise the newer viewer keeps its banner.
            if (adView != null) {
                adView.destroy();
            }
            toolbar = null;
            photoView = null;
            shareButton = null;
            saveButton = null;
            removeButton = null;
            progressDialog = null;
            adView = null;
        }
        AppLog.log(LOG_TAG, "onDestroy - end");
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.log(LOG_TAG, "onSaveInstanceState - start");
        AppLog.log(LOG_TAG, "onSaveInstanceState - end");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.log(LOG_TAG, "onConfigurationChanged - start");
        AppLog.log(LOG_TAG, "onConfigurationChanged - end");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppLog.log(LOG_TAG, "onNewIntent - start");
        AppLog.log(LOG_TAG, "onNewIntent - end");
        super.onNewIntent(intent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLog.log(LOG_TAG, "onLowMemory - start");
        AppLog.log(LOG_TAG, "onLowMemory - end");
    }

    @Override
    public void onUserLeaveHint() {
        AppLog.log(LOG_TAG, "onUserLeaveHint - start");
        // setCancelable(false) only blocks the back key and outside touches; cancel() still
        // dismisses, so leaving by the home key does not leave a spinner behind. Errors, such as a
        // window already gone, are ignored.
        ProgressDialog pd = ViewerActivity.progressDialog;
        if (pd != null) {
            try {
                pd.cancel();
            } catch (Exception e) {
                // Ignore exception
            }
        }
        // Same finish rule as onPause, applied earlier in the leave sequence; the isFinishing
        // check in onPause then keeps finish from being called twice.
        Intent intent = getIntent();
        int flags = intent.getFlags();
        if (flags == 0) {
            //何もしない
        } else {
            if (isFinishing()) {
                //何もしない
            } else {
                if (ViewerActivity.suppressFinish == true) {
                    //何もしない
                } else {
                    finish();
                    AppLog.log(LOG_TAG, "onUserLeaveHint - finish");
                }
            }
        }
        AppLog.log(LOG_TAG, "onUserLeaveHint - end");
        super.onUserLeaveHint();
    }

    @Override
    public void onBackPressed() {
        AppLog.log(LOG_TAG, "onBackPressed - start");
        // The spinner is removed before the default back handling finishes the activity.
        ProgressDialog pd = ViewerActivity.progressDialog;
        if (pd != null) {
            try {
                pd.cancel();
            } catch (Exception e) {
                // Ignore exception
            }
        }
        AppLog.log(LOG_TAG, "onBackPressed - end");
        super.onBackPressed();
    }

    //endregion

    //region 保存と共有、削除

    //プログレスダイアログを表示して保存を始める
    private void startSave() {
        //パーミッションを確認
        if (AppUtils.hasStoragePermission(this)) {
            //プログレスダイアログの準備
            try {
                // A failed spinner does not stop the save: the task still starts with
                // progressDialog null, and onSaveScreenshotPostExecute then has nothing to cancel.
                if (ViewerActivity.progressDialog != null) {
                    ViewerActivity.progressDialog.cancel();
                }
                ViewerActivity.progressDialog = new ProgressDialog(this);
                ViewerActivity.progressDialog.setCancelable(false);
                ViewerActivity.progressDialog.setMessage("Saving...");
                ViewerActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                ViewerActivity.progressDialog.show();
            } catch (Exception e) {
                ViewerActivity.progressDialog = null;
            }
            //処理を開始する
            saveScreenshotTask();
        } else {
            // The dialog carries request code 4081, whose answers arrive in onDialogClick and
            // onDialogCancelled.
            showNoStoragePermissionMessage();
        }
    }

    //AsyncTaskを起動する
    private void loadScreenshot() {
        // A new task is built on each call, since an AsyncTask instance can be executed only once.
        RemoveFilterTask task = new RemoveFilterTask(this);
        task.execute();
    }

    private void saveScreenshotTask() {
        //スクリーンショットを保存する
        SaveScreenshotTask task = new SaveScreenshotTask(this);
        task.execute();
    }

    //スクリーンショットの表示を開始，プログレスダイアログの表示
    private void showNewScreenshot() {
        AppLog.log(LOG_TAG, "startShowNewScreenshot - start");
        // A saved screenshot is shown straight from Apps.screenshotBitmap; otherwise the bitmap is
        // loaded first and shown by onRemoveFilterPostExecute, which also cancels this
        // "Loading..." spinner.
        if (screenshotSaved == true) {
            photoView.setImageBitmap(Apps.screenshotBitmap);
        } else {//プログレスダイアログの準備
            try {
                if (ViewerActivity.progressDialog != null) {
                    ViewerActivity.progressDialog.cancel();
                }
                ViewerActivity.progressDialog = new ProgressDialog(this);
                ViewerActivity.progressDialog.setCancelable(false);
                ViewerActivity.progressDialog.setMessage("Loading...");
                ViewerActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                ViewerActivity.progressDialog.show();
            } catch (Exception e) {
                ViewerActivity.progressDialog = null;
            }
            loadScreenshot();
        }
        AppLog.log(LOG_TAG, "startShowNewScreenshot - end");
    }

    //独自スレッドで保存して、ギャラリーに登録する
    public void saveScreenshot() {
        AppLog.log(LOG_TAG, "saveScreenshot_doInBackground - start");
        // The file is written before the media store entry is added, so the gallery entry refers
        // to content that already exists.
        ScreenshotUtils.saveBitmap(Apps.screenshotBitmap, filePath);
        ScreenshotUtils.addToMediaStore(this, filePath);
        AppLog.log(LOG_TAG, "saveScreenshot_doInBackground - end");
    }

    public void onSaveScreenshotPostExecute() {
        AppLog.log(LOG_TAG, "saveScreenshot_onPostExecute - start");
        //アクションボタンの状態を切り替える
        shareButton.setVisibility(View.VISIBLE);
        // After saving, the row matches a launch with the saved flag set: share and remove
        // offered, save hidden.
        saveButton.setVisibility(View.GONE);
        removeButton.setVisibility(View.VISIBLE);
        //"Saving..."表示を解除
        ProgressDialog pd = ViewerActivity.progressDialog;
        // Removes the "Saving..." spinner started by startSave; cancel errors are ignored.
        if (pd != null) {
            try {
                pd.cancel();
            } catch (Exception e) {
            }
        }
        AppLog.log(LOG_TAG, "saveScreenshot_onPostExecute - end");
    }

    //endregion

    //region フィルタの停止

    public void removeFilter() {
        AppLog.log(LOG_TAG, "removeFilter_doInBackground - start Apps.filterColor = " + Apps.filterColor);
        // Its log labels mark it as the background half of the filter-removal step; the work
        // itself is done by the application object with this activity.
        app.removeFilter(this);
        AppLog.log(LOG_TAG, "removeFilter_doInBackground - end");
    }

    /**
     * Completion of loading: shows the bitmap, removes the spinner and starts saving, so an
     * unsaved screenshot is saved without a tap on save. onActivityResult calls it again after the
     * settings screen so the save is retried.
     */
    public void onRemoveFilterPostExecute() {
        AppLog.log(LOG_TAG, "removeFilter_onPostExecute - start");
        //スクリーンショットを表示する
        photoView.setImageBitmap(Apps.screenshotBitmap);
        //ダイアログが表示されている場合は消す
        ProgressDialog pd = ViewerActivity.progressDialog;
        if (pd != null) {
            try {
                pd.cancel();
            } catch (Exception e) {
            }
        }
        //保存処理を開始する
        startSave();
        AppLog.log(LOG_TAG, "removeFilter_onPostExecute - end");
    }

    void removeScreenshot() {
        // Only the media store entry and the file are removed; Apps.screenshotBitmap stays on
        // screen, and a later save writes it back to the same path.
        ScreenshotUtils.deleteFromMediaStore(this, filePath);
        ScreenshotUtils.deleteFile(filePath);
        //アクションボタンの状態を切り替える
        shareButton.setVisibility(View.INVISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        removeButton.setVisibility(View.GONE);
    }

    //endregion

    //region アクションバー

    // ActionBar

    private void setToolbarVisible(boolean visible) {
        // Hiding turns off home and up, swaps the toolbar to the off background and removes the
        // action row with GONE; that row's visibility is what toggleToolbar reads as the current
        // state.
        getSupportActionBar().setHomeButtonEnabled(visible);
        getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
        if (toolbar != null) {
            toolbar.setBackgroundResource(visible ? R.drawable.shape_toolbar_transparent_on
                    : R.drawable.shape_toolbar_transparent_off);
        }
        findViewById(R.id.linearlayout_action).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //アクションバーの表示を切り替える
    final void toggleToolbar() {
        // The action row is the state: when it is VISIBLE this passes false and hides both bars,
        // otherwise it passes true and shows them.
        setToolbarVisible(findViewById(R.id.linearlayout_action).getVisibility() != View.VISIBLE);
    }

    final void onClickImageButtonRemove() {
        AppLog.log(LOG_TAG, "onClickImageButtonRemove - start");
        removeScreenshot();
        AppLog.log(LOG_TAG, "onClickImageButtonRemove - end");
    }

    final void onClickImageButtonSave() {
        AppLog.log(LOG_TAG, "onClickImageButtonSave - start");
        startSave();
        AppLog.log(LOG_TAG, "onClickImageButtonSave - end");
    }

    final void onClickImageButtonShare() {
        AppLog.log(LOG_TAG, "onClickImageButtonShare - start");
        // Only the one saved file is shared; the list wraps it because shareScreenshots takes a
        // list of paths.
        if (filePath != null) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(filePath);
            ScreenshotUtils.shareScreenshots(this, paths);
        }
        AppLog.log(LOG_TAG, "onClickImageButtonShare - end");
    }

    final void onClickNavigationBarIcon() {
        AppLog.log(LOG_TAG, "onClickNavigationBarIcon - start");
        // The up arrow acts as back, so it also cancels any spinner before the activity closes.
        onBackPressed();
        AppLog.log(LOG_TAG, "onClickNavigationBarIcon - end");
    }

    //設定画面を表示
    final void openFilterSettings() {
        Intent intent = new Intent(this, FilterSettingLiteActivity.class);
        // The settings screen starts in a fresh task with the existing task cleared, and the
        // viewer finishes itself as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    //endregion

    //region 広告

    // Admob

    void initAds() {
        // Called on every onCreate; no banner is requested here.
        MobileAds.initialize(this, "Deleted By AllInOne");
    }

    /**
     * adSizeNum picks the banner size: 0 smart banner, 1 banner, 2 fluid. The unit id rotates
     * through the configured list: with 3 ids and a stored index of 7, 7 % 3 selects ids[1]. Only
     * a size-0 attempt calls setAdIndex, here storing 8, so the banner and fluid retries leave the
     * rotation where the smart-banner attempt put it.
     */
    void showAdMob(int adSizeNum) {
        AppLog.log(LOG_TAG, "showAdMob - adSizeNum = " + adSizeNum);
        PromoStatus promoStatus = AppUtils.getPromoStatus(this);
        //設定ファイルの取得に失敗した場合
        if (promoStatus.admob_ids[0].equals("ADMOB_ID_ERROR")) {
            promoStatus.admob_ids[0] = "Deleted By AllInOne";
        }
        //idsを取得する
        String[] ids = promoStatus.admob_ids;
        //広告のインデックス
        int adIndex = AppUtils.getAdIndex(this, 0);
        //PromoStatusの中にあるlistの中からIDを取り出す
        String id = ids[adIndex % ids.length];
        AppLog.log(LOG_TAG, "admobStart id=" + id);
        //IDが無かった場合
        if (id.equals("ERROR")) {

        } else {
            //次に表示するインデックスを保存する
            if (adSizeNum == 0) {
                AppUtils.setAdIndex(this, adIndex + 1);
            }
            //広告を出すための固定レイアウトを表示する
            findViewById(R.id.relativelayout_admob).setVisibility(View.VISIBLE);
            //前回の広告を消す
            if (ViewerActivity.adView != null) {
                // The previous banner is destroyed before a new one takes its place in the static
                // field.
                ViewerActivity.adView.destroy();
            }
            //広告を作成する
            ViewerActivity.adView = new com.google.android.gms.ads.AdView(this);
            ViewerActivity.adView.setAdUnitId(id);
            //広告のサイズを変える
            switch (adSizeNum) {
                case 0:
                    ViewerActivity.adView.setAdSize(AdSize.SMART_BANNER);
                    AppLog.log(LOG_TAG, "Admob - AdSize - SMART_BANNER");
                    break;
                case 1:
                    ViewerActivity.adView.setAdSize(AdSize.BANNER);
                    AppLog.log(LOG_TAG, "Admob - AdSize - BANNER");
                    break;
                case 2:
                    ViewerActivity.adView.setAdSize(AdSize.FLUID);
                    AppLog.log(LOG_TAG, "Admob - AdSize - FLUID");
                    break;
            }
            //リスナ
            ViewerActivity.adView.setAdListener(new ViewerAdListener(this, adSizeNum));
            //レイアウトに広告を追加する
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativelayout_admob);
            layout.setVisibility(View.VISIBLE);
            // Clearing the container keeps only one banner in it across fallback attempts.
            layout.removeAllViews();
            layout.addView(ViewerActivity.adView);
            //広告のリクエストを投げる
            if (adView != null) {
                // Each attempt, fallbacks included, is recorded through AppUtils.recordAdRequest.
                AppUtils.recordAdRequest(this);
                PinkiePie.DianePie();
                adView.bringToFront();
                AppLog.log(LOG_TAG, "admobStart - adRequest");
            }
        }
    }

    /**
     * These three ad callbacks only log.
     */
    public void onAdDismissed() {
        AppLog.log(LOG_TAG, "Admob - onDismissScreen");
    }

    public void onAdLeftApplication() {
        AppLog.log(LOG_TAG, "Admob - onLeaveApplication");
    }

    public void onAdPresented() {
        AppLog.log(LOG_TAG, "Admob - onPresentScreen");
    }

    /**
     * Starts the size ladder at the smart banner, the only size that advances the stored rotation
     * index.
     */
    void showDefaultAd() {
        showAdMob(0);
    }

    //小さいサイズの広告で再試行し、それでも失敗した場合はインハウス広告にする
    public void onAdFailedToLoad(int errorCode, int adSizeNum) {
        // The size steps down with each failure: 0 retries with 1, 1 retries with 2, and any other
        // value gives up on AdMob and shows the in-house frame. Users whose status is not 0 get
        // both containers hidden.
        AppLog.log(LOG_TAG, "Admob - onFailedToReceiveAd " + errorCode);
        boolean showAds = true;//広告をだす
        // If filterStatusSchedule is null, the exception is caught and showAds stays true, so
        // the fallback still runs.
        try {
            if (Apps.mFilterStatusSchedule.user == 0) {
                showAds = true;//広告をだす
            } else {
                showAds = false;//広告を消す
            }
        } catch (Exception e) {
            AppLog.log(LOG_TAG, "onFailedToReceiveAd : " + e);
        }
        if (showAds) {
            switch (adSizeNum) {
                case 0:
                    //バナー広告を表示する
                    showAdMob(1);
                    break;
                case 1:
                    showAdMob(2);
                    break;
                default:
                    //インハウス広告にする
                    findViewById(R.id.relativelayout_admob).setVisibility(View.GONE);
                    findViewById(R.id.framelayout_inhouse_ad).setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            findViewById(R.id.relativelayout_admob).setVisibility(View.GONE);
            findViewById(R.id.framelayout_inhouse_ad).setVisibility(View.GONE);
        }
    }

    //admob
    void loadAdMobIfNeeded() {
        // Nothing is shown once the activity is finishing, and nothing runs unless onResume set
        // resumed.
        AppLog.log(LOG_TAG, "admobStart");
        //Activity終了したときにはAdMobを表示しない
        if (isFinishing() == true) {
            return;
        }
        if (resumed == false) {
            return;
        }
        // With no filter status yet nothing is shown and resumed stays true; the next onResume
        // calls this again.
        if (Apps.mFilterStatusSchedule == null) {
            //処理無し
        } else {
            //ユーザーステイタスを確認
            resumed = false;
            // Nonzero users get no ads at all; user 0 goes through the consent update before any
            // banner.
            if (Apps.mFilterStatusSchedule.user != 0) {
                findViewById(R.id.relativelayout_admob).setVisibility(View.GONE);
                findViewById(R.id.framelayout_inhouse_ad).setVisibility(View.GONE);
            } else {
                showConsent(this);
            }
        }
    }

    //広告の同意状況を更新する
    void showConsent(Context context) {
        AppLog.log(LOG_TAG, "showConsent");
        // The listener is given this activity, the passed context and the consent information, and
        // receives the update result.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.requestConsentInfoUpdate(new String[]{"pub-0000000000000000"},
                new ViewerConsentInfoListener(this, context, consentInformation));
    }

    ConsentForm createConsentForm(Context context) {
        AppLog.log(LOG_TAG, "ConsentForm");
        URL privacyUrl;
        try {
            privacyUrl = new URL("https://www.sample-vendor.example/tos/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            privacyUrl = null;
        }
        // The form offers both personalized and non-personalized choices and reports to
        // ViewerConsentFormListener; this method only builds it and neither loads nor shows it.
        return new ConsentForm.Builder(context, privacyUrl).withListener(new ViewerConsentFormListener(this))
                .withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
    }

    /**
     * For user 0, a received banner shows the admob container and hides the in-house frame, and a
     * failure does the reverse; other users get both hidden. A null filter status is caught and
     * treated as user 0. The analytics event is logged whenever a banner exists, keyed by its ad
     * unit id with value 1.
     */
    public void updateAdVisibility(boolean received) {
        AppLog.log(LOG_TAG, "Admob - onReceiveAd");
        boolean showAds = true;//広告をだす
        try {
            if (Apps.mFilterStatusSchedule.user == 0) {
                showAds = true;//広告をだす
            } else {
                showAds = false;//広告を消す
            }
        } catch (Exception e) {
            AppLog.log(LOG_TAG, "onReceiveAd : " + e);
        }
        if (showAds) {
            findViewById(R.id.relativelayout_admob).setVisibility(received ? View.VISIBLE : View.GONE);
            findViewById(R.id.framelayout_inhouse_ad).setVisibility(received ? View.GONE : View.VISIBLE);
        } else {
            findViewById(R.id.relativelayout_admob).setVisibility(View.GONE);
            findViewById(R.id.framelayout_inhouse_ad).setVisibility(View.GONE);
        }
        //firebase
        if (adView == null) {
            //広告が無い
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(adView.getAdUnitId(), 1);
            firebaseAnalytics.logEvent("receive_ad", bundle);
        }
    }

    //endregion

    //region ダイアログリスナ

    // Dialog Listener

    /* Interfaces for DialogFragment */
    @Override
    public void onDialogClick(int dialog, int which, Bundle args) {
        // Only request code 4081 is handled: the settings button starts the permission request and
        // the close button shows the settings snackbar.
        AppLog.log(LOG_TAG, "onDialogFragmentHelperSucceeded - start");
        AppLog.log(LOG_TAG, "onDialogFragmentHelperSucceeded - requestCode:" + dialog + ", resultCode:" + which);
        // 4081 is the request code set in showNoStoragePermissionMessage.
        if (dialog == 4081) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                //設定ボタン
                onPermissionDialogAccepted();
            } else
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                //閉じるボタン
                onPermissionDenied();
            }
        } else {
            AppLog.log(LOG_TAG, "onDialogFragmentHelperCancelled - No Request Code");
        }
        AppLog.log(LOG_TAG, "onDialogFragmentHelperSucceeded - end");
    }

    //ストレージのパーミッションが無いことをダイアログで知らせる
    void showNoStoragePermissionMessage() {
        // The dialog offers only the settings button; cancelling it reaches onDialogCancelled with
        // the same code.
        SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder(this);
        builder.setMessage(getString(R.string.no_storage_permission));
        builder.setRequestCode(4081);
        builder.setPositiveButton(getString(R.string.default_label_settings));
        builder.show();
    }

    //書き込みのパーミッションが許可された場合
    void onWritePermissionGranted() {
        // startSave checks the permission again, which now passes, and shows the "Saving..."
        // spinner.
        startSave();
    }

    @Override
    public void onDialogCancelled(int dialog, Bundle args) {
        AppLog.log(LOG_TAG, "onDialogFragmentHelperCancelled - start");
        AppLog.log(LOG_TAG, "onDialogFragmentHelperCancelled - requestCode:" + dialog);
        // Dismissing the permission dialog is handled like pressing close: the settings snackbar
        // is shown.
        if (dialog == 4081) {
            onPermissionDenied();
        } else {
            AppLog.log(LOG_TAG, "onDialogFragmentHelperCancelled - No Request Code");
        }
        AppLog.log(LOG_TAG, "onDialogFragmentHelperCancelled - end");
    }

    //endregion

    //region ランタイムパーミッション

    // Runtime Permission

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppLog.log(LOG_TAG, "onRequestPermissionsResult - start");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 125 is the code startPermissionRequest asks with. The filter is re-enabled and the flag
        // cleared whatever the outcome; permissions and grantResults are read pairwise, and only
        // the storage write permission is acted on, so empty arrays do nothing more.
        if (requestCode == 125) {
            sendFilterEnableBroadcast(true);
            // The permission dialog only pauses the viewer, so onStart does not clear the flag.
            ViewerActivity.suppressFinish = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                switch (permission) {
                    case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        //端末ストレージのパーミッションを確認
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            //保存を始める
                            onWritePermissionGranted();
                        } else {
                            // startPermissionRequest sets permissionRequested before asking, so a
                            // denial after that request leads to the app settings screen; the
                            // snackbar is for a false flag.
                            if (ViewerActivity.permissionRequested == true) {
                                onPermissionDeniedImmediately();
                            } else {
                                showPermissionSnackbar();
                            }
                        }
                        break;
                }
            }
        }
        AppLog.log(LOG_TAG, "onRequestPermissionsResult - end");
    }

    void showPermissionSnackbar() {
        showSettingsSnackbar();
    }

    //フィルタを止めて、アプリの設定画面を表示する
    void onPermissionDeniedImmediately() {
        // The filter is turned off and finishing on pause is suppressed while the settings screen
        // covers the viewer; the return arrives in onActivityResult with request code 1325.
        AppLog.log(LOG_TAG, "onRequestPermissionNGImmediately");
        sendFilterEnableBroadcast(false);
        //onPauseでfinishしないようにする
        ViewerActivity.suppressFinish = true;
        //パーミッション設定画面へジャンプ
        AppUtils.requestPermission(this, 1325);
    }

    //設定画面から戻ってきたとき
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AppLog.log(LOG_TAG, "onActivityResult - start");
        // Code 97 does nothing. For 1325 the filter is turned back on, finishing on pause is
        // allowed again, and the load completion is rerun, which calls startSave; if permission is
        // still missing, the dialog appears again.
        if (requestCode == 97) {
        } else if (requestCode == 1325) {
            //フィルタを再起動して
            sendFilterEnableBroadcast(true);
            //フラグをおろして
            ViewerActivity.suppressFinish = false;
            //スクリーンショットを表示して
            onRemoveFilterPostExecute();
        }
        AppLog.log(LOG_TAG, "onActivityResult - end");
    }

    void onPermissionDenied() {
        showSettingsSnackbar();
    }

    void onPermissionDialogAccepted() {
        startPermissionRequest();
    }

    void showPermissionDialog() {
        startPermissionRequest();
    }

    //フィルタを止めてから、ストレージのパーミッションを要求する
    void startPermissionRequest() {
        // The flags are set before asking, so the pause caused by the system permission dialog
        // does not finish the viewer. A ViewerResetTask built with this activity is posted to run
        // 500 ms later on this thread's looper.
        ViewerActivity.suppressFinish = true;
        ViewerActivity.permissionRequested = true;
        AppUtils.requestStoragePermission(this, 125);
        sendFilterEnableBroadcast(false);
        new Handler().postDelayed(new ViewerResetTask(this), 500L);
    }

    //設定画面へのリンク付きのメッセージを、広告とナビゲーションバーの上に表示する
    void showSettingsSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.flamelayout_photoview),
                getString(R.string.no_storage_permission), Snackbar.LENGTH_LONG);
        // The action is labeled with the settings string, and its click goes to
        // ViewerSnackbarClick built with this activity.
        snackbar.setAction(getString(R.string.default_label_settings), new ViewerSnackbarClick(this));
        View view = snackbar.getView();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The bottom margin lifts the snackbar above the navigation bar, a 40dp action row and,
        // for user 0, the ad banner (not shown before the filter status is known). For example, a
        // 96px bar plus 40dp at density 3.0 (120px) gives 216px, before the banner height is added.
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.leftMargin,
                layoutParams.bottomMargin + AppUtils.getNavigationBarHeight(this)
                        + (int) AppUtils.dpToPx(this, 40.0f)
                        + (Apps.mFilterStatusSchedule != null && Apps.mFilterStatusSchedule.user == 0 ? getResources().getDimensionPixelSize(R.dimen.admob_height) : 0));
        view.setLayoutParams(layoutParams);
        snackbar.show();
    }

    /**
     * Sent as an implicit broadcast with only the action and these extras, so any receiver
     * registered for the action gets it. Callers send false before leaving for a permission or
     * settings screen and true when the result comes back.
     */
    void sendFilterEnableBroadcast(boolean filterEnable) {
        Intent intent = new Intent();
        intent.setAction("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.ACTION_FILTER_ENABLE_TEMP");
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE",
                filterEnable ? 1 : 2);//1=enable, 2=disable
        // The license extra is always false from this activity.
        intent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_LICENSE", false);
        sendBroadcast(intent);
    }

    //endregion
}
