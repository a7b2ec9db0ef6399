/*
 * Keeps an in-memory list of locally remembered user records and mirrors it to a JSON array file.
 * init reads that file, then a legacy file, drops entries equal to ones already held, sorts by
 * newest login, and hands each record to the agent manager. insertData, updateData and deleteData
 * change the shared userBeans list and then call writeData, which rewrites the whole list from a
 * background thread. init must run first: until then userBeans and activity are null, so the
 * mutators change nothing and writeData writes nothing.
 */
package app.cache.local;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.taldenor.normal.tools.permission.PermissionUtils;
import com.player.sdk.model.local.LocalUserBean;
import com.player.sdk.model.sdk.InitParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;

import app.util.AppUtils;
import app.sdk.core.cache.agent.AgentInfo;

/**
 * Implements ILoggerOperation so that the writer thread in writeData can call log and warn, which
 * go straight to AppUtils.
 */
public class LocalUserCache implements ILoggerOperation {

    /**
     * Stays null until init, and each init call replaces it with a new list, so entries held only
     * in memory are lost on a second init.
     */
    public List<LocalUserBean> userBeans;
    public Activity activity;
    /**
     * This name is used for both reading and writing; the legacy file is only ever read.
     */
    public String cacheFileName = "Player_Sdk_LocalCache.txt";
    public static LocalUserCache instance;

    /**
     * Creation happens under the class lock, so callers racing on first use still share one
     * instance.
     */
    public static LocalUserCache getInstance() {
        synchronized (LocalUserCache.class) {
            if (null == instance) {
                instance = new LocalUserCache();
            }
        }
        return instance;
    }

    public void init(InitParams params) {
        try {
            AppUtils.initLocalCache(cacheFileName);
            // A fresh non-null list is set before the permission check, so inserts still work
            // later even when nothing could be read.
            userBeans = new ArrayList<>();
            this.activity = params.getGameActivity();
            boolean hasPermissions = PermissionUtils.getInstance().checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            AppUtils.logDebug("init", "hasPermissions:" + hasPermissions);
            if (hasPermissions) {
                String cacheData = AppUtils.readLocalCache(cacheFileName);
                AppUtils.logDebug("init", "cacheData:" + cacheData);
                if (cacheData != null && !TextUtils.isEmpty(cacheData)) {
                    JSONArray jsonArray = new JSONArray(cacheData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        // Each array element is read as a string and parsed again, so every
                        // element must itself be JSON object text.
                        LocalUserBean localUserBean = gson.fromJson(jsonArray.getString(i), LocalUserBean.class);
                        // Both branches add only a record not equal to one already held, so the
                        // first copy of a duplicate wins.
                        if (userBeans.size() == 0) {
                            userBeans.add(localUserBean);
                        } else if (!userBeans.contains(localUserBean)) {
                            userBeans.add(localUserBean);
                        }
                    }
                }
                if (userBeans != null && userBeans.size() != 0) {
                    Collections.sort(userBeans, new LocalUserSortComparator());
                }
                AppUtils.logDebug("init", "LocalUserBeans:" + userBeans);
                /*
                 * 适配旧版SDK获取本地记录
                 */
                String cacheData2 = AppUtils.readLocalCache("Bg_Sdk_LocalCache.txt");
                AppUtils.logDebug("init", "适配旧版ExampleSDK-->cacheData:" + cacheData2);
                // Legacy records are parsed the same way, but they are added after the sort, so
                // they sit after the sorted records until writeData sorts the list again.
                if (cacheData2 != null && !TextUtils.isEmpty(cacheData2)) {
                    JSONArray jsonArray = new JSONArray(cacheData2);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        LocalUserBean localUserBean = gson.fromJson(jsonArray.getString(i), LocalUserBean.class);
                        if (userBeans.size() == 0) {
                            userBeans.add(localUserBean);
                        } else if (!userBeans.contains(localUserBean)) {
                            userBeans.add(localUserBean);
                        }
                    }
                    AppUtils.logDebug("init", "适配旧版ExampleSDK-->LocalUserBeans:" + userBeans);
                }
                if (userBeans != null && userBeans.size() > 0) {
                    for (LocalUserBean userBean : userBeans) {
                        // Forwarding happens only when no exception occurred earlier; a malformed
                        // file jumps to the catch, keeping the records parsed so far in memory but
                        // forwarding none.
                        AgentInfo.getInstance().manager.insertLocalUserData(userBean);
                    }
                }
            } else {
                AppUtils.logWarn("init", "SDK 没有获取到读取本地文件权限(android.permission.READ_EXTERNAL_STORAGE)");
            }
        } catch (Exception e) {
            AppUtils.logError(e, "init");
        }
    }

    /**
     * Every equal record is removed before the new one is appended, so inserting acts as a
     * replace; for example, [A, B] with a new A' equal to A becomes [B, A'], which writeData then
     * sorts by login time.
     */
    public void insertData(LocalUserBean userBean) {
        try {
            if (userBeans != null && userBeans.size() > 0) {
                ListIterator<LocalUserBean> listIterator = userBeans.listIterator();
                while (listIterator.hasNext()) {
                    if (listIterator.next().equals(userBean)) {
                        listIterator.remove();
                    }
                }
            }
            if (userBeans != null) {
                userBeans.add(userBean);
            }
            AppUtils.logDebug("insertData", "localUserBeans:" + userBeans);
            writeData();
        } catch (Exception e) {
            AppUtils.logError(e, "insertData");
        }
    }

    /**
     * The file is rewritten even when no record matched.
     */
    public void deleteData(LocalUserBean userBean) {
        try {
            if (userBeans != null && userBeans.size() > 0) {
                ListIterator<LocalUserBean> listIterator = userBeans.listIterator();
                while (listIterator.hasNext()) {
                    if (listIterator.next().equals(userBean)) {
                        listIterator.remove();
                    }
                }
                AppUtils.logDebug("deleteData", "localUserBeans:" + userBeans);
            }
            writeData();
        } catch (Exception e) {
            AppUtils.logError(e, "deleteData");
        }
    }

    /**
     * Behaves exactly like insertData: remove every equal record, append, then rewrite the file.
     */
    public void updateData(LocalUserBean userBean) {
        try {
            if (userBeans != null && userBeans.size() > 0) {
                ListIterator<LocalUserBean> listIterator = userBeans.listIterator();
                while (listIterator.hasNext()) {
                    if (listIterator.next().equals(userBean)) {
                        listIterator.remove();
                    }
                }
            }
            if (userBeans != null) {
                userBeans.add(userBean);
            }
            AppUtils.logDebug("editData", "localUserBeans:" + userBeans);
            writeData();
        } catch (Exception e) {
            AppUtils.logError(e, "editData");
        }
    }

    @Override
    public void log(String method, Object msg) {
        AppUtils.logDebug(method, msg);
    }

    @Override
    public void warn(String method, String msg) {
        AppUtils.logWarn(method, msg);
    }

    @Override
    public void error(Throwable throwable, String method) {
        AppUtils.logError(throwable, method);
    }

    /**
     * Sorting and serialising run on the caller's thread, so the background thread writes the
     * list as it was at this call.
     */
    public final void writeData() {
        try {
            if (userBeans != null) {
                // The shared list is sorted in place, newest login first, so callers see the new
                // order right away.
                Collections.sort(userBeans, new LocalUserWriteComparator());
                // The JSON is built before the thread starts, so later changes to the list do not
                // reach this write.
                final String json = new Gson().toJson(userBeans);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Write permission is checked on every write; without it the file keeps
                        // its old content while memory holds the change.
                        boolean hasPermissions = PermissionUtils.getInstance().checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        log("writeData", "hasPermissions:" + hasPermissions);
                        if (hasPermissions) {
                            AppUtils.writeLocalCache(cacheFileName, json, true);
                        } else {
                            warn("writeData", "写入数据失败，没有获取到编写本地文件权限(android.permission.WRITE_EXTERNAL_STORAGE)");
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            AppUtils.logError(e, "writeData");
        }
    }
}
