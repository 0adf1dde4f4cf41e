package com.ixrivik.invest.sqllite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch-list rows in stock.db, used as ZCustomizeStrands, ZAlertDialog and AlertService use them. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperTest {

    private final SQLiteHelper db = new SQLiteHelper(RuntimeEnvironment.getApplication(), "stock.db", null, SQLiteHelper.DB_VERSION);

    @After
    public void close() {
        db.close();
    }

    private long add(String code, String ordertime) {
        return db.insert(code, "name" + code, "sh", "11", "10.00", "9.90", "9.95", "9.80", "10.10", "0.10", "1.01%",
                "10.00", "10.01", "100", "1000", "t.png", "d.png", "w.png", "m.png", "2012-03-05 14:07:00", "1",
                ordertime, "1", "empty", "empty");
    }

    private static String column(Cursor c, String name) {
        return c.getString(c.getColumnIndex(name));
    }

    @Test
    public void rowsComeNewestFirstAndMoveToTop() {
        long first = add("sh600000", "20120305140000");
        add("sh600001", "20120305150000");
        Cursor c = db.select();
        assertEquals(2, c.getCount());
        assertEquals("sh600001", column(c, SQLiteHelper.CODE));
        assertEquals("1", column(c, "alertState"));
        assertEquals("empty", column(c, "alertMaxPrice"));
        c.close();

        assertEquals(1, db.update(first, "20120305160000"));
        c = db.select();
        assertEquals("sh600000", column(c, SQLiteHelper.CODE));
        assertEquals(first, c.getLong(c.getColumnIndex(SQLiteHelper.ID)));
        c.close();

        db.delete(first);
        c = db.select();
        assertEquals(1, c.getCount());
        assertEquals("sh600001", column(c, SQLiteHelper.CODE));
        c.close();
    }

    @Test
    public void armedAlertIsCheckedUntilItFires() {
        long armed = add("sh600000", "20120305140000");
        add("sh600001", "20120305150000");
        db.alertPrice(armed, "0", "11.00", "empty");

        Cursor c = db.selectPrice();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("sh600000", column(c, SQLiteHelper.CODE));
        assertEquals("11.00", column(c, "alertMaxPrice"));
        c.close();

        assertEquals(1, db.updateAlertState(armed));
        c = db.selectPrice();
        assertEquals(0, c.getCount());
        c.close();
        c = db.select();
        c.moveToLast();
        assertEquals("2", column(c, "alertState"));
        assertTrue(column(c, "finishTime").matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        c.close();
    }
}
