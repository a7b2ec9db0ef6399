/*
 * Plain data holder for one login result, which ITalmeRelSdkCallback.loginSuccess passes to the
 * game. Every value is a String that can be read or written either through its public field or
 * through the matching getter and setter. Both routes touch the same field, and nothing checks the
 * values, so any of them may be null. toString prints every field for logging.
 */
package com.player.game.union.model;

/**
 * sdk登录信息
 */
public class SdkToken {
    /**
     * The fields are public and have no defaults, so a token built with new SdkToken() holds null
     * in every field until a setter or direct assignment fills it.
     */
    public String userID;
    public String sdkUserID;
    public String username;
    public String sdkUsername;
    public String token_bg;
    public String extension;
    public String gameUrl;
    public String switchLoginInfo;

    @Override
    public String toString() {
        // Each field is printed on its own line, and a null field appears as the text "null".
        // token_bg is included like the rest.
        return "SdkToken{" + "\n" +
                "userID='" + userID + '\n' +
                ", sdkUserID='" + sdkUserID + '\n' +
                ", username='" + username + '\n' +
                ", sdkUsername='" + sdkUsername + '\n' +
                ", token_bg='" + token_bg + '\n' +
                ", extension='" + extension + '\n' +
                ", gameUrl='" + gameUrl + '\n' +
                ", switchLoginInfo='" + switchLoginInfo + '\n' +
                '}';
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken_bg() {
        return token_bg;
    }

    public void setToken_bg(String token_bg) {
        this.token_bg = token_bg;
    }

    public String getSwitchLoginInfo() {
        return switchLoginInfo;
    }

    public void setSwitchLoginInfo(String switchLoginInfo) {
        this.switchLoginInfo = switchLoginInfo;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }
}
