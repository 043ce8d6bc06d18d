/*
 * Stand-in for SQLCipher's SQLiteDatabase. The real library's native code is built against
 * Android's own libc and cannot load on a JVM, so this class runs each statement unencrypted on an
 * android.database.sqlite.SQLiteDatabase instead. It has only the members that the migration steps,
 * the tests and the example call.
 */
package net.sqlcipher.database;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens or creates the database file at path. The password is ignored: nothing is encrypted.
     */
    public static SQLiteDatabase openOrCreateDatabase(String path, String password) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }
}
