/*
 * Checks UpgradeManager.upgrade end to end. The callback gets no message and the manager itself as
 * data, with the version name, download path and upgrade mode filled in. A second upgrade call
 * must still get its own answer when it is issued while the first request's entry is still in
 * NetworkEngine's pending map. The second test holds that map's lock to keep that window open.
 */
package com.ixrivik.updateApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.ixrivik.invest.uii.Host;
import com.ixrivik.Upgrade.UpgradeManager;

import net.ixrivik.framework.network.NetworkData;
import net.ixrivik.framework.network.NetworkEngine;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The Upgrade module's public call: dataUpdate gets the manager itself, filled with the version. */
    @Test
    public void upgradeHandsTheFilledManagerToDataUpdate() {
        Host.prepare();
        UpgradeManager manager = new UpgradeManager();
        final Object[] got = new Object[2];
        manager.setNotifyObj(app, (String message, NetworkData data) -> {
            got[0] = message;
            got[1] = data;
        });
        manager.upgrade();
        Host.waitFor(() -> got[1] != null);

        // A null message marks a successful check.
        assertNull(got[0]);
        assertSame(manager, got[1]);
        assertEquals("1.1", manager.getVersionName());
        assertEquals("/apk/invest.apk", manager.getDownloadURL());
        assertEquals("0", manager.getUpgradeMode());
    }

    /** A second check, once the first has ended but before the engine let go of it, is answered too. */
    @Test
    public void secondUpgradeAfterTheFirstEndedIsAnswered() {
        Host.prepare();
        UpgradeManager manager = new UpgradeManager();
        final int[] answers = new int[1];
        manager.setNotifyObj(app, (String message, NetworkData data) -> answers[0]++);
        // Read by reflection because the map is not reachable otherwise; the test uses it only as
        // a lock.
        Map<?, ?> pending = ReflectionHelpers.getField(NetworkEngine.getInstance(), "myDoRequestRunnable");
        synchronized (pending) { // the first request's thread drops its entry only after this block
            manager.upgrade();
            // Waiting inside the block works only because the first callback runs before the entry
            // is dropped; if the callback needed this lock, the wait would never end.
            Host.waitFor(() -> answers[0] == 1);
            manager.upgrade();
        }
        // A count of 2 proves that the second call was not swallowed as a duplicate of the first,
        // whose entry is still registered.
        Host.waitFor(() -> answers[0] == 2);
    }
}
