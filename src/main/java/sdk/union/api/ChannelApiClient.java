/*
 * Builds signed requests to the server for channel info, login checks, extra user data, order
 * creation and payment checks, and passes each reply on to a StringCallback. Every request method
 * follows the same steps. It fills a fresh TalmeRelApiRequest, builds a JSON extension with udid,
 * subChannel and device or channel fields, and signs it with the lowercase MD5 of the fields
 * joined to the login key. It then flattens the request into a string map with Gson and posts it
 * through HttpClient. The request and the map stay in shared fields only until recycle() runs in
 * finally. Errors raised while building are logged only when TalmeRelSdk's isLogApi is set.
 */
package sdk.union.api;

import app.util.AppUtils;
import sdk.union.callback.JsonStringCallback;
import sdk.union.callback.StringCallback;
import app.util2.DeviceInfo;
import network.http.HttpClient;
import app.talmerel.sdk.TalmeRelSdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.player.game.union.model.TalmeRelOrderParams;
import com.player.game.union.model.TalmeRelUserExtraData;
import com.player.game.union.model.api.TalmeRelApiMethod;
import com.player.game.union.model.api.TalmeRelApiRequest;

import java.util.Map;

import org.json.JSONObject;

public class ChannelApiClient implements ILoggerOperation {
    /**
     * Request being built by the call in progress; recycle() sets it back to null after each call.
     */
    public TalmeRelApiRequest apiRequest;
    /**
     * Flat string copy of apiRequest that is passed to HttpClient; recycle() drops only this
     * field, so the map already passed to post is not cleared.
     */
    public Map<String, String> requestParams;

    public static ChannelApiClient instance = null;

    /**
     * Creates the shared client lazily under the class lock, so concurrent first calls all get the
     * same object.
     */
    public static ChannelApiClient getInstance() {
        synchronized (ChannelApiClient.class) {
            if (instance == null) {
                instance = new ChannelApiClient();
            }
            return instance;
        }
    }

    /**
     * Requests channel info for mergeChannel. The hashed text joins the parts with no separators,
     * e.g. with appID 7 and channelID 12 it is
     * service=<method>appID=7channelID=12extension=<json><loginKey>, then MD5 and lowercase.
     */
    public synchronized void getChannelInfo(final StringCallback callback) {
        try {
            // Each call replaces the shared request fields; recycle() clears them again in
            // finally. The request methods are synchronized, so calls do not mix their fields.
            apiRequest = new TalmeRelApiRequest();
            apiRequest.setService(TalmeRelApiMethod.METHOD_CHANNEL_INFO);
            apiRequest.setChannelID(TalmeRelSdk.getInstance().mergeChannel);
            JSONObject obj = new JSONObject();
            obj.put("udid", TalmeRelSdk.getInstance().createUuid());
            obj.put("subChannel", "100");
            apiRequest.setExtension(obj.toString());
            // The signature covers obj as it was stored in the extension; a put added between
            // setExtension and signing would make the sent and signed extensions differ.
            String sign = AppUtils.md5Hex("service=" + TalmeRelApiMethod.METHOD_CHANNEL_INFO +
                    "appID=" + TalmeRelSdk.getInstance().initParams.getAppId() +
                    "channelID=" + TalmeRelSdk.getInstance().mergeChannel +
                    "extension=" + obj +
                    TalmeRelSdk.getInstance().initParams.getLoginKey()).toLowerCase();
            apiRequest.setSign(sign);
            // Gson turns the request into JSON and back into a flat string map; by default Gson
            // drops null fields, so IDs that were never set are not among the posted parameters.
            requestParams = new Gson().fromJson(new Gson().toJson(apiRequest), new TypeToken<Map<String, String>>() {
            }.getType());
            // A JSON reply is passed to onSuccess as its text, and a string reply is passed to
            // onFailure.
            HttpClient.getInstance().post(requestParams, new JsonStringCallback() {
                @Override
                public void onJsonResult(JSONObject jsonObject) {
                    callback.onSuccess(jsonObject.toString());
                }

                @Override
                public void onStringResult(String failureMsg) {
                    callback.onFailure(failureMsg);

                }
            });
        } catch (Exception e) {
            // An exception before or inside post is only logged, and the caller's callback is
            // never invoked in that case.
            error(e, "getChannelInfo");
        } finally {
            // Runs once post has returned or thrown, and clears the shared fields for the next
            // call.
            recycle();
        }
    }


    /**
     * Sends the caller's login JSON for a login check. obj is changed in place: udid, subChannel
     * and device identifiers are added before it becomes the extension.
     */
    public synchronized void authLogin(final JSONObject obj, final StringCallback callback) {
        try {
            apiRequest = new TalmeRelApiRequest();
            apiRequest.setService(TalmeRelApiMethod.METHOD_LOGIN_CHECK);
            String sdkChannel = String.valueOf(TalmeRelSdk.getInstance().sdkChannelId);
            // When sdkChannelId as text equals defaultMergeChannel, the two IDs swap roles, e.g.
            // sdkChannelId 5 and default "5" send channelID "5" with sdkChannelID set to
            // mergeChannel; otherwise mergeChannel is the channelID.
            if (sdkChannel.equals(TalmeRelSdk.getInstance().defaultMergeChannel)) {
                apiRequest.setChannelID(String.valueOf(TalmeRelSdk.getInstance().sdkChannelId));
                apiRequest.setSdkChannelID(TalmeRelSdk.getInstance().mergeChannel);
            } else {
                apiRequest.setChannelID(TalmeRelSdk.getInstance().mergeChannel);
                apiRequest.setSdkChannelID(String.valueOf(TalmeRelSdk.getInstance().sdkChannelId));
            }
            // uuid and the extension's udid come from two separate createUuid calls.
            apiRequest.setUuid(TalmeRelSdk.getInstance().createUuid());
            obj.put("udid", TalmeRelSdk.getInstance().createUuid());
            obj.put("subChannel", "100");

            // A missing IMEI or MEID entry gives null, and put with a null value removes the key,
            // so that identifier is left out of the extension.
            Map<String, String> map = DeviceInfo.getInstance().getImeiMap(TalmeRelSdk.getInstance().initParams.getGameActivity());
            obj.put("imei1", map.get("imei1"));
            obj.put("imei2", map.get("imei2"));
            obj.put("imei3", map.get("imei3"));
            obj.put("meid", map.get("meid"));

            apiRequest.setExtension(obj.toString());
            StringBuilder signString = new StringBuilder();
            // Repeats the earlier channel test so the signed channelID is the value set on the
            // request; the two conditions have to be changed together.
            if (sdkChannel.equals(TalmeRelSdk.getInstance().defaultMergeChannel)) {
                signString.append("service=").append(TalmeRelApiMethod.METHOD_LOGIN_CHECK).append("appID=").append(TalmeRelSdk.getInstance().initParams.getAppId()).append("channelID=").append(TalmeRelSdk.getInstance().sdkChannelId)
                        .append("extension=").append(obj).append(TalmeRelSdk.getInstance().initParams.getLoginKey());
            } else {
                signString.append("service=").append(TalmeRelApiMethod.METHOD_LOGIN_CHECK).append("appID=").append(TalmeRelSdk.getInstance().initParams.getAppId()).append("channelID=").append(TalmeRelSdk.getInstance().mergeChannel)
                        .append("extension=").append(obj).append(TalmeRelSdk.getInstance().initParams.getLoginKey());
            }
            String sign = AppUtils.md5Hex(signString.toString()).toLowerCase();
            apiRequest.setSign(sign);
            requestParams = new Gson().fromJson(new Gson().toJson(apiRequest), new TypeToken<Map<String, String>>() {
            }.getType());
            HttpClient.getInstance().post(requestParams, new JsonStringCallback() {
                @Override
                public void onJsonResult(JSONObject jsonObject) {
                    callback.onSuccess(jsonObject.toString());
                }

                @Override
                public void onStringResult(String failureMsg) {
                    callback.onFailure(failureMsg);
                }
            });
        } catch (Exception e) {
            error(e, "authLogin");
        } finally {
            recycle();
        }
    }


    /**
     * Sends extra user data. Unlike authLogin, the channel swap here compares mergeChannel itself
     * with defaultMergeChannel, not sdkChannelId.
     */
    public synchronized void submitExtraData(final TalmeRelUserExtraData extraData, final StringCallback callback) {
        try {
            apiRequest = new TalmeRelApiRequest();
            apiRequest.setService(TalmeRelApiMethod.METHOD_EXTRA_DATA_SERVICE);
            if (TalmeRelSdk.getInstance().mergeChannel.equals(TalmeRelSdk.getInstance().defaultMergeChannel)) {
                apiRequest.setChannelID(String.valueOf(TalmeRelSdk.getInstance().sdkChannelId));
                apiRequest.setSdkChannelID(TalmeRelSdk.getInstance().mergeChannel);
            } else {
                apiRequest.setChannelID(TalmeRelSdk.getInstance().mergeChannel);
                apiRequest.setSdkChannelID(String.valueOf(TalmeRelSdk.getInstance().sdkChannelId));
            }
            // The extension starts from the extra data's Gson JSON, so its field names are what
            // the server receives, with udid and subChannel added.
            JSONObject obj = new JSONObject(new Gson().toJson(extraData));
            obj.put("udid", TalmeRelSdk.getInstance().createUuid());
            obj.put("subChannel", "100");
            apiRequest.setExtension(obj.toString());
            StringBuilder signString = new StringBuilder();
            // Signs the value sent as channelID, as the other requests do.
            signString.append("service=").append(TalmeRelApiMethod.METHOD_EXTRA_DATA_SERVICE).append("appID=")
                    .append(TalmeRelSdk.getInstance().initParams.getAppId()).append("channelID=")
                    .append(apiRequest.channelID)
                    .append("extension=").append(obj).append(TalmeRelSdk.getInstance().initParams.getLoginKey());
            String sign = AppUtils.md5Hex(signString.toString()).toLowerCase();
            apiRequest.setSign(sign);
            requestParams = new Gson().fromJson(new Gson().toJson(apiRequest), new TypeToken<Map<String, String>>() {
            }.getType());
            HttpClient.getInstance().post(requestParams, new JsonStringCallback() {
                @Override
                public void onJsonResult(JSONObject jsonObject) {
                    callback.onSuccess(jsonObject.toString());
                }

                @Override
                public void onStringResult(String failureMsg) {
                    callback.onFailure(failureMsg);
                }
            });
        } catch (Exception e) {
            error(e, "submitExtraData");
        } finally {
            recycle();
        }
    }


    /**
     * Creates an order. No channelID is set, and the signed text has no channelID part: only
     * service, appID and extension, followed by the login key.
     */
    public synchronized void createOrder(final TalmeRelOrderParams orderParams, final StringCallback callback) {
        try {
            apiRequest = new TalmeRelApiRequest();
            apiRequest.setService(TalmeRelApiMethod.METHOD_CREATE_ORDER);
            JSONObject obj = new JSONObject(new Gson().toJson(orderParams));
            obj.put("udid", TalmeRelSdk.getInstance().createUuid());
            obj.put("subChannel", "100");
            // The SDK channel is sent inside the extension rather than as a request ID field.
            obj.put("channel", TalmeRelSdk.getInstance().sdkChannelId);
            Map<String, String> map = DeviceInfo.getInstance().getImeiMap(TalmeRelSdk.getInstance().initParams.getGameActivity());
            obj.put("imei1", map.get("imei1"));
            obj.put("imei2", map.get("imei2"));
            obj.put("imei3", map.get("imei3"));
            obj.put("meid", map.get("meid"));
            apiRequest.setExtension(obj.toString());
            StringBuilder signString = new StringBuilder();
            signString.append("service=").append(TalmeRelApiMethod.METHOD_CREATE_ORDER).append("appID=").append(TalmeRelSdk.getInstance().initParams.getAppId())
                    .append("extension=").append(obj.toString()).append(TalmeRelSdk.getInstance().initParams.getLoginKey());
            String sign = AppUtils.md5Hex(signString.toString()).toLowerCase();
            apiRequest.setSign(sign);
            requestParams = new Gson().fromJson(new Gson().toJson(apiRequest), new TypeToken<Map<String, String>>() {
            }.getType());
            HttpClient.getInstance().post(requestParams, new JsonStringCallback() {
                @Override
                public void onJsonResult(JSONObject jsonObject) {
                    callback.onSuccess(jsonObject.toString());
                }

                @Override
                public void onStringResult(String failureMsg) {
                    callback.onFailure(failureMsg);
                }
            });
        } catch (Exception e) {
            // Failures here are logged under the tag getOrderId, not createOrder.
            error(e, "getOrderId");
        } finally {
            recycle();
        }
    }

    /**
     * Asks for an order's payment state and always sends mergeChannel as the channelID.
     */
    public synchronized void checkPay(final String orderId, final StringCallback callback) {
        try {
            apiRequest = new TalmeRelApiRequest();
            apiRequest.setService(TalmeRelApiMethod.CHECK_PAY_SERVICE);
            apiRequest.setChannelID(TalmeRelSdk.getInstance().mergeChannel);
            JSONObject obj = new JSONObject();
            obj.put("channel", TalmeRelSdk.getInstance().sdkChannelId);
            // Channel "38" passes "orderID&cpOrderID" in a single string
            if (TalmeRelSdk.getInstance().mergeChannel.equals("38")) {
                // For "A&B" the extension gets orderID A and cpOrderID B. An orderId without '&'
                // splits into one element, so reading index 1 throws; a null orderId also throws.
                // Either way the catch logs the error and the callback is not called.
                String[] orderIds = orderId.split("&");
                obj.put("orderID", orderIds[0]);
                obj.put("cpOrderID", orderIds[1]);
            } else {
                obj.put("orderID", orderId);
            }
            obj.put("subChannel", "100");
            apiRequest.setExtension(obj.toString());
            String sign = AppUtils.md5Hex("service=" + TalmeRelApiMethod.CHECK_PAY_SERVICE +
                    "appID=" + TalmeRelSdk.getInstance().initParams.getAppId() +
                    "channelID=" + TalmeRelSdk.getInstance().mergeChannel +
                    "extension=" + obj.toString() +
                    TalmeRelSdk.getInstance().initParams.getLoginKey()).toLowerCase();
            apiRequest.setSign(sign);
            requestParams = new Gson().fromJson(new Gson().toJson(apiRequest), new TypeToken<Map<String, String>>() {
            }.getType());
            HttpClient.getInstance().post(requestParams, new JsonStringCallback() {
                @Override
                public void onJsonResult(JSONObject jsonObject) {
                    callback.onSuccess(jsonObject.toString());
                }

                @Override
                public void onStringResult(String failureMsg) {
                    callback.onFailure(failureMsg);

                }
            });
        } catch (Exception e) {
            error(e, "CheckPay");
        } finally {
            recycle();
        }
    }

    /**
     * Logs under the tag recycle while API logging is on, then drops both shared references;
     * objects already passed to HttpClient keep their contents.
     */
    public final void recycle() {
        log("recycle", "");
        if (apiRequest != null) {
            apiRequest = null;
        }
        if (requestParams != null) {
            requestParams = null;
        }
    }


    @Override
    public void log(String tag, Object msg) {
        if (TalmeRelSdk.getInstance().isLogApi) {
            TalmeRelSdk.getInstance().getLogger().log(tag, msg);
        }
    }

    @Override
    public void warn(String tag, String msg) {
        if (TalmeRelSdk.getInstance().isLogApi) {
            TalmeRelSdk.getInstance().getLogger().warn(tag, msg);
        }
    }

    @Override
    public void error(Throwable t, String msg) {
        if (TalmeRelSdk.getInstance().isLogApi) {
            TalmeRelSdk.getInstance().getLogger().error(t, msg);
        }
    }
}
