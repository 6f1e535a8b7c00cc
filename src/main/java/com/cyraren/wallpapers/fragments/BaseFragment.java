/*
 * Shared base for the network-backed wallpaper lists: it builds a staggered grid bound to a
 * WallpaperAdapter over mDataSet, and subclasses supply only the title and how to request a page.
 * Requests report back through onResult and onError, and onListEndReached asks for the next page.
 * The fields pagesParsed, count and updating drive paging together: one request at a time, page
 * numbers rising from the last page received, stopping once the list holds count items. Tapping
 * the error view retries from page 1.
 */
package com.cyraren.wallpapers.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraren.wallpapers.R;
import com.cyraren.wallpapers.WallpaperAdapter;
import com.cyraren.wallpapers.helpers.RequestListener;
import com.cyraren.wallpapers.model.Wallpaper;
import com.cyraren.wallpapers.utils.ListInteractionsListener;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements RequestListener, ListInteractionsListener {

    protected WallpaperAdapter mWallpaperAdapter;
    protected List<Wallpaper> mDataSet = new ArrayList<>();
    protected CircularProgressBar mProgressBar;
    protected LinearLayout mErrorContainer;
    protected TextView mErrorMessage;
    protected StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    /**
     * Number of the last page received; starts at 1 because subclasses request page 1 first.
     */
    protected int pagesParsed = 1;
    /**
     * Total number of items the source reports; 0 means not yet known, and it also keeps
     * onListEndReached from paging before a first result arrives.
     */
    protected int count = 0;
    /**
     * True while a next-page request is in flight, so repeated end-of-list callbacks send only one
     * request.
     */
    private boolean updating = false;

    protected abstract void getWallpapers(int page);

    protected abstract String getTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getTitle());
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        mErrorContainer = (LinearLayout) rootView.findViewById(R.id.error_container);
        ImageView errorIcon = (ImageView) rootView.findViewById(R.id.error_icon);
        errorIcon.setImageDrawable(new IconicsDrawable(container.getContext(), GoogleMaterial.Icon.gmd_cloud_off).color(
                ContextCompat.getColor(getContext(), R.color.colorPrimary)).sizeDp(128));
        mErrorMessage = (TextView) rootView.findViewById(R.id.error_msg);
        mErrorMessage.setText(R.string.network_error);
        // Retry: hides the error view, shows the progress bar and requests the first page again.
        mErrorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mErrorContainer.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                getWallpapers(1);
            }
        });
        mProgressBar = (CircularProgressBar) rootView.findViewById(R.id.progress_bar);
        // The adapter holds mDataSet itself, so results must be appended to this list in place
        // rather than replacing it.
        mWallpaperAdapter = new WallpaperAdapter(this, mDataSet);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        int numberOfColumns;
        // Get the number of columns according to screen orientation
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            numberOfColumns = 2;
        } else {
            numberOfColumns = 1;
        }
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(numberOfColumns, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        recyclerView.setAdapter(mWallpaperAdapter);
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mStaggeredGridLayoutManager.setSpanCount(2);
        } else {
            mStaggeredGridLayoutManager.setSpanCount(1);
        }
        mStaggeredGridLayoutManager.requestLayout();
    }

    @Override
    public void onResult(List<Wallpaper> wallpapers, int page, int count) {
        this.updating = false;
        mProgressBar.setVisibility(View.GONE);
        pagesParsed = page;
        // Only the first reported total is kept; later pages do not change it.
        if (this.count == 0) {
            this.count = count;
        }
        // Example: count is 30 and pages hold 10 items. After page 1 the list holds 10, so an
        // end-of-list event requests page 2; after page 3 it holds 30 and paging stops.
        mDataSet.addAll(wallpapers);
        mWallpaperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError() {
        updating = false;
        // When items are already shown, a failed next page leaves the list as it is; pagesParsed
        // is unchanged, so the next end-of-list event requests the same page again.
        if (mDataSet.isEmpty()) {
            mErrorContainer.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onListEndReached() {
        if (!updating && mDataSet.size() < this.count) {
            updating = true;
            getWallpapers(pagesParsed + 1);
        }
    }
}
