package storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * The open database of one session; DbManager.closeSession ends it.
 */
public class DbSession {

    private final SQLiteDatabase database;

    DbSession(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
