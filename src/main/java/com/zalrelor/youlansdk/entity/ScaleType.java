package com.zalrelor.youlansdk.entity;

/**
 * How a full-screen creative is placed: Fit_X scales it to the view's width, Fit_Center fits it
 * whole, centred.
 */
public enum ScaleType {
    Fit_X,
    Fit_Center
}
