/*
 * Creates the series_channel_name table, and starts a one-off background data write. start opens a
 * database session, passes it to DataWriter.write with a fixed app id, and closes the session in
 * finally whether the write succeeds or throws.
 */
package app.db.migration;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import async.SyncTask;
import storage.DbManager;
import storage.DbSession;
import data.DataWriter;
import logging.ErrorLogger;
import scheduler.SchedulerProvider;

public class SeriesChannelNameMigration {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series_channel_name" +
                "(" +
                "page_id INTEGER DEFAULT " + 0 + "," +
                "target_app_id INTEGER DEFAULT " + 0 + "," +
                "name_text TEXT DEFAULT " + "''" +
                ")");

        // The index is keyed on page_id and then target_app_id, which serves lookups by page,
        // optionally narrowed by app.
        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name" +
                "(" +
                "page_id," +
                "target_app_id)");

    }

    /**
     * The subscription is discarded, so a caller cannot wait for or cancel the write. The lint
     * annotation silences the warning about the unused result.
     */
    @SuppressLint("CheckResult")
    public static void start() {
        //在指定调度器上执行数据写入
        SyncTask.create(emitter -> {
            DbSession session = DbManager.getInstance().openSession();
            try {
                DataWriter.write(session, 1469590324);
            } catch (Exception e) {
                // An exception from the write is logged here and not rethrown, and the finally
                // block still closes the session.
                ErrorLogger.log(e);
            } finally {
                DbManager.getInstance().closeSession();
            }
        }).subscribeOn(SchedulerProvider.background()).subscribe(() -> {
        }, ErrorLogger::log);
    }

}
