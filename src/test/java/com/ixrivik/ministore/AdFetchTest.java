/*
 * Drives AdManage the way its view does and checks what reaches the dataUpdate callback. The cases
 * are a bad URL, a missing page, a body that is not an ad, an unreachable host and a null filter;
 * sending a show record, with or without an ad, must finish and log no IMEI field. The fetch
 * helper clears the shared message and data fields before each request, so one test can run
 * several fetches in turn. The @After hook puts MiniConfig.baseUrl back, because tests reassign
 * that static field and the change would otherwise carry into later tests.
 */
package com.ixrivik.ministore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixrivik.invest.uii.Host;
import com.ixrivik.ministore.domain.Ad;

import net.ixrivik.framework.network.NetworkData;
import net.ixrivik.framework.network.NetworkEngine;
import net.ixrivik.framework.network.NetworkError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdFetchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for every test, so this holds the value from before the test
     * body changed it, and restoreBaseUrl can undo the change.
     */
    private final String baseUrl = MiniConfig.baseUrl;
    /**
     * Set by the dataUpdate callback and read by the wait conditions and assertions; only the last
     * callback's values are kept.
     */
    private String message;
    private NetworkData data;

    @After
    public void restoreBaseUrl() {
        MiniConfig.baseUrl = baseUrl;
    }

    /** Asks for the ad of a slot as MiniStoreView does and waits for dataUpdate. */
    private Ad fetch(String slot) {
        // Cleared so that the wait below cannot end on the values left by an earlier fetch in the
        // same test.
        message = null;
        data = null;
        AdManage manage = new AdManage();
        manage.setNotifyObj(app, (m, d) -> {
            message = m;
            data = d;
        });
        AdFilter filter = new AdFilter();
        filter.setAdvertisingid(slot);
        manage.getAdMessage(filter);
        String key = MiniConfig.baseUrl + "ADVERTISINGID=" + slot;
        // done once dataUpdate ran and the engine has let the request go
        Host.waitFor(() -> data != null && NetworkEngine.getInstance().getDoRequestRunnable(key) == null);
        // If dataUpdate handed over anything but an Ad, this cast would fail the test with a
        // ClassCastException.
        return (Ad) data;
    }

    /** Sends the show record of an ad as MiniStoreView does and waits for dataUpdate. */
    private void show(Ad ad) {
        // A one-element array, because the lambda can only change an effectively final local
        // through its contents.
        boolean[] done = {false};
        AdManage manage = new AdManage();
        manage.setNotifyObj(app, (m, d) -> done[0] = true);
        manage.uploadAdShow(ad);
        // Unlike fetch, this waits only for the callback and not for the engine to drop the
        // request.
        Host.waitFor(() -> done[0]);
    }

    /** Failures reach dataUpdate with the error and a blank Ad, which makes MiniStoreView hide. */
    @Test
    public void failuresReachDataUpdateWithTheError() {
        Host.prepare();
        // the slot id goes into the URL as it is: a space makes it no URL
        Ad ad = fetch("1 2");
        assertEquals(NetworkError.ADDRESS_ILLEGAL, message);
        assertNull(ad.getADID());

        // A host that answers but has no such page gives NODATA rather than a connect error.
        MiniConfig.baseUrl = "http://adserver.example/AdPlat/Interface/Missing.aspx?";
        fetch("1");
        assertEquals(NetworkError.NODATA, message);

        // a body that is no ad: the APK
        MiniConfig.baseUrl = "http://updates.example/softManage/apk/invest.apk?";
        ad = fetch("1");
        assertEquals(NetworkError.PARSE_ERROR, message);
        assertNull(ad.getADID());

        // The .invalid top-level domain is reserved and never resolves, so the request fails to
        // connect.
        MiniConfig.baseUrl = "http://unknown.invalid/GetAd.aspx?";
        fetch("1");
        assertEquals(NetworkError.CONNECT_ERROR, message);
        // Only this case checks the type explicitly; in the other cases the cast in fetch already
        // proves it.
        assertTrue(data instanceof Ad);
    }

    /** No filter asks for the ad of no slot; the stand-in has none. */
    @Test
    public void aFetchWithoutFilterReachesDataUpdate() {
        Host.prepare();
        AdManage manage = new AdManage();
        manage.setNotifyObj(app, (m, d) -> data = d);
        manage.getAdMessage(null);
        Host.waitFor(() -> data != null);
        // A null filter gives an Ad whose ADID is empty, not null, unlike the failed fetches
        // above, where ADID is null.
        assertEquals("", ((Ad) data).getADID());
    }

    @Test
    public void aShowRecordWithoutAdIsSent() {
        Host.prepare();
        // Passes null as the ad; the test passes as long as the callback still runs and nothing
        // throws.
        show(null);
    }

    @Test
    public void theShowRecordWritesNoDeviceIdsToTheLog() {
        Host.prepare();
        show(fetch("1"));
        // Scans every log line Robolectric captured during the test; the quoted form matches a
        // JSON field name, so the bare word IMEI elsewhere would not count.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("\"IMEI\"")));
    }
}
