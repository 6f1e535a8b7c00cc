/*
 * Shared helpers for the Robolectric tests. startBackend and stopBackend run the local backend and
 * publish its address in the system property wallpapers.backend. launch starts the manifest's
 * launcher activity, and waitFor, rows, row and clickDrawer poll the main looper until the views
 * settle. The server and port are static, so one backend serves every test in the JVM and a
 * restart reuses the first port.
 */
package com.cyraren.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** Starts the backend stand-in on this machine and the app as its manifest starts it. */
public class TestSupport {

    private static HttpServer server;
    private static int port;

    /**
     * The first start passes port 0, so the system picks a free port; later starts pass the saved
     * port, and the published address stays the same.
     */
    public static synchronized void startBackend() throws IOException {
        if (server == null) {
            server = Backend.start(port);
            port = server.getAddress().getPort();
            System.setProperty("wallpapers.backend", "http://localhost:" + port);
        }
    }

    /**
     * Needs a running server. stop(0) closes it without waiting for open exchanges to finish.
     */
    public static synchronized void stopBackend() {
        server.stop(0);
        server = null;
    }

    /** The launcher activity of the manifest, created, started and resumed. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry, so the tests follow whichever
        // activity it names.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper, frames included, until the condition holds or 10 s have passed. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 polls, each sleeping 20 ms and then idling the looper 20 ms, about 10 s in
        // all. The sleep gives network and image threads real time. It returns quietly on timeout,
        // so callers assert afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    /** Waits for the list to show at least that many rows. */
    public static RecyclerView rows(Activity activity, final int count) throws InterruptedException {
        final RecyclerView list = list(activity);
        // Requires both enough items and at least one laid-out child, so the caller can then look
        // rows up by position.
        waitFor(() -> list.getAdapter().getItemCount() >= count && list.getChildCount() > 0);
        return list;
    }

    public static View row(RecyclerView list, int position) {
        // Works only for a position that is bound on screen; otherwise
        // findViewHolderForAdapterPosition gives null and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the drawer item at that position, counted as DrawerBuilder counts: 0 is the header. */
    public static void clickDrawer(Activity activity, int position) throws InterruptedException {
        RecyclerView drawer = (RecyclerView) activity.findViewById(
                com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        // Scrolling first gives the target row a view holder to click.
        drawer.scrollToPosition(position);
        waitFor(() -> drawer.findViewHolderForAdapterPosition(position) != null);
        row(drawer, position).performClick();
        // Idles so that work posted by the click runs before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
