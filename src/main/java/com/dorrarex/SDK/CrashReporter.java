/*
 * Sends crash traces as events through BuryPointReporter, only when crash reporting is enabled in
 * ConfigManager, and flushes immediately afterwards.
 */
package com.dorrarex.SDK;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CrashReporter extends BuryPointReporter {

    /**
     * Built once when the class is initialized, so the name does not change while the process
     * runs.
     */
    public final static String logFileName="CrashLog"+TODAY+".txt";

    public CrashReporter(Context con){
        super(con);
    }

    @Override
    public synchronized void onException(Throwable e, String cls, String stacktrace){
        if (!ConfigManager.getInstance().isCrashReportEnabled()){
            Logger.logDebug("upload", "" + ConfigManager.getInstance().isCrashReportEnabled());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("callbackStack",stacktrace);
        addEvent(params, 0);
        SingletonLock.getInstance().flush();
    }

}
