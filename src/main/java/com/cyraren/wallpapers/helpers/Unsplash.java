/*
 * Fetches pages of wallpapers over HTTP with Volley and hands them to a RequestListener. Each of
 * the three static methods builds a GET URL from a UnsplashAPI endpoint plus query parameters. It
 * wraps a JSON response handler and an error handler around the caller's listener, and adds the
 * request to the shared queue from Application. Responses are expected to carry "count", "page"
 * and an "items" array, and each item goes through Wallpaper.parse, with null results dropped.
 * Calls return at once, and the listener is told later through onResult or onError.
 */
package com.cyraren.wallpapers.helpers;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cyraren.wallpapers.Application;
import com.cyraren.wallpapers.api.UnsplashAPI;
import com.cyraren.wallpapers.model.Categories;
import com.cyraren.wallpapers.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Unsplash {

    // Request timeout in milliseconds.
    private static final int SOCKET_TIMEOUT_MS = 30000;

    /**
     * Requests the given page of the general wallpaper list; the page number is appended as-is, so
     * page 3 gives "<endpoint>?page=3".
     */
    public static void getWallpapers(final RequestListener requestListener, int page) {

        String requestUrl = UnsplashAPI.getWallpapersEndpoint() + "?page=" + page;

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                List<Wallpaper> wallpapers = new ArrayList<>();
                int count = 0;
                // These are the defaults reported to the listener if the JSON lacks these keys:
                // page 1 and count 0.
                int page = 1;

                // Keys are read in order, so a missing "page" leaves count already set, page at 1
                // and the list empty.
                try {
                    count = response.getInt("count");
                    page = response.getInt("page");
                    JSONArray array = response.getJSONArray("items");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Wallpaper wallpaper = Wallpaper.parse(jsonObject);
                        // Items that Wallpaper.parse cannot turn into a wallpaper are skipped, so
                        // the list may be shorter than the items array.
                        if (wallpaper != null) {
                            wallpapers.add(wallpaper);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error stops the loop but keeps the items already added; onResult
                    // below still runs, so a malformed response reaches the caller as a short or
                    // empty result, not as onError.
                    e.printStackTrace();
                }

                requestListener.onResult(wallpapers, page, count);
            }
        };

        // Network, HTTP and timeout failures arrive here; the VolleyError itself is not passed on
        // to the listener.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestListener.onError();
            }
        };

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET, requestUrl, responseListener, errorListener);

        // Longer timeout, no retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Application.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Requests a page of featured wallpapers, using the same parsing as getWallpapers.
     */
    public static void getFeatured(final RequestListener requestListener, int page) {

        String requestUrl = UnsplashAPI.getFeaturedEndpoint() + "?page=" + page;

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                List<Wallpaper> wallpaperList = new ArrayList<>();
                int count = 0;
                int page = 1;

                try {
                    // Here "items" is read first, so if it is missing, page and count stay at 1
                    // and 0.
                    JSONArray items = response.getJSONArray("items");
                    page = response.getInt("page");
                    count = response.getInt("count");

                    for (int i = 0; i < items.length(); i++) {
                        JSONObject jsonObject = items.getJSONObject(i);
                        Wallpaper wallpaper = Wallpaper.parse(jsonObject);
                        if (wallpaper != null) {
                            wallpaperList.add(wallpaper);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                requestListener.onResult(wallpaperList, page, count);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestListener.onError();
            }
        };

        // No retry policy is set, so this request keeps Volley's default policy rather than the 30
        // s single-attempt one used by the other two methods.
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET, requestUrl, responseListener, errorListener);
        Application.getRequestQueue().add(jsonObjectRequest);
    }

    public static void getWallpapersByCategory(Categories category,
                                               final RequestListener requestListener, int page) {

        // Category id and page both go into the query, e.g. NATURE and page 2 give "?id=4&page=2";
        // category must not be null.
        String requestUrl =
                UnsplashAPI.getCategoriesEndpoint() + "?id=" + category.getId() + "&page=" + page;

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                List<Wallpaper> wallpapers = new ArrayList<>();
                int count = 0;
                int page = 1;

                try {
                    count = response.getInt("count");
                    page = response.getInt("page");
                    JSONArray array = response.getJSONArray("items");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Wallpaper wallpaper = Wallpaper.parse(jsonObject);
                        if (wallpaper != null) {
                            wallpapers.add(wallpaper);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                requestListener.onResult(wallpapers, page, count);

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestListener.onError();
            }
        };

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET, requestUrl, responseListener, errorListener);

        // Uses the same 30 s timeout with no retries as getWallpapers.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Application.getRequestQueue().add(jsonObjectRequest);
    }


}
