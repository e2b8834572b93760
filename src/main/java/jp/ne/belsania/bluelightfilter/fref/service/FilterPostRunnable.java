/*
 * Runnable that logs a message and then calls swapFilterViews on the held FilterService when it is
 * executed.
 */
package jp.ne.belsania.bluelightfilter.fref.service;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class FilterPostRunnable implements Runnable {
    final FilterService service;

    FilterPostRunnable(FilterService filterService) {
        service = filterService;
    }

    @Override
    public void run() {
        AppLog.log("FilterService", "post - run");
        service.swapFilterViews();
    }
}
