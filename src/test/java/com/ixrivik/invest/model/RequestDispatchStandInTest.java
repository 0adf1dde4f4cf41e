/*
 * Sends real requests through RequestDispatch and waits for the callback on a blocking queue that
 * the test polls with a timeout. success and fail both enqueue the query id and payload, with
 * failures prefixed "fail: " so one assertion can tell the two apart.
 */
package com.ixrivik.invest.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests made through RequestDispatch reach the stand-in server (stubs/) and come back parsed. */
@RunWith(RobolectricTestRunner.class)
public class RequestDispatchStandInTest {

    /**
     * Capacity 4, and add throws IllegalStateException once the queue is full.
     */
    private final BlockingQueue<Object[]> replies = new ArrayBlockingQueue<>(4);

    private final RequestCallBack callBack = new RequestCallBack() {
        public void success(int mQueryID, Object object) {
            replies.add(new Object[] {mQueryID, object});
        }

        public void fail(int mQueryID, Object object) {
            replies.add(new Object[] {mQueryID, "fail: " + object});
        }
    };

    @Test
    public void feedbackFreeTextArrivesIntact() throws Exception {
        // Command 25 is sent with a null second argument and free text holding a space, a percent
        // sign, an ampersand and an equals sign, all of which must survive encoding unchanged. The
        // server stores the fields tab-separated, with the null as an empty field.
        RequestDispatch.getInstance().request(25, new String[] {"1", null, "4", "很好 50% a&b=c"}, callBack, false);
        // poll returns null after 30 seconds without a reply, and indexing it then fails the test.
        Object[] reply = replies.poll(30, TimeUnit.SECONDS);
        assertEquals("0", reply[1]);
        // The stored line is read from feedback.txt in the directory named by the stubs.state
        // system property.
        List<String> stored = Files.readAllLines(Paths.get(System.getProperty("stubs.state"), "feedback.txt"),
                StandardCharsets.UTF_8);
        assertTrue(stored.toString(), stored.contains("1\t\t4\t很好 50% a&b=c"));
    }

    /** The stand-ins have no version page at the app's base address: the check fails, under the update code. */
    @Test
    public void failedVersionCheckIsReportedUnderItsOwnCode() throws Exception {
        RequestDispatch.getInstance().request(1024, null, callBack, false);
        Object[] reply = replies.poll(30, TimeUnit.SECONDS);
        assertTrue(String.valueOf(reply[1]), String.valueOf(reply[1]).startsWith("fail: "));
        // The failure must be reported under COMMAND_UPDATE as its query id.
        assertEquals(RequestProcess.COMMAND_UPDATE, reply[0]);
    }
}
