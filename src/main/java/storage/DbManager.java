package storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one manager of the app's database. Sessions share one open database, which closes when the
 * last session closes.
 */
public class DbManager {

    private static DbManager instance;

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openSessions;

    private DbManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * The app calls this once with the helper whose onCreate and onUpgrade run the schema steps.
     */
    public static synchronized void init(SQLiteOpenHelper helper) {
        instance = new DbManager(helper);
    }

    public static synchronized DbManager getInstance() {
        return instance;
    }

    public synchronized DbSession openSession() {
        if (openSessions == 0) {
            database = helper.getWritableDatabase();
        }
        openSessions++;
        return new DbSession(database);
    }

    public synchronized void closeSession() {
        openSessions--;
        if (openSessions == 0) {
            database.close();
        }
    }
}
