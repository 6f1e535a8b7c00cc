/*
 * Shows the wallpapers saved in the local database, read in one go through WallpaperDAO, using the
 * same grid layout and adapter as the network lists but without paging. The list is reloaded each
 * time the view is created, so it reflects likes added or removed since it was last shown. When
 * nothing is saved, the error view is reused to show an empty-list message and icon.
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
import com.cyraren.wallpapers.database.WallpaperDAO;
import com.cyraren.wallpapers.model.Wallpaper;
import com.cyraren.wallpapers.utils.ListInteractionsListener;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.List;

public class LikedFragment extends Fragment implements ListInteractionsListener {

    protected WallpaperAdapter mWallpaperAdapter;
    protected List<Wallpaper> mDataSet;
    protected StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    public static LikedFragment newInstance() {
        return new LikedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WallpaperDAO wallpaperDAO = new WallpaperDAO(getActivity());
        // Read synchronously from the database each time the view is created; never null, but
        // possibly empty.
        mDataSet = wallpaperDAO.getLikedWallpapers();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.category_liked));

        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // No click listener is set on the error container here, so it does not retry; it only
        // explains the empty list.
        if (mDataSet.isEmpty()) {
            LinearLayout errorContainer = (LinearLayout) rootView.findViewById(R.id.error_container);
            errorContainer.setVisibility(View.VISIBLE);
            TextView errorMessage = (TextView) rootView.findViewById(R.id.error_msg);
            errorMessage.setText(R.string.empty_list);
            ImageView errorIcon = (ImageView) rootView.findViewById(R.id.error_icon);
            errorIcon.setImageDrawable(new IconicsDrawable(getContext(), GoogleMaterial.Icon.gmd_visibility_off).color(
                    ContextCompat.getColor(getContext(), R.color.colorPrimary)).sizeDp(128));
        }
        // No request is ever pending, so the progress bar is hidden in every case.
        rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        mWallpaperAdapter = new WallpaperAdapter(this, mDataSet);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Same rule as BaseFragment, two columns in landscape and one otherwise. It is fixed when
        // the view is made, because this class has no onConfigurationChanged override.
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
    public void onListEndReached() {
        // all liked wallpapers are loaded at once
    }
}
