/*
 * Creates the series table with its two indexes, and adds its later columns to older copies of it.
 * createTable already holds every column the add methods append, so those methods run only on
 * tables built before the column existed, since SQLite rejects a duplicate ADD. createIndex is
 * kept apart from createTable so an upgraded table can get the series_page_id index once
 * addIntroAndPageIdColumns has added that column.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public class SeriesMigration {
    public static void createTable(SQLiteDatabase db) {
        // series_app_id defaults to 0 here, but on a table upgraded by addAppIdColumn it defaults
        // to a fixed nonzero literal. Inserts that leave it out therefore store different values
        // depending on how the table was made.
        db.execSQL("CREATE TABLE series" +
                "(" +
                "series_id INTEGER DEFAULT " + 0 + "," +//专题编号
                "series_app_id INTEGER DEFAULT " + 0 + "," +//专题所属应用编号
                "series_identifier TEXT DEFAULT " + "''" + "," +//专题标识
                "series_company_id INTEGER DEFAULT " + 0 + "," +//专题所属公司标识
                "series_company_identifier TEXT DEFAULT " + "''" + "," +//专题所属公司标识
                "series_name TEXT DEFAULT " + "''" + "," +//专题名称
                "series_short_name TEXT DEFAULT " + "''" + "," +//专题简称
                "series_type INTEGER DEFAULT " + 0 + "," +//专题类型
                "series_cover TEXT DEFAULT " + "''" + "," +//专题封面
                "series_book_id TEXT DEFAULT " + "''" + "," +//专题对应服务标识
                "series_sell_status INTEGER DEFAULT " + 0 + "," +//销售状态
                "series_current_price REAL DEFAULT " + 0 + "," +//当前售价
                "series_original_price REAL DEFAULT " + 0 + "," +//原价
                "series_url TEXT DEFAULT " + "''" + "," +//网址
                "series_channel_cover TEXT DEFAULT " + "''" + "," +//专题频道封面
                "series_thumb TEXT DEFAULT " + "''" + "," +//专题封面缩略图
                "update_time INTEGER DEFAULT " + 0 + "," +//专题修改时间
                "series_valid_period INTEGER DEFAULT " + 0 + "," +//专题有效周期
                "series_intro TEXT DEFAULT " + "''" + "," +//专题图文简介
                "series_page_id INTEGER DEFAULT " + 0 + "," +//专题原始pageId
                "secondary_status INTEGER DEFAULT " + 0 + "," +//专题次级状态扩展
                "cover_show_status INTEGER DEFAULT " + 0 +//专题封面是否显示对应信息
                ")");
        // A single-column index for lookups of one series by series_id.
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        createIndex(db);
    }

    //创建索引
    public static void createIndex(SQLiteDatabase db) {
        // series_page_id has to exist before this runs. The index name is fixed and has no IF NOT
        // EXISTS, so running it twice on one database fails.
        db.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    public static void addAppIdColumn(SQLiteDatabase db) {
        //专题所属应用Id
        db.execSQL("ALTER TABLE series ADD series_app_id INTEGER  DEFAULT 1469590324");
    }

    public static void addShortNameColumn(SQLiteDatabase db) {
        //专题简称
        db.execSQL("ALTER TABLE series ADD series_short_name TEXT DEFAULT " + "''");
    }

    /**
     * Adds series_page_id, after which createIndex can build the page-id index.
     */
    public static void addIntroAndPageIdColumns(SQLiteDatabase db) {
        //专题图文简介
        db.execSQL("ALTER TABLE series ADD series_intro TEXT DEFAULT " + "''");
        //专题原始pageId
        db.execSQL("ALTER TABLE series ADD series_page_id INTEGER DEFAULT " + 0);
    }

    public static void addCoverShowStatusColumn(SQLiteDatabase db) {
        //专题封面是否显示对应信息
        db.execSQL("ALTER TABLE series ADD cover_show_status INTEGER DEFAULT " + 0);
    }

    public static void addSecondaryStatusColumn(SQLiteDatabase db) {
        //专题次级状态扩展
        db.execSQL("ALTER TABLE series ADD secondary_status INTEGER DEFAULT " + 0);
    }

    public static void addValidPeriodColumn(SQLiteDatabase db) {
        //专题有效周期
        db.execSQL("ALTER TABLE series ADD series_valid_period INTEGER DEFAULT " + 0);
    }
}
