/*
 * Stores, removes and reads liked wallpapers in the local liked_wallpapers table through
 * DatabaseHelper. Each public method opens its own readable or writable database and runs one
 * query, insert or delete. It then closes the cursor and database in a finally block, so callers
 * need no setup or teardown order and each call stands alone. Writes report success as a boolean
 * rather than an exception, and reads map rows back into Wallpaper objects using the same columns
 * that like() writes.
 */
package com.cyraren.wallpapers.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyraren.wallpapers.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

public class WallpaperDAO {

    /**
     * One helper per DAO; the connection is opened and closed inside each call, not held by the
     * constructor.
     */
    private DatabaseHelper databaseHelper;

    public WallpaperDAO(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Returns every stored wallpaper in the order the query yields rows; an empty table gives an
     * empty list, never null.
     */
    public List<Wallpaper> getLikedWallpapers() {
        List<Wallpaper> dataSet = new ArrayList<>();
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        Cursor cursor = database.query(DatabaseHelper.LIKED_WALLPAPERS_TABLE, null, null, null, null, null, null);
        try {
            // moveToFirst is false on an empty result, which skips the do-while entirely; without
            // this check the loop body would read from a row that does not exist.
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are the same for every row, so they are looked up once here
                // rather than on each pass of the loop.
                int idColumn = cursor.getColumnIndex(DatabaseHelper.ID_COLUMN);
                int heightColumn = cursor.getColumnIndex(DatabaseHelper.HEIGHT_COLUMN);
                int widthColumn = cursor.getColumnIndex(DatabaseHelper.WIDTH_COLUMN);
                int likesColumn = cursor.getColumnIndex(DatabaseHelper.LIKES_COLUMN);
                int dateColumn = cursor.getColumnIndex(DatabaseHelper.DATE_COLUMN);
                int userColumn = cursor.getColumnIndex(DatabaseHelper.USER_COLUMN);
                int rawUrlColumn = cursor.getColumnIndex(DatabaseHelper.RAW_URL_COLUMN);
                int regularUrlColumn = cursor.getColumnIndex(DatabaseHelper.REGULAR_URL_COLUMN);
                int fullUrlColumn = cursor.getColumnIndex(DatabaseHelper.FULL_URL_COLUMN);
                int thumbUrlColumn = cursor.getColumnIndex(DatabaseHelper.THUMB_URL_COLUMN);
                int smallUrlColumn = cursor.getColumnIndex(DatabaseHelper.SMALL_URL_COLUMN);

                do {
                    Wallpaper wallpaper = new Wallpaper(cursor.getString(idColumn));
                    wallpaper.setUser(cursor.getString(userColumn));
                    wallpaper.setWidth(cursor.getInt(widthColumn));
                    wallpaper.setLikes(cursor.getInt(likesColumn));
                    wallpaper.setDate(cursor.getLong(dateColumn));
                    wallpaper.setHeight(cursor.getInt(heightColumn));
                    wallpaper.setRawUrl(cursor.getString(rawUrlColumn));
                    wallpaper.setFullUrl(cursor.getString(fullUrlColumn));
                    wallpaper.setRegularUrl(cursor.getString(regularUrlColumn));
                    wallpaper.setThumbUrl(cursor.getString(thumbUrlColumn));
                    wallpaper.setSmallUrl(cursor.getString(smallUrlColumn));
                    dataSet.add(wallpaper);
                } while (cursor.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor and connection even if a getter throws part
            // way through the rows.
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return dataSet;
    }

    /**
     * Returns false when insert reports -1, which includes the case where the id is already liked,
     * because of the primary key on the id column.
     */
    public boolean like(Wallpaper wallpaper) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.ID_COLUMN, wallpaper.getId());
        values.put(DatabaseHelper.USER_COLUMN, wallpaper.getUser());
        values.put(DatabaseHelper.WIDTH_COLUMN, wallpaper.getWidth());
        values.put(DatabaseHelper.HEIGHT_COLUMN, wallpaper.getHeight());
        values.put(DatabaseHelper.LIKES_COLUMN, wallpaper.getLikes());
        values.put(DatabaseHelper.DATE_COLUMN, wallpaper.getDate());
        values.put(DatabaseHelper.RAW_URL_COLUMN, wallpaper.getRawUrl());
        values.put(DatabaseHelper.FULL_URL_COLUMN, wallpaper.getFullUrl());
        values.put(DatabaseHelper.REGULAR_URL_COLUMN, wallpaper.getRegularUrl());
        values.put(DatabaseHelper.THUMB_URL_COLUMN, wallpaper.getThumbUrl());
        values.put(DatabaseHelper.SMALL_URL_COLUMN, wallpaper.getSmallUrl());
        try {
            long insert = database.insert(DatabaseHelper.LIKED_WALLPAPERS_TABLE, null, values);
            // SQLiteDatabase.insert returns the new row id, or -1 on error.
            return insert != -1;
        } finally {
            database.close();
        }
    }

    /**
     * Deletes by id only, so the other fields of the passed wallpaper do not matter; returns false
     * when no row had that id.
     */
    public boolean dislike(Wallpaper wallpaper) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        String whereClause = DatabaseHelper.ID_COLUMN + "=?";
        String[] whereArgs = new String[]{wallpaper.getId()};
        try {
            int count = database.delete(DatabaseHelper.LIKED_WALLPAPERS_TABLE, whereClause, whereArgs);
            return count > 0;
        } finally {
            database.close();
        }
    }

    /**
     * True when at least one row has the wallpaper's id; only whether a row exists is checked, not
     * its contents.
     */
    public boolean isLiked(Wallpaper wallpaper) {
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        String selection = DatabaseHelper.ID_COLUMN + "=?";
        String[] selectionArgs = new String[]{wallpaper.getId()};
        Cursor cursor = database.query(DatabaseHelper.LIKED_WALLPAPERS_TABLE, null, selection, selectionArgs, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
    }
}
