package com.cyraren.wallpapers.helpers;

import com.cyraren.wallpapers.model.Wallpaper;

import java.util.List;

public interface RequestListener {
    /**
     * Called when we receive a response to a request to get wallpapers.
     *
     * @param list  A list of wallpapers.
     * @param page  The page number.
     * @param count The count reported by the response.
     */
    void onResult(List<Wallpaper> list, int page, int count);

    /**
     * Called when the request itself fails; malformed response bodies go to onResult instead.
     */
    void onError();
}
