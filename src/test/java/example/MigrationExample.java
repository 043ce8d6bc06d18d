/*
 * Shows the calling side end to end. A SQLiteOpenHelper runs every create step in onCreate and is
 * registered with DbManager. One series and one channel are seeded, and start() fills
 * series_channel_name in the background. The test then polls until the session closes the
 * database, reopens it, and prints each table's column names and the written rows.
 */
package example;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.db.migration.CategoryChildMigration;
import app.db.migration.CategoryMigration;
import app.db.migration.ChannelMigration;
import app.db.migration.SeriesChannelNameMigration;
import app.db.migration.SeriesMigration;
import app.db.migration.WebUrlSeriesMigration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage.DbManager;

/**
 * The library's caller: an app's SQLiteOpenHelper creates every table, then start() fills
 * series_channel_name in the background. Run with: mvn -B test -Dtest=MigrationExample
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationExample {

    @Test
    public void run() throws InterruptedException {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "example.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                ChannelMigration.createChannelSchema(db);
                CategoryMigration.createTableWithCompany(db);
                CategoryChildMigration.createTableWithAppIds(db);
                SeriesMigration.createTable(db);
                WebUrlSeriesMigration.createTableWithStatus(db);
                SeriesChannelNameMigration.createTable(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Must come before start(), because the background write opens its session through
        // DbManager.
        DbManager.init(helper);

        // The first call runs onCreate; this cached handle is the one the background session later
        // closes.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO series(series_id, series_name, series_page_id) VALUES (7, 'Classics', 700)");
        // channel_series_id '7' matches series 7, so one row is expected: page 700, app
        // 1469590324, name Reading.
        db.execSQL("INSERT INTO channel(channel_id, channel_app_id, channel_name, channel_series_id)"
                + " VALUES (1, 1469590324, 'Reading', '7')");

        SeriesChannelNameMigration.start();
        // The background write closes the database when its session ends; wait for that, 10 s at most.
        for (int i = 0; i < 200 && db.isOpen(); i++) {
            Thread.sleep(50);
        }

        // Reopens the database, because the background session closed it.
        db = helper.getReadableDatabase();
        for (String table : new String[]{"channel", "category_new", "category_child_new", "series",
                "rel_web_url_series", "series_channel_name"}) {
            StringBuilder columns = new StringBuilder();
            try (Cursor cursor = db.rawQuery("SELECT name FROM pragma_table_info(?)", new String[]{table})) {
                while (cursor.moveToNext()) {
                    columns.append(columns.length() == 0 ? "" : ", ").append(cursor.getString(0));
                }
            }
            System.out.println(table + ": " + columns);
        }
        try (Cursor cursor = db.rawQuery("SELECT * FROM series_channel_name", null)) {
            System.out.println("series_channel_name rows:");
            while (cursor.moveToNext()) {
                // dumpCurrentRowToString spans several lines; collapsing the whitespace prints
                // each row on one line.
                System.out.println("  " + DatabaseUtils.dumpCurrentRowToString(cursor).replaceAll("\\s+", " "));
            }
        }
    }
}
