/*
 * Content provider for likes kept per gathering, addressed as gatherings/<id>/likes with an
 * optional like id. Inserts go only to the collection URI and replace any row with a conflicting
 * key. Deletes pass their selection through addDirtyAtCondition before the base class runs them.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.support.annotation.NonNull;

public class LikeProvider extends AbstractProvider {

    public static String AUTHORITY = "org.tpta.gd.events.LikeProvider";
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Code 1 is the collection and code 2 a single like; '#' accepts only a numeric segment.
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {

        return Uri.parse("content://" + AUTHORITY + "/gatherings/"+gatheringId+"/likes");
    }

    public static Uri getContentUri(long gatheringId, long likeId) {

        return ContentUris.withAppendedId(getContentUri(gatheringId), likeId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    long insert(int match, Uri uri, ContentValues values) {

        long id = 0;

        switch (match) {
            case 1:
                // Writes to the database chosen by the gathering id in the URI; SQLite replace
                // returns the new row id, or -1 if the write failed.
                id = getDatabase(getGatheringId(uri)).replace(getPrimaryTableName(), null, values);
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }

        return id;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {

        return super.delete(uri, addDirtyAtCondition(selection), selectionArgs);
    }

    @Override
    String getPrimaryTableName() {

        return "likes";
    }
}
