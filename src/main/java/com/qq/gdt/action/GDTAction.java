/*
 * Static entry point for conversion-attribution reporting. init hands the context and credentials
 * to the ActionManager singleton, which later calls read back through isInitialized and
 * getContext. logAction builds an Action, records diagnostic event codes in a JSONArray as it
 * passes each check, and sends that array through ActionReporter only when it stops early or
 * throws. Actions that pass go either to immediate reporting or to the manager's queue.
 */
package com.qq.gdt.action;

import android.content.Context;

import com.qq.gdt.action.history.Action;
import com.qq.gdt.action.report.ActionReporter;
import com.qq.gdt.action.util.GDTLogger;
import com.qq.gdt.action.util.NetworkUtil;
import com.qq.gdt.action.util.ParamValidator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转化归因数据上报入口类
 * 1.第一步，进行GDTAction的初始化
 * 2.第二步，调用GDTAction的logAction方法完成数据上报
 */
public class GDTAction {

  /**
   * 初始化GDTAction，这是使用转化归因数据上报的第一步，必须先初始化，才可使用logAction方法进行数据上报。
   * @param context {@link Context}
   * @param accountId 推广账户id
   * @param appSecretKey  secretKey
   */
  public static void init(Context context, String accountId, String appSecretKey) {
    // Must run before logAction; until it does, every logAction call stops at the initialization
    // check.
    ActionManager.getInstance().init(context, accountId, appSecretKey);
  }

  /**
   * 初始化GDTAction，这是使用转化归因数据上报的第一步，必须先初始化，才可使用logAction方法进行数据上报。
   * @param context {@link Context}
   * @param accountId 推广账户id
   * @param appSecretKey  secretKey
   * @param callback 回调函数。{@link Callback#onSuccess()}表示初始化成功； {@link Callback#onError(String)}表示初始化失败
   */
  @Deprecated
  public static void init(Context context, String accountId, String appSecretKey, final Callback callback) {
    // Same as the three-argument init, except the callback is passed on to the manager unchanged.
    ActionManager.getInstance().init(context, accountId, appSecretKey, callback);
  }

  /**
   * 数据上报SDK
   * @param actionType 表示action的类型
   */
  public static void logAction(String actionType) {
    // Delegates with a null parameter object, so validation of actionParam still runs on null.
    logAction(actionType, null);
  }

  /**
   * 数据上报SDK
   * @param actionType 表示action的类型
   * @param actionParam 表示action的额外附加信息，可为null
   */
  public static void logAction(String actionType, JSONObject actionParam) {
    // Collects event records in order; on the success path the records added here are never
    // reported.
    JSONArray eventArray = new JSONArray();
    try {
      // Built before the initialization check, so even an uninitialized call can record the
      // action's type and id.
      Action action = ActionBuilder.build(actionType,actionParam);

      if(!ActionManager.getInstance().isInitialized()){
        GDTLogger.warn("GDTAction未进行初始化，请先调用GDTAction的init方法成功初始化SDK后，再调用其他数据上报方法！");
        addEvent(eventArray, action, 1001);
        ActionReporter.report(eventArray, null);
        return;
      }
      // Trace: an initialized call with an invalid type reports [1000, 1005]; one with a bad
      // parameter reports [1000, 1004, 1007].
      addEvent(eventArray, action, 1000);

      boolean actionTypeValid = ParamValidator.isValidActionType(actionType);
      if(!actionTypeValid) {
        addEvent(eventArray, action, 1005);
        ActionReporter.report(eventArray, null);
        return;
      }
      addEvent(eventArray, action, 1004);

      boolean actionParamValid = ParamValidator.isValidActionParam(actionParam);
      if(!actionParamValid){
        addEvent(eventArray, action, 1007);
        ActionReporter.report(eventArray, null);
        return;
      }


      if(!NetworkUtil.isNetworkAvailable(ActionManager.getInstance().getContext())) {
        GDTLogger.info("");
      }

      // Reached only after both validations pass.
      ParamValidator.recordActionType(actionType);

      boolean isRealTime = ParamValidator.isRealTimeAction(actionType);

      // 实时类型立即上报，其他类型交由管理器稍后上报
      if (isRealTime) {
        ActionManager.getInstance().reportNow(action);
      } else {
        ActionManager.getInstance().enqueue(action);
      }
    } catch (Throwable e) {
      // Catches any Throwable, so the 1010 entry follows whatever events were already added, e.g.
      // [1000, 1004, 1010].
      GDTLogger.error("Log action exception", e);
      try {
        eventArray.put(new JSONObject()
                .putOpt("eventId", 1010)
                .put("errorCode", -1)
                .put("errorMsg", e.getMessage()));
        ActionReporter.report(eventArray, null);
      } catch (JSONException jsonException) {
        GDTLogger.debug("unexpected json exception", jsonException);
      }
    }
  }

  /**
   * 增加事件记录
   * @param eventArray 记录事件
   * @param action 数据上报的action对象
   * @param eventID 事件ID
   */
  public static void addEvent(JSONArray eventArray, Action action, int eventID) {
    try {
      // putOpt skips null values, so a null action type omits that key; any JSONException is
      // swallowed so recording never interrupts logAction.
      eventArray.put(new JSONObject()
              .putOpt("eventId", eventID)
              .putOpt("actionType", action.getActionType())
              .put("uniqActionId", action.getUniqActionId()));
    } catch (JSONException unused) {
    }
  }

  /**
   * 初始化结果回调
   */
  public interface Callback {

    /**
     * 初始化成功回调
     */
    void onSuccess();

    /**
     * 初始化失败回调。参数msg表示onError原因
     * @param msg msg
     */
    void onError(String msg);
  }

}
