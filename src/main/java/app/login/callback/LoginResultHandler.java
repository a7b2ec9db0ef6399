package app.login.callback;

import android.content.Context;

import app.util.AppUtils;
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
    public void onString(String content)
    {
        CurrentUserBean currentUserBean = new Gson().fromJson(content, CurrentUserBean.class);
        view.log("login", "CurrentUserBean:" + currentUserBean);

        SdkManager.getInstance().currentUser = currentUserBean;
        LocalUserBean localUserBean = new LocalUserBean();
        localUserBean.setUid(Integer.parseInt(currentUserBean.getUuid()));
        localUserBean.setUsername(currentUserBean.getUsername());
        localUserBean.setPassword(password);
        localUserBean.setLoginTime(System.currentTimeMillis());
        localUserBean.setAutoLogin(autoLogin);
        LocalUserCache.getInstance().insertData(localUserBean);
        if (!(SdkManager.getInstance().userDao.findByUid(localUserBean.getUid()) == null)) {
            SdkManager.getInstance().userDao.update(localUserBean);
        } else {
            SdkManager.getInstance().userDao.insert(localUserBean);
        }
        // 将 YSdk 本地账号合并到用户表
        SdkManager.getInstance().ysdkUserDao.queryAll();
        if (!(SdkManager.getInstance().ysdkUserDao.queryAll().size()==0)){
            for (LocalUserBean localUserBeans : SdkManager.getInstance().ysdkUserDao.queryAll()){
                if(!(SdkManager.getInstance().userDao.findByUid(localUserBeans.getUid()) == null)){
                    SdkManager.getInstance().userDao.update(localUserBeans);
                } else {
                    SdkManager.getInstance().userDao.insert(localUserBeans);
                }

                SdkManager.getInstance().ysdkUserDao.deleteByUsername(localUserBeans.getUsername());
            }
        }
        view.log("login", AppUtils.builderOf("YSdkUserDataDao : ").append(SdkManager.getInstance().ysdkUserDao.queryAll()).toString());

        UserParams params =new UserParams();
        params.setUuid(currentUserBean.getUuid());
        params.setNickname(currentUserBean.getNickname());
        params.setUsername(currentUserBean.getUsername());
        params.setSessionId(currentUserBean.getSessionId());
        params.setPlayUrl(currentUserBean.getPlayUrl());
        params.setExtension(content);
        SdkManager.getInstance().sdkListener.loginSuccess(params);

        SdkManager.getInstance().initParams.getGameActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                loginListener.closeView(new ViewOperation(ViewType.Finish));
            }
        });
    }

    @Override
    public void onError(String errorMsg)
    {
        view.log("login", "errorMsg:" + errorMsg);
        view.showMessage(context, errorMsg);
        SdkManager.getInstance().initParams.getGameActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                loginListener.closeView(new ViewOperation(ViewType.Loading));
            }
        });
        if (autoLogin) {
            SdkManager.getInstance().initParams.getGameActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    loginListener.openView(new ViewOperation(ViewType.Login));
                }
            });
        }
    }
}
