/*
 * A Robolectric shadow of Activity that reads the framework's own mParent field by reflection; it
 * takes effect only in tests whose configuration lists it among their shadows.
 */
package com.ixrivik.invest.uii;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity answers getParent() from a field of its own that only tests set, so a
 * page started by an ActivityGroup's LocalActivityManager has no parent there. On a device it is the
 * group; this answers the parent that Activity.attach stored, as the device does.
 */
@Implements(Activity.class)
public class ChildShadowActivity extends ShadowActivity {

    @Implementation
    @Override
    protected Activity getParent() {
        // realActivity is the activity being shadowed; a top-level activity has no parent, so null
        // comes back unchanged.
        return ReflectionHelpers.getField(realActivity, "mParent");
    }
}
