/*
 * Carries the user's session data: uuid, username, nickname, play URL, session id and a free-form
 * extension string. It uses public fields plus getters and setters and does no checks or parsing.
 * toString puts each field on its own line for logging.
 */
package com.player.sdk.model.sdk;

public class UserParams {
    public String uuid;
    public String username;
    public String nickname;//昵称
    public String playUrl;
    public String sessionId;
    /**
     * Stored as given; nothing here reads its contents.
     */
    public String extension;//扩展字段

    @Override
    public String toString() {
        // Null fields print as the text "null" through string concatenation.
        return "UserParams{" +
                "\nuuid='" + uuid + '\n' +
                ", username='" + username + '\n' +
                ", nickname='" + nickname + '\n' +
                ", playUrl='" + playUrl + '\n' +
                ", sessionId='" + sessionId + '\n' +
                ", extension='" + extension + '\n' +
                '}';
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
}
