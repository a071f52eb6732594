/*
 * Three priority levels, ordered LOW, NORMAL, HIGH by ordinal.
 */
package com.altavel.adsdk.download;

public enum Priority {
  LOW, NORMAL, HIGH
}
