/*
 * Adds no callbacks of its own; implementers get exactly AdListener's four methods.
 */
package com.zalrelor.youlansdk.listeners;

public interface AdFullScreenListener extends AdListener {
}
