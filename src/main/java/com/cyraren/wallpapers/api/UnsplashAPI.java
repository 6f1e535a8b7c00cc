package com.cyraren.wallpapers.api;

/**
 * Holds the fixed backend URLs. Callers read them through the getters and never through the
 * constants.
 */
public class UnsplashAPI {

    private static final String WALLPAPERS_ENDPOINT = "https://wallpapers-backend.example/wallpapers";
    private static final String FEATURED_ENDPOINT = "https://wallpapers-backend.example/featured";
    private static final String CATEGORIES_ENDPOINT = "https://wallpapers-backend.example/categories";

    public static String getWallpapersEndpoint() {
        return WALLPAPERS_ENDPOINT;
    }

    public static String getFeaturedEndpoint() {
        return FEATURED_ENDPOINT;
    }

    public static String getCategoriesEndpoint() {
        return CATEGORIES_ENDPOINT;
    }
}
