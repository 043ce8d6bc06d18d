/*
 * Creates the category_new table with its index, and upgrades older copies of it. createTable
 * builds a schema with neither the ownership columns nor the pad and phone cover columns, and
 * createTableWithCompany builds one with both. addCompanyColumns and addCoverColumns append those
 * six columns, so a table from createTable reaches the same column set. Both create methods use
 * the same table and index names, so only one of them runs per database.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public class CategoryMigration {

    public static void createTable(SQLiteDatabase db) {
        // Every column defaults to 0 or the empty string, so partial inserts never read back NULL.
        db.execSQL("CREATE TABLE category_new" +
                "(" +
                "category_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT " + 0 + "," +
                "category_name TEXT DEFAULT " + "''" + "," + //category_name
                "category_book_count INTEGER DEFAULT " + 0 + "," + //category_book_count
                "category_open_book_count INTEGER DEFAULT " + 0 + "," + //category_book_count open
                "category_order INTEGER DEFAULT " + 0 + "," + //category_order
                "category_cover_url TEXT DEFAULT " + "''" +
                ")"
        );

        // The index leads with category_id, so it serves lookups by id, then by id together with
        // channel, and then ordering within those.
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(" +
                "category_id," +
                "category_channel_id," +
                "category_order" +
                ")");
    }

    public static void createTableWithCompany(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new" +
                "(" +
                "category_id INTEGER DEFAULT 0," +
                "category_company_id INTEGER DEFAULT 0," + //category所属的公司
                "category_company_identifier TEXT DEFAULT " + "''" + "," + //category所属的公司
                "category_app_id INTEGER DEFAULT 0," + //category所属的应用
                "category_app_identifier TEXT DEFAULT " + "''" + "," + //category所属的应用
                "category_channel_id INTEGER DEFAULT " + 0 + "," +
                "category_name TEXT DEFAULT " + "''" + "," + //category_name
                "category_book_count INTEGER DEFAULT " + 0 + "," + //category_book_count
                "category_open_book_count INTEGER DEFAULT " + 0 + "," + //category_book_count open
                "category_order INTEGER DEFAULT " + 0 + "," + //category_order
                "category_cover_url TEXT DEFAULT " + "''" + "," +
                "category_cover_pad TEXT DEFAULT " + "''" + "," +
                "category_cover_phone TEXT DEFAULT " + "''" +
                ")"
        );

        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(" +
                "category_id," +
                "category_channel_id," +
                "category_order" +
                ")");
    }

    /**
     * The parameters run companyId, companyIdentifier, appIdentifier, which is the reverse of
     * ChannelMigration.addCompanyColumns. Because the two identifiers are both Strings, swapping
     * them still compiles. The columns are appended after category_cover_url, not where
     * createTableWithCompany puts them. Existing rows take companyId as their company id, and
     * category_app_id gets the fixed literal whatever the arguments.
     */
    public static void addCompanyColumns(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        //类型所属公司
        db.execSQL("ALTER TABLE category_new ADD category_company_id INTEGER  DEFAULT " + companyId);
        //类型所属公司
        db.execSQL("ALTER TABLE category_new ADD category_company_identifier TEXT  DEFAULT " + companyIdentifier);
        //类型所属应用
        db.execSQL("ALTER TABLE category_new ADD category_app_id INTEGER  DEFAULT 1469590324");
        //类型所属应用
        db.execSQL("ALTER TABLE category_new ADD category_app_identifier TEXT  DEFAULT " + appIdentifier);
    }

    /**
     * SQLite rejects an ADD for a column that already exists, so call this only on a table that
     * lacks these two columns, such as one from createTable. Both columns start as the empty
     * string.
     */
    public static void addCoverColumns(SQLiteDatabase db) {
        //类型PAD封面
        db.execSQL("ALTER TABLE category_new ADD category_cover_pad TEXT DEFAULT " + "''");
        //类型PHONE封面
        db.execSQL("ALTER TABLE category_new ADD category_cover_phone TEXT DEFAULT " + "''");
    }
}
