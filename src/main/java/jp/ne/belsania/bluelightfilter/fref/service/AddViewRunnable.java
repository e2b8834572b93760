/*
 * Runnable that logs a message and then asks the held FilterService to run its rollbackFilterView
 * step when executed.
 */
package jp.ne.belsania.bluelightfilter.fref.service;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class AddViewRunnable implements Runnable {
    final FilterService service;

    AddViewRunnable(FilterService filterService) {
        service = filterService;
    }

    @Override
    public void run() {
        AppLog.log("FilterService", "postAddView - mFilterView.postDelayed");
        service.rollbackFilterView();
    }
}
