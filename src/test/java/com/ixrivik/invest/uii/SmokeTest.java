package com.ixrivik.invest.uii;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void resourcesLoad() {
        assertEquals("300", RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.refresh_values)[1]);
    }
}
