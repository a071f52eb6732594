/*
 * Handles the report response. Both outcomes send an analytics report via EventReporter, notify
 * the handler and clear the manager's AdConfig.
 */
package com.dorrarex.SDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AdEventReportCallback implements ResponseCallback2 {

    final AdEventReportManager manager;

    public AdEventReportCallback(AdEventReportManager manager) {
        this.manager = manager;
    };

    @Override
    public void onError(Error error) {
        // The error report carries the play ID of the newest stored event when the list has any,
        // plus an empty error string when no Error was given.
        Map reportLocao = new HashMap();
        int count = manager.dorrarex.getPreferences().getEvents().size();
        if (count > 0) {
            reportLocao.put("playid", manager.dorrarex.getPreferences().getEvents().get(count - 1).getPlayId());
        }
        if(error != null){
            reportLocao.put("error", error.toString());
        }else{
            reportLocao.put("error", "");
        }
        EventReporter.report("reportRequestManager",reportLocao, 10);
        Logger.logError("reportRequestManager", ErrorCode2.API_ERROR_CODE_REPORT.toString());
        manager.notifyReportFail();
        manager.setAdConfig(null);
    }

    @Override
    public void onResponse(JSONObject response) {
        Map report = new HashMap();
        // Stored VideoAdEvent rows are deleted here, before the handler runs and deletes them
        // again.
        DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).deleteAll(VideoAdEvent.class, null);
        int totalEvents = manager.dorrarex.getPreferences().getEvents().size();
        // Play and event IDs are taken from the newest event only when the list has any.
        if (totalEvents > 0) {
            report.put("playid", manager.dorrarex.getPreferences().getEvents().get(totalEvents - 1).getPlayId());
            report.put("eventid", manager.dorrarex.getPreferences().getEvents().get(totalEvents - 1).getEventId());
        }
        EventReporter.report("reportRequestManager",report, 9);
        manager.notifyReportSuccess();
        // Because AdConfig is cleared after each outcome, the next report must set it again.
        manager.setAdConfig(null);
    }
}
