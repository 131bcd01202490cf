/*
 * Stand-in for the device's GPU under Robolectric: libGDX's Android backend asks whether the
 * device has OpenGL ES 2.0, which Robolectric cannot tell; this shadow answers that it has.
 */
package com.badlogic.gdx.backends.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
