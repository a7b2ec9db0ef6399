/*
 * Handles the string result of a login request. On success it parses the JSON into
 * CurrentUserBean, makes it SdkManager's current user, saves the account with the typed password
 * and autoLogin flag to LocalUserCache and userDao, and moves every ysdkUserDao row into userDao.
 * It then reports UserParams to the SDK listener and, on the game activity's UI thread, shows the
 * float window and asks the registry to finish. On failure it toasts the message, removes the
 * loading view and, for an auto-login, adds the login view.
 */
package app.login.callback;

import android.content.Context;

import app.util.AppUtils;
import floatwindow.FloatWindowManager;
import app.sdk.callback.StringCallback;
import app.sdk.view.ListenerRegistry;
import app.cache.local.LocalUserCache;
import sdk.core.SdkManager;
import app.model.view.ViewOperation;
import app.model.view.ViewType;

import com.google.gson.Gson;
import com.player.sdk.model.CurrentUserBean;
import com.player.sdk.model.local.LocalUserBean;
import com.player.sdk.model.sdk.UserParams;
import com.player.sdk.ui.base.BaseView;

/**
 * 登录回调
 */
public class LoginResultHandler implements StringCallback
{
    public final String password;
    public final boolean autoLogin;
    public final ListenerRegistry loginListener;
    public final Context context;
    public final BaseView view;

    public LoginResultHandler(
            BaseView loginView,
            String password,
            boolean autoLogin,
            ListenerRegistry loginListener,
            Context context)
    {
        this.view = loginView;
        this.password = password;
        this.autoLogin = autoLogin;
        this.loginListener = loginListener;
        this.context = context;
    }
    @Override
    public void onSuccess(String content)
    {
        CurrentUserBean currentUserBean = new Gson().fromJson(content, CurrentUserBean.class);
        view.log("login", "CurrentUserBean:" + currentUserBean);

        SdkManager.getInstance().currentUser = currentUserBean;
        LocalUserBean localUserBean = new LocalUserBean();
        // getUuid must be a decimal string, since Integer.parseInt throws NumberFormatException
        // otherwise; for example "1024" becomes uid 1024.
        localUserBean.setUid(Integer.parseInt(currentUserBean.getUuid()));
        localUserBean.setUsername(currentUserBean.getUsername());
        localUserBean.setPassword(password);
        localUserBean.setLoginTime(System.currentTimeMillis());
        localUserBean.setAutoLogin(autoLogin);
        LocalUserCache.getInstance().insertData(localUserBean);
        // Upsert by uid: an existing row is updated, otherwise one is inserted, so repeat logins
        // by one account keep a single row.
        if (SdkManager.getInstance().userDao.getByUid(localUserBean.getUid()) != null) {
            SdkManager.getInstance().userDao.updateUser(localUserBean);
        } else {
            SdkManager.getInstance().userDao.insertUser(localUserBean);
        }
        // 将 YSdk 本地账号合并到用户表
        SdkManager.getInstance().ysdkUserDao.getAll();
        if (SdkManager.getInstance().ysdkUserDao.getAll().size() != 0){
            // Each row is upserted into userDao by uid and then deleted from ysdkUserDao by
            // username.
            for (LocalUserBean ysdkUser : SdkManager.getInstance().ysdkUserDao.getAll()){
                if(SdkManager.getInstance().userDao.getByUid(ysdkUser.getUid()) != null){
                    SdkManager.getInstance().userDao.updateUser(ysdkUser);
                } else {
                    SdkManager.getInstance().userDao.insertUser(ysdkUser);
                }

                SdkManager.getInstance().ysdkUserDao.deleteByUsername(ysdkUser.getUsername());
            }
        }
        view.log("login", AppUtils.builderOf("YSdkUserDataDao : ").append(SdkManager.getInstance().ysdkUserDao.getAll()).toString());

        UserParams params =new UserParams();
        params.setUuid(currentUserBean.getUuid());
        params.setNickname(currentUserBean.getNickname());
        params.setUsername(currentUserBean.getUsername());
        params.setSessionId(currentUserBean.getSessionId());
        params.setPlayUrl(currentUserBean.getPlayUrl());
        // The raw response JSON is passed as the extension, so the listener also gets fields that
        // CurrentUserBean does not map.
        params.setExtension(content);
        SdkManager.getInstance().sdkListener.loginSuccess(params);

        // UI work is posted to the game activity because the float window and view changes touch
        // views; it runs after loginSuccess has already been called.
        SdkManager.getInstance().initParams.getGameActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // 登录成功后显示悬浮窗
                FloatWindowManager.getInstance().init(SdkManager.getInstance().initParams.getGameActivity());
                FloatWindowManager.getInstance().show();
                loginListener.removeListener(new ViewOperation(ViewType.Finish));
            }
        });
    }

    @Override
    public void onString(String errorMsg)
    {
        view.log("login", "errorMsg:" + errorMsg);
        view.showToast(context, errorMsg);
        SdkManager.getInstance().initParams.getGameActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                loginListener.removeListener(new ViewOperation(ViewType.Loading));
            }
        });
        // Only a failed auto-login adds the login view; both posts go to the same UI thread in
        // order, so the loading view is removed before the login view is added.
        if (autoLogin) {
            SdkManager.getInstance().initParams.getGameActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    loginListener.addListener(new ViewOperation(ViewType.Login));
                }
            });
        }
    }
}
