// Stand-in for the net.http.HttpResponse of Tencent's GDT conversion-action SDK.
package com.qq.gdt.action.net.http;

public class HttpResponse {
    private final Body body;

    public HttpResponse(byte[] bytes) {
        this.body = new Body(bytes);
    }

    public Body body() {
        return body;
    }

    public static class Body {
        private byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public void close() {
            bytes = null;
        }
    }
}
