/*
 * Drives the app's System-tab account flows under Robolectric: registering, logging in, resetting
 * a password, changing password and avatar, feedback, the alert interval and sharing. Each test
 * starts BottomBarActivity through Host and waits for the first news page to load. It then taps
 * System rows by position and fills the dialogs that open, finding each one in ShadowDialog's list
 * of shown dialogs, since another dialog may have appeared on top. Every registration uses a fresh
 * name from newName because registered users persist on the server for the rest of the run.
 * Results are read back from Common's stored login and preferences, from toasts, from the
 * LocalActivityManager's current page id and from the feedback file the server writes.
 */
package com.ixrivik.invest.uii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.dialog.ZAgreement;
import com.ixrivik.invest.dialog.ZForLoginDialog;
import com.ixrivik.invest.service.AlertService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10-15: login, register, account, feedback, settings and share, from the System tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Counts the names newName has handed out; it is static, so it keeps rising across all tests
     * of the class.
     */
    private static int users;

    static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Starts the app and lets its first page load (a request still running at the end of a test would land in the next). */
    static BottomBarActivity start() throws Exception {
        BottomBarActivity host = Host.start();
        // The news list's adapter is used as the sign that the first page has loaded.
        ListView news = Host.page().findViewById(R.id.newslist);
        Host.waitFor(() -> news.getAdapter() != null);
        return host;
    }

    /** A user name no other test of this run has registered with the stand-in. */
    static String newName() {
        // For example, the third call at a nanoTime ending in 1234567 gives "u3_34567"; the
        // counter keeps names apart within a run and the time suffix keeps them apart across runs.
        return "u" + (++users) + "_" + java.lang.System.nanoTime() % 100000;
    }

    /** Taps row position of the System tab's list. */
    static void system(int position) throws Exception {
        Host.tab(R.id.system);
        // Waits for rows because the tab's list is filled after the switch, not during it.
        ListView rows = Host.page().findViewById(R.id.categorylist);
        Host.waitFor(() -> rows.getChildCount() > 0);
        // setSelection scrolls the row into the laid-out range; performItemClick needs a real
        // child view, and children are indexed from the first visible row, so position 7 with row
        // 3 first visible uses child 4.
        rows.setSelection(position);
        Host.waitFor(() -> rows.getLastVisiblePosition() >= position);
        rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, position);
    }

    /** The dialog of a type shown last (the app's update notice may pop up over any of them). */
    static <T extends Dialog> T shown(Class<T> type) {
        // Walks every dialog shown so far, in order, and keeps the last instance of the type;
        // dismissed dialogs count too, and null means none of that type was ever shown.
        T last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) last = type.cast(d);
        }
        return last;
    }

    /** The list dialog shown last (context menus, choice lists). */
    static android.app.AlertDialog choices() {
        android.app.AlertDialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing that have a list view qualify, so plain message alerts
            // and closed choice lists are passed over.
            if (d instanceof android.app.AlertDialog && d.isShowing() && ((android.app.AlertDialog) d).getListView() != null) {
                last = (android.app.AlertDialog) d;
            }
        }
        return last;
    }

    /** The dialog shown last that holds a view of this id. */
    static Dialog with(int id) {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The last dialog containing the id wins, whether or not it is still showing.
            if (d.findViewById(id) != null) last = d;
        }
        return last;
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Fills the open register dialog and sends it; the login dialog it then opens is returned. */
    static Dialog register(Dialog reg, String name, String password) {
        // Remembers the login dialog left from earlier steps, so the wait below ends only when the
        // register request has opened a new one.
        Dialog before = shown(ZLogindialog.class);
        // The phone number is "139" followed by the name; the first test expects the prefilled
        // login user name to be exactly this.
        type(reg, R.id.reg_phonenumber, "139" + name);
        type(reg, R.id.reg_username, name);
        type(reg, R.id.reg_password, password);
        type(reg, R.id.reg_affirm_password, password);
        type(reg, R.id.mailbox, name + "@mail.example");
        ((CheckBox) reg.findViewById(R.id.cbAgreement)).setChecked(true);
        // The agreement box must be ticked first; without it the dialog stays open and only a
        // toast appears, as the first test checks.
        reg.findViewById(R.id.regist).performClick();
        Host.waitFor(() -> shown(ZLogindialog.class) != null && shown(ZLogindialog.class) != before);
        return shown(ZLogindialog.class);
    }

    /** Opens the login dialog from the not-logged-in prompt of System's first row and fills it in. */
    static Dialog filledLogin(String name, String password) throws Exception {
        // On a logged-out app, System's first row raises ZForLoginDialog instead of opening a
        // page.
        system(0);
        shown(ZForLoginDialog.class).findViewById(R.id.login).performClick();
        Dialog login = shown(ZLogindialog.class);
        type(login, R.id.username, name);
        type(login, R.id.password, password);
        return login;
    }

    /** Registers a new user through the not-logged-in prompt of a gated System row and logs in as it. */
    static String registerAndLogIn() throws Exception {
        String name = newName();
        // Row 0 is used only to reach the not-logged-in prompt, whose regist button opens the
        // register dialog.
        system(0);
        shown(ZForLoginDialog.class).findViewById(R.id.regist).performClick();
        Dialog login = register(shown(ZRegistedialog.class), name, "pw" + name);
        login.findViewById(R.id.login).performClick();
        // A non-empty checkLogin means the login has been stored, so later gated rows open their
        // pages.
        Host.waitFor(() -> !Common.checkLogin(app()).equals(""));
        return name;
    }


    @Test
    public void registerNeedsTheAgreementThenOpensTheLoginPrefilled() throws Exception {
        start();
        system(0);
        assertTrue(shown(ZForLoginDialog.class).isShowing());
        shown(ZForLoginDialog.class).findViewById(R.id.regist).performClick();
        Dialog reg = shown(ZRegistedialog.class);

        // The agreement link opens ZAgreement over the register dialog; dismissing it leaves the
        // register dialog open for the rest of the test.
        reg.findViewById(R.id.agreement).performClick();
        assertTrue(shown(ZAgreement.class).isShowing());
        shown(ZAgreement.class).dismiss();

        reg.findViewById(R.id.headimage).performClick();
        // The avatar picker is whatever shown dialog holds the 12-cell head grid.
        GridView heads = with(R.id.headgridview).findViewById(R.id.headgridview);
        Host.waitFor(() -> heads.getChildCount() == 12);
        // Picking cell 4 is why the stored portrait id at the end must be "4".
        heads.performItemClick(heads.getChildAt(4), 4, 4);
        assertNotNull(((ImageView) reg.findViewById(R.id.headimage)).getDrawable());

        String name = newName();
        type(reg, R.id.reg_phonenumber, "139" + name);
        type(reg, R.id.reg_username, name);
        type(reg, R.id.reg_password, "secret");
        type(reg, R.id.reg_affirm_password, "secret");
        type(reg, R.id.mailbox, name + "@mail.example");
        // This first send has the agreement box unticked, so it must be refused and the dialog
        // must stay open.
        reg.findViewById(R.id.regist).performClick();
        assertEquals("您还未同意注册协议", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isShowing());

        // register ticks the box and sends again; the login dialog it opens carries the phone
        // number and password just typed.
        Dialog login = register(reg, name, "secret");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("139" + name, ((EditText) login.findViewById(R.id.username)).getText().toString());
        assertEquals("secret", ((EditText) login.findViewById(R.id.password)).getText().toString());
        login.findViewById(R.id.login).performClick();
        Host.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", Common.getUser(app()).getPortraitID());
    }

    @Test
    public void logInOnceWithAWrongPasswordThenTheUserIsStoredAndGatedRowsOpen() throws Exception {
        BottomBarActivity host = start();
        String name = newName();
        system(0);
        shown(ZForLoginDialog.class).findViewById(R.id.regist).performClick();
        // The login dialog that registering opens is dismissed so that filledLogin opens a new one
        // through the prompt.
        register(shown(ZRegistedialog.class), name, "right").dismiss();

        Dialog login = filledLogin(name, "wrong");
        // A wrong password still closes the dialog but stores no login, so checkLogin stays empty.
        login.findViewById(R.id.login).performClick();
        Host.waitFor(() -> !login.isShowing());
        assertEquals("", Common.checkLogin(app()));

        Dialog again = filledLogin(name, "right");
        ((CheckBox) again.findViewById(R.id.savePas)).setChecked(true);
        again.findViewById(R.id.login).performClick();
        Host.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(name, Common.getUser(app()).getName());
        // kept for the next login dialog
        assertTrue(Common.isSavePsw(app()));
        assertEquals(name, Common.getPhoneNumber(app()));
        assertEquals("right", Common.getOriginalPsw(app()));

        // Once logged in, row 0 opens the UserMag page, whose nickname line carries the stored
        // name.
        system(0);
        assertEquals("UserMag", host.getLocalActivityManager().getCurrentId());
        assertEquals("昵    称：" + name, ((TextView) Host.page().findViewById(R.id.mag_unickname)).getText().toString());
        // Row 2 opens the Collect page only because a user is logged in; the wait ensures its
        // request has answered before the restart below.
        system(2);
        assertEquals("Collect", host.getLocalActivityManager().getCurrentId());
        ListView saved = Host.page().findViewById(R.id.collectlist);
        Host.waitFor(() -> saved.getAdapter() != null);

        // after a restart the favourites ask for a login again, offering the saved phone and password
        app().onCreate();
        Host.start();
        system(2);
        assertEquals("System", BottomBarActivity.getInstance().getLocalActivityManager().getCurrentId());
        shown(ZForLoginDialog.class).findViewById(R.id.login).performClick();
        Dialog offered = shown(ZLogindialog.class);
        assertEquals(name, ((EditText) offered.findViewById(R.id.username)).getText().toString());
        assertEquals("right", ((EditText) offered.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void aLoginWithoutSavePasswordKeepsNoPassword() throws Exception {
        start();
        registerAndLogIn(); // its login dialog leaves 记住密码 unticked
        assertFalse(Common.isSavePsw(app()));
        assertEquals("", Common.getOriginalPsw(app()));
    }

    @Test
    public void forgottenPasswordIsResetByNameAndMail() throws Exception {
        start();
        String name = registerAndLogIn();
        // Dropping the stored user makes row 0 raise the prompt again.
        Common.deletUser(app());

        system(0);
        shown(ZForLoginDialog.class).findViewById(R.id.login).performClick();
        shown(ZLogindialog.class).findViewById(R.id.forgetPassword).performClick();
        // The reset dialog is found by its name field.
        Dialog reset = with(R.id.use_name);
        type(reset, R.id.use_name, name);
        type(reset, R.id.mailbox, name + "@mail.example");
        type(reset, R.id.password, "renewed");
        type(reset, R.id.password_com, "renewed");
        // Button01 submits the reset; on success the dialog closes.
        reset.findViewById(R.id.Button01).performClick();
        Host.waitFor(() -> "找回密码成功，请到邮箱查看".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isShowing());

        // Logging in with the new password proves the reset reached the server.
        Dialog login = filledLogin(name, "renewed");
        login.findViewById(R.id.login).performClick();
        Host.waitFor(() -> name.equals(Common.getUser(app()).getName()));
    }

    @Test
    public void passwordAndAvatarAreChangedFromUserManagement() throws Exception {
        start();
        String name = registerAndLogIn();
        system(0);
        // On mag_list, row 1 changes the avatar and row 0 opens the name and password form.
        ListView rows = Host.page().findViewById(R.id.mag_list);

        rows.performItemClick(rows.getChildAt(1), 1, 1);
        GridView heads = with(R.id.headgridview).findViewById(R.id.headgridview);
        Host.waitFor(() -> heads.getChildCount() == 12);
        // Cell 7 becomes portrait id "7".
        heads.performItemClick(heads.getChildAt(7), 7, 7);
        Host.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("7", Common.getUser(app()).getPortraitID());

        // The toast is reset because the next change shows the same success text, which would
        // otherwise satisfy the wait at once.
        ShadowToast.reset();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The change form is the AlertDialog holding username_edit; its positive button sends it.
        android.app.AlertDialog change = (android.app.AlertDialog) with(R.id.username_edit);
        type(change, R.id.username_edit, "changed");
        type(change, R.id.password_edit, "changed");
        change.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // the avatar stays what it was
        assertEquals("7", Common.getUser(app()).getPortraitID());
        // The stored password is the MD5 of the new one, not the plain text.
        assertEquals(com.ixrivik.invest.util.Utilities.MD5("changed"), Common.getUser(app()).getPassword());

        // Logging in again after dropping the stored user shows that the server kept both the new
        // password and avatar 7.
        Common.deletUser(app());
        Dialog login = filledLogin(name, "changed");
        login.findViewById(R.id.login).performClick();
        Host.waitFor(() -> name.equals(Common.getUser(app()).getName()));
        assertEquals("7", Common.getUser(app()).getPortraitID());
    }

    @Test
    public void feedbackIsSentWithTheChosenMarksAndText() throws Exception {
        BottomBarActivity host = start();
        // Row 5 opens the FeedBack page without needing a login.
        system(5);
        assertEquals("FeedBack", host.getLocalActivityManager().getCurrentId());
        android.app.Activity page = Host.page();
        ((RadioButton) page.findViewById(R.id.ui1)).setChecked(true);
        ((RadioButton) page.findViewById(R.id.content2)).setChecked(true);
        ((RadioButton) page.findViewById(R.id.tiying4)).setChecked(true);
        ((EditText) page.findViewById(R.id.content)).setText("界面清爽 好用");
        // The ui1, content2 and tiying4 choices become marks 1, 2 and 4, which with the text form
        // the tab-separated line checked below.
        page.findViewById(R.id.submit).performClick();
        Host.waitFor(() -> "您的反馈已成功，谢谢您提出宝贵的意见".equals(ShadowToast.getTextOfLatestToast()));
        // The server appends each submission to feedback.txt in the directory named by the
        // stubs.state property, so only the last line belongs to this test.
        List<String> stored = Files.readAllLines(new File(java.lang.System.getProperty("stubs.state"), "feedback.txt").toPath());
        assertEquals("1\t2\t4\t界面清爽 好用", stored.get(stored.size() - 1));
    }

    @Test
    public void feedbackThatCannotBeSentSaysSo() throws Exception {
        start();
        system(5);
        ((RadioButton) Host.page().findViewById(R.id.ui2)).setChecked(true);
        Host.offline(Host.page().findViewById(R.id.submit));
    }

    @Test
    public void aChangedAlertIntervalIsWhatTheAlertServiceSchedulesWith() throws Exception {
        BottomBarActivity host = start();
        // Row 7 starts ZSetActivity as a separate activity rather than a tab page, so it is built
        // from the intent the host tried to start.
        system(7);
        Intent settings = shadowOf(host).getNextStartedActivity();
        ZSetActivity set = Robolectric.buildActivity(ZSetActivity.class, settings).setup().get();
        ListView prefs = set.findViewById(android.R.id.list);
        Host.waitFor(() -> prefs.getChildCount() == 2);
        // Item 1 of the two preferences is the alert interval; tapping it opens its choice list.
        prefs.performItemClick(prefs.getChildAt(1), 1, 1);
        android.app.AlertDialog choices = choices();
        // the dialog goes on screen with the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Choice 0 is the one-minute interval, which the toast confirms and which the alarm check
        // below expects as 60000 ms.
        choices.getListView().performItemClick(null, 0, 0);
        Host.waitFor(() -> !choices.isShowing());
        assertEquals("1分钟", ShadowToast.getTextOfLatestToast());

        // before is taken before the service starts. With before = 1000, the alarm must fall
        // between 61000 and 60000 past the time of the check, so it was set relative to the moment
        // it was scheduled.
        long before = java.lang.System.currentTimeMillis();
        Robolectric.buildService(AlertService.class, new Intent(app(), AlertService.class)).create().startCommand(0, 1);
        long at = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
        assertTrue(at >= before + 60000 && at <= java.lang.System.currentTimeMillis() + 60000);
    }

    @Test
    public void recommendingOpensTheShareChooserWithTheText() throws Exception {
        BottomBarActivity host = start();
        // Row 6 starts a chooser around an ACTION_SEND intent of plain text ending in the app's
        // download address.
        system(6);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.app-vendor.example/download.aspx"));
    }
}
