/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor: the real library needs its Android-only native
 * library, which cannot load on a desktop JVM. Only what this app calls.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
