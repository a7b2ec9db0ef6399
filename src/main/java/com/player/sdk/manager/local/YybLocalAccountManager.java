/*
 * Singleton that keeps the list of accounts saved on this device and mirrors it to a cache file on
 * storage. init builds a fresh list by reading and decrypting the cache file and a legacy file,
 * removing duplicates, sorting newest first and inserting every account into SdkManager's
 * ysdkUserDao. It then deletes the files it read. insertData, editData and deleteData change the
 * in-memory list and then call persistData, which sorts it, serialises it to JSON and writes the
 * file on a new thread. init must run first: until then the list and gameActivity are null, so the
 * change methods do nothing and no file is written.
 */
package com.player.sdk.manager.local;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import sdk.core.SdkManager;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.taldenor.normal.tools.permission.PermissionUtils;
import com.player.sdk.model.local.LocalUserBean;
import com.player.sdk.model.sdk.InitParams;
import com.player.sdk.utils.AssetsUtils;
import com.player.sdk.utils.RsaUtils;

import java.io.InputStream;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用宝本地账号信息管理器（需要读写权限）
 */
public class YybLocalAccountManager implements ILoggerOperation {
    /**
     * The same name is used to read, delete and rewrite the main cache file.
     */
    public String cacheFileName = "Player_Yyb_Sdk_LocalCache.txt";
    /**
     * Null until init runs; after init it is non-null even when nothing was loaded.
     */
    public List<LocalUserBean> localUserBeans;
    /**
     * Set by init and read later by the write thread in persistData for its permission check.
     */
    public Activity gameActivity;

    /**
     * 单例模式 你值得拥有
     */
    public static YybLocalAccountManager instance;

    /**
     * Lazy creation under the class lock, so concurrent first calls share one instance.
     */
    public static YybLocalAccountManager getInstance() {
        synchronized (YybLocalAccountManager.class) {
            if (instance == null) {
                // 创建单例
                instance = new YybLocalAccountManager();
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(InitParams params) {
        // Every step sits in one try block. If reading, decrypting or parsing fails partway, the
        // error is logged and the list keeps whatever was added before the failure.
        try {
            // 初始化本地文件
            AppUtils.initLocalCache(cacheFileName);
            // 重新创建
            localUserBeans = new ArrayList<>();
            // 获取游戏Activity
            gameActivity = params.getGameActivity();
            // 是否有读取本地文件权限
            boolean hasPermissions = PermissionUtils.getInstance().checkPermission(gameActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
            log("init", "hasPermissions:" + hasPermissions);
            // Without read permission nothing is loaded, but the list stays empty rather than
            // null, so later inserts still work.
            if (hasPermissions) {
                // 获取rsa公钥
                InputStream apiSecretKey = AssetsUtils.getInstance().getApiSecretKey(params.getGameActivity());
                // This key decrypts both the main cache file and the legacy file below.
                PublicKey publicKey = RsaUtils.getInstance().loadPublicKey(apiSecretKey);
                // 读取本地SD卡的缓存
                String cacheData = AppUtils.readLocalCache(cacheFileName);
                log("init", "cacheData:" + cacheData);
                // 缓存不为空
                if (cacheData != null && !TextUtils.isEmpty(cacheData)) {
                    // 需要解密返回参数
                    byte[] decrypt = RsaUtils.getInstance().decryptByPublicKey(cacheData.getBytes(), publicKey);
                    // The decrypted bytes are treated as Base64 text, which decodes to a JSON
                    // array with one account per element.
                    String json = new String(Base64.decode(new String(decrypt), Base64.DEFAULT));
                    log("init", "decrypt cacheData length:" + json.length());
                    // If this parse or a Gson call throws, control jumps to the outer catch. The
                    // cache file is then not deleted, and the legacy import and database insert
                    // are skipped.
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String accountJsonString = jsonArray.getString(i);
                        LocalUserBean localUserBean = new Gson().fromJson(accountJsonString, LocalUserBean.class);
                        // Both branches add the bean only if no equal one is present, as judged by
                        // LocalUserBean.equals, so the first occurrence of a duplicate is kept.
                        if (localUserBeans.size() == 0) {
                            localUserBeans.add(localUserBean);
                        } else {
                            if (!localUserBeans.contains(localUserBean)) {
                                localUserBeans.add(localUserBean);
                            }
                        }
                    }
                    // 删掉上次读取的缓存文件
                    AppUtils.deleteLocalCache(cacheFileName);
                }
                // Sorting happens before the legacy import, so a legacy account is appended after
                // the sorted entries regardless of its time.
                if (localUserBeans != null && localUserBeans.size() != 0) {
                    // 排序，最新登录的显示第一个
                    Collections.sort(localUserBeans, new LoginTimeComparator());
                }
                log("init", "LocalUserBeans:" + localUserBeans);

                // 适配旧版冰果SDK账号
                String YYB_SWITCH_PT = "YYBSwitchPT.txt";
                String oldSdkCacheData = AppUtils.readLocalCache(YYB_SWITCH_PT);
                log("init", "适配旧版冰果SDK-->cacheData:" + oldSdkCacheData);
                // Only this branch checks publicKey for null.
                if (oldSdkCacheData != null && !TextUtils.isEmpty(oldSdkCacheData) && publicKey != null) {
                    // 需要解密返回参数
                    byte[] decrypt = RsaUtils.getInstance().decryptByPublicKey(oldSdkCacheData.getBytes(), publicKey);
                    String result = new String(Base64.decode(new String(decrypt), Base64.DEFAULT));
                    log("init", "适配旧版冰果SDK-->result length:" + result.length());
                    // The legacy file holds one JSON object with user and pwd. An account is
                    // created only when both are non-empty, and it gets just a username and
                    // password, with no login time set.
                    JSONObject jsonObject = new JSONObject(result);
                    String user = jsonObject.optString("user");
                    String pwd = jsonObject.optString("pwd");
                    if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pwd)) {
                        LocalUserBean localUserBean = new LocalUserBean();
                        localUserBean.setUsername(user);
                        localUserBean.setPassword(pwd);
                        if (localUserBeans.size() == 0) {
                            localUserBeans.add(localUserBean);
                        } else {
                            if (!localUserBeans.contains(localUserBean)) {
                                localUserBeans.add(localUserBean);
                            }
                        }
                    }

                    log("init", "适配旧版冰果SDK-->LocalUserBeans:" + localUserBeans);
                    // 删掉上次读取的缓存文件
                    AppUtils.deleteLocalCache(YYB_SWITCH_PT);
                }

                // Every loaded account, including a legacy one, is handed to
                // ysdkUserDao.insertUser. How repeats are handled across runs depends on that DAO.
                if (localUserBeans != null && localUserBeans.size() > 0) {
                    for (LocalUserBean localUserBean : localUserBeans) {
                        // 插入到数据库
                        SdkManager.getInstance().ysdkUserDao.insertUser(localUserBean);
                    }
                }
            } else {
                // Reached only when read permission is missing, in which case no file is read or
                // deleted.
                warn("init", "SDK 没有获取到读取本地文件权限(android.permission.READ_EXTERNAL_STORAGE)");
            }
        } catch (Exception e) {
            error(e, "init");
        }
    }


    /**
     * 插入用户
     */
    public void insertData(LocalUserBean bean) {
        // Removes every entry equal to bean and then appends bean, so an existing account is
        // replaced rather than duplicated. With [A at 9:00, B at 8:00], inserting B at 10:00 gives
        // [A, B] and persistData re-sorts it to [B, A].
        try {
            // 1、去重
            if (localUserBeans != null && localUserBeans.size() > 0) {
                ListIterator<LocalUserBean> iterator = localUserBeans.listIterator();
                while (iterator.hasNext()) {
                    LocalUserBean next = iterator.next();
                    if (next.equals(bean)) {
                        iterator.remove();
                    }
                }
            }
            // 2、添加最新的登录帐号
            if (localUserBeans != null) {
                // If init never ran the list is null, so nothing is added and persistData writes
                // nothing.
                localUserBeans.add(bean);
            }
            log("insertData", "localUserBeans:" + localUserBeans);
            // 3、修改本地文件
            persistData();
        } catch (Exception e) {
            error(e, "insertData");
        }
    }

    /**
     * 删除用户
     */
    public void deleteData(LocalUserBean bean) {
        // Removes every entry equal to bean. persistData is called even when nothing matched, so
        // the file is rewritten anyway.
        try {
            // 1、去重
            if (localUserBeans != null && localUserBeans.size() > 0) {
                ListIterator<LocalUserBean> iterator = localUserBeans.listIterator();
                while (iterator.hasNext()) {
                    LocalUserBean next = iterator.next();
                    if (next.equals(bean)) {
                        // 要删除的元素
                        iterator.remove();
                    }
                }
                log("deleteData", "localUserBeans:" + localUserBeans);
            }
            // 2、修改本地文件
            persistData();
        } catch (Exception e) {
            error(e, "deleteData");
        }
    }

    /**
     * 修改用户
     */
    public void editData(LocalUserBean bean) {
        // Follows the same steps as insertData: matching entries are removed, the new bean is
        // appended, and the list is re-sorted and written.
        try {
            // 1、去重
            if (localUserBeans != null && localUserBeans.size() > 0) {
                ListIterator<LocalUserBean> iterator = localUserBeans.listIterator();
                while (iterator.hasNext()) {
                    LocalUserBean next = iterator.next();
                    if (next.equals(bean)) {
                        iterator.remove();
                    }
                }
            }
            // 2、添加最新的登录帐号
            if (localUserBeans != null) {
                localUserBeans.add(bean);
            }
            log("editData", "localUserBeans:" + localUserBeans);
            // 3、修改本地文件
            persistData();
        } catch (Exception e) {
            error(e, "editData");
        }
    }

    /**
     * 获取所有本地账号
     */
    public List<LocalUserBean> getLocalUserBeans() {
        // Returns the live list itself, so changes a caller makes show up in the next persistData
        // write.
        return localUserBeans;
    }

    @Override
    public void log(String tag, Object message) {
        AppUtils.logDebug(tag, message);
    }

    @Override
    public void warn(String tag, String warn) {
        AppUtils.logWarn(tag, warn);
    }

    @Override
    public void error(Throwable tw, String message) {
        AppUtils.logError(tw, message);
    }

    /**
     * 数据持久化本地缓存
     */
    public final void persistData() {
        // Sorting and JSON serialisation happen on the calling thread, so the write thread gets a
        // fixed string. Changes made to the list after this call do not affect the write.
        try {
            if (localUserBeans != null) {
                // 1、先排序，最后一条记录的排在第一条
                Collections.sort(localUserBeans, new LoginTimeOrderComparator());
                final String json = new Gson().toJson(localUserBeans);
                // 2、写入本地文件
                // 开启子线程去写入本地文件
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at write time on the background thread, using the Activity
                        // stored by init.
                        boolean hasPermissions = PermissionUtils.getInstance().checkPermission(gameActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
            // Covers only sorting, serialising and starting the thread. An exception inside run is
            // not caught here.
            error(e, "writeData");
        }
    }
}
