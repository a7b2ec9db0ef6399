/*
 * Holds the signed-in user's account and session data, built by Gson from JSON. The
 * @SerializedName entries map the JSON keys uid, user_name, nick_name, sid and adult onto
 * differently named fields. All other fields bind by their own names. Every field is public and
 * also has a plain getter and setter, so reads and writes through either path see the same value.
 * A key missing from the JSON leaves the Java default: null for strings and 0 for the int flags.
 */
package com.player.sdk.model;

import com.google.gson.annotations.SerializedName;

public class CurrentUserBean {

    /**
     * The JSON key is uid, but code reads it as uuid via getUuid().
     */
    @SerializedName(value = "uid")
    public String uuid;
    @SerializedName(value = "user_name")
    public String username;
    @SerializedName(value = "nick_name")
    public String nickname;
    public String playUrl;
    /**
     * This is the session token read by getSessionId(); in JSON it arrives under the sid key.
     */
    @SerializedName(value = "sid")
    public String sessionId;
    public String extension;
    public String trueName;
    /**
     * The int flags (trueNameSwitch, isAdult, isOldUser, isBindMobile) store whatever number the
     * JSON carries. Nothing here checks or limits their range.
     */
    public int trueNameSwitch;
    /**
     * This field is filled from the JSON key adult, not isAdult, so a payload that uses isAdult
     * leaves it at 0.
     */
    @SerializedName(value = "adult")
    public int isAdult;
    public int isOldUser;
    public int isBindMobile;

    @Override
    public String toString() {
        // Puts each field on its own line, joined by a newline. A null string field prints as the
        // text null, because that is what StringBuilder.append does.
        return new StringBuilder()
                .append("CurrentUserBean{")
                .append("\n")
                .append("uuid='").append(uuid)
                .append("\n")
                .append(", username='").append(username)
                .append("\n")
                .append(", nickname='").append(nickname)
                .append("\n")
                .append(", playUrl='").append(playUrl)
                .append("\n")
                .append(", sessionId='").append(sessionId)
                .append("\n")
                .append(", extension='").append(extension)
                .append("\n")
                .append(", trueName=").append(trueName)
                .append("\n")
                .append(", trueNameSwitch=").append(trueNameSwitch)
                .append("\n")
                .append(", isAdult=").append(isAdult)
                .append("\n")
                .append(", isOldUser=").append(isOldUser)
                .append("\n")
                .append(", isBindMobile=").append(isBindMobile)
                .append("\n")
                .append('}')
                .toString();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public int getTrueNameSwitch() {
        return trueNameSwitch;
    }

    public void setTrueNameSwitch(int trueNameSwitch) {
        this.trueNameSwitch = trueNameSwitch;
    }

    public int getIsAdult() {
        return isAdult;
    }

    public void setIsAdult(int isAdult) {
        this.isAdult = isAdult;
    }

    public int getIsOldUser() {
        return isOldUser;
    }

    public void setIsOldUser(int isOldUser) {
        this.isOldUser = isOldUser;
    }

    public int getIsBindMobile() {
        return isBindMobile;
    }

    public void setIsBindMobile(int isBindMobile) {
        this.isBindMobile = isBindMobile;
    }
}
