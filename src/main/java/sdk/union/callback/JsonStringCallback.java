/*
 * Result callback: ChannelApiClient treats the JSON branch as success and the string branch as
 * failure.
 */
package sdk.union.callback;

import org.json.JSONObject;

public interface JsonStringCallback {
  void onJsonResult(JSONObject jsonObject);

  void onStringResult(String responseString);
}
