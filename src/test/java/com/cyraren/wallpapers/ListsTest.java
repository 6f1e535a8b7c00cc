/*
 * Robolectric tests that launch the app against the local test backend and check the lists it
 * shows: the first page, the featured and category lists picked from the drawer, paging at the end
 * of the list, the network error view with retry, and liking. Each test starts the backend in
 * backend(), launches through TestSupport.launch, and waits with rows until the adapter holds
 * enough items. Names, dates and counts come from the backend's data rows.
 */
package com.cyraren.wallpapers;

import static com.cyraren.wallpapers.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraren.wallpapers.database.WallpaperDAO;
import com.cyraren.wallpapers.fragments.CategoryFragment;
import com.cyraren.wallpapers.fragments.FeaturedFragment;
import com.cyraren.wallpapers.fragments.MainFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void backend() throws Exception {
        // startBackend does nothing while a server is running. After a stopBackend it restarts on
        // the same saved port.
        startBackend();
    }

    private static String title(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Fragment fragment(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void startShowsTheFirstPageOfTheFullList() throws Exception {
        Activity activity = launch().get();
        // The backend serves 10 items per page, so the first page fills exactly 10 rows.
        RecyclerView list = rows(activity, 10);

        assertEquals("Wallpapers", title(activity));
        View row = row(list, 0);
        assertEquals("Ada Stone", text(row, R.id.user));
        assertEquals("01 January 2016", text(row, R.id.date));
        RecyclerView drawer = (RecyclerView) activity.findViewById(
                com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        // Eleven drawer rows: the header at position 0 plus ten items, numbered the way
        // clickDrawer numbers them.
        assertEquals(11, drawer.getAdapter().getItemCount());
    }

    @Test
    public void drawerItemTwoShowsTheFeaturedList() throws Exception {
        Activity activity = launch().get();
        // Drawer position 2 is the featured list; the data holds 9 featured items, fewer than one
        // page.
        clickDrawer(activity, 2);
        RecyclerView list = rows(activity, 9);

        assertTrue(fragment(activity) instanceof FeaturedFragment);
        assertEquals("Featured", title(activity));
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("Diego Alvarez", text(row(list, 1), R.id.user));
    }

    @Test
    public void categoryItemsShowTheirCategoryAndTheHeaderChangesNothing() throws Exception {
        Activity activity = launch().get();
        // Position 4 leaves the full list and its title in place, which the test name calls the
        // header.
        clickDrawer(activity, 4);
        assertTrue(fragment(activity) instanceof MainFragment);
        assertEquals("Wallpapers", title(activity));

        clickDrawer(activity, 9);
        // The People category holds 4 items, so a single page fills it.
        RecyclerView list = rows(activity, 4);
        assertTrue(fragment(activity) instanceof CategoryFragment);
        assertEquals("People", title(activity));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("10 April 2016", text(row(list, 0), R.id.date));
    }

    @Test
    public void reachingTheEndLoadsPagesUntilTheCountIsShown() throws Exception {
        Activity activity = launch().get();
        // 20 rows come from two pages. Scrolling to the last row asks for page 3, which brings the
        // list to the full count of 25.
        RecyclerView list = rows(activity, 20);
        list.scrollToPosition(19);
        rows(activity, 25);

        int requests = Application.getRequestQueue().getSequenceNumber();
        // The adapter now holds all 25 of the listing's count, so reaching the end again must not
        // send another request. Idling for a second gives any such request time to go out.
        list.scrollToPosition(24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(25, list.getAdapter().getItemCount());
        // Each call of getSequenceNumber takes a number too: one more means no request went out.
        assertEquals(requests + 1, Application.getRequestQueue().getSequenceNumber());
    }

    @Test
    public void networkErrorShowsTheErrorViewAndATapRetries() throws Exception {
        // With no server running, the app's first request fails.
        stopBackend();
        Activity activity = launch().get();
        View error = activity.findViewById(R.id.error_container);
        // waitFor also returns on timeout, so the assert after it is what checks the outcome.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.network_error), text(error, R.id.error_msg));
        assertNotNull(((ImageView) error.findViewById(R.id.error_icon)).getDrawable());

        // Restarting on the saved port keeps the address the app already uses valid for the retry.
        startBackend();
        error.performClick();
        // These are checked right after the tap, before the looper runs: the error view hides and
        // the progress bar shows at once.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("Ada Stone", text(row(rows(activity, 10), 0), R.id.user));
    }

    @Test
    public void theHeartTogglesTheStoredLike() throws Exception {
        Activity activity = launch().get();
        RecyclerView list = rows(activity, 10);
        ImageView heart = (ImageView) row(list, 0).findViewById(R.id.like_button);
        Drawable empty = heart.getDrawable();
        WallpaperDAO dao = new WallpaperDAO(activity);

        heart.performClick();
        Drawable full = heart.getDrawable();
        assertNotSame(empty, full);
        assertEquals("Ada Stone", dao.getLikedWallpapers().get(0).getUser());
        WallpaperAdapter adapter = (WallpaperAdapter) list.getAdapter();
        // Rebinding row 0 proves the heart comes from the stored like and not only from the state
        // left by the click.
        adapter.bindViewHolder((WallpaperAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0), 0);
        assertSame(full, heart.getDrawable());

        // A second tap removes the like and restores the very same empty drawable.
        heart.performClick();
        assertSame(empty, heart.getDrawable());
        assertTrue(dao.getLikedWallpapers().isEmpty());
    }

    @Test
    public void likedListShowsTheStoredLikesOrTheEmptyText() throws Exception {
        Activity activity = launch().get();
        // Position 3 is the Liked list. No likes are stored yet, so the error view shows the
        // empty-list text.
        clickDrawer(activity, 3);
        View error = activity.findViewById(R.id.error_container);
        assertEquals("Liked", title(activity));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.empty_list), text(error, R.id.error_msg));
        assertNotNull(((ImageView) error.findViewById(R.id.error_icon)).getDrawable());

        // Goes back to the full list (position 1) and likes row 1, Ben Okafor.
        clickDrawer(activity, 1);
        row(rows(activity, 10), 1).findViewById(R.id.like_button).performClick();
        // A new activity must read the like back from the database.
        activity.finish();
        activity = launch().get();
        clickDrawer(activity, 3);
        RecyclerView list = rows(activity, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ben Okafor", text(row(list, 0), R.id.user));
    }
}
