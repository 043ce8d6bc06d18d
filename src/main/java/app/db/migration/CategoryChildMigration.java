/*
 * Creates the category_child_new table with its index, and brings an older copy of that table up
 * to date with ownership columns. createTable builds the schema without company or app columns,
 * createTableWithAppIds builds it with them, and addCompanyColumns appends those four columns, so
 * a table from createTable ends with the same column set. Both create methods use the same table
 * and index names, so a database takes only one of them.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public class CategoryChildMigration {

    public static void createTable(SQLiteDatabase db) {
        // Every column defaults to 0 or the empty string, so an insert that leaves a column out
        // still reads back a value rather than NULL.
        db.execSQL("CREATE TABLE category_child_new" +
                "(" +
                "category_child_id INTEGER DEFAULT " + 0 + "," +
                "category_channel_id INTEGER DEFAULT " + 0 + "," +
                "category_parent_id INTEGER DEFAULT " + 0 + "," +
                "category_name TEXT DEFAULT " + "''" + "," +
                "category_book_count INTEGER DEFAULT " + 0 + "," +
                "category_open_book_count INTEGER DEFAULT " + 0 + "," +
                "category_order INTEGER DEFAULT " + 0 + "," +
                "category_cover_url TEXT DEFAULT " + "''" +
                ")");

        // A composite index that leads with category_child_id. SQLite can use it only for filters
        // that start with that column, and channel, parent and order narrow the match further.
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(" +
                "category_child_id," +
                "category_channel_id," +
                "category_parent_id," +
                "category_order" +
                ")"
        );
    }

    public static void createTableWithAppIds(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new" +
                "(" +
                "category_child_id INTEGER DEFAULT " + 0 + "," +
                "category_child_app_id INTEGER DEFAULT " + 0 + "," +
                "category_child_app_identifier TEXT DEFAULT " + "''" + "," +
                "category_child_company_id INTEGER DEFAULT " + 0 + "," +
                "category_child_company_identifier TEXT DEFAULT " + "''" + "," +
                "category_channel_id INTEGER DEFAULT " + 0 + "," +
                "category_parent_id INTEGER DEFAULT " + 0 + "," +
                "category_name TEXT DEFAULT " + "''" + "," +
                "category_book_count INTEGER DEFAULT " + 0 + "," +
                "category_open_book_count INTEGER DEFAULT " + 0 + "," +
                "category_order INTEGER DEFAULT " + 0 + "," +
                "category_cover_url TEXT DEFAULT " + "''" +
                ")");

        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(" +
                "category_child_id," +
                "category_channel_id," +
                "category_parent_id," +
                "category_order" +
                ")"
        );
    }

    /**
     * ALTER TABLE appends columns at the end, so here they follow category_cover_url, while
     * createTableWithAppIds places them after category_child_id. Readers should look columns up by
     * name. Rows that already exist take each DEFAULT; for example, companyId 5 gives every
     * existing child category company id 5, and category_child_app_id always gets the fixed
     * literal whatever the arguments. SQLite rejects adding a column that already exists, so run
     * this only on a table from createTable.
     */
    public static void addCompanyColumns(SQLiteDatabase db, int companyId, String companyIdentifier, String appIdentifier) {
        //子分类所属公司
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_id INTEGER  DEFAULT " + companyId);
        //子分类所属公司
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_identifier TEXT  DEFAULT " + companyIdentifier);
        //子分类所属应用
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_id INTEGER  DEFAULT 1469590324");
        //子分类所属应用
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT  DEFAULT " + appIdentifier);
    }

}
