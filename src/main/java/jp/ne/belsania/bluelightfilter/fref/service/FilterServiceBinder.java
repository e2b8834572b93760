/*
 * Serves IFilterService calls by reading FilterService's static filterStatus and userStatus
 * fields. The two status getters log each field and return the whole object as JSON through Gson,
 * or null when the field is unset, and getFilterColor asks the service for a preset value. Because
 * the fields are static, every binder instance reports the same state, and callers must handle a
 * null string when status has not been set yet.
 */
package jp.ne.belsania.bluelightfilter.fref.service;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

import com.google.gson.Gson;

class FilterServiceBinder extends IFilterService.FilterServiceStub {
    final FilterService service;

    FilterServiceBinder(FilterService filterService) {
        service = filterService;
    }

    @Override
    public String getFilterStatusJson() {
        if (FilterService.filterStatus != null) {
            AppLog.log("FilterService", "getFilterStatusAsJson isEnabled           - " + FilterService.filterStatus.isEnabled);
            AppLog.log("FilterService", "getFilterStatusAsJson isEnabledTemp       - " + FilterService.filterStatus.isEnabledTemp);
            AppLog.log("FilterService", "getFilterStatusAsJson isNavigationBar     - " + FilterService.filterStatus.isNavigationBar);
            AppLog.log("FilterService", "getFilterStatusAsJson isNightModeEnabled  - " + FilterService.filterStatus.isNightModeEnabled);
            AppLog.log("FilterService", "getFilterStatusAsJson isSleep             - " + FilterService.filterStatus.isSleep);
            AppLog.log("FilterService", "getFilterStatusAsJson opacity             - " + FilterService.filterStatus.opacity);
            AppLog.log("FilterService", "getFilterStatusAsJson colorIdx            - " + FilterService.filterStatus.colorIdx);
            AppLog.log("FilterService", "getFilterStatusAsJson notification        - " + FilterService.filterStatus.notification);
            AppLog.log("FilterService", "getFilterStatusAsJson installer           - " + FilterService.filterStatus.installer);
            AppLog.log("FilterService", "getFilterStatusAsJson user                - " + FilterService.filterStatus.user);
            AppLog.log("FilterService", "getFilterStatusAsJson notification_type   - " + FilterService.filterStatus.notification_type);
            AppLog.log("FilterService", "getFilterStatusAsJson schedule_mode       - " + FilterService.filterStatus.schedule_mode);
            // Gson serialises every non-transient field of the status object, not only the ones
            // logged above, so a client receives the whole object.
            return new Gson().toJson(FilterService.filterStatus);
        } else {
            AppLog.log("FilterService", "IFilterService - getFilterStatusAsJson - null");
            // The null travels to the client through writeString and comes back from the proxy's
            // readString as null.
            return null;
        }
    }

    @Override
    public String getUserStatusJson() {
        if (FilterService.userStatus != null) {
            AppLog.log("FilterService", "getUserStatusAsJson balance        - " + FilterService.userStatus.balance);
            AppLog.log("FilterService", "getUserStatusAsJson year_spent     - " + FilterService.userStatus.year_spent);
            AppLog.log("FilterService", "getUserStatusAsJson month_spent    - " + FilterService.userStatus.month_spent);
            AppLog.log("FilterService", "getUserStatusAsJson day_spent      - " + FilterService.userStatus.day_spent);
            AppLog.log("FilterService", "getUserStatusAsJson year_previous  - " + FilterService.userStatus.year_previous);
            AppLog.log("FilterService", "getUserStatusAsJson month_previous - " + FilterService.userStatus.month_previous);
            AppLog.log("FilterService", "getUserStatusAsJson day_previous   - " + FilterService.userStatus.day_previous);
            return new Gson().toJson(FilterService.userStatus);
        } else {
            AppLog.log("FilterService", "IFilterService - getFilterStatusAsJson - null");
            return null;
        }
    }

    @Override
    public int getFilterColor() {
        // Stays 0 unless the filter is both enabled and temporarily enabled, so 0 is also the
        // answer when filterStatus is null.
        int color = 0;

        String msg;
        if (FilterService.filterStatus != null) {
            if (FilterService.filterStatus.isEnabled && FilterService.filterStatus.isEnabledTemp) {
                // The value comes from the service's preset lookup keyed by the current opacity
                // and color index.
                color = service.getPresetOpacity(FilterService.filterStatus.opacity, FilterService.filterStatus.colorIdx);
            }
            msg = "getFilterColor color = " + FilterService.filterStatus.schedule_mode;
        } else {
            msg = "IFilterService - getFilterColor - null";
        }
        AppLog.log("FilterService", msg);
        return color;
    }
}
