/*
 * Callback through which OrientationSensor passes each accepted heading value.
 */
package com.talrirex.minenavi.location;

public interface MySensorListener {
    void UpdateCarHeading(float newValue);
}
