/*
 * Sends form-encoded POST requests to a configured endpoint and turns the JSON replies into
 * callback results. getInstance builds one instance, and its constructor configures a single
 * OkHttpClient with 15-second timeouts and an interceptor that logs form fields and rebuffers each
 * response body. post checks connectivity, encodes the map as a form and enqueues the call. From
 * the network thread it hands the outcome to the game activity's UI thread, where the reply is
 * sorted into onJsonResult or onStringResult. Logging goes through the SDK logger only while
 * isLogApi is set.
 */
package network.http;

import androidx.annotation.NonNull;

import app.talmerel.sdk.TalmeRelSdk;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.player.sdk.utils.NetWorkUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.union.callback.JsonStringCallback;

/**
 * Process-wide HTTP client; one OkHttpClient built here is shared by every request sent through
 * post.
 */
public class HttpClient implements ILoggerOperation {

    public OkHttpClient.Builder clientBuilder;
    public OkHttpClient client;
    public static HttpClient instance;

    /**
     * Locking on the class makes concurrent first calls build only one instance.
     */
    public static HttpClient getInstance() {
        synchronized (HttpClient.class) {
            if (instance == null) {
                instance = new HttpClient();
            }
        }
        return instance;
    }

    public HttpClient() {
        try {
            if (client != null)
                return;
            clientBuilder = new OkHttpClient.Builder();
            // Each of connect, read and write waits at most 15 seconds.
            clientBuilder.connectTimeout(15, TimeUnit.SECONDS).
                    readTimeout(15, TimeUnit.SECONDS).
                    writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request originalRequest = chain.request();
                            // The request passes down the chain first; the logging below happens
                            // after the response arrives, so a call that throws here is never
                            // logged by this interceptor.
                            Response originalResponse = chain.proceed(chain.request());

                            //buffer the response body so it can be rebuilt
                            MediaType mediaType = Objects.requireNonNull(originalResponse.body()).contentType();
                            // string() reads the whole body into memory and consumes the stream;
                            // requireNonNull throws NullPointerException if the response has no
                            // body.
                            String bodyString = Objects.requireNonNull(originalResponse.body()).string();
                            //prepare log
                            StringBuilder paramsBuilder = new StringBuilder();
                            StringBuilder bodyBuilder = new StringBuilder();
                            //request for log
                            RequestBody requestBody = originalRequest.body();
                            // Only form bodies are logged; other body types, and requests with no
                            // body, skip straight to rebuilding the response.
                            boolean requestHasPost = requestBody instanceof FormBody;
                            if (requestHasPost) {
                                FormBody postBody = (FormBody) requestBody;
                                int size = postBody.size();
                                for (int i = 0; i < size; i++) {
                                    // For fields a=1 and b=2, the first builder ends as a=1&b=2&
                                    // with its trailing ampersand kept, and the second as a=1,
                                    // newline, b=2 once its last line break is dropped.
                                    paramsBuilder.append(postBody.encodedName(i));
                                    paramsBuilder.append("=").append(postBody.encodedValue(i)).append("&");
                                    bodyBuilder.append(postBody.encodedName(i));
                                    bodyBuilder.append("=").append(postBody.encodedValue(i)).append("\n");
                                }
                                // drop the trailing line break
                                if (bodyBuilder.length() > 0) {
                                    bodyBuilder.delete(bodyBuilder.length() - 1, bodyBuilder.length());
                                }
                                //requestInfo
                                log("", "Request Post:" + paramsBuilder.toString());
                                log("", "Request Body:\n" + bodyBuilder.toString());
                            }
                            // Rebuilds the response from the buffered text and original media type
                            // so later readers can still read the body.
                            return originalResponse.newBuilder().body(ResponseBody.create(mediaType, bodyString)).build();
                        }
                    });

            client = clientBuilder.
                    build();


        } catch (Exception e) {
            error(e, "");
        }
    }

    public void post(@NonNull Map<String, String> params, JsonStringCallback callback) {
        try {
            // When offline, the callback gets a fixed no-network message at once, on the caller's
            // thread, and nothing is sent.
            if (!NetWorkUtils.getInstance().isNetworkConnected()) {
                callback.onStringResult("无网络链接");
                return;
            }
            FormBody.Builder formBody = new FormBody.Builder();
            // A null map value makes requireNonNull throw; the outer catch logs it and no request
            // is sent.
            for (String key : params.keySet()) {
                formBody.add(key, Objects.requireNonNull(params.get(key)));
            }

            // The endpoint is read from the system property player.union.url on each call, with a
            // built-in default; FORCE_NETWORK bypasses any cache.
            final Request request = new Request.Builder().url(System.getProperty("player.union.url", "https://api.service-host.example/"))
                    .post(formBody.build())
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();
            // enqueue returns at once; OkHttp invokes onFailure or onResponse later on one of its
            // worker threads.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull final IOException exception) {
                    error(exception, "onFailure");
                    /*
                        收到错误信息发送信号
                     */
                    TalmeRelSdk.getInstance().initParams.getGameActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStringResult(exception.getLocalizedMessage());
                        }
                    });
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull final Response response) {
                    // Everything below, including body reading and JSON parsing, runs on the game
                    // activity's UI thread.
                    TalmeRelSdk.getInstance().initParams.getGameActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A non-2xx response is reported as a failed request.
                                if (response.isSuccessful()) {
                                    String result = "";
                                    ResponseBody body = response.body();
                                    if (body != null) {
                                        // The interceptor already buffered this body, so bytes()
                                        // reads from memory rather than the network.
                                        byte[] bytes = body.bytes();
                                        result = new String(bytes);
                                    }
                                    log("onResponse", "result:" + result);

                                    // Expected shape is {"state":{"code":..,"msg":..},"data":..}.
                                    // A missing state, code or msg throws and fails the request.
                                    if (!result.equals("")) {
                                        JSONObject jsonObject = new JSONObject(result);
                                        JSONObject stateObj = jsonObject.getJSONObject("state");
                                        int code = stateObj.getInt("code");
                                        // Only code 1 counts as success; for example
                                        // {"state":{"code":0,"msg":"denied"}} sends denied to
                                        // onStringResult.
                                        if (code == 1) {
                                            if (jsonObject.get("data") instanceof JSONObject) {
                                                // An object data is handed over as is; for example
                                                // data {"uid":5} reaches onJsonResult as that
                                                // object.
                                                JSONObject data = jsonObject.getJSONObject("data");
                                                callback.onJsonResult(data);
                                            } else if (jsonObject.get("data") instanceof String || jsonObject.get("data") instanceof JSONArray) {
                                                /*
                                                    成功但 data 不是对象时,返回默认的成功结果.
                                                */
                                                JSONObject data = new JSONObject();
                                                // Callers get code as the string 1, not a number, in
                                                // this replacement object.
                                                data.put("code", "1");
                                                data.put("msg", "请求成功");
                                                callback.onJsonResult(data);
                                            }

                                        } else {
                                            String msg = stateObj.getString("msg");
                                            callback.onStringResult(msg);

                                        }
                                    } else {
                                        // A successful response with an empty or missing body is
                                        // reported with a data-error message.
                                        callback.onStringResult("数据异常");
                                    }
                                } else {
                                    callback.onStringResult("数据请求异常");
                                }
                            } catch (Exception exception) {
                                error(exception, "onResponse");
                                // A body that is not JSON or lacks state, code or data is
                                // reported as a failed request.
                                callback.onStringResult("数据异常");
                            }
                        }
                    });
                }
            });
        } catch (Exception exception) {
            // Errors thrown before the call is enqueued, such as a null client or a bad value, are
            // only logged; the callback is not called.
            error(exception, "post");
        }
    }

    @Override
    public void log(String tag, Object data) {
        // All three logging methods stay silent unless the SDK's isLogApi flag is set, so API
        // traffic is logged only on request.
        if (TalmeRelSdk.getInstance().isLogApi)
            TalmeRelSdk.getInstance().getLogger().log(tag, data);
    }

    @Override
    public void warn(String tag, String data) {
        if (TalmeRelSdk.getInstance().isLogApi)
            TalmeRelSdk.getInstance().getLogger().warn(tag, data);
    }

    @Override
    public void error(Throwable e, String tag) {
        if (TalmeRelSdk.getInstance().isLogApi)
            TalmeRelSdk.getInstance().getLogger().error(e, tag);
    }
}
