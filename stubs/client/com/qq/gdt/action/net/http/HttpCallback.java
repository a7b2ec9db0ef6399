// Stand-in for the net.http.HttpCallback of Tencent's GDT conversion-action SDK.
package com.qq.gdt.action.net.http;

public interface HttpCallback {
    void onResponse(HttpResponse response);

    void onFailure(Throwable e);
}
