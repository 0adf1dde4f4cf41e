/*
 * Drives the app's self-update path under Robolectric. After start, the update check and the
 * statistics call run through the network engine, and the test waits until the engine's
 * pending-request map is empty. It then checks that exactly one update prompt appeared, that
 * accepting it writes the APK byte for byte and fires an ACTION_VIEW install intent, and that the
 * progress notification ends at 100%. A second test binds the download service through its AIDL
 * interface and calls clear, pause and resume on an empty list. A third sets the installed
 * versionName to 1.1 so that no prompt may appear.
 */
package com.ixrivik.invest.uii;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrivik.invest.download.DLInterface;
import com.ixrivik.invest.download.DownloadService;

import net.ixrivik.framework.network.NetworkEngine;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 24 and 25 from BottomBarActivity's start: the update check, the APK download and install, the statistics call. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    /**
     * Shared Robolectric application; the tests read its preferences, notification manager and
     * package manager through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        BottomBarActivity host = Host.start();
        // The listener is registered after Host.start, so it is added after BottomBarActivity's
        // own listener and sees each request's end only once BottomBarActivity has handled it.
        boolean[] ended = requestsEnd();
        Host.waitFor(() -> ended[0]);
        // asked once, though every request's end tells BottomBarActivity again
        assertEquals(1, updateDialogs().size());
        AlertDialog ask = updateDialogs().get(0);
        // the statistics call ran to its end without storing a success
        assertFalse(app.getSharedPreferences("CONFIG_INFO", 0).getBoolean("success_flag", false));

        // Accepting the prompt starts the download, and the install intent is only started once
        // the file is complete. The wait therefore polls the shadow's started-activity queue and
        // keeps the first intent it finds.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        Host.waitFor(() -> (install[0] = shadowOf(host).getNextStartedActivity()) != null);

        // The downloaded file must match, byte for byte, the invest.apk in the directory named by
        // the stubs.data system property.
        File apk = new File(DownloadService.getDownloadPath(), "invest.apk");
        assertArrayEquals(Files.readAllBytes(new File(java.lang.System.getProperty("stubs.data"), "invest.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(Uri.fromFile(apk), install[0].getData());
        assertEquals("application/vnd.android.package-archive", install[0].getType());

        // The progress notification is looked up by the id it is posted under; applying its
        // RemoteViews shows the last progress written.
        Notification progress = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(19172439);
        View view = progress.contentView.apply(app, null);
        assertEquals(100, ((ProgressBar) view.findViewById(R.id.pb)).getProgress());
        assertEquals("100%", ((TextView) view.findViewById(R.id.progressview)).getText().toString());
    }

    /** A client bound to the download service clears, pauses and resumes while its list is empty: nothing happens. */
    @Test
    public void emptyDownloadListTakesClearPauseAndResume() throws Exception {
        Host.prepare();
        DLInterface[] dl = new DLInterface[1];
        // BIND_AUTO_CREATE creates the service if it is not running. The binder is captured in an
        // array because the callback runs later, on the main looper.
        app.bindService(new Intent(app, DownloadService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                dl[0] = DLInterface.Stub.asInterface(service);
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        Host.waitFor(() -> dl[0] != null);
        dl[0].clearDownloadlist();
        dl[0].pause();
        dl[0].resume();
        assertEquals(0, dl[0].getDownloadlistSize());
    }

    /** The app installed here is already at the stand-in's version (1.1): no update is offered. */
    @Test
    public void sameVersionOffersNoUpdate() {
        // The package info returned by the shadow package manager is edited before the activity
        // starts, so the app reports the same version as the one served and offers nothing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        Host.start();
        boolean[] ended = requestsEnd();
        Host.waitFor(() -> ended[0]);
        assertEquals(0, updateDialogs().size());
    }

    /**
     * Collects every shown AlertDialog whose message is the update prompt text. Other dialogs are
     * skipped, so the count covers prompts only.
     */
    private static List<AlertDialog> updateDialogs() {
        List<AlertDialog> asked = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "有新版本是否需要升级?".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                asked.add((AlertDialog) d);
            }
        }
        return asked;
    }

    /**
     * Set once the network engine tells its listeners, after BottomBarActivity, that no request is left: the
     * statistics call and the update check have ended and BottomBarActivity has seen both.
     */
    private static boolean[] requestsEnd() {
        boolean[] ended = new boolean[1];
        // The engine's private myDoRequestRunnable map is read by reflection and checked each time
        // the engine signals. The |= keeps ended true once the map has been seen empty, even if a
        // later request fills it again.
        Map<?, ?> pending = ReflectionHelpers.getField(NetworkEngine.getInstance(), "myDoRequestRunnable");
        NetworkEngine.getInstance().addEventListener(() -> ended[0] |= pending.isEmpty());
        return ended;
    }
}
