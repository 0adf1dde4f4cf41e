package com.ixrivik.invest.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.io.File;
import java.nio.file.Files;

import com.ixrivik.invest.uii.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /** The APK download as BottomBarActivity drives it through the bound DownloadService. */
    @Test
    public void apkIsDownloadedThroughTheBoundService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.prepare();

        final DLInterface[] dl = new DLInterface[1];
        app.bindService(new Intent(app, DownloadService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                dl[0] = DLInterface.Stub.asInterface(binder);
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        Host.waitFor(() -> dl[0] != null);

        String url = "http://updates.example/softManage" + "/apk/invest.apk";
        int index = dl[0].getDownloadlistSize();
        dl[0].addFileDownloadlist(url, index);
        assertEquals(-1, dl[0].getDownloadStatus(index));
        final int[] notified = new int[1];
        DownloadService.getInstance().getDownloadByPosition(index).addObserver((o, arg) -> notified[0]++);
        dl[0].downloadFile(index);
        Host.waitFor(() -> {
            try {
                return dl[0].getDownloadStatus(index) == 2;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        assertEquals(100, dl[0].getDownloadProgress(index));
        assertEquals("invest.apk", dl[0].getDownloadFilename(index));
        assertTrue(notified[0] >= 2);
        File apk = new File(DownloadService.getDownloadPath() + "/" + url.substring(url.lastIndexOf("/") + 1));
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("stubs.data"), "invest.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }
}
