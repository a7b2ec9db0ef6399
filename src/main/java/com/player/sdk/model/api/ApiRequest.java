/*
 * Pairs a service name with its data text for one SDK server call; both are plain fields with no
 * checks.
 */
package com.player.sdk.model.api;

/**
 * SDK server request: the service name and the DataRequest JSON text, sent as form fields.
 */
public class ApiRequest {
    public String service;
    public String data;

    @Override
    public String toString() {
        // Multi-line text of both fields, for logging.
        return "ApiRequest{\n" +
                "service='" + service + '\n' +
                ", data='" + data + '\n' +
                '}';
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
