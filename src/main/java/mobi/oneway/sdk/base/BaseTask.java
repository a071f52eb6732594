/*
 * Runs doInBackground on SdkCache's shared pool and hands the result, or the throwable, back
 * through a Handler created in execute. onSuccess and onError therefore run on the thread that
 * called execute, which needs a Looper. Message code 100 carries the result and 101 the throwable.
 * Although the class extends Thread, it is submitted as a Runnable rather than started.
 */
package mobi.oneway.sdk.base;

import android.os.Handler;
import android.os.Message;

import java.util.Arrays;

import mobi.oneway.sdk.util.Logger;
import mobi.oneway.sdk.env.SdkCache;

public abstract class BaseTask<Param, Result> extends Thread {
    private Param[] params;
    private Handler handler;

    private void postMessage(int type, Object message) {
        Message msg = handler.obtainMessage(type, message);
        msg.sendToTarget();
    }

    private void logUnhandled(int type, Object... params) {
        Logger.error("BaseTask not handled Message: what=" + type + ", params: " + Arrays.toString(params));
    }

    protected abstract Result doInBackground(Param... params);

    protected void onSuccess(Result result) {
    }

    protected void onError(Throwable exception) {
    }

    public void execute(Param... params) {
        try {
            this.params = params;
            // The Handler binds to the caller's Looper and must exist before submission, because
            // run posts through it.
            this.handler = new TaskHandler(this);
            SdkCache.execute(this);
        } catch (Throwable e) {
            // If handler creation or submission fails, onError runs directly on the caller's
            // thread.
            onError(e);
        }
    }

    @Override
    public void run() {
        try {
            postMessage(100, doInBackground(params));
        } catch (Throwable throwable) {
            // Any Throwable from doInBackground, errors included, is delivered as code 101.
            postMessage(101, throwable);
        }
    }

    // Delivers task results and errors on the thread that started the task.
    static class TaskHandler extends Handler {
        private BaseTask task;

        TaskHandler(BaseTask task) {
            this.task = task;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    task.onSuccess(msg.obj);
                    break;
                case 101:
                    task.onError((Throwable) msg.obj);
                    break;
                default:
                    // Codes other than 100 and 101 are only logged.
                    task.logUnhandled(msg.what, msg.obj);
                    break;
            }
        }
    }
}
