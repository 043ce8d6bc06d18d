package data;

import android.database.sqlite.SQLiteDatabase;
import storage.DbSession;

/**
 * Fills series_channel_name from the channel and series tables.
 */
public class DataWriter {

    /**
     * Replaces the rows of target app appId, in one transaction: one row per series page that a
     * channel of that app names, with that channel's name.
     */
    public static void write(DbSession session, int appId) {
        SQLiteDatabase db = session.getDatabase();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM series_channel_name WHERE target_app_id = ?", new Object[]{appId});
            // One name per page: where several channels name the same page, the smallest name wins.
            db.execSQL("INSERT INTO series_channel_name(page_id, target_app_id, name_text)" +
                    " SELECT series.series_page_id, ?, MIN(channel.channel_name)" +
                    " FROM channel JOIN series ON channel.channel_series_id = series.series_id" +
                    " WHERE channel.channel_app_id = ?" +
                    " GROUP BY series.series_page_id", new Object[]{appId, appId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
