/*
 * Fixed set of wallpaper categories, each pairing a numeric id with a display title; the id is
 * sent as the "id" query value by Unsplash.getWallpapersByCategory.
 */
package com.cyraren.wallpapers.model;

import com.cyraren.wallpapers.Application;
import com.cyraren.wallpapers.R;

public enum Categories {

    /**
     * Titles are looked up once, when the enum class is first loaded, so Application's context
     * must be ready by then, and later resource changes such as a new locale are not reflected.
     */
    ALL(1000, Application.getContext().getString(R.string.category_all)),
    FEATURED(1001, Application.getContext().getString(R.string.category_featured)),
    LIKED(1002, Application.getContext().getString(R.string.category_liked)),
    BUILDINGS(2, Application.getContext().getString(R.string.category_buildings)),
    FOOD(3, Application.getContext().getString(R.string.category_food_and_drink)),
    NATURE(4, Application.getContext().getString(R.string.category_nature)),
    OBJECTS(8, Application.getContext().getString(R.string.category_objects)),
    PEOPLE(6, Application.getContext().getString(R.string.category_people)),
    TECHNOLOGY(7, Application.getContext().getString(R.string.category_technology));

    private final int id;
    private final String title;

    Categories(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
