/*
 * Robolectric tests of what MainActivity does around its list: opening a row's detail, the
 * download round trip through DetailActivity, Application.getDownloads and the completion
 * broadcast, the ad container as the ads library stubs leave it, and rotation. As in ListsTest,
 * each test starts the local backend and launches the app through TestSupport.
 */
package com.cyraren.wallpapers;

import static com.cyraren.wallpapers.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraren.wallpapers.model.Wallpaper;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void backend() throws Exception {
        startBackend();
    }

    /** Taps the first row of the full list and returns the intent it starts. */
    private static Intent openFirstRow(Activity activity) throws Exception {
        row(rows(activity, 10), 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The row starts the detail with a non-null options bundle.
        assertNotNull(started.options);
        return started.intent;
    }

    @Test
    public void tappingARowOpensItsDetail() throws Exception {
        Intent intent = openFirstRow(launch().get());
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // wp01 is the first item of the backend's data.
        assertEquals("wp01", ((Wallpaper) intent.getSerializableExtra("wallpaper")).getId());

        // Builds the detail from the captured intent, as the system would start it.
        Activity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("Ada Stone", ((TextView) detail.findViewById(R.id.user)).getText().toString());
        ImageView image = (ImageView) detail.findViewById(R.id.image);
        // Picasso loads the image off the main thread, so the test polls until the drawable
        // arrives.
        waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void downloadIsRequestedAndItsCompletionOffersToViewIt() throws Exception {
        ActivityController<Activity> main = launch();
        Intent intent = openFirstRow(main.get());
        // Main is paused while the detail runs. Both broadcasts below are sent only after
        // main.resume(), the state in which main is expected to listen.
        main.pause();
        Activity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.download).performClick();

        assertEquals(1, Application.getDownloads().size());
        long id = Application.getDownloads().iterator().next();
        // The shadow DownloadManager keeps each enqueued request under its id, so the test can
        // read back the URI that DetailActivity asked for.
        DownloadManager.Request request = shadowOf(detail.getSystemService(DownloadManager.class)).getRequest(id);
        Wallpaper wallpaper = (Wallpaper) intent.getSerializableExtra("wallpaper");
        assertEquals(wallpaper.getFullUrl(), shadowOf(request).getUri().toString());

        detail.finish();
        main.resume();
        Activity activity = main.get();
        // An id this app never enqueued must bring no snackbar.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(android.support.design.R.id.snackbar_text));

        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Download successful", snackbar.getText().toString());
        // Once handled, the receiver removes the id from the shared set.
        assertTrue(Application.getDownloads().isEmpty());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(shadowOf(request).getDestination(), view.getData());
    }

    @Test
    public void bannerStaysGoneAndBackLeavesWithoutAnInterstitial() throws Exception {
        Activity activity = launch().get();
        LinearLayout ads = (LinearLayout) activity.findViewById(R.id.ad_container);
        // The stub AdView reports failure on every load, so the banner stays GONE. The container
        // still holds exactly one AdView.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, ads.getChildAt(0).getVisibility());

        // The stub InterstitialAd never becomes loaded, so back finishes the activity at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningKeepsTheActivityAndFollowsWithColumnsAndANewBanner() throws Exception {
        ActivityController<Activity> controller = launch();
        Activity activity = controller.get();
        LinearLayout ads = (LinearLayout) activity.findViewById(R.id.ad_container);
        View banner = ads.getChildAt(0);
        RecyclerView list = list(activity);

        RuntimeEnvironment.setQualifiers("+land");
        // ActivityController recreates the activity unless the manifest lets it handle the change
        // itself. Getting the same instance back shows this one handles it.
        controller.configurationChange();
        assertSame(activity, controller.get());
        // Landscape lays the list out in two columns, portrait in one.
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(1, ads.getChildCount());
        // On each change a new AdView replaces the old one, and there is still only one child.
        assertNotSame(banner, ads.getChildAt(0));
        assertEquals(View.GONE, ads.getChildAt(0).getVisibility());

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(1, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
    }
}
