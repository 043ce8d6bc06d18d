/*
 * Defines the channel table schema, and the column-by-column upgrades that bring an older channel
 * table up to it, for both the Android SQLite and the SQLCipher database types. The table and
 * index statements come from two private builders, so createChannelSchema and
 * createChannelSchemaCipher issue the same SQL. Each add method appends columns with ALTER TABLE,
 * and every column they add also appears in channelTableSql, so a fresh table and an upgraded one
 * hold the same columns. Only the org/logo and style upgrades have SQLCipher counterparts.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public class ChannelMigration {

    /**
     * The table has to exist before the index, because the index names its columns.
     */
    public static void createChannelSchema(SQLiteDatabase db){
        db.execSQL(channelTableSql());
        db.execSQL(channelIndexSql());
    }

    /**
     * Runs the same two statements as createChannelSchema through the SQLCipher database class.
     * That class is a separate type from Android's, so it needs its own method.
     */
    public static void createChannelSchemaCipher(net.sqlcipher.database.SQLiteDatabase db){
        db.execSQL(channelTableSql());

        db.execSQL(channelIndexSql());
    }

    /**
     * This column list is the target that all the add methods reach. A column added to an add
     * method must also be added here, or fresh installs and upgraded databases will differ. Every
     * column defaults to 0 or the empty string.
     */
    private static String channelTableSql() {
        return "CREATE TABLE channel" +
                "(" +
                "channel_id INTEGER DEFAULT " + 0 + "," +//频道id
                "channel_company INTEGER DEFAULT " + 0 + "," +//频道所属公司
                "channel_app_id INTEGER DEFAULT " + 0 + "," +//频道所属应用
                "channel_app_identifier TEXT DEFAULT " + "''" + "," +//频道所属应用识别
                "channel_company_identifier TEXT DEFAULT " + "''" + "," +//频道所属公司识别
                "channel_name TEXT DEFAULT " + "''" + "," +//名字
                "channel_show_type INTEGER DEFAULT " + 0 + "," + //显示类型
                "channel_show_in_client INTEGER DEFAULT " + 0 + "," +//客户端显示
                "channel_type INTEGER DEFAULT " + 0 + "," +//频道类型
                "channel_order INTEGER DEFAULT " + 0 + "," +//排序
                "channel_series_id TEXT DEFAULT " + "''" + "," +//关联专题
                "channel_location INTEGER DEFAULT " + 0 + "," +//显示位置标识
                "channel_identifier TEXT DEFAULT " + "''" + "," +//频道标识
                "channel_page_line_count INTEGER DEFAULT " + 0 + "," +//页面展示书籍行数
                "channel_second_name TEXT DEFAULT " + "''" + "," +//次级名称
                "channel_inside_split INTEGER DEFAULT " + 0 + "," +//内部分割线信息
                "channel_top_split_phone INTEGER DEFAULT " + 0 + "," +//上部分隔线 PHONE
                "channel_top_split_pad INTEGER DEFAULT " + 0 + "," +//上部分隔线 PAD
                "channel_top_split_pad_land INTEGER DEFAULT " + 0 + "," +//上部分隔线 PAD_LAND
                "channel_inside_split_phone INTEGER DEFAULT " + 0 + "," +//内部分割线信息 PHONE
                "channel_inside_split_pad INTEGER DEFAULT " + 0 + "," +//内部分割线信息 PAD
                "channel_inside_split_pad_land INTEGER DEFAULT " + 0 + "," +//内部分割线信息 PAD_LAND
                "view_count INTEGER DEFAULT " + 0 + "," +//频道图片的展示数量
                "view_count_status INTEGER DEFAULT " + 0 + "," +//频道图片展示数量的模式修改
                "channel_show_style INTEGER DEFAULT " + 0 + "," +//频道的展示样式
                "in_page INTEGER DEFAULT " + 0 + "," +//是否是单页模式
                "top_split INTEGER DEFAULT " + 0 + "," +//上部分隔线
                "model_pc INTEGER DEFAULT " + 0 + "," +//适配模板-PC
                "model_phone INTEGER DEFAULT " + 0 + "," +//适配模板-PHONE
                "color_phone INTEGER DEFAULT " + 0 + "," +//小图标（彩色、单色）
                "picture_position INTEGER DEFAULT " + 0 + "," +//图片显示位置
                "logo_phone TEXT DEFAULT " + "''" + "," +//LOGO
                "channel_org_id INTEGER DEFAULT " + 0 + "," +//组织编号
                "channel_bg_img TEXT DEFAULT " + "''" + "," +//背景图地址
                "channel_logo TEXT DEFAULT " + "''" + "," +//标签图片
                "channel_bg_color INTEGER DEFAULT " + 0 + "," +//背景色
                "channel_view_style INTEGER DEFAULT " + 0 + "," +//子对象样式
                "channel_cover_radius INTEGER DEFAULT " + 0 + "," +//封面圆角大小
                "channel_slide_style INTEGER DEFAULT " + 0 + "," +//滑动样式
                "channel_json TEXT DEFAULT " + "''" +//json
                ")";
    }

    /**
     * Leads with channel_location and then channel_order, which suits queries that filter by
     * location and sort by order. channel_id comes last.
     */
    private static String channelIndexSql() {
        return "CREATE INDEX tbl_channel_l_o_ci ON channel(" +
                "channel_location," +
                "channel_order," +
                "channel_id" +
                ")";
    }

    /**
     * The parameters run appIdentifier, companyIdentifier, companyId, unlike the category
     * migrations, which take companyId first. The two String identifiers can be swapped without a
     * compile error. Existing rows take companyId as their company, and channel_app_id gets the
     * fixed literal whatever the arguments.
     */
    public static void addCompanyColumns(SQLiteDatabase db, String appIdentifier, String companyIdentifier, int companyId) {
        //频道所属公司
        db.execSQL("ALTER TABLE channel ADD channel_company INTEGER  DEFAULT " + companyId);
        //频道所属公司
        db.execSQL("ALTER TABLE channel ADD channel_company_identifier TEXT  DEFAULT " + companyIdentifier);
        //频道所属Id
        db.execSQL("ALTER TABLE channel ADD channel_app_id INTEGER  DEFAULT 1469590324");
        //频道所属应用
        db.execSQL("ALTER TABLE channel ADD channel_app_identifier TEXT  DEFAULT " + appIdentifier);
    }

    //补充数据
    public static void addPageLineCountColumn(SQLiteDatabase database) {
        // Like every add method here, this fails if the column already exists, for example on a
        // table from createChannelSchema. Run it only on databases created before the column
        // existed.
        database.execSQL("ALTER TABLE channel ADD channel_page_line_count INTEGER DEFAULT 0");
    }

    public static void addPageLayoutColumns(SQLiteDatabase database) {
        // Adds six layout columns at once. Five are integers defaulting to 0, and logo_phone is
        // text defaulting to the empty string.
        database.execSQL("ALTER TABLE channel ADD in_page INTEGER DEFAULT 0");
        //上部分隔线
        database.execSQL("ALTER TABLE channel ADD top_split INTEGER DEFAULT 0");
        //适配模板-PC
        database.execSQL("ALTER TABLE channel ADD model_pc INTEGER DEFAULT 0");
        //适配模板-PHONE
        database.execSQL("ALTER TABLE channel ADD model_phone INTEGER DEFAULT 0");
        //小图标（彩色、单色）
        database.execSQL("ALTER TABLE channel ADD color_phone INTEGER DEFAULT 0");
        //LOGO
        database.execSQL("ALTER TABLE channel ADD logo_phone TEXT DEFAULT " + "''");
    }

    public static void addPicturePositionColumn(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE channel ADD picture_position INTEGER DEFAULT 0");
    }

    /**
     * SQLite rejects duplicate columns, so this runs only on channel tables without these three
     * columns. addOrgAndLogoColumnsCipher issues the same statements for SQLCipher databases.
     */
    public static void addOrgAndLogoColumns(SQLiteDatabase database) {
        //标签所属组织
        database.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        //标签所属组织背景
        database.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT " + "''");
        //标签图片
        database.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT " + "''");
    }

    /**
     * Adds four style columns that default to 0. addStyleColumnsCipher repeats these statements
     * for SQLCipher, so a change here needs mirroring there.
     */
    public static void addStyleColumns(SQLiteDatabase database) {
        //子对象样式
        database.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT " + 0);
        //背景色
        database.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        //圆角大小
        database.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT " + 0);
        //滑动样式
        database.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT " + 0);

    }

    /**
     * channel_inside_split added here is a single column, separate from the per-device inside
     * split columns that addInsideSplitColumns adds.
     */
    public static void addSplitColumns(SQLiteDatabase database) {
        //次级名称
        database.execSQL("ALTER TABLE channel ADD channel_second_name TEXT DEFAULT " + "''");
        //内部分割线设置
        database.execSQL("ALTER TABLE channel ADD channel_inside_split INTEGER DEFAULT 0");
        //上部分隔线
        database.execSQL("ALTER TABLE channel ADD channel_top_split_phone INTEGER DEFAULT 0");
        database.execSQL("ALTER TABLE channel ADD channel_top_split_pad INTEGER DEFAULT 0");
        database.execSQL("ALTER TABLE channel ADD channel_top_split_pad_land INTEGER DEFAULT 0");
    }

    /**
     * Existing rows read the empty string rather than NULL for channel_json.
     */
    public static void addChannelJsonColumn(SQLiteDatabase database) {
        //频道属性的json
        database.execSQL("ALTER TABLE channel ADD channel_json TEXT DEFAULT " + "''");
    }

    /**
     * Adds the phone, pad and pad-landscape inside split columns along with the view count and
     * show style columns, all as integers defaulting to 0.
     */
    public static void addInsideSplitColumns(SQLiteDatabase database) {
        //内部分隔线
        database.execSQL("ALTER TABLE channel ADD channel_inside_split_phone INTEGER DEFAULT 0");
        database.execSQL("ALTER TABLE channel ADD channel_inside_split_pad INTEGER DEFAULT 0");
        database.execSQL("ALTER TABLE channel ADD channel_inside_split_pad_land INTEGER DEFAULT 0");
        //图片展示数量
        database.execSQL("ALTER TABLE channel ADD view_count INTEGER DEFAULT 0");
        //图片展示数量的模式修改
        database.execSQL("ALTER TABLE channel ADD view_count_status INTEGER DEFAULT 0");
        //频道的展示样式
        database.execSQL("ALTER TABLE channel ADD channel_show_style INTEGER DEFAULT 0");
    }

    /**
     * Issues the same three statements as addOrgAndLogoColumns, but on a SQLCipher database, so
     * edits to either method must be copied to the other.
     */
    public static void addOrgAndLogoColumnsCipher(net.sqlcipher.database.SQLiteDatabase database) {
        //标签所属组织
        database.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        //标签所属组织背景
        database.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT " + "''");
        //标签图片
        database.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT " + "''");
    }

    /**
     * Same four statements as addStyleColumns, run on a SQLCipher database.
     */
    public static void addStyleColumnsCipher(net.sqlcipher.database.SQLiteDatabase database) {
        //子对象样式
        database.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT " + 0);
        //背景色
        database.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        //圆角大小
        database.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT " + 0);
        //滑动样式
        database.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT " + 0);
    }
}
