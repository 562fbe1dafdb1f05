package com.zenmebex.android.view_models;

import android.database.Cursor;

/**
 * A media object row attached to a social object.
 */
public class MediaObject {

    public String videoUrl;

    public MediaObject(Cursor cursor) {
        // getString gives null for a NULL column, which the adapter treats as no video.
        videoUrl = cursor.getString(cursor.getColumnIndexOrThrow("video_url"));
    }
}
