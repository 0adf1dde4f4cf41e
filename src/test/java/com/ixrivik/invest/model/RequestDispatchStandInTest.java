package com.ixrivik.invest.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrivik.invest.model.domain.LetterItem;
import com.ixrivik.invest.model.domain.User;
import com.ixrivik.invest.util.Utilities;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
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

    private final BlockingQueue<Object[]> replies = new ArrayBlockingQueue<>(4);

    private final RequestCallBack callBack = new RequestCallBack() {
        public void success(int mQueryID, Object object) {
            replies.add(new Object[] {mQueryID, object});
        }

        public void fail(int mQueryID, Object object) {
            replies.add(new Object[] {mQueryID, "fail: " + object});
        }
    };

    private ArrayList<?> request(int command, String... params) throws InterruptedException {
        RequestDispatch.getInstance().request(command, params, callBack, false);
        Object[] reply = replies.poll(30, TimeUnit.SECONDS);
        assertEquals(command, reply[0]);
        assertTrue(String.valueOf(reply[1]), reply[1] instanceof ArrayList);
        return (ArrayList<?>) reply[1];
    }

    @Test
    public void registerThenLogIn() throws Exception {
        String mobile = String.format("139%08d", System.nanoTime() % 100000000L);
        String password = Utilities.MD5("secret");

        ArrayList<?> registered = request(15, "股民" + mobile, mobile, password, "男", "3", "a@b.example");
        assertEquals("0", registered.get(0));
        String id = ((User) registered.get(1)).getId();

        ArrayList<?> loggedIn = request(16, mobile, password);
        assertEquals("0", loggedIn.get(0));
        User user = (User) loggedIn.get(1);
        assertEquals(id, user.getId());
        assertEquals("股民" + mobile, user.getName());
        assertEquals(password, user.getPassword());
        assertEquals("3", user.getPortraitID());
        assertEquals("5", ((LetterItem) loggedIn.get(2)).getMaxLetterCount());
    }

    @Test
    public void feedbackFreeTextArrivesIntact() throws Exception {
        RequestDispatch.getInstance().request(25, new String[] {"1", null, "4", "很好 50% a&b=c"}, callBack, false);
        Object[] reply = replies.poll(30, TimeUnit.SECONDS);
        assertEquals("0", reply[1]);
        List<String> stored = Files.readAllLines(Paths.get(System.getProperty("stubs.state"), "feedback.txt"),
                StandardCharsets.UTF_8);
        assertTrue(stored.toString(), stored.contains("1\t\t4\t很好 50% a&b=c"));
    }
}
