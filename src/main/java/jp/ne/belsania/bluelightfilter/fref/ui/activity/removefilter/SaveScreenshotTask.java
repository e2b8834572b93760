/*
 * Runs the viewer's screenshot save on a background thread and then calls the viewer back on the
 * UI thread, unless the viewer is finishing. The task produces no result value, and the log calls
 * only mark where each step starts and ends.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity.removefilter;

import android.os.AsyncTask;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.ui.activity.ViewerActivity;

public class SaveScreenshotTask extends AsyncTask<Void, Void, String> {

    /**
     * The viewer that started this task, which alone is called back.
     */
    private final ViewerActivity viewer;

    public SaveScreenshotTask(ViewerActivity viewer) {
        this.viewer = viewer;
    }

    @Override
    protected  String doInBackground(Void... params) {
        AppLog.log("ViewerRemoveFilterAsyncTask", "doInBackground - start");
        // saveScreenshot runs on the worker thread, and onPostExecute follows on the UI thread
        // only after it returns.
        viewer.saveScreenshot();
        AppLog.log("ViewerRemoveFilterAsyncTask", "doInBackground - end");
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        AppLog.log("ViewerRemoveFilterAsyncTask", "onPostExecute - start");

        // Skips the callback once the activity is finishing, so no UI step runs on a screen that
        // is closing.
        if(!viewer.isFinishing()) {
            viewer.onSaveScreenshotPostExecute();
        }

        AppLog.log("ViewerRemoveFilterAsyncTask", "onPostExecute - end");
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppLog.log("ViewerRemoveFilterAsyncTask", "onPreExecute - start");

        AppLog.log("ViewerRemoveFilterAsyncTask", "onPreExecute - end");
    }
}
