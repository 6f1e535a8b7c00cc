/*
 * Drives one launch with native graphics. It waits, laying out by hand, until the first row's
 * preview has loaded, then prints what the list shows. It then draws the decor view to PNG twice,
 * once as it stands and once with the drawer open. The layout and screenshot helpers work on the
 * decor view at the size Robolectric has already given it.
 */
package com.cyraren.wallpapers;

import static com.cyraren.wallpapers.TestSupport.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app: the backend stand-in, then the manifest's launcher activity. Prints the title
 * and the rows shown, and saves target/screen.png and target/drawer.png. Run by the README's start
 * command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        startBackend();
        ShadowChoreographer.setPaused(true);
        Activity activity = launch().get();
        // The condition lays the view out again on every poll. layout always returns true so that
        // it can sit first in the && chain.
        final RecyclerView list = list(activity);
        // Frames are paused, as the progress bar would animate forever: lays out by hand until the
        // first preview has arrived.
        waitFor(() -> layout(activity) && list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.preview_image)).getDrawable() != null);

        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        // Prints only the rows laid out as child views, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.user)).getText()
                    + ", " + ((TextView) row.findViewById(R.id.date)).getText());
        }
        screenshot(activity, "target/screen.png");
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(
                com.mikepenz.materialdrawer.R.id.material_drawer_layout);
        // false opens without animation, since frames are paused.
        drawer.openDrawer(GravityCompat.START, false);
        // One manual layout places the opened drawer before drawing.
        layout(activity);
        screenshot(activity, "target/drawer.png");
    }

    /**
     * Measures and lays out the decor view at exactly its current size. It returns true only so it
     * can serve inside the waitFor condition.
     */
    private static boolean layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return true;
    }

    /**
     * Draws the decor view into an ARGB bitmap of its size and writes it as PNG. The target folder
     * must already exist, or FileOutputStream throws.
     */
    private static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
