/*
 * View model built from one row of a social-objects cursor. The media rows that point at it are
 * attached afterwards by a separate scan.
 */
package com.zenmebex.android.view_models;

import android.database.Cursor;

import com.zenmebex.android.data.providers.SocialObjectProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A social_objects row, read with the "liked" column of SocialObjectProvider.Columns.LIKED.
 */
public class SocialObject {

    public long id;
    public String authorKind;
    public long authorId;
    public String authorName;
    public String content;
    public boolean liked;
    public List<MediaObject> mediaObjects = new ArrayList<>();
    public boolean allowLikes;

    public SocialObject(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(SocialObjectProvider.Columns._ID));
        authorKind = cursor.getString(cursor.getColumnIndexOrThrow("author_kind"));
        authorId = cursor.getLong(cursor.getColumnIndexOrThrow("author_id"));
        authorName = cursor.getString(cursor.getColumnIndexOrThrow("author_name"));
        content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        // Any non-null value in the liked column counts as liked; only NULL counts as not liked.
        liked = !cursor.isNull(cursor.getColumnIndexOrThrow("liked"));
    }

    /** Adds the media rows of the cursor that belong to this object. */
    public void attachMedia(Cursor mediaObjects) {
        int socialObjectId = mediaObjects.getColumnIndexOrThrow("social_object_id");
        // Rewinding first makes each call scan the whole cursor, whatever its position. The cursor
        // is left past its last row.
        mediaObjects.moveToPosition(-1);
        while (mediaObjects.moveToNext()) {
            if (mediaObjects.getLong(socialObjectId) == id) {
                // Each call appends, so attaching the same cursor twice lists each media row
                // twice.
                this.mediaObjects.add(new MediaObject(mediaObjects));
            }
        }
    }
}
