/*
 * Keeps accounts in the user_ysdk_ table, which has the same columns as user_ but is keyed by
 * username here rather than uid. insertUser looks the name up with getByUsername and inserts only
 * when it finds nothing, and deleteByUsername removes rows by name. getAll returns every row
 * sorted by YsdkUserLoginTimeComparator, newest login first. Rows map to LocalUserBean, with the
 * password passed through encode and decode from DataCodec and the auto-login flag stored as
 * "True" or "False" text. The class offers insert, delete and reads only, so a stored row is
 * changed by deleting it and inserting it again.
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

public class YsdkUserDao extends DataCodec implements ILoggerOperation {
    /**
     * 构造
     * @param activity 安卓组件引用
     */
    public YsdkUserDao(Activity activity) {
        // A helper is built only when DataCodec's super constructor left dbHelper null.
        super(activity);
        //建立连接
        if (dbHelper == null){
            // Constructing the helper opens nothing; the first getReadableDatabase or
            // getWritableDatabase call does.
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
            LocalUserBean targetUser = getByUsername(user.getUsername());
            if (targetUser == null){
                //可写数据库
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                //插入数据
                ContentValues values = new ContentValues();
                values.put(PlayerDbHelper.TABLE_USER_UID,user.getUid());
                values.put(PlayerDbHelper.TABLE_USER_USERNAME,user.getUsername());
                values.put(PlayerDbHelper.TABLE_USER_PASSWORD,encode(user.getPassword()));
                values.put(PlayerDbHelper.TABLE_USER_IS_AUTO_LOGIN,user.isAutoLogin()?"True":"False");
                // As in UserDao, the login time is stored as a number and read back with getLong.
                values.put(PlayerDbHelper.TABLE_USER_LOGIN_TIME,user.getLoginTime());
                //插入数据
                long newRowId = db.insert(PlayerDbHelper.TABLE_NAME_YSDK, PlayerDbHelper.TABLE_USER_KEY, values);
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
     * 根据用户名删除一条数据
     * @param name
     */
    public void deleteByUsername(String name){
        // All rows with that username are deleted, and result counts them. A null name makes the
        // bind throw, and the catch logs it with nothing deleted.
        try {
            //可写数据库
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // 参数1 数据表名
            // 参数2 where子句的表达式
            // 参数3 where表达式的内容
            int result = db.delete(PlayerDbHelper.TABLE_NAME_YSDK,
                    PlayerDbHelper.TABLE_USER_USERNAME+"=?",
                    new String[]{name});
            //打印日志
            log("delete","Data delete Success , Username : "+name+" , Result : "+result);
        }catch (Exception e){
            error(e,"delete");
        }
    }

    /**
     * 根据用户名查询一条数据
     * @param name
     */
    public LocalUserBean getByUsername(String name){
        // targetUser is set before its fields, so a failing read returns a partly filled user.
        // Several matches give the last one, none gives null, and a null name gives null.
        LocalUserBean targetUser = null;
        //根据游标的名字表头返回数据
        try {
            //获取数据库
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The username is bound as an argument, so names containing quotes need no escaping in
            // the WHERE text.
            Cursor cursor = db.query(PlayerDbHelper.TABLE_NAME_YSDK, null,
                    PlayerDbHelper.TABLE_USER_USERNAME+"=?",
                    new String[]{name}, null, null, null);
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
                    // A stored value other than "True", such as "False" or "true", reads as false;
                    // a NULL there throws and returns the partly filled user.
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
        // The list is created before the try, so a failed query returns an empty list or the rows
        // read before the failure.
        List<LocalUserBean> userList = new ArrayList<>();
        //查询
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            //根据游标的名字表头返回数据
            Cursor cursor = db.query(PlayerDbHelper.TABLE_NAME_YSDK, null, null, null, null, null, null);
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
                // The sort runs inside the try after the cursor is closed; if the comparator
                // throws, the list is returned in query order.
                cursor.close();
            }
            //列表排序
            Collections.sort(userList,new YsdkUserLoginTimeComparator());
        }catch (Exception e){
            error(e,"query");
        }
        //返回列表
        return userList;
    }

    /**
     * These forward to AppUtils; error gets the thrown exception with the operation label passed
     * by the method that caught it.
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
