/*
 * Checks that Application.onCreate resets state: a user saved beforehand ends up logged out, and
 * both flash preferences are written as "300".
 */
package com.ixrivik.invest.uii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInvestTest {

    @Test
    public void startWritesDefaultIntervalsAndClearsTheLogin() {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setId("7");
        Common.saveUesr(app, user, true);

        // Robolectric has already run onCreate once, so calling it again shows that it resets
        // stored values on every start, not only the first.
        app.onCreate();

        assertFalse(Common.checkLoginIsSuccess(app));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("300", prefs.getString("preference_set_flash", null));
        assertEquals("300", prefs.getString("preference_set_flash2", null));
    }
}
