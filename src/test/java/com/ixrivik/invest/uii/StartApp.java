/*
 * Launches the app to its first screen with native graphics enabled and waits until the Newest
 * list has at least one row. It then draws the window's decor view into an ARGB_8888 bitmap and
 * writes it as a PNG under target.
 */
package com.ixrivik.invest.uii;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does (`mvn test -Dtest=StartApp`): LoadingActivity, the splash's hand-over to
 * BottomBarActivity, Newest's first page from the stand-ins; then writes the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BottomBarActivity host = Host.start();
        ListView news = Host.page().findViewById(R.id.newslist);
        // The wait is on child count rather than on the adapter, so rows are laid out and drawn
        // into the screenshot instead of an empty list.
        Host.waitFor(() -> news.getChildCount() > 0);
        View screen = host.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
