/*
 * Robolectric unit tests of two rules below the UI: how Wallpaper.parse treats a complete or a
 * faulty JSON item, and what WallpaperDAO returns for repeated likes and dislikes.
 */
package com.cyraren.wallpapers;

import static org.junit.Assert.*;

import com.cyraren.wallpapers.database.WallpaperDAO;
import com.cyraren.wallpapers.model.Wallpaper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * One complete item: 300 by 200 gives a ratio of 1.5, and 11:00:28 at -04:00 is 15:00:28 UTC,
     * 1462287628000 ms.
     */
    private static final String ITEM = "{\"id\": \"a1\", \"width\": 300, \"height\": 200, \"likes\": 3,"
            + " \"created_at\": \"2016-05-03T11:00:28-04:00\", \"user\": {\"name\": \"Ann\"},"
            + " \"urls\": {\"raw\": \"r\", \"full\": \"f\", \"regular\": \"g\", \"small\": \"s\", \"thumb\": \"t\"}}";

    @Test
    public void parseReadsAnItemAndRejectsAMalformedOne() throws Exception {
        Wallpaper wallpaper = Wallpaper.parse(new JSONObject(ITEM));
        assertEquals("a1", wallpaper.getId());
        assertEquals(1.5, wallpaper.getRatio(), 0);
        assertEquals(1462287628000L, wallpaper.getDate());
        assertEquals("Ann", wallpaper.getUser());
        assertEquals("s", wallpaper.getSmallUrl());

        // Each required key is removed in turn and must make parse return null. The key is the
        // assert message, so a failure names its case.
        for (String key : new String[]{"id", "width", "user", "urls"}) {
            JSONObject item = new JSONObject(ITEM);
            item.remove(key);
            assertNull(key, Wallpaper.parse(item));
        }
        // An unreadable date must also give null.
        assertNull(Wallpaper.parse(new JSONObject(ITEM).put("created_at", "yesterday")));
    }

    @Test
    public void likingTwiceAndDislikingWhatIsNotLikedFail() throws Exception {
        WallpaperDAO dao = new WallpaperDAO(RuntimeEnvironment.getApplication());
        Wallpaper wallpaper = Wallpaper.parse(new JSONObject(ITEM));

        // like and dislike return whether the stored state changed, so disliking first and liking
        // a second time both give false.
        assertFalse(dao.dislike(wallpaper));
        assertTrue(dao.like(wallpaper));
        assertFalse(dao.like(wallpaper));
        assertTrue(dao.isLiked(wallpaper));
        assertTrue(dao.dislike(wallpaper));
        assertFalse(dao.isLiked(wallpaper));
    }
}
