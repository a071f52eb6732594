/*
 * Receives log messages, each delivered with an int level.
 */
package com.dorrarex.SDK;

public interface DebugLogCallBack {
	
	/**
	 * Receives a log message with its level.
	 */
	public void onLogMessage(String messsage, int level);

}
