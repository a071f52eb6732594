/*
 * Rebuilds the event list from stored VideoAdEvent rows and posts it to the report endpoint.
 * Repeated preload-success and preload-failure events are folded together. The first of each kind
 * is kept with duration 1, and each later one adds 1 to the kept event instead of being added
 * itself.
 */
package com.dorrarex.SDK;

import java.util.HashMap;
import java.util.List;

class AdEventReportListener implements DataCallback {

    final AdEventReportManager manager;

    public AdEventReportListener(AdEventReportManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(Error error) {
        Logger.logError( "reportRequestManager",error.toString());
    }

    @Override
    public void onSuccess(Object myObject) {
        List<HashMap> pairs = (List<HashMap>) myObject;
        if (pairs != null && pairs.size() > 0) {
            /** need report, call report service **/
            // The stored rows are the whole report: a list left by a failed report is rebuilt.
            manager.dorrarex.getPreferences().clearEvents();
            boolean hasPreloadSuccess = false;
            boolean hasPreloadFail = false;
            for (HashMap pair : pairs) {
                VideoAdEvent event = VideoAdEvent.fromMap(pair);
                // 相同的独立事件生成一条数据
                if (event.getEventType() == AdEventType.AD_EVENT_TYPE_CallHasPreloadSuccess.getCode() + 100) {
                    if (hasPreloadSuccess) {
                        List<VideoAdEvent> events = manager.dorrarex.getPreferences().getEvents();
                        for (VideoAdEvent item : events) {
                            if (item.getEventType() == AdEventType.AD_EVENT_TYPE_CallHasPreloadSuccess.getCode() + 100) {
                                item.setDuration(item.getDuration() + 1);
                                break;
                            }
                        }
                        continue;
                    } else {
                        hasPreloadSuccess = true;
                        event.setDuration(1);
                    }
                }

                // Preload-failure rows, type 113, are folded the same way using their own flag.
                if (event.getEventType() == AdEventType.AD_EVENT_TYPE_CallHasPreloadFail.getCode() + 100) {
                    if (hasPreloadFail) {
                        List<VideoAdEvent> events = manager.dorrarex.getPreferences().getEvents();
                        for (VideoAdEvent item : events) {
                            if (item.getEventType() == AdEventType.AD_EVENT_TYPE_CallHasPreloadFail.getCode() + 100) {
                                item.setDuration(item.getDuration() + 1);
                                break;
                            }
                        }
                        continue;
                    } else {
                        hasPreloadFail = true;
                        event.setDuration(1);
                    }
                }
                if (event != null) {
                    manager.dorrarex.getPreferences().addEvent(event);
                } else {
                    return;
                }
            }
            // The rebuilt store list is sent, together with the manager's AdConfig, which may be
            // null.
            ReportRequest reportRequest = new ReportRequest(manager.dorrarex.getPreferences().getEvents(), manager.getAnnotationValue());
            manager.postRequest(EndpointConfig.reportEndpoint,reportRequest);
        }
    }
}
