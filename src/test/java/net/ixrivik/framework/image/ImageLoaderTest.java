/*
 * Checks NetworkImageHelp's download of a NetworkImage. The callback passed with the download and
 * one added while it is still loading must both run on the main looper's thread. Afterwards the
 * loading mark must be cleared and the image must count as synchronized. ZLAndroidImageManager
 * then decodes the image scaled down to fit the requested size.
 */
package net.ixrivik.framework.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;

import com.ixrivik.invest.uii.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /** The adapters' pattern: start a download, join it, get the callbacks on the main thread, decode scaled. */
    @Test
    public void imageIsDownloadedOnceThenDecodedScaled() {
        Host.prepare(); // no download of an earlier test's ad still "loading" in the singleton
        String url = "http://adserver.example/AdPlat/UpLoadFiles/ad1.png";
        NetworkImage image = new NetworkImage(url, "png");
        assertFalse(image.isSynchronized());

        // Each callback records the thread it ran on, so the asserts can compare it with the main
        // looper's thread.
        final Thread[] ran = new Thread[2];
        NetworkImageHelp help = NetworkImageHelp.Instance();
        help.performCoverSynchronization(image, () -> ran[0] = Thread.currentThread());
        assertTrue(help.isCoverLoading(url));
        // Added while the URL is still marked as loading, so it is queued on the running download.
        help.addCoverSynchronizationRunnable(url, () -> ran[1] = Thread.currentThread());
        Host.waitFor(() -> ran[1] != null);

        assertSame(Looper.getMainLooper().getThread(), ran[0]);
        assertSame(Looper.getMainLooper().getThread(), ran[1]);
        assertFalse(help.isCoverLoading(url));
        assertTrue(image.isSynchronized());

        // the stand-in's banner is 480x64: halved twice to fit 200x200
        Bitmap bitmap = ZLAndroidImageManager.getInstance().getImageData(image).getBitmap(200, 200);
        // A width of 480 halved twice is 120 and a height of 64 halved twice is 16; a single
        // halving leaves 240, still wider than 200.
        assertEquals(120, bitmap.getWidth());
        assertEquals(16, bitmap.getHeight());
    }
}
