/*
 * Exercises the app's content providers through the application's ContentResolver under
 * Robolectric. Each test writes rows with the values helper and reads them back with count or a
 * cursor. Together they check that like rows are replaced by key and survive a delete when marked
 * dirty, that social-object queries compute a liked column, that page and survey rows work through
 * their row URIs, that rows are kept apart by gathering id, and that unknown paths are rejected.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Takes alternating column names and values and stores every value as a String, so
     * values("_id", 1) puts "1". An odd argument count fails with ArrayIndexOutOfBoundsException
     * on pairs[i + 1], and a non-String key fails the cast.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            // The null check matters because String.valueOf on a null Object gives the text
            // "null", which would be stored instead of an SQL NULL.
            values.put((String) pairs[i], pairs[i + 1] == null ? null : String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    /**
     * Counts every row behind the URI with no projection or selection, and closes the cursor
     * afterwards; a null cursor would throw here.
     */
    private int count(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void likesAreReplacedAndDeleteKeepsDirtyOnes() {
        Uri likes = LikeProvider.getContentUri(1);
        resolver.insert(likes, values("_id", 1, "entity_id", 5, "kind", "post"));
        // Same _id as the row before, so this row replaces it rather than adding one, which is why
        // three inserts leave two rows.
        resolver.insert(likes, values("_id", 1, "entity_id", 6, "kind", "post"));
        resolver.insert(likes, values("_id", 2, "entity_id", 7, "kind", "post", "dirty_at", "2026-12-01"));
        assertEquals(2, count(likes));

        // An unfiltered delete is expected to remove only the row without dirty_at, so one row is
        // deleted and _id 2 is the only one left.
        assertEquals(1, resolver.delete(likes, null, null));
        try (Cursor cursor = resolver.query(likes, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(2, cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        }
    }

    @Test
    public void socialFeatureQueryMarksLikedRows() {
        // Row 10 is a top-level post, and rows 11 and 12 point to it through resource_id, so the
        // later selection matches all three.
        assertEquals(3, resolver.bulkInsert(SocialObjectProvider.getContentUri(1), new ContentValues[] {
                values("_id", 10, "kind", "post", "approved", 1),
                values("_id", 11, "kind", "post", "approved", 1, "resource_id", 10),
                values("_id", 12, "kind", "post", "approved", 1, "resource_id", 10)}));
        assertEquals(1, resolver.bulkInsert(MediaObjectProvider.getContentUri(1), new ContentValues[] {
                values("_id", 1, "social_object_id", 10, "video_url", "file:///v.mp4")}));
        // Only this like counts: the like for 12 has kind comment and the like for 10 carries
        // removed_at, so the expected string marks 11 alone with "+".
        resolver.insert(LikeProvider.getContentUri(1), values("_id", 1, "entity_id", 11, "kind", "post"));
        resolver.insert(LikeProvider.getContentUri(1), values("_id", 2, "entity_id", 12, "kind", "comment"));
        resolver.insert(LikeProvider.getContentUri(1),
                values("_id", 3, "entity_id", 10, "kind", "post", "removed_at", "2026-12-01"));

        // The projection asks for every column plus the computed LIKED column, and the ordering
        // puts the row with a NULL resource_id (row 10) ahead of its replies.
        try (Cursor cursor = resolver.query(SocialObjectProvider.getContentUri(1),
                new String[] { "*", SocialObjectProvider.Columns.LIKED },
                "approved = ? AND (_id = ? OR resource_id = ?)", new String[] { "1", "10", "10" },
                "resource_id, created_at DESC")) {
            StringBuilder liked = new StringBuilder();
            while (cursor.moveToNext()) {
                // Column 0 is read as the row id, and "+" or "-" records whether liked is
                // non-null, so each row adds two characters to the string.
                liked.append(cursor.getLong(0)).append(cursor.isNull(cursor.getColumnIndexOrThrow("liked")) ? "-" : "+");
            }
            assertEquals("10-11+12-", liked.toString());
        }
    }

    @Test
    public void pagesAndSurveysInsertReadUpdateAndDelete() {
        // The same insert, update, read and delete steps run against both tables.
        for (Uri table : new Uri[] { PageProvider.getContentUri(1), MeetingSurveyProvider.getContentUri(1) }) {
            Uri row = resolver.insert(table, values("_id", 4));
            // Insert is expected to return the table URI with the new _id appended as a path
            // segment.
            assertEquals(table.buildUpon().appendPath("4").build(), row);
            resolver.insert(table, values("_id", 5));

            // Pages are updated through their title column and surveys through their value column.
            String column = table.getPath().endsWith("pages") ? "title" : "value";
            assertEquals(1, resolver.update(row, values(column, "new"), null, null));
            try (Cursor cursor = resolver.query(row, null, null, null, null)) {
                assertTrue(cursor.moveToFirst());
                assertEquals("new", cursor.getString(cursor.getColumnIndexOrThrow(column)));
                assertFalse(cursor.moveToNext());
            }
            assertEquals(1, resolver.delete(row, null, null));
            // Deleting through the row URI removes only row 4, so row 5 remains.
            assertEquals(1, count(table));
        }
    }

    @Test
    public void gatheringsDoNotShareRows() {
        resolver.insert(PageProvider.getContentUri(1), values("_id", 1, "title", "one"));

        assertEquals(1, count(PageProvider.getContentUri(1)));
        // The same table under gathering 2 is expected to be empty, so the gathering segment of
        // the URI scopes the rows.
        assertEquals(0, count(PageProvider.getContentUri(2)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownUriThrows() {
        // The final path segment matches no table, so the query is expected to throw
        // IllegalArgumentException.
        count(Uri.parse("content://" + PageProvider.AUTHORITY + "/gatherings/1/unknown"));
    }
}
