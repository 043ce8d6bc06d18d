package app.db.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each fresh table, and each old table brought up to it, read back through PRAGMA.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemaStepsTest {

    /**
     * The nine-column channel table from before any upgrade step; the plain and cipher upgrade
     * checks both start from it, so their results can be compared.
     */
    private static final String OLD_CHANNEL = "CREATE TABLE channel(channel_id INTEGER DEFAULT 0,"
            + "channel_name TEXT DEFAULT '',channel_show_type INTEGER DEFAULT 0,"
            + "channel_show_in_client INTEGER DEFAULT 0,channel_type INTEGER DEFAULT 0,"
            + "channel_order INTEGER DEFAULT 0,channel_series_id TEXT DEFAULT '',"
            + "channel_location INTEGER DEFAULT 0,channel_identifier TEXT DEFAULT '')";

    /**
     * Gives each test new files for the cipher databases and deletes them after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * create(null) opens an in-memory database, and JUnit builds a new test instance per method,
     * so every test starts with empty `fresh` and `old` databases.
     */
    private final SQLiteDatabase fresh = SQLiteDatabase.create(null);
    private final SQLiteDatabase old = SQLiteDatabase.create(null);

    /** "name type" of each column, in any order. */
    private static Set<String> columns(SQLiteDatabase db, String table) {
        // A set drops column order and defaults: ADD COLUMN appends at the end, while a create
        // step lists columns in its own order. Entries look like "channel_id INTEGER".
        Set<String> columns = new HashSet<>();
        for (List<String> column : tableInfo(db, table)) {
            columns.add(column.get(0) + " " + column.get(1));
        }
        return columns;
    }

    /** Name, type and default of each column, in table order. */
    private static List<List<String>> tableInfo(SQLiteDatabase db, String table) {
        // The table name is pasted into the SQL rather than bound. Rows come in column order;
        // dflt_value is the default's SQL text, such as "''" or "0", or null when there is none.
        return rows(db, "SELECT name, type, dflt_value FROM pragma_table_info('" + table + "')");
    }

    private static List<String> indexColumns(SQLiteDatabase db, String index) {
        List<String> columns = new ArrayList<>();
        // Ordering by seqno keeps the key order of the index, which the assertions compare as a
        // list, e.g. location, order, id.
        for (List<String> row : rows(db, "SELECT name FROM pragma_index_info('" + index + "') ORDER BY seqno")) {
            columns.add(row.get(0));
        }
        return columns;
    }

    /**
     * Every cell is read with getString, so the integer 5 comes back as "5" and NULL as null;
     * try-with-resources closes the cursor even when an assertion later fails.
     */
    private static List<List<String>> rows(SQLiteDatabase db, String sql) {
        List<List<String>> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<String> row(SQLiteDatabase db, String sql) {
        // Takes only the first row; an empty result throws IndexOutOfBoundsException, which fails
        // the test.
        return rows(db, sql).get(0);
    }

    private net.sqlcipher.database.SQLiteDatabase cipher(File file) {
        // Opens the file at that path, or creates it, with a fixed password for every call.
        return net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(file.getPath(), "secret");
    }

    @Test
    public void createChannelSchemaMakesFortyColumnsAndLocationOrderIndex() {
        ChannelMigration.createChannelSchema(fresh);

        // The index check below compares key order, not just membership.
        assertEquals(40, columns(fresh, "channel").size());
        assertEquals(Arrays.asList("channel_location", "channel_order", "channel_id"),
                indexColumns(fresh, "tbl_channel_l_o_ci"));
    }

    @Test
    public void cipherStepsGiveTheSameSchemaAsTheirPlainTwins() throws Exception {
        // newFile leaves an empty file, which SQLite opens as a new, empty database.
        File created = folder.newFile();
        ChannelMigration.createChannelSchema(fresh);
        ChannelMigration.createChannelSchemaCipher(cipher(created));
        // Flags 0 opens the file read-write with Android's class. tableInfo compares order and
        // defaults too, so this check is stricter than the set comparison used in the other tests.
        SQLiteDatabase readCreated = SQLiteDatabase.openDatabase(created.getPath(), null, 0);
        assertEquals(tableInfo(fresh, "channel"), tableInfo(readCreated, "channel"));
        assertEquals(indexColumns(fresh, "tbl_channel_l_o_ci"), indexColumns(readCreated, "tbl_channel_l_o_ci"));

        // Second half: the plain and cipher databases both start from OLD_CHANNEL, run the same
        // two steps, and must end with identical ordered column info.
        File upgraded = folder.newFile();
        net.sqlcipher.database.SQLiteDatabase oldCipher = cipher(upgraded);
        oldCipher.execSQL(OLD_CHANNEL);
        ChannelMigration.addOrgAndLogoColumnsCipher(oldCipher);
        ChannelMigration.addStyleColumnsCipher(oldCipher);
        old.execSQL(OLD_CHANNEL);
        ChannelMigration.addOrgAndLogoColumns(old);
        ChannelMigration.addStyleColumns(old);
        assertEquals(tableInfo(old, "channel"),
                tableInfo(SQLiteDatabase.openDatabase(upgraded.getPath(), null, 0), "channel"));
    }

    @Test
    public void upgradedChannelTableMatchesFreshOneAndKeepsRows() {
        ChannelMigration.createChannelSchema(fresh);
        old.execSQL(OLD_CHANNEL);
        // Written before any upgrade step, so the checks after the upgrade show that this row
        // keeps its values and takes each new column's default.
        old.execSQL("INSERT INTO channel(channel_id, channel_name) VALUES (5, 'news')");

        // The two quoted strings go in as SQL literals. The row checked below shows 7 landing in
        // channel_company, 'company' in channel_company_identifier and 'app' in
        // channel_app_identifier, while channel_app_id becomes 1469590324 without being passed.
        ChannelMigration.addCompanyColumns(old, "'app'", "'company'", 7);
        ChannelMigration.addPageLineCountColumn(old);
        ChannelMigration.addPageLayoutColumns(old);
        ChannelMigration.addPicturePositionColumn(old);
        ChannelMigration.addOrgAndLogoColumns(old);
        ChannelMigration.addStyleColumns(old);
        ChannelMigration.addSplitColumns(old);
        ChannelMigration.addChannelJsonColumn(old);
        ChannelMigration.addInsideSplitColumns(old);

        // Compared as sets, because the appended columns sit in a different order than in the
        // create step.
        assertEquals(columns(fresh, "channel"), columns(old, "channel"));
        // 5 and news come from the insert, 7, company and app from the arguments, and 1469590324,
        // 0 and the empty string from the new columns' defaults.
        assertEquals(Arrays.asList("5", "news", "7", "company", "1469590324", "app", "0", ""),
                row(old, "SELECT channel_id, channel_name, channel_company, channel_company_identifier,"
                        + " channel_app_id, channel_app_identifier, channel_show_style, channel_json FROM channel"));
    }

    @Test
    public void upgradedCategoryTableMatchesCreateTableWithCompany() {
        CategoryMigration.createTableWithCompany(fresh);
        CategoryMigration.createTable(old);
        old.execSQL("INSERT INTO category_new(category_id, category_name) VALUES (3, 'novels')");

        // The argument order differs from the channel step: the int comes first, then the company
        // literal, then the app literal.
        CategoryMigration.addCompanyColumns(old, 7, "'company'", "'app'");
        CategoryMigration.addCoverColumns(old);

        assertEquals(columns(fresh, "category_new"), columns(old, "category_new"));
        // Traced the same way: 3 and novels come from the insert; 7, company and app from the
        // arguments; the app id and the empty category_cover_pad from defaults.
        assertEquals(Arrays.asList("3", "novels", "7", "company", "1469590324", "app", ""),
                row(old, "SELECT category_id, category_name, category_company_id, category_company_identifier,"
                        + " category_app_id, category_app_identifier, category_cover_pad FROM category_new"));
        // Both paths must end with the same index and the same key order.
        List<String> index = Arrays.asList("category_id", "category_channel_id", "category_order");
        assertEquals(index, indexColumns(fresh, "tbl_category_new_id_ci_or"));
        assertEquals(index, indexColumns(old, "tbl_category_new_id_ci_or"));
    }

    @Test
    public void upgradedCategoryChildTableMatchesCreateTableWithAppIds() {
        CategoryChildMigration.createTableWithAppIds(fresh);
        CategoryChildMigration.createTable(old);
        old.execSQL("INSERT INTO category_child_new(category_child_id) VALUES (4)");

        // One call takes this table from its older form to the one createTableWithAppIds builds.
        CategoryChildMigration.addCompanyColumns(old, 7, "'company'", "'app'");

        assertEquals(columns(fresh, "category_child_new"), columns(old, "category_child_new"));
        // 4 comes from the insert, 7, company and app from the arguments, and 1469590324 from the
        // default.
        assertEquals(Arrays.asList("4", "7", "company", "1469590324", "app"),
                row(old, "SELECT category_child_id, category_child_company_id, category_child_company_identifier,"
                        + " category_child_app_id, category_child_app_identifier FROM category_child_new"));
        List<String> index = Arrays.asList("category_child_id", "category_channel_id", "category_parent_id",
                "category_order");
        assertEquals(index, indexColumns(fresh, "tbl_category_child_new_id_ci_pi_or"));
        assertEquals(index, indexColumns(old, "tbl_category_child_new_id_ci_pi_or"));
    }

    @Test
    public void upgradedSeriesTableMatchesCreateTable() {
        SeriesMigration.createTable(fresh);
        // Fifteen columns; the steps below must bring the table to the 22 of the fresh definition.
        old.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0,series_identifier TEXT DEFAULT '',"
                + "series_company_id INTEGER DEFAULT 0,series_company_identifier TEXT DEFAULT '',"
                + "series_name TEXT DEFAULT '',series_type INTEGER DEFAULT 0,series_cover TEXT DEFAULT '',"
                + "series_book_id TEXT DEFAULT '',series_sell_status INTEGER DEFAULT 0,"
                + "series_current_price REAL DEFAULT 0,series_original_price REAL DEFAULT 0,"
                + "series_url TEXT DEFAULT '',series_channel_cover TEXT DEFAULT '',"
                + "series_thumb TEXT DEFAULT '',update_time INTEGER DEFAULT 0)");
        old.execSQL("INSERT INTO series(series_id, series_name) VALUES (9, 'classics')");

        SeriesMigration.addAppIdColumn(old);
        SeriesMigration.addShortNameColumn(old);
        SeriesMigration.addIntroAndPageIdColumns(old);
        // Runs among the column steps, in upgrade order; afterwards old has tbl_series_pi over
        // series_page_id, just as fresh does.
        SeriesMigration.createIndex(old);
        SeriesMigration.addCoverShowStatusColumn(old);
        SeriesMigration.addSecondaryStatusColumn(old);
        SeriesMigration.addValidPeriodColumn(old);

        assertEquals(22, columns(fresh, "series").size());
        assertEquals(columns(fresh, "series"), columns(old, "series"));
        // series_app_id and series_page_id were added after the insert, so they show their
        // defaults, 1469590324 and 0.
        assertEquals(Arrays.asList("9", "classics", "1469590324", "0"),
                row(old, "SELECT series_id, series_name, series_app_id, series_page_id FROM series"));
        // tbl_series_si is checked only on the fresh table.
        assertEquals(Arrays.asList("series_id"), indexColumns(fresh, "tbl_series_si"));
        assertEquals(Arrays.asList("series_page_id"), indexColumns(fresh, "tbl_series_pi"));
        assertEquals(Arrays.asList("series_page_id"), indexColumns(old, "tbl_series_pi"));
    }

    @Test
    public void upgradedWebUrlSeriesTableMatchesCreateTableWithStatus() {
        WebUrlSeriesMigration.createTableWithStatus(fresh);
        WebUrlSeriesMigration.createTable(old);
        old.execSQL("INSERT INTO rel_web_url_series(web_url_id, series_id) VALUES (2, 9)");

        WebUrlSeriesMigration.addStatusColumns(old);

        assertEquals(columns(fresh, "rel_web_url_series"), columns(old, "rel_web_url_series"));
        // 2 and 9 come from the insert; app_id and series_secondary_status take their defaults,
        // 1469590324 and 0.
        assertEquals(Arrays.asList("2", "9", "1469590324", "0"), row(old,
                "SELECT web_url_id, series_id, app_id, series_secondary_status FROM rel_web_url_series"));
        // The index keys four columns, in this order, on both paths.
        List<String> index = Arrays.asList("web_url_id", "series_id", "service_id", "service_type");
        assertEquals(index, indexColumns(fresh, "tbl_rel_web_url_series_id_ty_or_st_si"));
        assertEquals(index, indexColumns(old, "tbl_rel_web_url_series_id_ty_or_st_si"));
    }

    @Test
    public void createsSeriesChannelNameTableAndIndex() {
        SeriesChannelNameMigration.createTable(fresh);

        // columns() drops defaults, so only names and declared types are compared here.
        assertEquals(new HashSet<>(Arrays.asList("page_id INTEGER", "target_app_id INTEGER", "name_text TEXT")),
                columns(fresh, "series_channel_name"));
        assertEquals(Arrays.asList("page_id", "target_app_id"), indexColumns(fresh, "tbl_series_channel_name_pi_tai"));
    }

    @Test
    public void addingAnExistingColumnOrIndexAgainFails() {
        // SQLite rejects a second column of the same name, or an index name that already exists,
        // with SQLiteException. Each step can therefore run only once on a given schema.
        ChannelMigration.createChannelSchema(fresh);
        SeriesMigration.createTable(fresh);
        CategoryMigration.createTableWithCompany(fresh);

        assertThrows(SQLiteException.class, () -> ChannelMigration.addChannelJsonColumn(fresh));
        assertThrows(SQLiteException.class, () -> SeriesMigration.addValidPeriodColumn(fresh));
        assertThrows(SQLiteException.class, () -> CategoryMigration.addCoverColumns(fresh));
        assertThrows(SQLiteException.class, () -> SeriesMigration.createIndex(fresh));
    }
}
