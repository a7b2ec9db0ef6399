// Stand-in for the net.HttpClient of Tencent's GDT conversion-action SDK. It sends nothing to the
// internet: each request is kept in SENT (what reached GDT) and answered with an empty response.
package com.qq.gdt.action.net;

import com.qq.gdt.action.net.http.HttpCallback;
import com.qq.gdt.action.net.http.HttpResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpClient {
    public static final List<Request> SENT = new CopyOnWriteArrayList<>();

    public static Builder newRequest() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        private byte[] body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder body(byte[] body) {
            this.body = body;
            return this;
        }

        public Request build() {
            return new Request(url, body);
        }
    }

    public static class Request {
        public final String url;
        public final byte[] body;

        Request(String url, byte[] body) {
            this.url = url;
            this.body = body;
        }

        /**
         * Sends nothing: this stub answers at once on the caller's thread with an empty body and
         * never calls onFailure, unlike a network request.
         */
        public void enqueue(HttpCallback callback) {
            SENT.add(this);
            if (callback != null) {
                callback.onResponse(new HttpResponse(new byte[0]));
            }
        }
    }
}
