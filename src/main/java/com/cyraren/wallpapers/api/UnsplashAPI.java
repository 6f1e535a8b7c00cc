package com.cyraren.wallpapers.api;

/**
 * Holds the backend URLs, under the system property "wallpapers.backend" where it is set. Callers
 * read them through the getters and never through the constants.
 */
public class UnsplashAPI {

    private static final String BASE = System.getProperty("wallpapers.backend", "https://wallpapers-backend.example");
    private static final String WALLPAPERS_ENDPOINT = BASE + "/wallpapers";
    private static final String FEATURED_ENDPOINT = BASE + "/featured";
    private static final String CATEGORIES_ENDPOINT = BASE + "/categories";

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
