package com.ixrivik.invest.uii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1 (start) and the tab switch of job 2, from LoadingActivity as the launcher starts the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOverToNewestThenCategoryTab() throws Exception {
        BottomBarActivity host = Host.start();
        assertEquals("Newest", host.getLocalActivityManager().getCurrentId());
        ListView news = Host.page().findViewById(R.id.newslist);
        Host.waitFor(() -> news.getAdapter() != null);
        List<String> titles = texts(news, R.id.news_item_title);
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("创业板退市制度征求意见", "人民币兑美元中间价再创新高")));

        Host.tab(R.id.sort);
        assertEquals("Category", host.getLocalActivityManager().getCurrentId());
        ListView types = Host.page().findViewById(R.id.categorylist);
        Host.waitFor(() -> types.getAdapter() != null);
        List<String> names = texts(types, R.id.category_item_name);
        assertEquals(Arrays.asList("宏观经济", "股市动态", "基金理财", "黄金外汇", "财经大全", "投资聊吧"), names);
    }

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
