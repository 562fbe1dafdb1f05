/*
 * Content provider for a gathering's media objects, addressed as gatherings/<id>/media_objects
 * with an optional id. A single insert goes through the base class replace and notifies only when
 * a positive row id comes back, and returns null otherwise. A bulk insert to the collection URI
 * replaces every row inside one transaction, so a failure part way through stores none of the
 * batch.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.support.annotation.NonNull;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class MediaObjectProvider extends AbstractProvider {

    public static String AUTHORITY = "org.tpta.gd.events.MediaObjectProvider";
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {

        return Uri.parse("content://" + AUTHORITY + "/gatherings/"+gatheringId+"/media_objects");
    }

    public static Uri getContentUri(long gatheringId, long mediaObjectId) {

        return ContentUris.withAppendedId(getContentUri(gatheringId), mediaObjectId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {

        int match = getUriMatcher().match(uri);

        long id = replace(match, uri, values);
        // A row id of 0 or less means nothing was written, so no change is notified.
        return id > 0 ? notifyInserted(match, uri, id) : null;
    }

    @Override
    int bulkInsert(int match, Uri uri, ContentValues[] values) {

        int rows = 0;

        switch (match) {
            case 1:
                SQLiteDatabase dbConnection = getDatabase(getGatheringId(uri));
                DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(dbConnection, getPrimaryTableName());
                dbConnection.beginTransaction();
                try {
                    for (ContentValues row : values) {
                        helper.replace(row);
                    }

                    // Reached only after every row has gone through the helper: three rows give 3,
                    // and an empty array gives 0.
                    rows = values.length;
                    dbConnection.setTransactionSuccessful();
                }
                finally {
                    // endTransaction commits only if setTransactionSuccessful ran, so an exception
                    // in the loop rolls the batch back; the helper is closed either way.
                    dbConnection.endTransaction();
                    helper.close();
                }

                break;

            default:
                throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }

        return rows;
    }

    @Override
    String getPrimaryTableName() {

        return "media_objects";
    }
}
