/*
 * Turns the JSON reply into a DeceiveParams object and stores it in SdkManager.deviceIds.
 */
package app.sdk;

import app.model.info.DeceiveParams;
import app.util.AppUtils;
import sdk.core.SdkManager;

import com.taldenor.data.report.tt.impl.ISupportListener;

import org.json.JSONObject;

/**
 * OAid SDK 回调：保存设备标识，随每个请求上报
 */
public class TtDataListener implements ISupportListener {
    @Override
    public void result(String jsStr) {
        try {
            JSONObject object = new JSONObject(jsStr);
            DeceiveParams params = new DeceiveParams();
            // Keys are case sensitive, and optString gives "" for a missing key, so every field is
            // non-null even when the reply is partial.
            params.oaid = object.optString("OAid");
            params.vaid = object.optString("VAid");
            params.aaid = object.optString("AAid");
            params.udid = object.optString("UDid");
            // A fresh object replaces the old one whole, and on a parse failure the previous
            // deviceIds stay in place.
            SdkManager.getInstance().deviceIds = params;
        } catch (Exception e) {
            AppUtils.logError(e, "result");
        }
    }
}
