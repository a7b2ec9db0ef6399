/*
 * Holds one locally saved account: id, name, password, auto-login flag and login time, as public
 * fields with matching accessors. Two beans are equal when uid and username match, and the hash
 * uses uid alone, so equal beans always share a hash. toString prints the login time through
 * AppUtils.formatTime.
 */
package com.player.sdk.model.local;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.util.AppUtils;

/**
 * @Notes:本地用户基础信息实体
 */

public class LocalUserBean {
    public int uid;
    public String username;
    public String password;
    public boolean isAutoLogin;
    public long loginTime;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof LocalUserBean) {
            LocalUserBean bean = (LocalUserBean) obj;
            // TextUtils.equals counts two null usernames as equal, so beans with the same uid and
            // no name match.
            return bean.getUid() == this.uid && TextUtils.equals(bean.getUsername(), this.username);
        }
        // Reached only when obj is not a LocalUserBean (null included), so Object identity here
        // always gives false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Beans with one uid but different usernames share this hash yet stay unequal, which
        // equals allows.
        return uid;
    }

    @Override
    public String toString() {
        return "{\nuid=" + uid + '\n' +
                ", username='" + username + '\n' +
                ", password='" + password + '\n' +
                ", isAutoLogin='" + isAutoLogin + '\n' +
                ", loginTime='" + AppUtils.formatTime(loginTime) + '\n' +
                '}';
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
