package com.altavel.adsdk.net;

/**
 * Turns a response body into the object a task hands to its listener; runs on the queue's thread.
 */
public interface ParseInfo {
	Object parseInBackgroud(Object obj);
}
