/*
 * Runnable that, when executed, calls stopSelf on the held ProjectorService and does nothing else.
 */
package jp.ne.belsania.bluelightfilter.fref.service;

class ProjectorStopRunnable implements Runnable {
    final ProjectorService service;

    ProjectorStopRunnable(ProjectorService projectorService) {
        service = projectorService;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
