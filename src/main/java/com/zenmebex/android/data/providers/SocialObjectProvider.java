/*
 * Content provider for a gathering's social objects, addressed as gatherings/<id>/social_objects
 * with an optional id. A single insert uses the base class replace and notifies only for a
 * positive row id. A bulk insert to the collection replaces every row inside one transaction.
 * Columns offers two projection expressions for a liked column: a constant 0 or a lookup in the
 * likes table.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class SocialObjectProvider extends AbstractProvider {

    public static String AUTHORITY = "org.tpta.gd.events.SocialObjectProvider";
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {

        return Uri.parse("content://" + AUTHORITY + "/gatherings/"+gatheringId+"/social_objects");
    }

    public static Uri getContentUri(long gatheringId, long socialObjectId) {

        return ContentUris.withAppendedId(getContentUri(gatheringId), socialObjectId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {

        int match = getUriMatcher().match(uri);

        long id = replace(match, uri, values);
        // Returns null without notifying when the row id is not above 0.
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

                    // Set only once every row has gone through the helper; an empty array gives 0.
                    rows = values.length;
                    dbConnection.setTransactionSuccessful();
                }
                finally {
                    // If setTransactionSuccessful did not run, the transaction rolls back here, so
                    // one failing row discards the whole batch.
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

        return "social_objects";
    }

    public interface Columns extends BaseColumns {
        String NOT_LIKED = "0 AS liked";
        /**
         * Correlated subquery that yields the entity_id of one like with the same id and kind that
         * has not been removed, or NULL when there is none; it names social_objects, so it only
         * works in queries on that table.
         */
        String LIKED = "(SELECT entity_id FROM likes WHERE likes.removed_at IS NULL AND likes.entity_id = social_objects._id AND likes.kind = social_objects.kind LIMIT 1) AS liked";
    }
}
