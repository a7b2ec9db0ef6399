/*
 * Shares the share table of PlayerDbHelper through a ContentProvider whose authority is
 * AppUtils.defaultPackage. Two URI shapes are known: user_share_ (code 2, the whole table) and
 * user_share_/# (code 1, one row by key). query, delete and update pass the caller's selection
 * through where and whereArgs, which add a key=? clause and the id for single-row URIs. getType,
 * insert and where throw IllegalArgumentException for any other URI, so query, delete and update
 * reject them as well.
 */
package com.player.sdk.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.localdb.PlayerDbHelper;
import app.util.AppUtils;

import com.taldenor.normal.tools.logger.base.BaseLogger;

public class PlayerShareContentProvider extends ContentProvider {
    /**
     * Static, so the codes are registered once when the class loads and every instance shares
     * them.
     */
    public static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * URIs that carry any other authority match nothing and are rejected.
     */
    public static String authority = AppUtils.defaultPackage;
    public static BaseLogger logger = new BaseLogger(true, "PlayerShareContentProvider");
    public PlayerDbHelper dbHelper;

    static {
        logger.log("static", "Authority : " + authority);
        uriMatcher.addURI(authority, "user_share_", 2);
        // The # wildcard matches digits only, so user_share_/abc is an unknown URI.
        uriMatcher.addURI(authority, "user_share_/#", 1);
    }

    @Override
    public boolean onCreate() {
        logger.log("onCreate", "");
        // Returning true reports a successful load. The helper opens the database only on first use.
        dbHelper = new PlayerDbHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Example: user_share_/7 with selection "a=?" and args ["x"] queries "(a=?) AND (key=?)"
        // with ["x","7"]. Here "key" stands for the column named by TABLE_SHARE_KEY.
        return dbHelper.getReadableDatabase().query(PlayerDbHelper.TABLE_NAME_SHARE, projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.item";
            case 2:
                return "vnd.android.cursor.dir";
            default:
                throw new IllegalArgumentException("未知uri" + uri);
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Rows are added to the collection only; the new row's URI carries its id.
        if (uriMatcher.match(uri) != 2) {
            throw new IllegalArgumentException("未知uri" + uri);
        }
        // The id that SQLiteDatabase.insert returns is appended as it is, and that is -1 when the
        // insert fails.
        return ContentUris.withAppendedId(uri, dbHelper.getWritableDatabase().insert(PlayerDbHelper.TABLE_NAME_SHARE, PlayerDbHelper.TABLE_SHARE_KEY, values));
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // The return value is the row count from SQLite. A single-row URI deletes at most the row
        // with that key.
        return dbHelper.getWritableDatabase().delete(PlayerDbHelper.TABLE_NAME_SHARE, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(PlayerDbHelper.TABLE_NAME_SHARE, values, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    /**
     * The caller's selection, narrowed to the row id for user_share_/#.
     */
    public String where(Uri uri, String selection) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return DatabaseUtils.concatenateWhere(selection, PlayerDbHelper.TABLE_SHARE_KEY + "=?");
            case 2:
                return selection;
            default:
                throw new IllegalArgumentException("未知uri" + uri);
        }
    }

    public String[] whereArgs(Uri uri, String[] selectionArgs) {
        // For user_share_/# the last segment is the numeric row id, added after the caller's
        // arguments to fill the added key placeholder. For user_share_ the arguments pass through
        // unchanged.
        return uriMatcher.match(uri) == 1 ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }
}
