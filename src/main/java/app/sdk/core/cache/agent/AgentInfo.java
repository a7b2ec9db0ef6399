/*
 * Gives shared access to a Manager that copies a LocalUserBean into SdkManager's userDao.
 */
package app.sdk.core.cache.agent;

import com.player.sdk.model.local.LocalUserBean;

import sdk.core.SdkManager;

/**
 * 本地缓存文件中的账号转存到用户表，登录页才能列出
 */
public class AgentInfo {
    public static AgentInfo instance;
    public Manager manager = new Manager();

    /**
     * The class lock is taken on every call, so two threads never both create an instance.
     */
    public static AgentInfo getInstance() {
        synchronized (AgentInfo.class) {
            if (instance == null) {
                instance = new AgentInfo();
            }
        }
        return instance;
    }

    public static class Manager {
        /**
         * Inserts the bean as given, with no duplicate check here.
         */
        public void insertLocalUserData(LocalUserBean userBean) {
            SdkManager.getInstance().userDao.insertUser(userBean);
        }
    }
}
