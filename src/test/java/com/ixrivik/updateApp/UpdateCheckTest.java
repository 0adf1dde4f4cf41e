package com.ixrivik.updateApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.ixrivik.Upgrade.UpgradeManager;

import com.ixrivik.invest.uii.Host;
import net.ixrivik.framework.network.NetworkData;
import net.ixrivik.framework.network.NetworkEngine;
import net.ixrivik.framework.util.PhoneInfoTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** As BottomBarActivity.onCreate starts it: the listener is told once the version info is kept. */
    @Test
    public void checkVersionGivesTheServersVersionToTheListener() {
        Host.prepare();
        AppManage appManage = new AppManage();
        AppRequestInfo request = new AppRequestInfo();
        request.setRequestURL("http://updates.example/softManage/getVersion.aspx?");
        PhoneInfo phone = new PhoneInfo();
        phone.setImei(PhoneInfoTools.getIMEI(app));
        phone.setOsName("android");
        phone.setOsVersion(PhoneInfoTools.getSdkVersion());
        phone.setScreenW_H("800*480");
        phone.setPhoneNum(PhoneInfoTools.getPhoneNum(app));
        request.setPhoneInfo(phone);

        final AppVersionInfo[] seen = new AppVersionInfo[1];
        NetworkEngine.EventListener listener = () -> seen[0] = appManage.getmAppVersionInfo();
        NetworkEngine.getInstance().addEventListener(listener);
        try {
            appManage.checkVersion(app, request);
            Host.waitFor(() -> seen[0] != null);
        } finally {
            NetworkEngine.getInstance().removeEventListener(listener);
        }
        assertEquals("1.1", seen[0].getNewVersion());
        assertEquals("/apk/invest.apk", seen[0].getDownloadURL());
    }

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
