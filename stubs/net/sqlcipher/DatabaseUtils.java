/*
 * Stand-in for SQLCipher's net.sqlcipher.DatabaseUtils: the real library needs its Android-only
 * native library, which cannot load on a desktop JVM. Its InsertHelper hands on to the stand-in
 * SQLiteDatabase, which does not encrypt. Only the members this app calls, with the real
 * library's signatures.
 */
package net.sqlcipher;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {

    public static class InsertHelper {

        private final SQLiteDatabase db;
        private final String tableName;

        public InsertHelper(SQLiteDatabase db, String tableName) {
            this.db = db;
            this.tableName = tableName;
        }

        /** Inserts the row, or replaces the one with the same key; returns its row id, or -1. */
        public long replace(ContentValues values) {
            return db.replace(tableName, null, values);
        }

        /**
         * Empty here; the real helper releases its compiled statements.
         */
        public void close() {
        }
    }
}
