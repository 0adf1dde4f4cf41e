/*
 * Runs the news features end to end against the test servers. Lists fill asynchronously, so each
 * step waits with Host.waitFor before reading rows. Article pages load a URL into a WebView;
 * articleTitle() fetches that URL itself and reads its <title>, which is how a test checks which
 * article opened. Some tests start plainly with Host.start(), others through AccountTest, and
 * favourites() asks the server directly how many favourites a user holds. The ad-banner tests read
 * the ShowRecord and ClickRecord files from the directory named by the stubs.state system
 * property.
 */
package com.ixrivik.invest.uii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.dialog.ExitDialog;
import com.ixrivik.invest.dialog.ZForLoginDialog;
import com.ixrivik.ministore.MiniConfig;
import com.ixrivik.ministore.widget.MiniStoreView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4-9 and 26: news, articles, RSS, search, favourites and the ad banner, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Read once when the class loads. If the property is missing, the File constructor throws on
     * null, so the tests need it set.
     */
    private static final File STATE = new File(java.lang.System.getProperty("stubs.state"));


    @Test
    public void newestShowsItsNewestItemAtTheHeadAndEachRowOpensItsOwnArticle() throws Exception {
        BottomBarActivity host = Host.start();
        ListView news = Host.page().findViewById(R.id.newslist);
        // Child 0 is the single header, which shows the newest item. More than one child means at
        // least one ordinary row is laid out.
        Host.waitFor(() -> news.getChildCount() > 1);
        assertEquals(1, news.getHeaderViewsCount());
        assertEquals("2月CPI同比上涨3.2%，涨幅明显回落", text(news.getChildAt(0), R.id.news_item_title));

        String second = text(news.getChildAt(1), R.id.news_item_title);
        // Adapter position 1 counts the header, so it is the first ordinary row.
        news.performItemClick(news.getChildAt(1), 1, 1);
        assertEquals("Content", host.getLocalActivityManager().getCurrentId());
        // The article is identified by the title of the page the WebView loaded, which must match
        // the clicked row.
        assertEquals(second, articleTitle());

        // After the tab switch, the list is looked up again rather than reusing news.
        Host.tab(R.id.newest);
        ListView again = Host.page().findViewById(R.id.newslist);
        Host.waitFor(() -> again.getChildCount() > 1);
        String head = text(again.getChildAt(0), R.id.news_item_title);
        // Opening the header through its context menu must lead to the article matching its title.
        menu(again, 0, "阅读");
        assertEquals(head, articleTitle());
        // The left title button acts as back from the article to the list.
        host.getTitle_left().performClick();
        assertEquals("Newest", host.getLocalActivityManager().getCurrentId());
        ListView back = Host.page().findViewById(R.id.newslist);
        Host.waitFor(() -> back.getAdapter() != null);
    }

    @Test
    public void categoryOpensNewsOfOneTypeWithThumbnailsAndTheAdBanner() throws Exception {
        BottomBarActivity host = Host.start();
        // the user reads the first page until its banner is up (both pages ask for the same ad)
        MiniStoreView first = Host.page().findViewById(R.id.adView1);
        // The banner's first child becomes visible once an ad is shown.
        Host.waitFor(() -> first.getChildAt(0).getVisibility() == View.VISIBLE);
        Host.tab(R.id.sort);
        ListView types = Host.page().findViewById(R.id.categorylist);
        Host.waitFor(() -> types.getChildCount() > 1);
        // Clicking the row at position 1 must open that category's news list, whose name then
        // appears in the title bar.
        types.performItemClick(types.getChildAt(1), 1, 1);
        assertEquals("NewsList", host.getLocalActivityManager().getCurrentId());
        assertEquals("股市动态", host.getTitle_centre().getText().toString());

        ListView news = Host.page().findViewById(R.id.newslist);
        // Exactly two rows: the first has no thumbnail, and the second gets one later.
        Host.waitFor(() -> news.getChildCount() == 2);
        assertEquals("创业板退市制度征求意见", text(news.getChildAt(0), R.id.news_item_title));
        // A row without an image hides its image view entirely rather than leaving it empty.
        assertEquals(View.GONE, news.getChildAt(0).findViewById(R.id.img).getVisibility());
        // The thumbnail arrives asynchronously, so the test waits for its drawable instead of
        // asserting at once.
        Host.waitFor(() -> ((ImageView) news.getChildAt(1).findViewById(R.id.img)).getDrawable() != null);

        MiniStoreView ad = Host.page().findViewById(R.id.adView1);
        Host.waitFor(() -> ad.getChildAt(0).getVisibility() == View.VISIBLE);
        // the stand-in records the showing and a click of slot 1's ad 100
        Host.waitFor(() -> lines("ShowRecord.txt").contains("1\t100"));
        // Lines are counted before the click so the new record can be found at index clicks.
        int clicks = lines("ClickRecord.txt").size();
        ad.getChildAt(0).performClick();
        Host.waitFor(() -> lines("ClickRecord.txt").size() == clicks + 1);
        // For example, with 3 lines before the click, the line at index 3 must be the click
        // record.
        assertEquals("1\t100", lines("ClickRecord.txt").get(clicks));
        // The click opens the ad's link as an activity start, which Robolectric records.
        assertEquals("http://www.adhost.example", shadowOf(host).getNextStartedActivity().getDataString());
        // its images take turns every 5 s
        ImageSwitcher images = find(ad, ImageSwitcher.class);
        Host.waitFor(() -> images.getBackground() != null);
        // Kept by reference: the wait ends when a different drawable object replaces it.
        Object shown = images.getBackground();
        Host.waitFor(() -> images.getBackground() != shown);
        // Child 1 is the close button, and it hides the whole banner.
        ad.getChildAt(1).performClick();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void theAdBannerShowsItsNextAdWhenItsViewIsAttachedAgain() throws Exception {
        Host.start();
        MiniStoreView ad = Host.page().findViewById(R.id.adView1);
        Host.waitFor(() -> ad.getChildAt(0).getVisibility() == View.VISIBLE);
        // This is the switcher shown before detaching, compared by identity below.
        ImageSwitcher first = find(ad, ImageSwitcher.class);
        // the same view leaves its window and comes back, as a recycled or restored view does
        ViewGroup parent = (ViewGroup) ad.getParent();
        parent.removeView(ad);
        parent.addView(ad);
        // it asks for the ad again and shows it in its other container, under its close button
        Host.waitFor(() -> find(ad, ImageSwitcher.class) != null && find(ad, ImageSwitcher.class) != first);
        assertEquals(View.VISIBLE, ad.getChildAt(1).getVisibility());
    }

    @Test
    public void theAdImagesGoOnAfterOneImageFailsToDownload() throws Exception {
        // Kept so the shared global image base URL can be restored for other tests.
        String images = MiniConfig.baseImgUrl;
        // the first image's download fails, the next ones are there
        MiniConfig.baseImgUrl = images + "Missing/";
        try {
            Host.start();
            MiniStoreView ad = Host.page().findViewById(R.id.adView1);
            Host.waitFor(() -> ad.getChildAt(0).getVisibility() == View.VISIBLE);
            // Restored as soon as the first ad is up, so later images download from the working
            // path.
            MiniConfig.baseImgUrl = images;
            ImageSwitcher shown = find(ad, ImageSwitcher.class);
            // An image must still appear even though the first download failed.
            Host.waitFor(() -> shown.getBackground() != null);
        } finally {
            // Restored again in finally in case start() or a wait fails first.
            MiniConfig.baseImgUrl = images;
        }
    }

    @Test
    public void rowsStillShownWhileARefreshLoadsOpenTheirOwnEntry() throws Exception {
        BottomBarActivity host = AccountTest.start();
        Host.tab(R.id.sort);
        ListView types = Host.page().findViewById(R.id.categorylist);
        Host.waitFor(() -> types.getChildCount() > 1);
        refresh(host); // and a tap before its reply
        // The tapped row, still on screen while the refresh is pending, must open the category it
        // showed.
        types.performItemClick(types.getChildAt(1), 1, 1);
        assertEquals("股市动态", host.getTitle_centre().getText().toString());

        ListView news = Host.page().findViewById(R.id.newslist);
        Host.waitFor(() -> news.getChildCount() == 2);
        String second = text(news.getChildAt(1), R.id.news_item_title);
        refresh(host);
        // A click while this refresh is pending must open that row's own article, checked by
        // title.
        news.performItemClick(news.getChildAt(1), 1, 1);
        assertEquals("Content", host.getLocalActivityManager().getCurrentId());
        assertEquals(second, articleTitle());
    }

    @Test
    public void financeFeedsOfBothKindsListTheirItemsAndOpenTheArticleLink() throws Exception {
        BottomBarActivity host = AccountTest.start();
        Host.tab(R.id.sort);
        ListView types = Host.page().findViewById(R.id.categorylist);
        // The wait needs at least five children because position 4 is tapped.
        Host.waitFor(() -> types.getChildCount() > 4);
        types.performItemClick(types.getChildAt(4), 4, 4);
        assertEquals("FinanceSort", host.getLocalActivityManager().getCurrentId());

        ListView feeds = Host.page().findViewById(R.id.financesortlist);
        // No wait here: this list is expected to be filled as soon as its page shows.
        feeds.performItemClick(feeds.getChildAt(0), 0, 0);
        assertEquals("QQNewsList", host.getLocalActivityManager().getCurrentId());
        ExpandableListView qq = Host.page().findViewById(R.id.qqnewslist);
        // Two collapsed groups give two children.
        Host.waitFor(() -> qq.getChildCount() == 2);
        assertEquals("央行：稳健货币政策要更加注重预调微调", text(qq.getChildAt(0), R.id.tvQuestion));
        // refresh reloads the feed in place
        Object loaded = qq.getExpandableListAdapter();
        // Menu item 0 triggers the reload; completion shows as a new adapter object.
        shadowOf(host).clickMenuItem(0);
        Host.waitFor(() -> qq.getExpandableListAdapter() != loaded);
        assertEquals(2, qq.getExpandableListAdapter().getGroupCount());
        // Expanding group 0 inserts its link row, giving three children: the group, its link row
        // and the second group.
        qq.expandGroup(0);
        Host.waitFor(() -> qq.getChildCount() == 3);
        qq.getChildAt(1).findViewById(R.id.tvLink).performClick();
        assertEquals("Content", host.getLocalActivityManager().getCurrentId());
        // For feed items the loaded URL is checked, not a page title.
        assertEquals("http://finance.qq.com/a/qd1.htm", loadedUrl());

        // Two backs: from the article to the feed, then from the feed to the feed list.
        host.getTitle_left().performClick();
        assertEquals("QQNewsList", host.getLocalActivityManager().getCurrentId());
        host.getTitle_left().performClick();
        ListView again = Host.page().findViewById(R.id.financesortlist);
        // The feed at position 3 uses the same expandable list id but is a different page.
        again.performItemClick(again.getChildAt(3), 3, 3);
        assertEquals("ZJNewsList", host.getLocalActivityManager().getCurrentId());
        ExpandableListView zj = Host.page().findViewById(R.id.qqnewslist);
        Host.waitFor(() -> zj.getChildCount() == 2);
        assertEquals("两市震荡收跌，成交量萎缩", text(zj.getChildAt(0), R.id.tvQuestion));
        assertEquals("2012 15:20:00", text(zj.getChildAt(0), R.id.tvQuizmaster));
        zj.expandGroup(0);
        Host.waitFor(() -> zj.getChildCount() == 3);
        zj.getChildAt(1).findViewById(R.id.tvLink).performClick();
        // Articles from this feed open under page id Content1 instead of Content.
        assertEquals("Content1", host.getLocalActivityManager().getCurrentId());
        assertEquals("http://rss.cnfol.com/a/cs1.htm", loadedUrl());
    }

    @Test
    public void favouritesAreAddedListedOpenedDeletedAndClearedAfterTheLoginPrompt() throws Exception {
        BottomBarActivity host = Host.start();
        ListView news = Host.page().findViewById(R.id.newslist);
        // Three children are needed so that rows 0 and 2 exist.
        Host.waitFor(() -> news.getChildCount() > 2);
        String first = text(news.getChildAt(0), R.id.news_item_title);
        String second = text(news.getChildAt(2), R.id.news_item_title);
        // not logged in: the prompt, and nothing is sent
        menu(news, 0, "收藏");
        assertTrue(AccountTest.shown(ZForLoginDialog.class).isShowing());
        // The user registers from the prompt, and the register dialog's login button then logs in.
        AccountTest.shown(ZForLoginDialog.class).findViewById(R.id.regist).performClick();
        String name = AccountTest.newName();
        AccountTest.register(AccountTest.shown(ZRegistedialog.class), name, "pw").findViewById(R.id.login).performClick();
        // The wait ends when checkLogin returns a non-empty value, which is then used as the user
        // id for the server queries.
        Host.waitFor(() -> !Common.checkLogin(AccountTest.app()).equals(""));
        String user = Common.checkLogin(AccountTest.app());
        assertEquals(0, favourites(user));

        menu(news, 0, "收藏");
        Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the first success toast cannot satisfy the second wait.
        ShadowToast.reset();
        menu(news, 2, "收藏");
        Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, favourites(user));

        // AccountTest.system(2) must lead to the favourites page.
        AccountTest.system(2);
        assertEquals("Collect", host.getLocalActivityManager().getCurrentId());
        ListView saved = Host.page().findViewById(R.id.collectlist);
        Host.waitFor(() -> saved.getChildCount() == 2);
        // Favourites are listed in the order they were added.
        assertEquals(first, text(saved.getChildAt(0), R.id.category_item_name));
        assertEquals(second, text(saved.getChildAt(1), R.id.category_item_name));
        saved.performItemClick(saved.getChildAt(1), 1, 1);
        assertEquals(second, articleTitle());
        host.getTitle_left().performClick();
        assertEquals("Collect", host.getLocalActivityManager().getCurrentId());
        ListView back = Host.page().findViewById(R.id.collectlist);
        Host.waitFor(() -> back.getChildCount() == 2);
        // The second way to open a favourite is through its context menu.
        menu(back, 0, "阅读");
        assertEquals(first, articleTitle());
        host.getTitle_left().performClick();
        assertEquals("Collect", host.getLocalActivityManager().getCurrentId());

        // The list is looked up again after coming back, and the test waits until both rows are
        // there.
        ListView list = Host.page().findViewById(R.id.collectlist);
        Host.waitFor(() -> list.getChildCount() == 2);
        ShadowToast.reset();
        menu(list, 0, "删除");
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the reply, the deleted row disappears and only the second favourite is left.
        Host.waitFor(() -> list.getChildCount() == 1);
        assertEquals(second, text(list.getChildAt(0), R.id.category_item_name));
        assertEquals(1, favourites(user));

        ShadowToast.reset();
        // Menu item 4 clears all favourites, after which the empty-state view shows.
        shadowOf(host).clickMenuItem(4);
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, Host.page().findViewById(R.id.nocollect).getVisibility());
        assertEquals(0, favourites(user));
    }

    /**
     * The second host, started on its own with a news id as its "key": the article of that id under its
     * own title bar, whose 返回 asks to leave; then, with a user logged in, its search tab.
     */
    @Test
    public void secondHostOpensItsArticleAndSearchesByKeyword() throws Exception {
        // started on its own, as the system starts it, with a news id
        Host.prepare();
        Intent start = new Intent(AccountTest.app(), ZNewsBottomBarActivity.class).putExtra("key", "57");
        ZNewsBottomBarActivity second = Robolectric.buildActivity(ZNewsBottomBarActivity.class, start).setup().get();
        // The key extra makes this host open directly on the article page.
        assertEquals("WidgetContent", second.getLocalActivityManager().getCurrentId());
        assertEquals("最新资讯", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertEquals("国际金价跌破1700美元", articleTitle(second.getLocalActivityManager().getCurrentActivity()));
        // the article has no page to go back to: its 返回 asks to leave
        Button back = second.findViewById(R.id.title_left);
        assertEquals("返回", back.getText().toString());
        back.performClick();
        ExitDialog leave = AccountTest.shown(ExitDialog.class);
        assertTrue(leave.isShowing());
        // Dismissed so that later dialog lookups do not find it.
        leave.dismiss();

        AccountTest.start();
        AccountTest.registerAndLogIn();

        // The tab reacts to touch, so touch() sends ACTION_DOWN instead of performing a click.
        touch(second.findViewById(R.id.search));
        Search search = (Search) second.getLocalActivityManager().getCurrentActivity();
        ((EditText) search.findViewById(R.id.search_input)).setText("银行");
        search.findViewById(R.id.searchBut).performClick();
        ListView found = search.findViewById(R.id.searchlist);
        // Two results for the keyword, in the order the server returns them.
        Host.waitFor(() -> found.getChildCount() == 2);
        assertEquals("银行理财产品收益率持续走低", text(found.getChildAt(0), R.id.news_item_title));
        assertEquals("沪指缩量调整，银行股逆势走强", text(found.getChildAt(1), R.id.news_item_title));

        menu(found, 1, "收藏");
        Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, favourites(Common.checkLogin(AccountTest.app())));

        // a result opens in this host, and back after reading shows the same words and results
        assertEquals("搜索", ((TextView) second.findViewById(R.id.title)).getText().toString());
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertEquals("Content", second.getLocalActivityManager().getCurrentId());
        assertEquals("银行理财产品收益率持续走低", articleTitle(second.getLocalActivityManager().getCurrentActivity()));
        // Back from the article must return the host to Search with its words and results.
        second.getLocalActivityManager().getCurrentActivity().onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Search again = (Search) second.getLocalActivityManager().getCurrentActivity();
        assertEquals("银行", ((EditText) again.findViewById(R.id.search_input)).getText().toString());
        // The results are checked by adapter count rather than by child views.
        assertEquals(2, ((ListView) again.findViewById(R.id.searchlist)).getAdapter().getCount());

        // Menu item 3 asks to leave, as the article's back button did.
        shadowOf(second).clickMenuItem(3);
        assertTrue(AccountTest.shown(ExitDialog.class).isShowing());
    }

    /** Picks 刷新 from the options menu the host offers for its page. */
    private static void refresh(BottomBarActivity host) {
        RoboMenu menu = new RoboMenu(host);
        host.onPrepareOptionsMenu(menu);
        // Fails unless the first item is 刷新, so no other action is picked by mistake.
        assertEquals("刷新", menu.getItem(0).getTitle().toString());
        host.onOptionsItemSelected(menu.getItem(0));
    }

    private static void touch(View tab) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN with no up event.
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** How many favourites the stand-in holds for a user. */
    private static int favourites(String user) throws Exception {
        try (InputStream in = new URL("http://api.example/tzkb/uesrCollect.aspx?useIdget=" + user).openStream()) {
            // Counts occurrences of the opening tag: split with limit -1 keeps trailing empty
            // parts, so n tags give n+1 parts. For example, a reply with two <useCollectList>
            // entries splits into 3 parts, giving 2.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).split("<useCollectList>", -1).length - 1;
        }
    }

    /** Long-presses row position of list and picks title from the context menu, as a finger does. */
    static void menu(ListView list, int position, String title) {
        // The child index is position minus the first visible position, so the row must be on
        // screen. For example, position 2 with first visible position 1 is child 1.
        list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
        AlertDialog menu = AccountTest.choices();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Each item's string form is compared with the title.
            if (title.equals(String.valueOf(items.getItemAtPosition(i)))) {
                // A null view is passed, so the click is driven by position alone.
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The lines of a stand-in state file (none while it does not exist). */
    private static List<String> lines(String file) {
        try {
            File f = new File(STATE, file);
            // A missing file reads as no lines, so counts taken before anything is recorded start
            // at zero.
            return f.exists() ? Files.readAllLines(f.toPath()) : List.of();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The first shown view of a type under v. */
    private static <T extends View> T find(View v, Class<T> type) {
        // Hidden subtrees are skipped, so a switcher inside a hidden container is never returned.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Searches depth-first with children in order, and the first visible match wins.
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String loadedUrl() throws Exception {
        return loadedUrl(Host.page());
    }

    private static String loadedUrl(Activity page) {
        // The last URL Robolectric recorded for the article WebView.
        return shadowOf((WebView) page.findViewById(R.id.newscontent)).getLastLoadedUrl();
    }

    /** The title of the page the current article page loaded, as the stand-in serves it. */
    private static String articleTitle() throws Exception {
        return articleTitle(Host.page());
    }

    private static String articleTitle(Activity page) throws Exception {
        try (InputStream in = new URL(loadedUrl(page)).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Adding 7 skips the length of <title>. The page must contain both tags, or the
            // substring call fails.
            return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        }
    }
}
