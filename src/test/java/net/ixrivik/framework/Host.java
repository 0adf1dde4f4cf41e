package net.ixrivik.framework;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import net.ixrivik.framework.network.NetHandleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test harness: the host's part under Robolectric, where startService only records the intent.
 * Runs the recorded NetHandleService intents and the main looper until a condition holds.
 */
public final class Host {
    private Host() {
    }

    public static void runUntil(BooleanSupplier done) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (NetHandleService.class.getName().equals(intent.getComponent().getClassName())) {
                    Robolectric.buildService(NetHandleService.class, intent).create().startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
