/*
 * Wraps a batch of action records in a JSON envelope and posts it asynchronously, but only when
 * the input is non-null and the config from ActionConfigProvider has reporting enabled. The
 * envelope carries app, SDK, OS, network, action-set and session fields, plus the records under
 * "body".
 */
package com.qq.gdt.action.report;

import android.os.Build;

import app.util.AppUtils;

import com.qq.gdt.action.ActionConfigProvider;
import com.qq.gdt.action.ActionManager;
import com.qq.gdt.action.SdkVersion;
import com.qq.gdt.action.net.HttpClient;
import com.qq.gdt.action.net.http.HttpCallback;
import com.qq.gdt.action.net.http.HttpResponse;
import com.qq.gdt.action.util.DeviceInfo;
import com.qq.gdt.action.util.DigestUtil;
import com.qq.gdt.action.util.GDTLogger;
import com.qq.gdt.action.util.NetworkUtil;
import com.qq.gdt.action.util.ReportExtras;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionReporter {

    public static void report(JSONArray jsonArray, final String requestCgi) {
        // Nothing is sent without a body or while reporting is switched off in the config
        if (jsonArray == null || !ActionConfigProvider.getConfig(ActionManager.getInstance().getContext()).isReportEnabled()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("", 10021014);

            // The hashed IMEI and the ReportExtras fields are added only when ActionManager allows
            // IMEI use; otherwise the envelope goes out without them.
            if (ActionManager.getInstance().isImeiAllowed()) {
                jsonObject.putOpt("hashImei", DeviceInfo.getHashedImei());
                ReportExtras.fillExtras(jsonObject, ActionManager.getInstance().getContext());
            }

            jsonObject.putOpt("requestCgi", requestCgi);
            jsonObject.putOpt("appPackageName", DeviceInfo.getPackageName());
            jsonObject.putOpt("sdkVersion", SdkVersion.getVersion());
            jsonObject.putOpt("osVersion", Build.VERSION.SDK_INT);
            jsonObject.putOpt("netType", NetworkUtil.getNetType());
            jsonObject.putOpt("osType", 2);
            jsonObject.putOpt("actionSetId", ActionManager.getInstance().getActionSetId());
            jsonObject.putOpt("sessionId", ActionManager.getInstance().getSessionId());
            jsonObject.putOpt("body", jsonArray);

            // The envelope is serialized twice, once for the logged digest and once for the
            // request bytes, so both come from the same content.
            GDTLogger.info(DigestUtil.digest(jsonObject.toString()) + "");
            HttpClient.newRequest().url("").body(jsonObject.toString().getBytes()).build().enqueue(new HttpCallback() {
                @Override
                public void onResponse(HttpResponse response) {
                    // A response is only closed to release its body; its status and content are
                    // not read, so a rejected report counts the same as a success.
                    response.body().close();
                }

                @Override
                public void onFailure(Throwable e) {
                    GDTLogger.info(AppUtils.builderOf("").append(e.getMessage()).toString());
                }
            });
        } catch (Exception e) {
            // Any exception while building the envelope or the request is logged by message and
            // swallowed, so a caller never sees a failure and nothing is sent.
            GDTLogger.info(AppUtils.builderOf("").append(e.getMessage()).toString());
        }
    }
}
