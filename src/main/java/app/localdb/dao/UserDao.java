/*
 * Reads and writes local accounts in the user_ table, keyed by uid, converting between table rows
 * and LocalUserBean. Passwords pass through encode inherited from DataCodec on the way in and
 * decode on the way out. The auto-login flag is stored as the text "True" or "False" and the login
 * time as a number. insertUser checks getByUid first and adds a row only for a new uid, while
 * updateUser and deleteByUid act on every row with the given uid. getAll returns all rows sorted
 * by UserLoginTimeComparator, newest login first, and each method catches and logs its own
 * exceptions.
 */
package app.localdb.dao;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.player.sdk.model.local.LocalUserBean;

import app.codec.DataCodec;
import app.localdb.PlayerDbHelper;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 泛用用户 数据库访问
 */
public class UserDao extends DataCodec implements ILoggerOperation {

    /**
     * 构造
     * @param activity 安卓组件引用
     */
    public UserDao(Activity activity) {
        // dbHelper comes from DataCodec; a helper is built only when the super constructor left it
        // null.
        super(activity);
        //建立连接
        if (dbHelper == null){
            // Only the helper object is made here; the database file is opened or created on the
            // first query.
            dbHelper = new PlayerDbHelper(activity);
        }
    }

    /**
     * 插入一数据
     * @param user 用户数据
     */
    public void insertUser(LocalUserBean user){
        try {
            //判断能否连接
            if (dbHelper == null){return;}
            //是否已有该账号
            LocalUserBean targetUser = getByUid(user.getUid());
            // An existing uid is not overwritten: the call only logs the bean, so callers change a
            // stored account through updateUser.
            if (targetUser == null){
                //可写数据库
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                //插入数据
                ContentValues values = new ContentValues();
                //设置值
                values.put(PlayerDbHelper.TABLE_USER_UID,user.getUid());
                values.put(PlayerDbHelper.TABLE_USER_USERNAME,user.getUsername());
                values.put(PlayerDbHelper.TABLE_USER_PASSWORD,encode(user.getPassword()));
                // The flag is written as text and read back with equals("True"), so the two must
                // stay in step; any other stored value reads as false.
                values.put(PlayerDbHelper.TABLE_USER_IS_AUTO_LOGIN,user.isAutoLogin()?"True":"False");
                // The login_time column is declared datetime, but the value stored here is read
                // back with getLong, so it is kept as a number. SQLite's numeric affinity for that
                // declared type keeps an integer as an integer.
                values.put(PlayerDbHelper.TABLE_USER_LOGIN_TIME,user.getLoginTime());
                //插入数据
                long newRowId = db.insert(PlayerDbHelper.TABLE_NAME_USER, PlayerDbHelper.TABLE_USER_KEY, values);
                //打印日志
                log("insert","Data Insert Success , UserName : "+user.getUsername()+" , ID : "+newRowId);
            }else {
                log("insert","数据库已有该账号 , User : "+user.toString());
            }
        }catch (Exception e){
            error(e,"insert");
        }
    }

    /**
     * 根据ID删除一条数据
     * @param uid
     */
    public void deleteByUid(int uid){
        // Every row with the uid is removed; result is the number of deleted rows, 0 when none
        // matched.
        try {
            //可写数据库
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // 参数1 数据表名
            // 参数2 where子句的表达式
            // 参数3 where表达式的内容
            int result = db.delete(PlayerDbHelper.TABLE_NAME_USER,
                    PlayerDbHelper.TABLE_USER_UID+" = ?",
                    new String[]{String.valueOf(uid)});
            //打印日志
            log("delete","Data delete Success , Uid : "+uid+" , Result : "+result);
        }catch (Exception e){
            error(e,"delete");
        }
    }

    /**
     * 根据ID查询一条数据
     * @param uid
     */
    public LocalUserBean getByUid(int uid){
        // targetUser is set before its fields, so a failing read returns a partly filled user.
        // Several matches give the last one; none gives null.
        LocalUserBean targetUser = null;
        //根据游标的名字表头返回数据
        try {
            //获取数据库
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // uid is bound as text, and SQLite converts it to a number for the comparison because
            // the column is declared int(11), so uid 1024 matches a stored 1024.
            Cursor cursor = db.query(PlayerDbHelper.TABLE_NAME_USER, null,
                    PlayerDbHelper.TABLE_USER_UID+"=?",
                    new String[]{String.valueOf(uid)}, null, null, null);
            //逐行取出数据
            if (cursor != null) {
                for (;cursor.moveToNext();) {
                    //从数据库拿出来的数据存到user类里面
                    LocalUserBean user = new LocalUserBean();
                    //记录该条数据
                    targetUser = user;
                    user.setUid(cursor.getInt(cursor.getColumnIndex(PlayerDbHelper.TABLE_USER_UID)));
                    user.setUsername(cursor.getString(cursor.getColumnIndex(PlayerDbHelper.TABLE_USER_USERNAME)));
                    user.setPassword(decode(cursor.getString(cursor.getColumnIndex(PlayerDbHelper.TABLE_USER_PASSWORD))));
                    // A NULL in the auto-login column makes equals throw a NullPointerException,
                    // which ends the loop in the catch and returns the partly filled user.
                    user.setAutoLogin(cursor.getString(cursor.getColumnIndex(PlayerDbHelper.TABLE_USER_IS_AUTO_LOGIN)).equals("True"));
                    user.setLoginTime(cursor.getLong(cursor.getColumnIndex(PlayerDbHelper.TABLE_USER_LOGIN_TIME)));
                }
                cursor.close();
            }
        }catch (Exception e){
            error(e,"query");
        }
        //返回结果
        return targetUser;
    }

    /**
     * 从数据库查询所有数据
     * @return 用户数据列表
     */
    public List<LocalUserBean> getAll(){
        // The list exists before the try, so a failure returns the rows read so far.
        List<LocalUserBean> userList = new ArrayList<>();
        //查询
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            //根据游标的名字表头返回数据
            Cursor cursor = db.query(PlayerDbHelper.TABLE_NAME_USER, null, null, null, null, null, null);
            //逐行取出数据
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    //从数据库拿出来的数据存到user类里面
                    LocalUserBean user = new LocalUserBean();
                    user.setUid(cursor.getInt(cursor.getColumnIndex(PlayerDbHelper.TABLE_USER_UID)));
                    user.setUsername(cursor.getString(cursor.getColumnIndex(PlayerDbHelper.TABLE_USER_USERNAME)));
                    user.setPassword(decode(cursor.getString(cursor.getColumnIndex(PlayerDbHelper.TABLE_USER_PASSWORD))));
                    user.setAutoLogin(cursor.getString(cursor.getColumnIndex(PlayerDbHelper.TABLE_USER_IS_AUTO_LOGIN)).equals("True"));
                    user.setLoginTime(cursor.getLong(cursor.getColumnIndex(PlayerDbHelper.TABLE_USER_LOGIN_TIME)));
                    userList.add(user);
                }
                // Sorting happens after the cursor is closed and inside the try, so if the
                // comparator throws, the filled list is returned in query order.
                cursor.close();
            }
            //列表排序
            Collections.sort(userList,new UserLoginTimeComparator());
        }catch (Exception e){
            error(e,"query");
        }
        //返回列表
        return userList;
    }

    /**
     * 更新一数据
     * @param user 用户数据
     */
    public void updateUser(LocalUserBean user){
        // Only username, password, auto-login and login time are written; uid is the WHERE key and
        // stays unchanged. A uid with no row updates nothing, and result is 0.
        try {
            //可写数据库
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            //更新的数据
            ContentValues values = new ContentValues();
            values.put(PlayerDbHelper.TABLE_USER_USERNAME,user.getUsername());
            values.put(PlayerDbHelper.TABLE_USER_PASSWORD,encode(user.getPassword()));
            values.put(PlayerDbHelper.TABLE_USER_IS_AUTO_LOGIN,user.isAutoLogin()?"True":"False");
            values.put(PlayerDbHelper.TABLE_USER_LOGIN_TIME,user.getLoginTime());
            // 参数1 update的表名
            // 参数2 修改后的内容
            // 参数3 where字句的内容
            // 参数4 where字句的占位符的内容
            int result = db.update(PlayerDbHelper.TABLE_NAME_USER, values,
                    PlayerDbHelper.TABLE_USER_UID+" = ?",
                    new String[]{String.valueOf(user.getUid())});
            //打印日志
            log("update","Data Update Success , UserName : "+user.getUsername()+" , Result : "+result);
        }catch (Exception e){
            error(e,"editData");
        }
    }

    /**
     * Logging goes to AppUtils; the labels passed by the methods above, such as "delete" and
     * "editData", identify the failing operation.
     */
    @Override
    public void log(String t, Object msg) {
        AppUtils.logDebug(t,msg);
    }

    @Override
    public void warn(String t, String msg) {
        AppUtils.logWarn(t,msg);
    }

    @Override
    public void error(Throwable e, String msg) {
        AppUtils.logError(e,msg);
    }

}
