/*
 * Exercises the watch list reached from the search tab: its first-run contents, adding stocks by
 * keyword, and the row popup's move-to-top, delete, detail and price-alert items. It also follows
 * an alert firing through AlertService's alarm. Each check reads both the visible list and the
 * stock table of stock.db; stored() orders the table by ordertime descending so it matches the
 * list. The helpers drive the UI as a user would: row() taps a row and then a popup item found by
 * its text in the newest window, and add() goes through the add page's search and choice dialog.
 * trade() moves a served price so the alarm path has something to act on.
 */
package com.ixrivik.invest.uii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivik.invest.dialog.ZAlertDialog;
import com.ixrivik.invest.dialog.ZImageDialog;
import com.ixrivik.invest.dialog.ZStrandsDialog;
import com.ixrivik.invest.model.network.HttpConnect;
import com.ixrivik.invest.service.AlertService;
import com.ixrivik.invest.sqllite.SQLiteHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 20-22: the watch list, adding a stock, the detail dialog and price alerts, against the stand-in's quotes. */
@RunWith(RobolectricTestRunner.class)
public class StocksTest {

    @Test
    public void firstRunStoresTheThreeIndicesAndShowsTheirQuotes() throws Exception {
        ListView list = watchList();
        // Names and latest prices come from the quotes served on first run, in the list's order.
        assertEquals(List.of("上证指数", "深证成指", "沪深300"), column(list, R.id.category_item_name));
        assertEquals(List.of("2410.45", "10210.33", "2630.18"), column(list, R.id.category_item_1));
        // The stored codes are sorted because the three first-run rows may share one order time,
        // which leaves their table order unfixed.
        assertEquals(List.of("sh000001", "sh000300", "sz399001"), stored("code").stream().sorted().toList());
        // alertState 1 on every row means no alert is set; the tests below see 0 once an alert is
        // set and 2 once it has fired.
        assertEquals(List.of("1", "1", "1"), stored("alertState"));
    }

    @Test
    public void stockFoundByKeywordIsAddedFirst() throws Exception {
        watchList();
        Thread.sleep(1100); // the add's order time must fall in a later second than the first run's
        ListView list = add("浦发");
        // The new stock lands at index 0 of both list and table because its order time is the
        // newest.
        assertEquals("浦发银行", column(list, R.id.category_item_name).get(0));
        assertEquals("8.95", column(list, R.id.category_item_1).get(0));
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("sh600000", stored("code").get(0));
        assertEquals(4, stored("code").size());
    }

    @Test
    public void stockAlreadyStoredIsNotAddedAgain() throws Exception {
        watchList();
        // 上证 finds a stock already stored, so the add is refused with a toast and neither list nor
        // table changes.
        ListView list = add("上证");
        assertEquals("您已添加该股票", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, stored("code").size());
    }

    @Test
    public void alertBoundsAreCheckedAndCancelClearsThem() throws Exception {
        ListView list = watchList();
        // Row 0 is 上证指数 at 2410.45. A low bound of 2500 is above that price and is refused, while
        // 2400 is below it and is accepted.
        row(list, 0, "到价提醒");
        ZAlertDialog set = (ZAlertDialog) ShadowDialog.getLatestDialog();
        // With both bound fields empty, ok is refused before any price comparison.
        set.findViewById(R.id.ok).performClick();
        assertEquals("请输入最高或者最低价格", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.lowpriceet)).setText("2500");
        set.findViewById(R.id.ok).performClick();
        assertEquals("最底价格必须小于最新价格", ShadowToast.getTextOfLatestToast());
        // A refused bound leaves every row without an alert.
        assertEquals(List.of("1", "1", "1"), stored("alertState"));

        ((EditText) set.findViewById(R.id.lowpriceet)).setText("2400");
        set.findViewById(R.id.ok).performClick();
        assertEquals("设置完成", ShadowToast.getTextOfLatestToast());
        // The table's order of first-run rows need not match the list index tapped, so the row is
        // found by its code.
        int row = stored("code").indexOf("sh000001"); // the row tapped: 上证指数
        // After a valid set, alertState turns 0 and the unset high bound is stored as the text
        // empty.
        assertEquals("0", stored("alertState").get(row));
        assertEquals("empty", stored("alertMaxPrice").get(row));
        assertEquals("2400", stored("alertMinPrice").get(row));

        // Reopening the dialog and tapping cancel clears the alert: alertState returns to 1 and
        // the low bound to empty.
        row(list, 0, "到价提醒");
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals("1", stored("alertState").get(row));
        assertEquals("empty", stored("alertMinPrice").get(row));
    }

    @Test
    public void alertPriceThatIsNoNumberIsRefused() throws Exception {
        ListView list = watchList();
        row(list, 0, "到价提醒");
        ZAlertDialog set = (ZAlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) set.findViewById(R.id.lowpriceet)).setText(".");
        set.findViewById(R.id.ok).performClick();
        assertEquals("价格格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("1", "1", "1"), stored("alertState"));
    }

    @Test
    public void moveToTopAndDelete() throws Exception {
        ListView list = watchList();
        // Moving to the top writes a new order time, which must fall in a later second than the
        // first run's for the moved row to sort first.
        Thread.sleep(1100);
        row(list, 2, "置顶");
        // The reorder happens after the tap, so the wait polls until the first name changes.
        Host.waitFor(() -> "沪深300".equals(column(list, R.id.category_item_name).get(0)));
        assertEquals(List.of("沪深300", "上证指数", "深证成指"), column(list, R.id.category_item_name));
        assertEquals(List.of("sh000300", "sh000001", "sz399001"), stored("code"));

        // After the move, row 1 is 上证指数, so deleting it leaves 沪深300 and 深证成指.
        row(list, 1, "删除");
        Host.waitFor(() -> column(list, R.id.category_item_name).size() == 2);
        assertEquals(List.of("沪深300", "深证成指"), column(list, R.id.category_item_name));
        assertEquals(List.of("sh000300", "sz399001"), stored("code"));
    }

    @Test
    public void detailDialogShowsQuoteChartAndChartTabs() throws Exception {
        ListView list = watchList();
        row(list, 0, "查看详情");
        ZStrandsDialog detail = (ZStrandsDialog) ShadowDialog.getLatestDialog();
        ImageView chart = detail.findViewById(R.id.gupiaoimg);
        // The chart image arrives after the tap, and the text fields are read only once it is
        // there.
        Host.waitFor(() -> chart.getDrawable() != null);
        assertEquals("上证指数", text(detail, R.id.name));
        assertEquals("(15:00:00)", text(detail, R.id.time));
        assertEquals("2410.45", text(detail, R.id.zuixin));
        assertEquals("-19.14", text(detail, R.id.zhangdiee));
        assertEquals("交易结束", text(detail, R.id.open));
        assertEquals("986543万", text(detail, R.id.chengjiaoliang));
        assertEquals("8765431万", text(detail, R.id.chengjiaoe));
        // The latest price is drawn in this opaque green, alongside a negative change of -19.14.
        assertEquals(0xFF01A529, ((TextView) detail.findViewById(R.id.zuixin)).getCurrentTextColor());

        // The time chart's bitmap is kept to compare by identity. The day-K tab must replace it
        // and hide the progress bar before the chart is tapped, or the enlarged title would not be
        // 日K.
        Object timeChart = ((BitmapDrawable) chart.getDrawable()).getBitmap();
        detail.findViewById(R.id.day_k).performClick();
        Host.waitFor(() -> ((BitmapDrawable) chart.getDrawable()).getBitmap() != timeChart
                && detail.findViewById(R.id.widget_progressBar).getVisibility() == View.GONE);
        chart.performClick();
        ZImageDialog enlarged = (ZImageDialog) ShadowDialog.getLatestDialog();
        assertEquals("日K", text(enlarged, R.id.tvtitle));
        assertNotNull(enlarged.findViewById(R.id.iv01).getBackground());
    }

    @Test
    public void chartTabTappedBeforeTheDetailsArriveDoesNothing() throws Exception {
        ListView list = watchList();
        ZStrandsDialog detail;
        // While this block holds the HttpConnect instance's lock, any network code that locks the
        // same instance must wait. This keeps the details from arriving until after the day-K tab
        // has been tapped.
        synchronized (HttpConnect.getInstance()) { // a slow network: the details have not arrived yet
            row(list, 0, "查看详情");
            detail = (ZStrandsDialog) ShadowDialog.getLatestDialog();
            detail.findViewById(R.id.day_k).performClick();
        }
        ImageView chart = detail.findViewById(R.id.gupiaoimg);
        // Once the lock is released, the details load as usual; the early tap must not have broken
        // the dialog.
        Host.waitFor(() -> chart.getDrawable() != null);
        assertEquals("上证指数", text(detail, R.id.name));
    }

    @Test
    public void priceAlertFiresClosesAndReopens() throws Exception {
        watchList();
        Thread.sleep(1100);
        ListView list = add("浦发");
        row(list, 0, "到价提醒");
        ZAlertDialog set = (ZAlertDialog) ShadowDialog.getLatestDialog();
        // The added stock is 浦发银行 at 8.95, so a high bound of 8.90 is refused and 9.00 is
        // accepted.
        assertEquals("最新价格：8.95", text(set, R.id.ordpricetv));
        ((EditText) set.findViewById(R.id.highpriceet)).setText("8.90");
        set.findViewById(R.id.ok).performClick();
        assertEquals("最高价格必须大于最新价格", ShadowToast.getTextOfLatestToast());
        assertEquals("1", stored("alertState").get(0));
        ((EditText) set.findViewById(R.id.highpriceet)).setText("9.00");
        set.findViewById(R.id.ok).performClick();
        assertEquals("设置完成", ShadowToast.getTextOfLatestToast());

        // tixing leaves the dialog for the ZDaojiaset page, whose list shows the new alert as
        // started with only its upper bound set.
        set.findViewById(R.id.tixing).performClick();
        assertEquals("ZDaojiaset", pageId());
        ListView alerts = Host.page().findViewById(R.id.list);
        Host.waitFor(() -> alerts.getAdapter() != null);
        assertEquals("任务启动中", column(alerts, R.id.state).get(0));
        assertEquals("9.00(上限)", column(alerts, R.id.max).get(0));
        assertEquals("未设置", column(alerts, R.id.min).get(0));

        // the market moves past the bound; the alarm AlertService set for itself goes off
        trade("sh600000", "9.10");
        try {
            ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.ALARM_SERVICE));
            // Only alarms whose PendingIntent targets AlertService are fired; any others scheduled
            // are left alone.
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(AlertService.class.getName())) {
                    alarms.fireAlarm(alarm);
                }
            }
            // alertState 2 marks the alert as fired. The finally restores 8.95 even if the wait
            // fails, so the served price is back for later tests.
            Host.waitFor(() -> "2".equals(stored("alertState").get(0)));
        } finally {
            trade("sh600000", "8.95");
        }
        // The fired alert starts ZAlertActivity. Building it from that intent shows the message
        // and starts vibration; ok finishes it and cancels the vibration.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZAlertActivity.class.getName(), shown.getComponent().getClassName());
        Activity alert = Robolectric.buildActivity(ZAlertActivity.class, shown).setup().get();
        assertEquals("浦发银行现在价格是：9.10  请及时操作\n", text(alert, R.id.tvcontent));
        Vibrator vibrator = (Vibrator) alert.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        alert.findViewById(R.id.ok).performClick();
        assertTrue(alert.isFinishing());
        assertTrue(shadowOf(vibrator).isCancelled());

        // Reopening ZDaojiaset reloads its list, which now shows the alert as ended with the
        // finishTime stored in the table.
        BottomBarActivity.getInstance().setCurrentActivity("ZDaojiaset");
        ListView again = Host.page().findViewById(R.id.list);
        Host.waitFor(() -> again.getAdapter() != null);
        assertEquals("任务结束", column(again, R.id.state).get(0));
        assertEquals(stored("finishTime").get(0), column(again, R.id.finishtime).get(0));

        // Closing the ended task resets it: not started, upper bound unset, alertState back to 1.
        row(again, 0, "关闭任务");
        Host.waitFor(() -> "任务未开启".equals(column(again, R.id.state).get(0)));
        assertEquals("未设置", column(again, R.id.max).get(0));
        assertEquals("1", stored("alertState").get(0));
    }

    /** Starts the app and opens the watch list from the search tab, waiting for its quotes. */
    private static ListView watchList() throws Exception {
        BottomBarActivity host = Host.start();
        Host.tab(R.id.search);
        // The search tab's page is ZCustomizeStrands, whose list gets an adapter once its quotes
        // have loaded.
        assertEquals("ZCustomizeStrands", host.getLocalActivityManager().getCurrentId());
        ListView list = Host.page().findViewById(R.id.lv);
        Host.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Adds the first stock the keyword finds, through the title bar's 添加, and returns the watch list shown after. */
    private static ListView add(String keyword) throws Exception {
        BottomBarActivity.getInstance().getTitle_right().performClick();
        Activity add = Host.page();
        ((EditText) add.findViewById(R.id.search_input)).setText(keyword);
        add.findViewById(R.id.searchBut).performClick();
        ListView found = add.findViewById(R.id.lv);
        Host.waitFor(() -> found.getAdapter() != null);
        // Running pending main-looper tasks lays out the results, so getChildAt(0) is not null at
        // the click.
        idle();
        found.performItemClick(found.getChildAt(0), 0, 0);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The choice dialog's first item adds the stock and returns to the watch list, which is
        // then reloaded.
        shadowOf(choice).clickOnItem(0);
        Host.waitFor(() -> "ZCustomizeStrands".equals(pageId()));
        ListView list = Host.page().findViewById(R.id.lv);
        Host.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps row i and then the item of the row's popup menu. */
    private static void row(ListView list, int i, String item) {
        // Idling lays out the list first, so getChildAt(i) returns a view.
        idle();
        list.performItemClick(list.getChildAt(i), i, i);
        // The popup menu is the last window added. Its item is found by label, and the click goes
        // to the label's parent, the clickable entry.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View label = find(windows.get(windows.size() - 1), item);
        ((View) label.getParent()).performClick();
    }

    /**
     * Any exception from getCurrentId becomes an assertion failure, so this can be called inside
     * wait lambdas.
     */
    private static String pageId() {
        try {
            return BottomBarActivity.getInstance().getLocalActivityManager().getCurrentId();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first TextView whose text equals the label; it returns null if
     * none is found.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Unlike StartTest.texts, no row may lack the id view: a missing one throws and fails the
     * test.
     */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A column of stock.db's table, in the watch list's order. */
    private static List<String> stored(String column) {
        List<String> values = new ArrayList<>();
        // A separate helper on the same database file reads what the app wrote, and it is closed
        // after each read.
        SQLiteHelper db = new SQLiteHelper(RuntimeEnvironment.getApplication(), "stock.db", null, SQLiteHelper.DB_VERSION);
        try (Cursor c = db.getReadableDatabase().query("stock", new String[] {column}, null, null, null, null, "ordertime desc")) {
            while (c.moveToNext()) values.add(c.getString(0));
        }
        db.close();
        return values;
    }

    /** A trade at the stand-in moves the stock's latest price. */
    private static void trade(String code, String price) throws Exception {
        // The response body is read fully, so the request has completed before the new price is
        // relied on.
        try (InputStream in = new URL("http://3g.sina.com.cn/stub/trade?code=" + code + "&zuixin=" + price).openStream()) {
            in.readAllBytes();
        }
    }
}
