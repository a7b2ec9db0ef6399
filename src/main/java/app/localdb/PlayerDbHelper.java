/*
 * Defines the schema of one local SQLite database with three tables and hands out connections to
 * it through SQLiteOpenHelper. The user_ and user_ysdk_ tables share an identical column layout
 * built from the TABLE_USER_* names, so the account DAOs can read either one with the same code.
 * The third table, user_share_, holds per-package rows built from the TABLE_SHARE_* names. Table
 * and column names are public constants that the DAOs use in their queries, so renaming one here
 * changes the SQL on both sides.
 */
package app.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 播放器数据库操作类
 *
 */
public class PlayerDbHelper extends SQLiteOpenHelper {

    /**
     * 数据库名
     */
    public static final String DATABASE_NAME = "player_local_db";

    /**
     * 数据库版本
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * 泛用表名
     */
    public static final String TABLE_NAME_USER = "user_";

    /**
     * YSDK用表名
     */
    public static final String TABLE_NAME_YSDK = "user_ysdk_";

    /**
     * 共享用表名
     */
    public static final String TABLE_NAME_SHARE = "user_share_";


    /**
     * 用户帐号表Key
     */
    public static final String TABLE_USER_KEY = "_id";

    /**
     * 用户帐号的uid
     */
    public static final String TABLE_USER_UID = "user_uid";

    /**
     * 用户帐号的用户名
     */
    public static final String TABLE_USER_USERNAME = "user_username";

    /**
     * 用户帐号的登录密码（PS：加密）
     */
    public static final String TABLE_USER_PASSWORD = "user_password";

    /**
     * 用户帐号的是否自动登录
     */
    public static final String TABLE_USER_IS_AUTO_LOGIN = "user_is_auto_login";

    /**
     * 用户帐号的登录时间
     */
    public static final String TABLE_USER_LOGIN_TIME = "user_login_time";

    /**
     * 用户帐号共享表Key
     */
    public static final String TABLE_SHARE_KEY = "_id";

    /**
     * 包名
     */
    public static final String TABLE_SHARE_PACKAGE_NAME = "package_name";

    /**
     * UID
     */
    public static final String TABLE_SHARE_UID = "user_uid";

    /**
     * 用户名
     */
    public static final String TABLE_SHARE_USERNAME = "uer_username";

    /**
     * Data
     */
    public static final String TABLE_SHARE_DATA = "uer_data";

    /**
     * 创建泛用表
     */
    public String createUserTableSql = "CREATE TABLE "+TABLE_NAME_USER+"  ("+
            TABLE_USER_KEY +" INTEGER PRIMARY KEY ,"+
            TABLE_USER_UID+" int(11) ,"+
            TABLE_USER_USERNAME +" varchar(255) ,"+
            TABLE_USER_PASSWORD +" varchar(255) ,"+
            TABLE_USER_IS_AUTO_LOGIN +" varchar(255) ,"+
            TABLE_USER_LOGIN_TIME +" datetime(0))";

    /**
     * 创建YSDK用表
     */
    public String createYsdkUserTableSql = "CREATE TABLE "+ TABLE_NAME_YSDK +"  ("+
            TABLE_USER_KEY +" INTEGER PRIMARY KEY ,"+
            TABLE_USER_UID+" int(11) ,"+
            TABLE_USER_USERNAME +" varchar(255) ,"+
            TABLE_USER_PASSWORD +" varchar(255) ,"+
            TABLE_USER_IS_AUTO_LOGIN +" varchar(255) ,"+
            TABLE_USER_LOGIN_TIME +" datetime(0))";

    /**
     * 创建共享用表
     */
    public String createShareTableSql = "CREATE TABLE "+ TABLE_NAME_SHARE +"  ("+
            TABLE_SHARE_KEY +" INTEGER PRIMARY KEY ,"+
            TABLE_SHARE_PACKAGE_NAME+" varchar(255) ,"+
            TABLE_SHARE_UID +" varchar(255) ,"+
            TABLE_SHARE_USERNAME +" varchar(255) ,"+
            TABLE_SHARE_DATA +" varchar(255))";

    public PlayerDbHelper(Context context) {
        // The null cursor factory gives the platform's default cursors. SQLiteOpenHelper compares
        // DATABASE_VERSION with the version stored in the file and calls onCreate or onUpgrade on
        // the first getReadableDatabase or getWritableDatabase call, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database is first created. Each _id column is INTEGER PRIMARY KEY, so
     * SQLite assigns it from the rowid, because no DAO insert puts a value there.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //建表
        sqLiteDatabase.execSQL(createUserTableSql);
        sqLiteDatabase.execSQL(createYsdkUserTableSql);
        sqLiteDatabase.execSQL(createShareTableSql);
    }
    //升级时
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //删表
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_USER);
        // Any version change drops all three tables with their rows and rebuilds them empty
        // through onCreate, so raising DATABASE_VERSION discards every stored account. IF EXISTS
        // keeps a drop from failing when a table is absent.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_YSDK);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_SHARE);
        //重建
        onCreate(sqLiteDatabase);
    }
}
