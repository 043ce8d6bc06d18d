/*
 * Runs SeriesChannelNameMigration.start() against a file database that a helper registered with
 * DbManager opens. The io scheduler is routed onto a single-thread executor, so the test can wait
 * for the background write to finish. It then checks the written rows, that a rerun replaces
 * rather than adds, and that the session closed the database even when the write fails.
 */
package app.db.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import storage.DbManager;

/**
 * start() fills series_channel_name on the background scheduler through DbManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesChannelNameMigrationTest {

    /**
     * With the flag false there is no series_channel_name table, so the background write fails;
     * init replaces the DbManager instance each time this is called.
     */
    private static SQLiteOpenHelper helper(boolean withSeriesChannelName) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "app.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                ChannelMigration.createChannelSchema(db);
                SeriesMigration.createTable(db);
                if (withSeriesChannelName) {
                    SeriesChannelNameMigration.createTable(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        DbManager.init(helper);
        return helper;
    }

    /** Runs start() with the background scheduler on one thread and waits for that thread to finish. */
    private static void startAndWait() throws InterruptedException {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Must be set before start(), so the background scheduler resolves to this executor.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(executor));
        SeriesChannelNameMigration.start();
        // shutdown rejects new tasks but lets queued ones run, so start() must have queued its
        // work before it returned; awaitTermination returns true only if that work ended within 10
        // seconds.
        executor.shutdown();
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
    }

    private static List<String> names(SQLiteDatabase db) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT page_id, target_app_id, name_text FROM series_channel_name"
                + " ORDER BY page_id", null)) {
            while (cursor.moveToNext()) {
                // Each row is rendered as "page app name", e.g. "100 1469590324 arts".
                rows.add(cursor.getLong(0) + " " + cursor.getLong(1) + " " + cursor.getString(2));
            }
        }
        return rows;
    }

    @After
    public void resetSchedulers() {
        // Clears the io handler, so other tests get the normal scheduler again.
        RxJavaPlugins.reset();
    }

    @Test
    public void writesOneRowPerSeriesPageOfTheAppAndReplacesThemOnRerun() throws Exception {
        SQLiteOpenHelper helper = helper(true);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Traced: page 100 is named by channels 1 (news) and 3 (arts), so the smallest name, arts,
        // wins; page 200 gets sport. Channel 4 belongs to app 42, and channel 5 has a series id
        // that matches no series, so page 300 gets no row.
        db.execSQL("INSERT INTO series(series_id, series_page_id) VALUES (1, 100), (2, 200), (3, 300)");
        db.execSQL("INSERT INTO channel(channel_id, channel_app_id, channel_name, channel_series_id) VALUES"
                + " (1, 1469590324, 'news', '1'), (2, 1469590324, 'sport', '2'), (3, 1469590324, 'arts', '1'),"
                + " (4, 42, 'other app', '3'), (5, 1469590324, 'no series', '')");
        List<String> expected = Arrays.asList("100 1469590324 arts", "200 1469590324 sport");

        startAndWait();
        // The helper hands the same cached handle to DbManager's session, so a closed handle shows
        // that the session ended.
        assertFalse(db.isOpen());
        assertEquals(expected, names(helper.getReadableDatabase()));

        // The write deletes the app's rows before inserting, so the second run still leaves two
        // rows, not four.
        startAndWait();
        assertEquals(expected, names(helper.getReadableDatabase()));
    }

    @Test
    public void failedWriteIsLoggedAndTheDatabaseStillCloses() throws Exception {
        SQLiteDatabase db = helper(false).getWritableDatabase();

        startAndWait();

        assertFalse(db.isOpen());
        // ShadowLog captures android.util.Log calls, so this finds the SQLiteException raised by
        // the missing table.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.throwable instanceof SQLiteException));
    }
}
