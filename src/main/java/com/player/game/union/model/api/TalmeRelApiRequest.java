/*
 * Holds one union server call. The constructor fills appID from the SDK's init params, and the
 * caller sets the rest, sign included, through the setters.
 */
package com.player.game.union.model.api;

import app.talmerel.sdk.TalmeRelSdk;

/**
 * Union server request, sent as form fields; appID is the one every sign includes.
 */
public class TalmeRelApiRequest {
    public String service;
    public String appID;
    public String channelID;
    public String sdkChannelID;
    public String uuid;
    public String extension;
    public String sign;

    public TalmeRelApiRequest() {
        // Read once here, so the initParams of TalmeRelSdk must be set before any request is
        // built; appID has no setter.
        appID = TalmeRelSdk.getInstance().initParams.getAppId();
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setSdkChannelID(String sdkChannelID) {
        this.sdkChannelID = sdkChannelID;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
