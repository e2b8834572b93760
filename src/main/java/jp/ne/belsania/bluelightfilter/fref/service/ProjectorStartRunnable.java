/*
 * Runnable that, when executed, calls captureScreen on the held ProjectorService and nothing else.
 */
package jp.ne.belsania.bluelightfilter.fref.service;

class ProjectorStartRunnable implements Runnable {
    final ProjectorService service;

    ProjectorStartRunnable(ProjectorService projectorService) {
        service = projectorService;
    }

    @Override
    public void run() {
        service.captureScreen();
    }
}
