/*
 * Starts the app through to BottomBarActivity and checks the Newest tab's list, the one-time
 * notice, the switch to the Category tab and the back-key exit prompt. The texts helper inflates
 * each adapter row afresh rather than reading visible children, so rows off screen are counted
 * too.
 */
package com.ixrivik.invest.uii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivik.invest.common.Common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 1 (start) with job 4's notice, job 2's tab switch and exit, from LoadingActivity as the launcher starts the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOverToNewestThenCategoryTab() throws Exception {
        BottomBarActivity host = Host.start();
        assertEquals("Newest", host.getLocalActivityManager().getCurrentId());
        ListView news = Host.page().findViewById(R.id.newslist);
        // The adapter is only set once the news has loaded; reading rows before then would find no
        // adapter.
        Host.waitFor(() -> news.getAdapter() != null);
        List<String> titles = texts(news, R.id.news_item_title);
        // containsAll allows other titles and any order; the whole list is the failure message.
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("创业板退市制度征求意见", "人民币兑美元中间价再创新高")));
        // the one-time notice: "stop" remembers it
        Dialog notice = AccountTest.shown(com.ixrivik.invest.dialog.AlertDialog.class);
        // Tapping stop closes the notice and records it, which Common.isAlert then reports as
        // true.
        notice.findViewById(R.id.stop).performClick();
        assertFalse(notice.isShowing());
        assertTrue(Common.isAlert(host));

        // The Category page loads its own list after the switch, so it gets its own wait on the
        // adapter.
        Host.tab(R.id.sort);
        assertEquals("Category", host.getLocalActivityManager().getCurrentId());
        ListView types = Host.page().findViewById(R.id.categorylist);
        Host.waitFor(() -> types.getAdapter() != null);
        List<String> names = texts(types, R.id.category_item_name);
        // Exact order matters here: the six categories must appear in exactly this sequence.
        assertEquals(Arrays.asList("宏观经济", "股市动态", "基金理财", "黄金外汇", "财经大全", "投资聊吧"), names);
    }

    @Test
    public void backOnATabRootAsksToExitNoStaysYesLeaves() throws Exception {
        BottomBarActivity host = Host.start();
        // The back key goes to the current tab page, not the host; the page answers with an exit
        // dialog, which is the latest one shown.
        Host.page().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(host.isFinishing());

        Host.page().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Yes on a fresh prompt finishes the host activity, where no left it running.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(host.isFinishing());
    }

    /**
     * Builds each row through adapter.getView with no convertView, so every item counts, not only
     * those on screen; rows without the id view are skipped.
     */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView text = row.findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }
}
