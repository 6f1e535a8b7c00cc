/*
 * Hosts the wallpaper browser: a toolbar, a navigation drawer that swaps list fragments into
 * fragment_container, a banner ad in ad_container and an interstitial ad shown on back press. The
 * drawer click listener maps each item position to a new fragment, always replacing whatever
 * fragment is shown. The banner view in mAdView is rebuilt whenever the configuration changes, and
 * the shared mAdMobAdListener shows or hides whichever banner is current. While the activity is
 * resumed, a receiver watches for finished system downloads and, for downloads the app recorded in
 * Application.getDownloads(), offers a snackbar that opens the saved image.
 */
package com.cyraren.wallpapers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.cyraren.wallpapers.fragments.CategoryFragment;
import com.cyraren.wallpapers.fragments.FeaturedFragment;
import com.cyraren.wallpapers.fragments.LikedFragment;
import com.cyraren.wallpapers.fragments.MainFragment;
import com.cyraren.wallpapers.model.Categories;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class MainActivity extends AppCompatActivity {

    private LinearLayout mAdContainer;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    /**
     * Keeps the banner hidden until an ad is actually available, so a failed load leaves no empty
     * strip in the layout. It reads mAdView at callback time, so it also serves the banner created
     * after a configuration change.
     */
    private AdListener mAdMobAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            mAdView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            mAdView.setVisibility(View.GONE);
        }
    };

    /**
     * Reacts to every download-complete broadcast while registered, but only acts on IDs the app
     * itself recorded. A missing extra yields -1, which is not expected to be in the set.
     */
    private BroadcastReceiver mDownloadManagerBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (Application.getDownloads().contains(downloadId)) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);

                // Looks up the finished download's row to learn where the file was written; an
                // empty cursor means no snackbar is shown.
                DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                Cursor cursor = manager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    // COLUMN_LOCAL_URI holds a URI string for the saved file, which the snackbar
                    // action hands to an image viewer.
                    final String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    Snackbar.make(findViewById(R.id.container), "Download successful", Snackbar.LENGTH_LONG).setAction(R.string.view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(path), "image/*");
                            startActivity(intent);
                        }
                    }).show();
                }
                // Closed even when the cursor had no rows, since the query still opened it.
                if (cursor != null) cursor.close();

                // Reads the same ID again and drops it from the set, so a repeated broadcast for
                // that download is ignored.
                Application.getDownloads().remove(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mAdContainer = (LinearLayout) findViewById(R.id.ad_container);

        // Shows the full wallpaper list first, matching the first drawer item.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, new MainFragment())
                .commit();

        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header_background)
                .build();

        new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(headerResult)
                .addDrawerItems( // ALL
                        new PrimaryDrawerItem()
                                .withName(R.string.category_all)
                                .withIcon(GoogleMaterial.Icon.gmd_landscape),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_featured)
                                .withIcon(GoogleMaterial.Icon.gmd_grade),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_liked)
                                .withIcon(GoogleMaterial.Icon.gmd_favorite),
                        new SectionDrawerItem()
                                .withName(R.string.categories),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_buildings)
                                .withIcon(GoogleMaterial.Icon.gmd_location_city),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_food_and_drink)
                                .withIcon(GoogleMaterial.Icon.gmd_local_bar),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_nature)
                                .withIcon(GoogleMaterial.Icon.gmd_local_florist),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_objects)
                                .withIcon(GoogleMaterial.Icon.gmd_style),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_people)
                                .withIcon(GoogleMaterial.Icon.gmd_person),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_technology)
                                .withIcon(GoogleMaterial.Icon.gmd_local_see)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    // Positions follow the order of the added items, offset by one: 1 to 3 are
                    // All, Featured and Liked, 4 (the Categories section item) has no case, and 5
                    // to 10 are the categories in the order they were added. Returning false lets
                    // the drawer handle the click as usual, while the default branch returns true
                    // to consume the click without changing the fragment.
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        switch (position) {
                            case 1:
                                fragmentManager.beginTransaction().replace(R.id.fragment_container, new MainFragment()).commit();
                                break;
                            case 2:
                                fragmentManager.beginTransaction().replace(R.id.fragment_container, new FeaturedFragment()).commit();
                                break;
                            case 3:
                                fragmentManager.beginTransaction().replace(R.id.fragment_container, new LikedFragment()).commit();
                                break;
                            case 5:
                                fragmentManager.beginTransaction().replace(R.id.fragment_container, CategoryFragment.newInstance(Categories.BUILDINGS)).commit();
                                break;
                            case 6:
                                fragmentManager.beginTransaction().replace(R.id.fragment_container, CategoryFragment.newInstance(Categories.FOOD)).commit();
                                break;
                            case 7:
                                fragmentManager.beginTransaction().replace(R.id.fragment_container, CategoryFragment.newInstance(Categories.NATURE)).commit();
                                break;
                            case 8:
                                fragmentManager.beginTransaction().replace(R.id.fragment_container, CategoryFragment.newInstance(Categories.OBJECTS)).commit();
                                break;
                            case 9:
                                fragmentManager.beginTransaction().replace(R.id.fragment_container, CategoryFragment.newInstance(Categories.PEOPLE)).commit();
                                break;
                            case 10:
                                fragmentManager.beginTransaction().replace(R.id.fragment_container, CategoryFragment.newInstance(Categories.TECHNOLOGY)).commit();
                                break;
                            default:
                                return true;
                        }
                        return false;
                    }
                })
                .build();

        // The banner is built in code rather than in the layout so it can be torn down and rebuilt
        // in onConfigurationChanged; it starts hidden and the listener reveals it once loaded.
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(mAdMobAdListener);

        mAdContainer.addView(mAdView);

        // One request object is reused for both the banner and the interstitial.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(mAdMobAdListener);

        // Interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        // Loaded up front so it is ready by the time the user presses back.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_banner_ad_unit_id));

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * A smart banner takes its size from the current screen width, so the old banner is destroyed,
     * removed and replaced by a new one that is loaded for the new orientation, hidden again until
     * its ad arrives.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.e("MainActivity", "Orientation - " + getResources().getConfiguration().orientation);

        mAdView.destroy();
        mAdContainer.removeView(mAdView);

        mAdView.destroy();
        // Built with the container's context so the new view matches the view it is added to.
        mAdView = new AdView(mAdContainer.getContext());
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(mAdMobAdListener);

        mAdContainer.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
    }

    /**
     * When an interstitial is loaded, the back press shows it instead of leaving, so the user must
     * press back again to exit; otherwise back behaves as normal.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The receiver is only registered while the activity is in the foreground; completions while
     * paused show no snackbar and their IDs stay in the shared set.
     */
    @Override
    protected void onResume() {
        super.onResume();

        registerReceiver(mDownloadManagerBroadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Unregisters what onResume registered, keeping the two calls paired for each resume and pause
     * cycle.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mDownloadManagerBroadcastReceiver != null) {
            unregisterReceiver(mDownloadManagerBroadcastReceiver);
        }
    }
}
