/*
 * A DorrarexVideoADListener that records each callback's name in order. A playability report is
 * recorded as "Playable:true" or "Playable:false", and the payload of the last ShowFail is kept.
 */
package com.dorrarex.SDK;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** A host's video listener that writes down what it hears. */
class RecordingListener implements DorrarexVideoADListener {
    final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Volatile so that a test thread reading the map sees the value written by the thread that
     * delivered the callback.
     */
    volatile Map lastFail;

    public void dorraRexVideoADDidShow(Map m) { heard.add("DidShow"); }
    public void dorraRexVideoADWillShow(Map m) { heard.add("WillShow"); }
    public void dorraRexVideoADClose(Map m) { heard.add("Close"); }
    public void dorraRexVideoADShowFail(Map m) { heard.add("ShowFail"); lastFail = m; }
    public void dorraRexAdPlayability(boolean playable) { heard.add("Playable:" + playable); }
    public void dorraRexVideoADAction(Map m) { heard.add("Action"); }
}
