/*
 * Runnable that, when run, clears the static permissionRequested flag shared by all ViewerActivity
 * instances.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

class ViewerResetTask implements Runnable {
    final ViewerActivity viewer;

    ViewerResetTask(ViewerActivity viewer) {
        this.viewer = viewer;
    }

    @Override
    public void run() {
        ViewerActivity.permissionRequested = false;
    }
}
