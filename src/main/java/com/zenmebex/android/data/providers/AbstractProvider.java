/*
 * Content provider base that serves one table, named by the subclass, out of a per-gathering
 * SQLCipher database picked by the number after gatherings in the URI. Subclasses supply the URI
 * matcher and the table name. This class opens and caches the databases, turns code-2 URIs into an
 * _id filter, and notifies observers after queries' data changes through update, delete and
 * successful inserts. The package-private insert, replace and bulkInsert overloads take an already
 * matched code and accept only code 1.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.common.collect.ObjectArrays;
import com.zenmebex.android.data.Preferences;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Base of the gathering providers: URI code 1 is the gathering's table, code 2 one row by _id.
 * Each gathering has its own encrypted database holding all the tables.
 */
public abstract class AbstractProvider extends ContentProvider {

    /**
     * Every database gets all of these tables, whichever provider opens it. IF NOT EXISTS makes
     * running them on each open harmless.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS likes (_id INTEGER PRIMARY KEY, entity_id INTEGER, kind TEXT, removed_at TEXT, dirty_at TEXT)",
            "CREATE TABLE IF NOT EXISTS social_objects (_id INTEGER PRIMARY KEY, kind TEXT, resource_id INTEGER, approved INTEGER, created_at TEXT, author_kind TEXT, author_id INTEGER, author_name TEXT, content TEXT)",
            "CREATE TABLE IF NOT EXISTS media_objects (_id INTEGER PRIMARY KEY, social_object_id INTEGER, video_url TEXT)",
            "CREATE TABLE IF NOT EXISTS pages (_id INTEGER PRIMARY KEY, title TEXT, content TEXT)",
            "CREATE TABLE IF NOT EXISTS meetings_surveys (_id INTEGER PRIMARY KEY, meeting_id INTEGER, field_id INTEGER, value TEXT)",
    };

    /**
     * Open databases by gathering id. There is one cache per provider instance, guarded by the
     * lock on getDatabase.
     */
    private final Map<Long, SQLiteDatabase> databases = new HashMap<>();

    abstract UriMatcher getUriMatcher();

    abstract String getPrimaryTableName();

    @Override
    public boolean onCreate() {
        // SQLCipher's native libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(getContext());
        return true;
    }

    /** Opens the gathering's database once, creating its schema, and keeps it open. */
    synchronized SQLiteDatabase getDatabase(long gatheringId) {
        SQLiteDatabase database = databases.get(gatheringId);
        if (database == null) {
            File file = getContext().getDatabasePath("gathering_" + gatheringId + ".db");
            // The databases folder may not exist yet on a fresh install, so it is created before
            // the open makes the file.
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file, getDatabasePassword(getContext()), null);
            for (String statement : SCHEMA) {
                database.execSQL(statement);
            }
            databases.put(gatheringId, database);
        }
        return database;
    }

    /** A random password made on first use and kept in the app's preferences. */
    private static synchronized String getDatabasePassword(Context context) {
        // The lock is on the class and shared by every subclass, so two providers starting
        // together cannot each make a different password for the same store.
        Preferences preferences = new Preferences(context);
        String password = preferences.getString("database_password");
        if (password.isEmpty()) {
            password = UUID.randomUUID().toString();
            preferences.setString("database_password", password);
        }
        return password;
    }

    /** The number after "gatherings/" in the URI. */
    long getGatheringId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // For segments [gatherings, 5, likes], gatherings is at index 0, and segment 1 gives 5. A
        // segment that is not a number throws NumberFormatException.
        return Long.parseLong(segments.get(segments.indexOf("gatherings") + 1));
    }

    /** Keeps rows with a pending local change (dirty_at set) out of the selection. */
    String addDirtyAtCondition(String selection) {
        // Brackets keep an OR inside the caller's selection grouped: "a = 1 OR b = 2" becomes "(a
        // = 1 OR b = 2) AND dirty_at IS NULL".
        return TextUtils.isEmpty(selection) ? "dirty_at IS NULL" : "(" + selection + ") AND dirty_at IS NULL";
    }

    private int match(Uri uri) {
        int match = getUriMatcher().match(uri);
        // Only codes 1 and 2 are served by query, update, delete and getType, and anything else is
        // rejected here.
        if (match != 1 && match != 2) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return match;
    }

    private static String selectionFor(int match, String selection) {
        if (match != 2) {
            return selection;
        }
        // For code 2 the id comes first. With selection "kind = ?" and args ["x"] on a URI ending
        // in 12, the filter is "_id = ? AND (kind = ?)" with args ["12", "x"], which is why
        // selectionArgsFor prepends the last path segment.
        return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] selectionArgsFor(int match, Uri uri, String[] selectionArgs) {
        if (match != 2) {
            return selectionArgs;
        }
        // A null args array is treated as empty, so the id alone fills the single placeholder.
        return ObjectArrays.concat(uri.getLastPathSegment(),
                selectionArgs == null ? new String[0] : selectionArgs);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        Cursor cursor = getDatabase(getGatheringId(uri)).query(getPrimaryTableName(), projection,
                selectionFor(match, selection), selectionArgsFor(match, uri, selectionArgs),
                null, null, sortOrder);
        // Lets this cursor's observers hear the notifyChange calls that writes to this URI make.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Uses the matcher directly, because getGatheringIdForInsertion rejects every code except
        // 1.
        int match = getUriMatcher().match(uri);

        long id = insert(match, uri, values);
        // SQLite reports a failed insert as -1, so in that case no URI is returned and no observer
        // is notified.
        return id > 0 ? notifyInserted(match, uri, id) : null;
    }

    long insert(int match, Uri uri, ContentValues values) {
        return getDatabase(getGatheringIdForInsertion(match, uri)).insert(getPrimaryTableName(), null, values);
    }

    /** Inserts the row, or overwrites the one with the same key; the row id, or -1 on error. */
    long replace(int match, Uri uri, ContentValues values) {
        return getDatabase(getGatheringIdForInsertion(match, uri)).replace(getPrimaryTableName(), null, values);
    }

    /** Only the gathering's table (code 1) takes new rows. */
    private long getGatheringIdForInsertion(int match, Uri uri) {
        if (match != 1) {
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
        return getGatheringId(uri);
    }

    /** Tells observers of the collection and returns the new row's URI. */
    Uri notifyInserted(int match, Uri uri, long id) {
        // Observers are told about the collection URI, not the new row's URI.
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        int rows = bulkInsert(getUriMatcher().match(uri), uri, values);
        // One notification is sent after the whole batch, even when no row was inserted.
        notifyChange(uri);
        return rows;
    }

    int bulkInsert(int match, Uri uri, ContentValues[] values) {
        int rows = 0;
        for (ContentValues value : values) {
            // Rows whose insert fails are skipped and not counted, so the total can be lower than
            // values.length.
            if (insert(match, uri, value) > 0) {
                rows++;
            }
        }
        return rows;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        int rows = getDatabase(getGatheringId(uri)).update(getPrimaryTableName(), values,
                selectionFor(match, selection), selectionArgsFor(match, uri, selectionArgs));
        // Observers are notified even when no row changed.
        notifyChange(uri);
        return rows;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        int rows = getDatabase(getGatheringId(uri)).delete(getPrimaryTableName(),
                selectionFor(match, selection), selectionArgsFor(match, uri, selectionArgs));
        notifyChange(uri);
        return rows;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // Code 1 gets the dir/ type for a collection and code 2 the item/ type for a single row.
        // Both end in the primary table's name.
        return (match(uri) == 1 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/")
                + "vnd.zenmebex." + getPrimaryTableName();
    }
}
