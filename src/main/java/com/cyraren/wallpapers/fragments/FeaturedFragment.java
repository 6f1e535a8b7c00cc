/*
 * Featured wallpaper list titled with the featured category string: it requests page 1 in onCreate
 * and fetches each later page from the featured source when BaseFragment asks.
 */
package com.cyraren.wallpapers.fragments;

import android.os.Bundle;

import com.cyraren.wallpapers.R;
import com.cyraren.wallpapers.helpers.Unsplash;

public class FeaturedFragment extends BaseFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.category_featured);
    }

    @Override
    protected void getWallpapers(int page) {
        Unsplash.getFeatured(this, page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWallpapers(1);
    }
}
