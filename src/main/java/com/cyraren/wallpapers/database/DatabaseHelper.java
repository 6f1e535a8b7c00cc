/*
 * Defines the SQLite schema for locally stored liked wallpapers: one table keyed by wallpaper id,
 * whose other columns mirror the Wallpaper fields that WallpaperDAO writes and reads.
 * SQLiteOpenHelper calls onCreate when the database file is first made, and onUpgrade when the
 * stored version is lower than DATABASE_VERSION. The upgrade drops and rebuilds the table, so
 * every saved like is lost whenever the version is raised.
 */
package com.cyraren.wallpapers.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class DatabaseHelper extends SQLiteOpenHelper implements BaseColumns {

    /**
     * The file name and version used by the one-argument constructor; raising the version runs
     * onUpgrade on the next open.
     */
    private static final String DATABASE_NAME = "wallpapers.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Column names are public so the DAO builds its queries and ContentValues from the same
     * strings as the CREATE statement; renaming one here changes both sides.
     */
    public static final String CATEGORY_ID_COLUMN = "category_id";
    public static final String TITLE_COLUMN = "title";
    public static final String ID_COLUMN = "id";
    public static final String DATE_COLUMN = "date";
    public static final String USER_COLUMN = "user";
    public static final String WIDTH_COLUMN = "width";
    public static final String HEIGHT_COLUMN = "height";
    public static final String LIKES_COLUMN = "likes";
    public static final String RAW_URL_COLUMN = "raw_url";
    public static final String REGULAR_URL_COLUMN = "regular_url";
    public static final String FULL_URL_COLUMN = "full_url";
    public static final String SMALL_URL_COLUMN = "small_url";
    public static final String THUMB_URL_COLUMN = "thumb_url";
    public static final String LIKED_WALLPAPERS_TABLE = "liked_wallpapers";
    /**
     * The id column is the primary key, so a second insert of the same wallpaper fails instead of
     * adding a duplicate row.
     */
    private static final String CREATE_LIKED_WALLPAPERS_TABLE =
            "CREATE TABLE " + LIKED_WALLPAPERS_TABLE +
                    "(" + ID_COLUMN + " TEXT PRIMARY KEY NOT NULL, " +
                    HEIGHT_COLUMN + " TEXT, " +
                    WIDTH_COLUMN + " TEXT, " +
                    LIKES_COLUMN + " INT, " +
                    DATE_COLUMN + " BIGINT, " +
                    USER_COLUMN + " TEXT, " +
                    RAW_URL_COLUMN + " TEXT, " +
                    REGULAR_URL_COLUMN + " TEXT, " +
                    FULL_URL_COLUMN + " TEXT, " +
                    THUMB_URL_COLUMN + " TEXT, " +
                    SMALL_URL_COLUMN + " TEXT);";

    public DatabaseHelper(Context context) {
        // Passes a null cursor factory so the default one is used; both shorter constructors end
        // in SQLiteOpenHelper.
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_LIKED_WALLPAPERS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Dropping before calling onCreate avoids a "table already exists" error from the CREATE
        // TABLE statement.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + LIKED_WALLPAPERS_TABLE);
        onCreate(sqLiteDatabase);
    }
}
