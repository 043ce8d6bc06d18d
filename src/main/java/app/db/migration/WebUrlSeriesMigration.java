/*
 * Creates the rel_web_url_series table of web URL id, series id, order and service rows, and
 * upgrades older copies of it. createTable lacks the status and app columns, createTableWithStatus
 * includes them, and addStatusColumns appends both to a table from createTable. Both create
 * methods use the same table and index names, so only one of them runs per database.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public class WebUrlSeriesMigration {

    public static void createTable(SQLiteDatabase db) {
        //webUrl关联信息
        db.execSQL("CREATE TABLE rel_web_url_series" +
                "(" +
                "web_url_id INTEGER DEFAULT 0," +//webUrl编号
                "series_id INTEGER DEFAULT 0," +//专题编号
                "web_order INTEGER DEFAULT 0," +//排序编号
                "service_type INTEGER DEFAULT 0," +//书籍类型
                "service_id INTEGER DEFAULT 0" +//书籍标识
                ")");

        // The index covers web_url_id, series_id, service_id and service_type in that order.
        // web_order is not in it.
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON " +
                "rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    public static void createTableWithStatus(SQLiteDatabase db) {
        // app_id defaults to the same literal that addStatusColumns uses, so fresh and upgraded
        // tables fill it alike. Here series_secondary_status comes before app_id, the reverse of
        // the order in which addStatusColumns appends them.
        db.execSQL("CREATE TABLE rel_web_url_series" +
                "(" +
                "web_url_id INTEGER DEFAULT 0," +//webUrl编号
                "series_id INTEGER DEFAULT 0," +//专题编号
                "web_order INTEGER DEFAULT 0," +//排序编号
                "service_type INTEGER DEFAULT 0," +//书籍类型
                "service_id INTEGER DEFAULT 0," +//书籍标识
                "series_secondary_status INTEGER DEFAULT 0," +//专题次级状态信息
                "app_id INTEGER  DEFAULT 1469590324" +//所属应用
                ")");

        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON " +
                "rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * SQLite rejects a duplicate column, so run this only on a table from createTable. Existing
     * rows take the literal app id and a secondary status of 0.
     */
    public static void addStatusColumns(SQLiteDatabase db) {
        //所属应用
        db.execSQL("ALTER TABLE rel_web_url_series ADD app_id INTEGER DEFAULT 1469590324");
        //专题次级状态信息
        db.execSQL("ALTER TABLE rel_web_url_series ADD series_secondary_status INTEGER DEFAULT 0");
    }

}
