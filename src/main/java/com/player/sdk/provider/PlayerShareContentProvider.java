package com.player.sdk.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppUtils;

import com.taldenor.normal.tools.logger.base.BaseLogger;

public class PlayerShareContentProvider extends ContentProvider {
    public static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * The authority is read once, when the class loads. A URI with any other authority never
     * matches the patterns below.
     */
    public static String authority = AppUtils.defaultPackage;
    public static BaseLogger logger = new BaseLogger(true, "PlayerShareContentProvider");

    static {
        logger.log("static", "Authority : " + authority);
        // Code 2 is the bare path. Code 1 is the path followed by a numeric id, because # matches
        // digits only.
        uriMatcher.addURI(authority, "user_share_", 2);
        uriMatcher.addURI(authority, "user_share_/#", 1);
    }

    @Override
    public boolean onCreate() {
        logger.log("onCreate", "");
        // Returning true reports a successful load. Nothing is opened here.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        uriMatcher.match(uri);
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir";
            case 2:
                return "vnd.android.cursor.item";
            default:
                // Any URI outside the two registered patterns is rejected with an exception rather
                // than given a null type.
                throw new IllegalArgumentException("未知uri" + uri);
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
