/*
 * Wallpaper list for one category. newInstance stores the category id in the arguments, onCreate
 * finds the matching Categories value and requests page 1, and BaseFragment handles paging,
 * display and errors.
 */
package com.cyraren.wallpapers.fragments;

import android.os.Bundle;

import com.cyraren.wallpapers.helpers.Unsplash;
import com.cyraren.wallpapers.model.Categories;

public class CategoryFragment extends BaseFragment {

    private Categories mCategory;

    public static CategoryFragment newInstance(Categories category) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", category.getId());
        bundle.putString("title", category.getTitle());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return mCategory.getTitle();
    }

    @Override
    protected void getWallpapers(int page) {
        // Passes this fragment as the listener, so results arrive in BaseFragment.onResult or
        // onError.
        Unsplash.getWallpapersByCategory(mCategory, this, page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int categoryId = getArguments().getInt("id");
            // Matching is by id against Categories.values(), and the first value with the stored
            // id is used.
            for (Categories category : Categories.values()) {
                if (category.getId() == categoryId) {
                    mCategory = category;
                    break;
                }
            }
            getWallpapers(1);
        }
    }
}
