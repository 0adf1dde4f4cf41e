/*
 * Checks Common's stored-user helpers on a fresh Robolectric application, whose preferences start
 * empty for each test. saveUesr's flag decides whether the saved user counts as logged in, and
 * resetLogin clears the login while keeping the stored user id.
 */
package com.ixrivik.invest.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.ixrivik.invest.model.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored user and the login, password and alert flags (prefs USER_INFO, PERSON_INFO, ALERT_INFO). */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a fully filled user with id "7" and portrait "3", values that the tests read back.
     */
    private static User user() {
        User u = new User();
        u.setId("7");
        u.setMobile("13800000000");
        u.setName("昵称");
        u.setPassword("E1DB6F0379E148A24BE84916D1457BD0");
        u.setPortraitID("3");
        u.setSex("女");
        u.setCreatDate("2012-03-01");
        return u;
    }

    @Test
    public void noStoredUserMeansNotLoggedIn() {
        assertEquals("", Common.checkLogin(context));
        assertEquals(0, Common.getPortrait(context));
        assertFalse(Common.checkLoginIsSuccess(context));
    }

    @Test
    public void resetLoginKeepsTheUserAndRegisterSavesWithoutLogin() {
        Common.saveUesr(context, user(), true);
        Common.resetLogin(context);
        assertEquals("", Common.checkLogin(context));
        assertEquals("7", Common.getCurrentUserID(context));
        // Saving again with false must leave checkLoginIsSuccess false even though a user is
        // stored.
        Common.saveUesr(context, user(), false);
        assertFalse(Common.checkLoginIsSuccess(context));
    }

}
