/*
 * Supplies Robolectric tests with the host behaviour the framework does not drive by itself:
 * launching the app through its splash, resetting singletons between tests and running started
 * services. prepare() must run before any BottomBarActivity is built, because it clears the static
 * instances and registers DownloadService's binder; start() calls it first. The static services
 * map and servicesApp are shared state. prepare() seeds the map with the bound DownloadService,
 * and runServices() reuses that controller for later startService intents, so a bind and a start
 * reach one object. waitFor() alternates runServices() with main-looper idling so tests can wait
 * on asynchronous results.
 */
package com.ixrivik.invest.uii;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.ixrivik.invest.dialog.ZDialog;
import com.ixrivik.invest.download.DownloadService;
import com.ixrivik.invest.uii.util.DataStore;
import net.ixrivik.framework.image.NetworkImageHelp;
import net.ixrivik.framework.network.NetworkEngine;

import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The host's part in tests: what Android does around the app and Robolectric leaves to the test. */
public final class Host {
    /**
     * Keyed by the service's class name, with one controller per service. An entry stays until its
     * service stops itself or a new Application appears.
     */
    private static final Map<String, ServiceController<?>> services = new HashMap<>();
    /**
     * Start ids passed to onStartCommand. The value is pre-incremented, so the first start gets 1,
     * and it is never reset, so ids keep growing across tests.
     */
    private static int startId;
    /**
     * The Application the map was filled for. runServices() compares it with the current one to
     * tell that a new test began without prepare().
     */
    private static Application servicesApp;

    /** Starts the app as the launcher does: LoadingActivity, its 2 s splash, then the BottomBarActivity it starts. */
    public static BottomBarActivity start() {
        // Resets first, so the activities below see no instance or service left by an earlier
        // test.
        prepare();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Advancing the main looper's clock by 2 s fires the splash's delayed work, which starts
        // the next activity. Without it, getNextStartedActivity() would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric only records the started intent, so the test builds the activity from it
        // itself.
        Intent next = shadowOf(loading).getNextStartedActivity();
        return Robolectric.buildActivity(BottomBarActivity.class, next).setup().get();
    }

    /**
     * Done by start(); call it yourself before building BottomBarActivity or ZNewsBottomBarActivity directly.
     * Switches off the SDK-sandbox flag that LocalActivityManager trips on under Robolectric, binds
     * bindService(DownloadService) to the real service's binder and forgets the services, requests and page
     * state of an earlier test.
     */
    public static void prepare() {
        // Every flag lookup answers false whatever its default, and this replaces the static
        // FEATURE_FLAGS for the rest of the run.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", new CustomFeatureFlags((name, def) -> false));
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, DownloadService.class);
        // create() runs only onCreate. The same controller later receives startCommand from
        // runServices().
        ServiceController<DownloadService> download = Robolectric.buildService(DownloadService.class, bind).create();
        // a new test is a new process: no service and no request in flight from the one before
        ReflectionHelpers.setStaticField(NetworkEngine.class, "instance", null);
        // an image download the last test left unfinished would otherwise stay "loading" for good
        ReflectionHelpers.setStaticField(NetworkImageHelp.class, "ourInstance", null);
        // These three static instances are cleared so that getInstance() cannot hand a test the
        // activity or data of a previous test.
        ReflectionHelpers.setStaticField(DataStore.class, "instance", null);
        ReflectionHelpers.setStaticField(BottomBarActivity.class, "instance", null);
        ReflectionHelpers.setStaticField(ZNewsBottomBarActivity.class, "instance", null);
        services.clear();
        // Marks the map as belonging to this Application, so runServices() keeps the
        // DownloadService entry instead of clearing it.
        servicesApp = app;
        // one instance per service, as on a device: a later start of DownloadService reaches this one
        services.put(DownloadService.class.getName(), download);
        // Robolectric's bindService answers with this binder for the component, so a bind from the
        // app reaches the same service object created above.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), download.get().onBind(bind));
    }

    /** Lets the app's worker threads finish: runs started services and the main looper until cond holds (30 s at most). */
    public static void waitFor(BooleanSupplier cond) {
        // The deadline uses the wall clock because the app's worker threads run in real time, not
        // on Robolectric's scheduler.
        long end = java.lang.System.currentTimeMillis() + 30000;
        while (true) {
            // Services run first, because a started service may post work to the main looper that
            // the idle() below then runs.
            runServices();
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each round, so one that already holds returns after a
            // single pass.
            if (cond.getAsBoolean()) return;
            if (java.lang.System.currentTimeMillis() > end) throw new AssertionError("condition not met within 30 s");
            try {
                // A short pause lets the background threads make progress between rounds instead
                // of spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Taps button while the stand-ins are out of service, until the app tells of it (1024's toast) with its
     * progress dialog closed.
     */
    public static void offline(View button) throws Exception {
        // Clears earlier toasts, so the check below sees only a toast raised by this click.
        ShadowToast.reset();
        // This request switches the test server's failure mode on. The finally block switches it
        // off even when the wait fails, so later tests are not left offline.
        new URL("http://api.example/stub/down?on=1").openStream().close();
        try {
            button.performClick();
            // Both parts must hold together, because the toast alone could appear while the
            // progress dialog is still showing.
            waitFor(() -> "您当前网络不顺畅,请稍后再试".equals(ShadowToast.getTextOfLatestToast())
                    && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ZDialog && d.isShowing()));
        } finally {
            new URL("http://api.example/stub/down?on=0").openStream().close();
        }
    }

    /** Runs the recorded startService intents as the system does: one instance per service, onStartCommand per start. */
    public static void runServices() {
        // A different Application means a new test started without prepare(). The old controllers
        // are dropped, so services are built fresh.
        if (servicesApp != RuntimeEnvironment.getApplication()) {
            services.clear();
            servicesApp = RuntimeEnvironment.getApplication();
        }
        Intent intent;
        // Drains every recorded startService intent, including any that a service started while
        // handling an earlier one.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ServiceController<?> service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                // The service is built and created only on its first start, so onCreate runs once
                // per instance.
                service = Robolectric.buildService(serviceClass(intent), intent).create();
                services.put(intent.getComponent().getClassName(), service);
            }
            // For example, the third start in a run gets startId 3 with flags 0.
            service.withIntent(intent).startCommand(0, ++startId);
            if (shadowOf(service.get()).isStoppedBySelf()) { // a service that stopped itself is destroyed
                // Once the entry is removed, the next start builds a new instance and runs
                // onCreate again.
                services.remove(intent.getComponent().getClassName()).destroy();
            }
        }
    }

    /** The page BottomBarActivity shows now. */
    public static Activity page() throws Exception {
        // Pages are child activities of the host's LocalActivityManager, and this returns
        // whichever one it shows.
        return BottomBarActivity.getInstance().getLocalActivityManager().getCurrentActivity();
    }

    /** Touches a bottom tab (newest, sort, collect, search, system) as a finger does: the tabs act on ACTION_DOWN. */
    public static void tab(int id) throws Exception {
        long now = SystemClock.uptimeMillis();
        // Goes through getInstance(), so a BottomBarActivity must already exist. The event is
        // dispatched to the view's touch handling, no ACTION_UP follows, and no click is
        // performed.
        BottomBarActivity.getInstance().findViewById(id)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            // Loads the class named in the intent's component; a missing class fails the test.
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
