/*
 * Default wallpaper list titled with the app name: it requests page 1 in onCreate and each later
 * page from the general wallpaper source as BaseFragment pages through results.
 */
package com.cyraren.wallpapers.fragments;

import android.os.Bundle;

import com.cyraren.wallpapers.R;
import com.cyraren.wallpapers.helpers.Unsplash;

public class MainFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected void getWallpapers(int page) {
        Unsplash.getWallpapers(this, page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWallpapers(1);
    }
}
