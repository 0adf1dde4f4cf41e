package com.ixrivik.invest.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    private static User user() {
        User u = new User();
        u.setId("7");
        u.setMobile("13800000000");
        u.setName("昵称");
        u.setPassword("E10ADC3949BA59ABBE56E057F20F883E");
        u.setPortraitID("3");
        u.setSex("女");
        u.setCreatDate("2012-03-01");
        return u;
    }

    @Test
    public void savedUserIsTheCurrentUser() {
        Common.saveUesr(context, user(), true);
        User stored = Common.getUser(context);
        assertEquals("13800000000", stored.getMobile());
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", stored.getPassword());
        assertEquals("女", stored.getSex());
        assertEquals("7", Common.checkLogin(context));
        assertEquals("昵称", Common.getCurrentUserName(context));
        assertEquals(3, Common.getPortrait(context));
        assertTrue(Common.checkLoginIsSuccess(context));
        assertTrue(Common.isSendMsg(context, "7"));
        assertFalse(Common.isSendMsg(context, "9"));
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
        assertFalse(Common.checkLoginIsSuccess(context));
        assertEquals("7", Common.checkLogin(context));
        Common.saveUesr(context, user(), false);
        assertFalse(Common.checkLoginIsSuccess(context));
    }

    @Test
    public void passwordAndAlertFlagsLiveApartFromTheUser() {
        assertFalse(Common.isSavePsw(context));
        assertFalse(Common.isAlert(context));
        Common.saveUesr(context, user(), true);
        Common.savePsw(context, true);
        Common.savePhoneNumber(context, "13900000000");
        Common.saveOriginalPsw(context, "123456");
        Common.saveAlert(context, true);
        assertTrue(Common.isSavePsw(context));
        assertEquals("13900000000", Common.getPhoneNumber(context));
        assertEquals("123456", Common.getOriginalPsw(context));
        assertTrue(Common.isAlert(context));
        assertEquals("13800000000", Common.getUser(context).getMobile());
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", Common.getUser(context).getPassword());
    }
}
