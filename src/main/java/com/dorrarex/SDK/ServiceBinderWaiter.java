/*
 * Lets a thread block until an Android service binding delivers its binder: onServiceConnected
 * puts the binder into a one-slot queue and waitForBinder takes it out.
 */
package com.dorrarex.SDK;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class ServiceBinderWaiter implements ServiceConnection {
    boolean taken;
    /** When there's binder in the queue, the service is connected. */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

    public ServiceBinderWaiter() {
        this.taken = false;
    }

    public IBinder waitForBinder() throws InterruptedException {
        // Each instance allows one wait; a second call throws IllegalStateException, even after
        // the first call has returned.
        if (taken)
            throw new IllegalStateException();
        taken = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
