/*
 * Stores and reads account rows in the shared table user_share_, one row per uid, tagged with the
 * package name of the Activity that wrote it. Writes take a LocalUserBean, serialize the whole
 * bean to JSON with Gson and store it after encode inherited from DataCodec; reads build
 * UserAccountInfo objects and run the stored column back through decode. insertShareUser calls
 * getByUid first and inserts only when no row for the uid exists. updateShareUser rewrites rows
 * matched by uid and never inserts, so a row must be inserted before an update has any effect.
 * Each public method catches its own exceptions and reports them through error, so failures show
 * up as null, empty or unchanged results.
 */
package app.localdb.dao;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.player.sdk.model.local.LocalUserBean;

import app.codec.DataCodec;
import app.localdb.PlayerDbHelper;
import app.model.account.UserAccountInfo;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享用户 数据库访问
 */
public class ShareUserDao extends DataCodec implements ILoggerOperation {

    /**
     * 构造
     * @param activity 安卓组件引用
     */
    public ShareUserDao(Activity activity) {
        // dbHelper comes from DataCodec. A new helper is built only when the super constructor left
        // it null, so an existing one is kept.
        super(activity);
        //建立连接
        if (dbHelper == null){
            // Only the helper object is constructed here; no connection opens until a method calls
            // getReadableDatabase or getWritableDatabase.
            dbHelper = new PlayerDbHelper(activity);
        }
    }

    /**
     * 插入一数据
     * @param data 用户数据
     */
    public void insertShareUser(Activity activity,LocalUserBean data){
        try {
            //判断能否连接
            if (dbHelper == null){return;}
            //获取数据
            int uid = data.getUid();
            String username = data.getUsername();
            String packageName = activity.getPackageName();
            // The value written to the data column is encode applied to the Gson JSON of the whole
            // bean, so uid and username appear both in their own columns and inside it.
            String encodedData = encode(new Gson().toJson(data));
            //是否已有该账号
            UserAccountInfo user = getByUid(uid);
            // If getByUid throws before reading a row it returns null, which also leads to an
            // insert here. An existing row for the uid is left untouched and only logged.
            if (user == null){
                //可写数据库
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                //插入数据
                ContentValues values = new ContentValues();
                //设置值
                values.put(PlayerDbHelper.TABLE_SHARE_UID,uid);
                values.put(PlayerDbHelper.TABLE_SHARE_USERNAME,username);
                values.put(PlayerDbHelper.TABLE_SHARE_PACKAGE_NAME,packageName);
                values.put(PlayerDbHelper.TABLE_SHARE_DATA,encodedData);
                //插入数据
                long newRowId = db.insert(PlayerDbHelper.TABLE_NAME_SHARE, PlayerDbHelper.TABLE_SHARE_KEY, values);
                //打印日志
                log("insert","Data Insert Success ,UserName : "+username+" , ID : "+newRowId);
            }else {
                log("insert","数据库已有该账号 , User : " + "{\nuid=" + uid + '\n' + "username=" + username + '\n'
                        + ", PackageName='" + packageName + '\n' + ", data='" + encodedData + '\n' + '}');
            }
        }catch (Exception e){
            error(e,"insert");
        }
    }

    /**
     * 根据Uid查询一条数据
     * @param uid
     */
    public UserAccountInfo getByUid(int uid){
        UserAccountInfo targetUser = null;
        //根据游标的名字表头返回数据
        try {
            //获取数据库
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The uid column of this table is declared varchar, so SQLite stores the int put by
            // insertShareUser as text, and the bound argument is the same text; for example, uid
            // 1024 is stored and matched as "1024".
            Cursor cursor = db.query(PlayerDbHelper.TABLE_NAME_SHARE, null,
                    PlayerDbHelper.TABLE_SHARE_UID+"=?",
                    new String[]{String.valueOf(uid)}, null, null, null);
            //逐行取出数据
            if (cursor != null) {
                for (;cursor.moveToNext();) {
                    //从数据库拿出来的数据存到user类里面
                    UserAccountInfo user = new UserAccountInfo();
                    //记录该条数据
                    targetUser = user;
                    // targetUser already points at this object, so if a read throws, the partly
                    // filled object is returned. With several matching rows the last one wins;
                    // with none the result is null.
                    user.uid = cursor.getInt(cursor.getColumnIndex(PlayerDbHelper.TABLE_SHARE_UID));
                    user.username = cursor.getString(cursor.getColumnIndex(PlayerDbHelper.TABLE_SHARE_USERNAME));
                    user.packageName = cursor.getString(cursor.getColumnIndex(PlayerDbHelper.TABLE_SHARE_PACKAGE_NAME));
                    String encodedData = cursor.getString(cursor.getColumnIndex(PlayerDbHelper.TABLE_SHARE_DATA));
                    // data holds decode's output for the stored column; the JSON is not parsed
                    // back into a bean here.
                    user.data = decode(encodedData);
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
     * 根据Name查询一条数据
     * @param name
     */
    public UserAccountInfo getByUsername(String name){
        UserAccountInfo targetUser = null;
        //根据游标的名字表头返回数据
        try {
            //获取数据库
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The name is bound as a query argument, so a null name makes the bind throw; the
            // catch logs it and the method returns null.
            Cursor cursor = db.query(PlayerDbHelper.TABLE_NAME_SHARE, null,
                    PlayerDbHelper.TABLE_SHARE_USERNAME+"=?",
                    new String[]{name}, null, null, null);
            //逐行取出数据
            if (cursor != null) {
                // As in getByUid, targetUser is set before the fields are read, so several rows
                // with the same name give the last one and a failed read gives a partly filled
                // object.
                for (;cursor.moveToNext();) {
                    //从数据库拿出来的数据存到user类里面
                    UserAccountInfo user = new UserAccountInfo();
                    //记录该条数据
                    targetUser = user;
                    user.uid = cursor.getInt(cursor.getColumnIndex(PlayerDbHelper.TABLE_SHARE_UID));
                    user.username = cursor.getString(cursor.getColumnIndex(PlayerDbHelper.TABLE_SHARE_USERNAME));
                    user.packageName = cursor.getString(cursor.getColumnIndex(PlayerDbHelper.TABLE_SHARE_PACKAGE_NAME));
                    String encodedData = cursor.getString(cursor.getColumnIndex(PlayerDbHelper.TABLE_SHARE_DATA));
                    user.data = decode(encodedData);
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
    public List<UserAccountInfo> getAll(){
        // The list is created before the try, so a failure returns the rows added up to that
        // point, or an empty list.
        List<UserAccountInfo> userList = new ArrayList<>();
        //查询
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            //根据游标的名字表头返回数据
            Cursor cursor = db.query(PlayerDbHelper.TABLE_NAME_SHARE, null, null, null, null, null, null);
            //逐行取出数据
            if (cursor != null) {
                // No ORDER BY is given and no sort follows, so rows come back in the order SQLite
                // produces, unlike the login-time sorted lists of the other account DAOs.
                while (cursor.moveToNext()) {
                    //从数据库拿出来的数据存到user类里面
                    UserAccountInfo user = new UserAccountInfo();
                    user.uid = cursor.getInt(cursor.getColumnIndex(PlayerDbHelper.TABLE_SHARE_UID));
                    user.username = cursor.getString(cursor.getColumnIndex(PlayerDbHelper.TABLE_SHARE_USERNAME));
                    user.packageName = cursor.getString(cursor.getColumnIndex(PlayerDbHelper.TABLE_SHARE_PACKAGE_NAME));
                    // As in getByUid and getByUsername, the data column goes through decode.
                    user.data = decode(cursor.getString(cursor.getColumnIndex(PlayerDbHelper.TABLE_SHARE_DATA)));
                    userList.add(user);
                }
                cursor.close();
            }
        }catch (Exception e){
            error(e,"query");
        }
        //返回列表
        return userList;
    }

    /**
     * 更新一数据
     * @param data 用户数据
     */
    public void updateShareUser(Activity activity,LocalUserBean data){
        // Rows are matched by uid and every column, including uid and package name, is
        // overwritten. When no row has that uid, db.update returns 0, nothing is inserted and the
        // logged Result is 0.
        try {
            //获取数据
            int uid = data.getUid();
            String username = data.getUsername();
            String packageName = activity.getPackageName();
            // packageName is taken from the calling Activity, so an update made from another
            // package moves the row's package_name to that package.
            String encodedData = encode(new Gson().toJson(data));
            //可写数据库
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            //更新的数据
            ContentValues values = new ContentValues();
            //设置值
            values.put(PlayerDbHelper.TABLE_SHARE_UID,uid);
            values.put(PlayerDbHelper.TABLE_SHARE_USERNAME,username);
            values.put(PlayerDbHelper.TABLE_SHARE_PACKAGE_NAME,packageName);
            values.put(PlayerDbHelper.TABLE_SHARE_DATA,encodedData);
            // 参数1 update的表名
            // 参数2 修改后的内容
            // 参数3 where字句的内容
            // 参数4 where字句的占位符的内容
            int result = db.update(PlayerDbHelper.TABLE_NAME_SHARE, values,
                    PlayerDbHelper.TABLE_SHARE_UID+" = ?",
                    new String[]{String.valueOf(data.getUid())});
            //打印日志
            log("update","Data Update Success , UserName : "+username+" , Result : "+result);
        }catch (Exception e){
            error(e,"editData");
        }
    }

    /**
     * These ILoggerOperation methods forward to AppUtils; the DAO methods pass short operation
     * labels such as "insert", "query" and "editData" as the message.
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
