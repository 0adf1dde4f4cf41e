/*
 * Places both home-screen widgets through the shadow AppWidgetManager and their configure
 * activity. It then checks the quote rows the strands services fill, the news rotation driven by
 * the NFlash services' alarms, and the pages a tap opens. Before each test, four stocks go into
 * stock.db with prices that differ from the ones served, so matching values prove fresh quotes
 * arrived. After each test, settle waits until every new thread named Thread-* has ended and the
 * main looper is idle, so no background post spills into the next test. Alarms are fired by hand,
 * chosen by the service class their PendingIntent targets.
 */
package com.ixrivik.invest.uii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivik.invest.service.NFlash2Service;
import com.ixrivik.invest.service.NFlashService;
import com.ixrivik.invest.service.NewestService;
import com.ixrivik.invest.service.Strands2Service;
import com.ixrivik.invest.service.StrandsService;
import com.ixrivik.invest.sqllite.SQLiteHelper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The two home-screen widgets as the system places them, fed by their services from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    /**
     * Threads alive when the test object is built; settle ignores these and waits only for threads
     * started since.
     */
    private final Set<Thread> before = Thread.getAllStackTraces().keySet();

    /** Four stored stocks, newest first: 贵州茅台, 平安银行, 招商银行, then 浦发银行 (not shown). Prices are stale on purpose. */
    @Before
    public void storedStocks() {
        Host.prepare();
        SQLiteHelper db = new SQLiteHelper(app, "stock.db", null, SQLiteHelper.DB_VERSION);
        // Each code goes in with its order time; a later time sorts earlier in the newest-first
        // order, so the last pair is shown first.
        String[][] rows = {{"sh600000", "20120305090000"}, {"sh600036", "20120305100000"},
            {"sz000001", "20120305110000"}, {"sh600519", "20120305120000"}};
        for (String[] r : rows) {
            // Apart from the code, its market prefix and the order time, every row gets the same
            // fixed values, none of which match the quotes the widgets must show.
            db.insert(r[0], r[0], r[0].substring(0, 2), "11", "1.00", "1.00", "1.00", "1.00", "1.00", "0.00", "0.00%",
                    "0", "0", "0", "0", "", "", "", "", "2012-03-05 09:00:00", "1", r[1], "1", "empty", "empty");
        }
        db.close();
    }

    /** Lets the services' worker threads end and their last posts run, so none lands in a later test. */
    @After
    public void settle() {
        // A thread is only ignored if it existed before or is not named Thread-*, so service
        // threads started since keep the wait going until they end.
        Host.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .allMatch(t -> before.contains(t) || !t.getName().startsWith("Thread-"))
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void zwidgetIsPlacedFilledRotatesAndOpensPages() throws Exception {
        View widget = place(ZWidget.class, R.layout.zwidget_message);
        // The news title, the third quote row and the first image arrive separately, so all three
        // are waited for.
        Host.waitFor(() -> shown(widget, R.id.news_title) && shown(widget, R.id.appwidget_text_c1)
                && ((ImageView) widget.findViewById(R.id.img1)).getDrawable() != null);
        assertQuotes(widget);
        assertEquals(View.GONE, widget.findViewById(R.id.widget_progressBar_pannel2).getVisibility());
        rotates(widget, NFlashService.class);
        tapsOpenThePages(widget);
    }

    /** Two starts reach one NewestService before it is destroyed, as when the widget's update and its set-up both start it. */
    @Test
    public void newestServiceTakesASecondStartBeforeItIsDestroyed() {
        View widget = place(ZWidget.class, R.layout.zwidget_message);
        // One created service receives start ids 1 and 2 with no destroy in between, and it must
        // still fill the widget.
        Robolectric.buildService(NewestService.class, new Intent(app, NewestService.class)).create()
                .startCommand(0, 1).startCommand(0, 2);
        Host.waitFor(() -> shown(widget, R.id.news_title) && shown(widget, R.id.appwidget_text_c1));
    }

    @Test
    public void zwidget2IsPlacedFilledRotatesAndOpensPages() throws Exception {
        View widget = place(ZWidget2.class, R.layout.zwidget2_message);
        Host.waitFor(() -> shown(widget, R.id.news_title) && shown(widget, R.id.appwidget_text_c1));
        assertQuotes(widget);
        rotates(widget, NFlash2Service.class);
        tapsOpenThePages(widget);
    }

    /** The user leaves one stock in the list: the next refresh of each widget's quotes shows that one alone. */
    @Test
    public void widgetsShowOnlyTheStockLeft() {
        View widget = place(ZWidget.class, R.layout.zwidget_message);
        View widget2 = place(ZWidget2.class, R.layout.zwidget2_message);
        Host.waitFor(() -> shown(widget, R.id.appwidget_text_c1) && shown(widget2, R.id.appwidget_text_c1)
                && ((ImageView) widget.findViewById(R.id.img1)).getDrawable() != null);
        // Settling first lets the earlier quote runs end, so their results cannot overwrite the
        // refresh below.
        settle(); // no earlier run's quotes land after the refresh below
        SQLiteHelper db = new SQLiteHelper(app, "stock.db", null, SQLiteHelper.DB_VERSION);
        // Deleting ids 2 to 4 leaves only 浦发银行, as the assertions below expect.
        for (long id = 2; id <= 4; id++) {
            db.delete(id);
        }
        db.close();
        // Firing each strands service's alarm forces the quote refresh instead of waiting for its
        // schedule.
        for (Class<?> strands : new Class<?>[] {StrandsService.class, Strands2Service.class}) {
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                if (strands.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                    alarms.fireAlarm(a);
                }
            }
        }
        for (View w : new View[] {widget, widget2}) {
            // Row b turning GONE marks the refresh as done. Row a then holds the one remaining
            // stock, and row c stays hidden.
            Host.waitFor(() -> w.findViewById(R.id.appwidget_text_b1).getVisibility() == View.GONE);
            assertEquals("浦发银行", text(w, R.id.appwidget_text_a1));
            assertEquals(View.GONE, w.findViewById(R.id.appwidget_text_c1).getVisibility());
        }
    }

    /** The host adds the widget (APPWIDGET_UPDATE reaches onUpdate) and runs its configure activity, where the user taps ok. */
    private View place(Class<? extends AppWidgetProvider> provider, int layout) {
        // createWidget gives the provider a new id and its update. The configure activity must
        // then return RESULT_OK with that same id and finish.
        int id = shadowOf(widgets).createWidget(provider, layout);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, ZWidgetActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        Activity activity = Robolectric.buildActivity(ZWidgetActivity.class, configure).setup().get();
        activity.findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());
        // The returned view is what the tests poll, so updates pushed for this id are read from
        // it.
        return shadowOf(widgets).getViewFor(id);
    }

    /** Rows a, b, c: the stand-in's quotes of the first three stored stocks, red up and green down. */
    private static void assertQuotes(View widget) {
        assertEquals(View.GONE, widget.findViewById(R.id.widget_progressBar_pannel).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.widget_progressBar_pannel3).getVisibility());
        String[][] rows = {
            {"贵州茅台", "205.30", "1.50", "0.74%"}, {"平安银行", "16.20", "-0.15", "-0.92%"}, {"招商银行", "12.63", "0.15", "1.20%"}};
        int[][] ids = {
            {R.id.appwidget_text_a1, R.id.appwidget_text_a2, R.id.appwidget_text_a3, R.id.appwidget_text_a4},
            {R.id.appwidget_text_b1, R.id.appwidget_text_b2, R.id.appwidget_text_b3, R.id.appwidget_text_b4},
            {R.id.appwidget_text_c1, R.id.appwidget_text_c2, R.id.appwidget_text_c3, R.id.appwidget_text_c4}};
        // Color.RED is used for rows a and c, whose changes are positive, and #038522 for row b,
        // whose change is -0.15.
        int[] colours = {Color.RED, Color.parseColor("#038522"), Color.RED};
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 4; c++) {
                assertEquals(rows[r][c], text(widget, ids[r][c]));
            }
            // Only the percentage column's colour is checked for each row.
            assertEquals(colours[r], ((TextView) widget.findViewById(ids[r][3])).getCurrentTextColor());
        }
        assertEquals("更新时间：15:00:00", text(widget, R.id.gupiaotime));
    }

    /** The 3-s alarm of the widget's NFlash service, fired as the host fires it, shows in turn each of the stand-in's eight news items, the last one too. */
    private void rotates(View widget, Class<?> flash) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Set<String> titles = new HashSet<>();
        titles.add(text(widget, R.id.news_title));
        // Each pass fires a flash-service alarm and records the title shown. Up to 300 passes
        // allow repeats before all eight distinct titles are seen.
        for (int i = 0; i < 300 && titles.size() < 8; i++) {
            ShadowAlarmManager.ScheduledAlarm next = null;
            // If several alarms target the flash service, the last one listed is fired.
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                if (flash.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                    next = a;
                }
            }
            assertNotNull(next);
            alarms.fireAlarm(next);
            Host.runServices();
            titles.add(text(widget, R.id.news_title));
        }
        assertEquals(8, titles.size());
    }

    /** A tap on the news opens its article in BottomBarActivity; a tap on the quotes opens the watch list. */
    private void tapsOpenThePages(View widget) throws Exception {
        String title = text(widget, R.id.news_title);
        // The news tap's intent is built into BottomBarActivity. The activity must open a Content
        // page whose WebView last loaded the article's URL.
        widget.findViewById(R.id.widget_content).performClick();
        Intent news = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(BottomBarActivity.class, news).setup();
        assertTrue(Host.page() instanceof Content);
        String url = shadowOf((WebView) Host.page().findViewById(R.id.newscontent)).getLastLoadedUrl();
        // Fetching that URL directly confirms it serves the article whose title the widget showed.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + title + "</title>"));
        }

        // A tap on the quote area instead opens BottomBarActivity on the watch list page.
        widget.findViewById(R.id.appwidget_view).performClick();
        Intent stocks = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(BottomBarActivity.class, stocks).setup();
        assertTrue(Host.page() instanceof ZCustomizeStrands);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * Visibility alone is not enough: a visible view with empty text is still treated as waiting
     * for data.
     */
    private static boolean shown(View widget, int id) {
        return widget.findViewById(id).getVisibility() == View.VISIBLE && !text(widget, id).isEmpty();
    }
}
