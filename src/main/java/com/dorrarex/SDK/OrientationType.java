/*
 * The app orientation the server's config names: 0 follows the sensor, 1 landscape, 2 portrait.
 */
package com.dorrarex.SDK;

enum OrientationType {
    All(0),
    Landscape(1),
    Portrait(2);

    private final int value;

    OrientationType(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }
}
