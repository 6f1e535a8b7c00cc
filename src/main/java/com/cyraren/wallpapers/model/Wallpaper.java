/*
 * Value type for one wallpaper item. parse builds it from one JSON item of a listing and fills
 * every field through the setters. The activities pass it between them as a Serializable intent
 * extra. The id is fixed at construction; every other field stays null or zero until set.
 */
package com.cyraren.wallpapers.model;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class Wallpaper implements Serializable {

    /**
     * Set only by the constructor; DetailActivity also uses it as the name of the downloaded file.
     */
    private final String id;
    private String user;
    private int width, height, likes;
    private long date;
    private String rawUrl, fullUrl, regularUrl, smallUrl, thumbUrl;

    public Wallpaper(String id) {
        this.id = id;
    }

    /**
     * Reads one item of a response. Returns null when the item lacks a field or its date can't be
     * read.
     */
    public static Wallpaper parse(JSONObject json) {
        try {
            Wallpaper wallpaper = new Wallpaper(json.getString("id"));
            wallpaper.setWidth(json.getInt("width"));
            wallpaper.setHeight(json.getInt("height"));
            // optInt makes likes optional: a missing value gives 0, while a missing width or
            // height fails the whole parse.
            wallpaper.setLikes(json.optInt("likes"));
            // Read as ISO 8601 with its offset, e.g. 2016-05-03T11:00:28-04:00 is 15:00:28 UTC,
            // 1462287628000 ms. An unreadable string makes DateTime throw
            // IllegalArgumentException, which the catch below turns into null.
            wallpaper.setDate(new DateTime(json.getString("created_at")).getMillis());
            wallpaper.setUser(json.getJSONObject("user").getString("name"));
            JSONObject urls = json.getJSONObject("urls");
            wallpaper.setRawUrl(urls.getString("raw"));
            wallpaper.setFullUrl(urls.getString("full"));
            wallpaper.setRegularUrl(urls.getString("regular"));
            wallpaper.setSmallUrl(urls.getString("small"));
            wallpaper.setThumbUrl(urls.getString("thumb"));
            return wallpaper;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Width over height in double arithmetic, e.g. 300 by 200 gives 1.5. A height of 0 gives
     * Infinity or NaN rather than an exception.
     */
    public double getRatio() {
        return (double) width / height;
    }

    public String getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public String getRegularUrl() {
        return regularUrl;
    }

    public void setRegularUrl(String regularUrl) {
        this.regularUrl = regularUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
