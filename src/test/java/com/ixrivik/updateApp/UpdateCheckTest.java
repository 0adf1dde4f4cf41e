package com.ixrivik.updateApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.ixrivik.invest.uii.Host;
import com.ixrivik.Upgrade.UpgradeManager;

import net.ixrivik.framework.network.NetworkData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

        assertNull(got[0]);
        assertSame(manager, got[1]);
        assertEquals("1.1", manager.getVersionName());
        assertEquals("/apk/invest.apk", manager.getDownloadURL());
        assertEquals("0", manager.getUpgradeMode());
    }
}
