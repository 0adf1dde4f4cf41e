/*
 * Runs one statistics report through StatisticsManger and checks that the callback gets an error
 * message and that success_flag in the CONFIG_INFO preferences stays false.
 */
package com.ixrivik.statistics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.ixrivik.invest.uii.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /** Its address stays hidden (not decoded), so the report fails and no success is stored. */
    @Test
    public void reportRunsToItsRequestAndStoresNoSuccess() {
        Host.prepare();
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the callback lambda store the message.
        final String[] error = new String[1];
        StatisticsManger manager = new StatisticsManger();
        manager.setNotifyObj(app, (message, data) -> error[0] = message);
        manager.statistics(false);
        Host.waitFor(() -> error[0] != null);

        assertNotNull(error[0]);
        // Mode 0 is Context.MODE_PRIVATE; the default of false also covers a flag that was never
        // written.
        assertFalse(app.getSharedPreferences("CONFIG_INFO", 0).getBoolean("success_flag", false));
    }
}
