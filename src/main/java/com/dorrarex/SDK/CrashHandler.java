/*
 * Once setReporter installs it as the default handler, it turns an uncaught exception and each of
 * its causes into one text trace and hands that to the reporter. The handler that was the default
 * when this class was first initialized is kept and is called for a null exception. After
 * reporting a non-null exception, the crashing thread sleeps one second and then passes the
 * exception on to that earlier handler, if there is one.
 */
package com.dorrarex.SDK;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();
    /**
     * Captured at class initialization, before setReporter replaces the default, so it holds the
     * earlier handler.
     */
    private final static Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private EventListener reporter;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void setReporter(EventListener reporter) {
        this.reporter = reporter;
        // The handler is installed only after reporter is assigned, so calls that arrive through
        // this installation find a reporter.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex == null && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }else if(ex!=null){
                final StringWriter writer = new StringWriter();
                final PrintWriter printWriter = new PrintWriter(writer);
                ex.printStackTrace(printWriter);
                Throwable cause = ex.getCause();
                // Each cause is printed again as its own full trace, after the top-level one.
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                printWriter.close();
                String result = writer.toString();
                final String stacktrace="↓↓↓↓exception↓↓↓↓\n" + result;
                reporter.onException(ex,"CrashHandler", stacktrace);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
        }
        else {
            Logger.logError("CrashHandler",ErrorCode2.LOGREPORT_ERROR_CRASH_THREAD_NULL.toString());
        }
    }
}
