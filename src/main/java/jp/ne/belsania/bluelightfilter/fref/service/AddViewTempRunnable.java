/*
 * Runnable that logs a message naming the temporary filter view and then calls rollbackFilterView
 * on the held FilterService when executed.
 */
package jp.ne.belsania.bluelightfilter.fref.service;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class AddViewTempRunnable implements Runnable {
    final FilterService service;

    AddViewTempRunnable(FilterService filterService) {
        service = filterService;
    }

    @Override
    public void run() {
        AppLog.log("FilterService",
                "postAddView - mFilterView_tmp.postDelayed");
        service.rollbackFilterView();
    }
}
