/*
 * Sends signed form POSTs to the SDK server through one shared OkHttp client and turns the JSON
 * replies into callback calls. post adds an MD5 sign that getSign computes from the service name
 * and the data JSON, appends every given parameter, and enqueues the request to baseUrl. The
 * client's interceptor logs the form fields and rebuilds each response from a buffered copy of its
 * body. Results arrive on the game activity's UI thread: onJson for a success state, onString with
 * a message otherwise.
 */
package network;

import androidx.annotation.NonNull;

import app.sdk.callback.JsonCallback;
import app.util.AppUtils;
import sdk.core.SdkManager;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;
import com.player.sdk.utils.Md5Utils;
import com.player.sdk.utils.NetWorkUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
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
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiClient implements ILoggerOperation {
	public static ApiClient instance;
	public OkHttpClient client;
	public OkHttpClient.Builder clientBuilder;

	/**
	 * Locks on every call; the first caller creates the instance and later callers get the same
	 * one.
	 */
	public static ApiClient getInstance() {
		synchronized (ApiClient.class) {
			if (instance == null) {
				instance = new ApiClient();
			}
		}

		return instance;
	}

	public ApiClient() {
		try {
			if (client != null) {
				return;
			}
			clientBuilder = new OkHttpClient.Builder();
			// Connect, read and write each time out after 15 seconds.
			clientBuilder.connectTimeout(15, TimeUnit.SECONDS)
					.readTimeout(15, TimeUnit.SECONDS)
					.writeTimeout(15, TimeUnit.SECONDS)
					.addInterceptor(new Interceptor() {
						@Override
						public Response intercept(Chain chain) throws IOException {
							Request request = chain.request();
							Response response = chain.proceed(chain.request());
							MediaType mediaType = Objects.requireNonNull(response.body()).contentType();
							// string() consumes the body, so the response returned below is
							// rebuilt with a new body made from the same text and media type,
							// leaving a readable body for post.
							String content = Objects.requireNonNull(response.body()).string();

							StringBuilder postParameters = new StringBuilder();
							StringBuilder formParameters = new StringBuilder();
							// Only form bodies are logged: postParameters holds them in query form
							// such as a=1&b=2&, and formParameters holds one pair per line.
							if (request.body() instanceof FormBody) {
								FormBody formBody = (FormBody) request.body();
								for (int i = 0; i < formBody.size(); i++) {
									postParameters.append(formBody.encodedName(i))
											.append("=")
											.append(formBody.encodedValue(i))
											.append("&");
									formParameters.append(formBody.encodedName(i))
											.append("=")
											.append(formBody.encodedValue(i))
											.append("\n");
								}
								// Drops the final newline after the last pair.
								formParameters.delete(formParameters.length() - 1, formParameters.length());

								log("", AppUtils.builderOf("Request Post:").append(postParameters.toString()).toString());
								log("", AppUtils.builderOf("Request Body:\n").append(formParameters.toString()).toString());
							}

							return response.newBuilder()
									.body(ResponseBody.create(mediaType, content))
									.build();
						}
					});

			// 使用系统默认的证书校验和主机名校验
			client = clientBuilder.build();
		} catch (Exception e) {
			error(e, "");
		}
	}

	public void post(@NonNull Map<String, String> params, JsonCallback callback) {
		log("post", "dataMap:" + params);
		try {
			// When offline, the message goes to the callback at once on the calling thread and
			// nothing is sent.
			if (!NetWorkUtils.getInstance().isNetworkConnected()) {
				callback.onString("无网络链接");
				return;
			}

			FormBody.Builder formBodyBuilder = new FormBody.Builder();
			// params must hold service and data, where data is JSON object text. sign is added
			// first, then every entry, and each value must be non-null.
			formBodyBuilder.add("sign", getSign(params.get("service"), new JSONObject(params.get("data"))));
			for (String key : params.keySet()) {
				formBodyBuilder.add(key, Objects.requireNonNull(params.get(key)));
			}
			Request request = new Request.Builder().url(baseUrl())
					.post(formBodyBuilder.build())
					.cacheControl(CacheControl.FORCE_NETWORK)
					.build();
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, final IOException e) {
					error(e, "onFailure");
					// Failures, like responses, are posted to the game activity's UI thread before
					// the callback runs.
					SdkManager.getInstance().initParams.getGameActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callback.onString(e.getLocalizedMessage());
						}
					});
				}

				@Override
				public void onResponse(Call call, final Response response) {
					SdkManager.getInstance().initParams.getGameActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// A non-2xx response is reported as a failed request.
								if (response.isSuccessful()) {
									String result = "";
									ResponseBody responseBody = response.body();
									if (responseBody != null) {
										// The whole body is read as bytes and decoded with the
										// platform default charset.
										result = new String(responseBody.bytes());
									}

									log("onResponse", "result:" + result);

									if (!result.equals("")) {
										JSONObject obj = new JSONObject(result);
										// state.code 1 is success. Object data goes to onJson as
										// is, and string or array data is replaced by a fixed code
										// 1 object. For any other data type neither callback runs.
										// Other codes pass state.msg to onString.
										if (obj.getJSONObject("state").getInt("code") == 1) {
											if (obj.get("data") instanceof JSONObject) {
												JSONObject data = obj.getJSONObject("data");
												callback.onJson(data);
											} else if (obj.get("data") instanceof String
													|| obj.get("data") instanceof JSONArray) {
												JSONObject data = new JSONObject();
												data.put("code", "1");
												data.put("msg", "请求成功");
												callback.onJson(data);
											}
										} else {
											callback.onString(obj.getJSONObject("state").getString("msg"));
										}
									} else {
										callback.onString("数据异常");
									}
								} else {
									callback.onString("数据请求异常");
								}
							} catch (Exception e) {
								error(e, "onResponse");
								// A body that is not JSON or lacks state or data is reported as a
								// failed request.
								callback.onString("数据异常");
							}
						}
					});

				}
			});
		} catch (Exception e) {
			// Exceptions raised before enqueue, such as from a missing data entry, are only
			// logged, and the callback is not called.
			error(e, "post");
		}
	}

	@Override
	public void log(String functionName, Object message) {
		AppUtils.logDebug(functionName, message);
	}

	@Override
	public void warn(String functionName, String message) {
		AppUtils.logWarn(functionName, message);
	}

	@Override
	public void error(Throwable e, String functionName) {
		AppUtils.logError(e, functionName);
	}

	/*
	 * 获取签名工具函数
	 * */

	public final String getSign(String service, JSONObject dataParam) {
		AppUtils.logDebug("getSignWith", "method:" + service + "\ndata:" + dataParam);

		try {
			// Builds appId + service + sorted key=value pairs joined by & + loginKey, URL-encodes
			// it and takes the MD5. E.g. appId A, service s, data {b:2,a:1} and loginKey K give
			// Asa=1&b=2K, encoded as Asa%3D1%26b%3D2K.
			StringBuilder stringBuilder = new StringBuilder();
			List<String> list = new ArrayList<>();
			Iterator iterator = dataParam.keys();
			while (iterator.hasNext()) {
				list.add(iterator.next().toString());
			}
			Object item[] = list.toArray();
			// Keys are sorted in natural String order, so the sign does not depend on the
			// JSONObject's iteration order.
			Arrays.sort(item);
			stringBuilder.append(SdkManager.getInstance().initParams.getAppId());
			stringBuilder.append(service);

			String separator = "";
			for (int i = 0; i < item.length; i++) {
				String key = item[i].toString();
				// getString turns numeric and boolean values into their text form.
				stringBuilder.append(separator).append(key).append("=").append(dataParam.getString(key));
				separator = "&";
			}
			stringBuilder.append(SdkManager.getInstance().initParams.getLoginKey());
			String signString = stringBuilder.toString();
			signString = URLEncoder.encode(new String(signString.getBytes(), StandardCharsets.UTF_8), "UTF8");
			return Md5Utils.getMD5String(signString);
		} catch (Exception e) {
			AppUtils.logError(e, "getSignWith");
			// Any failure yields null instead of a sign.
			return null;
		}
	}


	/** The SDK server's address: the system property player.api.url, else the given host. */
	public static String baseUrl() {
		return System.getProperty("player.api.url", "https://api.sdkserver.example/");
	}
}
