/*
 * ServiceConnection that keeps ProjectorService's mFilterBinder in step with the bound filter
 * service: an IFilterService on connect, null on disconnect.
 */
package jp.ne.belsania.bluelightfilter.fref.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class ProjectorConnection implements ServiceConnection {
    final ProjectorService service;

    ProjectorConnection(ProjectorService projectorService) {
        service = projectorService;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        AppLog.log("ProjectorService", "onServiceConnected");
        // Stored before readFilterStatus runs so that call finds the binder in place; asInterface
        // yields a proxy when the binder is remote.
        service.mFilterBinder = IFilterService.FilterServiceStub.asInterface(iBinder);
        service.readFilterStatus();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        AppLog.log("ProjectorService", "onServiceDisconnected");
        service.mFilterBinder = null;
    }
}
