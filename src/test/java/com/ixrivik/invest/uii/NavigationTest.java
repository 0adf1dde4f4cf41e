/*
 * Drives BottomBarActivity from Host.start() through its bottom tabs and options menus, checking
 * page ids in its LocalActivityManager. Each menu is built fresh with RoboMenu and
 * onPrepareOptionsMenu, so it reflects the page shown at that moment, and items are looked up by
 * title.
 */
package com.ixrivik.invest.uii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.ixrivik.invest.dialog.ZAboutDialog;
import com.ixrivik.invest.dialog.ZHelpDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the five tabs, each page's options menu, and back from a child page to its parent. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void tabsLeadToTheirPages() throws Exception {
        BottomBarActivity host = Host.start();
        // tabs and pages are parallel arrays: touching tabs[i] must make pages[i] the current page
        // id.
        int[] tabs = {R.id.collect, R.id.search, R.id.system, R.id.sort, R.id.newest};
        String[] pages = {"QuestionList", "ZCustomizeStrands", "System", "Category", "Newest"};
        for (int i = 0; i < tabs.length; i++) {
            Host.tab(tabs[i]);
            assertEquals(pages[i], host.getLocalActivityManager().getCurrentId());
        }
    }

    @Test
    public void menuFollowsThePageAndBackGoesToTheParent() throws Exception {
        BottomBarActivity host = Host.start();
        // This is the menu of the start page, read before any tab is touched.
        Menu menu = menu(host);
        assertEquals(Arrays.asList("刷新", "帮助", "关于", "退出"), titles(menu));
        // Items are chosen by title, so the test does not depend on their ids or order.
        host.onOptionsItemSelected(item(menu, "帮助"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZHelpDialog);
        host.onOptionsItemSelected(item(menu, "关于"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZAboutDialog);

        // The search tab brings its own items in place of the start page's help, about and exit.
        Host.tab(R.id.search);
        menu = menu(host);
        assertEquals(Arrays.asList("刷新", "添加自选股", "到价提醒"), titles(menu));
        host.onOptionsItemSelected(item(menu, "添加自选股"));
        assertEquals("ZCustomizeStrandsAdd", host.getLocalActivityManager().getCurrentId());
        // Back is sent to the child page itself, which must switch the host back to its parent
        // page.
        Host.page().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("ZCustomizeStrands", host.getLocalActivityManager().getCurrentId());
    }

    private static Menu menu(BottomBarActivity host) {
        // A new RoboMenu each time, so items from an earlier page cannot linger.
        Menu menu = new RoboMenu(host);
        host.onPrepareOptionsMenu(menu);
        return menu;
    }

    private static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    /**
     * Returns the first item whose title matches exactly; if none matches, the test fails with the
     * title.
     */
    private static MenuItem item(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) return menu.getItem(i);
        }
        throw new AssertionError(title);
    }
}
