/*
 * Shows the SDK's screens one at a time inside a transparent full-screen RelativeLayout. onCreate
 * works out an orientation-based width and margin, then reads the serialized ViewOperation extra,
 * which defaults to Loading, and passes it to showView. Pay first fetches payment info and shows
 * PayView only when payState is 1; otherwise it closes and reports PAY_FAILED. Hosted views
 * request changes through viewListener, which either calls showView or finishes. currentView
 * receives resume, pause and receiver events, and back presses open the Exit screen.
 */
package com.player.sdk.ui;

import android.Manifest;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.login.loading.LoadingDialog;
import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.sdk.api.SdkApiClient;
import app.sdk.callback.StringCallback;
import app.sdk.view.LogoutMarker;
import app.sdk.view.ListenerRegistry;
import app.sdk.view.ExitMarker;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.taldenor.normal.tools.permission.PermissionUtils;
import com.taldenor.normal.tools.permission.impl.IPermissionRequestCallback;
import com.player.sdk.model.code.Code;
import com.player.sdk.model.pay.PlayerPayParams;
import com.player.sdk.ui.base.BaseActivity;
import com.player.sdk.ui.base.BaseView;
import com.player.sdk.ui.view.ExitView;
import com.player.sdk.ui.view.LogoutView;
import com.player.sdk.ui.view.RealNameView;
import com.player.sdk.ui.view.floatview.UserCenterView;
import com.player.sdk.ui.view.floatview.UserCenterWebView;
import com.player.sdk.ui.view.forget.ForgetCustomInfoView;
import com.player.sdk.ui.view.forget.ForgetPassView;
import com.player.sdk.ui.view.forget.ResetPasswordView;
import com.player.sdk.ui.view.login.AutoLoginView;
import com.player.sdk.ui.view.login.LoginView;
import com.player.sdk.ui.view.pay.PayView;
import com.player.sdk.ui.view.pay.WebPayView;
import com.player.sdk.ui.view.register.AgreementView;
import com.player.sdk.ui.view.register.PhoneRegister;
import com.player.sdk.ui.view.register.RegisterView;
import com.player.sdk.ui.view.register.UserInfoView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import sdk.core.SdkManager;

public class PlayerActivity extends BaseActivity {
    /**
     * The only host for hosted views; showView adds and removes children here.
     */
    public RelativeLayout container;
    /**
     * The last operation passed to showView, read by onBackPressed to decide whether back is
     * allowed.
     */
    public ViewOperation viewOperation;
    public boolean isLandscape = false;
    /**
     * Set once in onCreate. Landscape width is 3/5 of the screen with integer division first; for
     * example, 2400 px gives 2400/5*3 = 1440.
     */
    public int horizontalMargin, viewWidth;
    /**
     * Set to the operation that was showing when back opened the Exit screen.
     */
    public ViewOperation previousOperation;
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * The hosted screen. Loading does not change it. Dismiss takes it out of the container but
     * keeps this reference, so lifecycle calls still reach it.
     */
    public BaseView currentView;
    public LoadingDialog loadingDialog;
    /**
     * Callbacks the hosted views use to open or close screens. Finish here finishes the whole
     * activity. Agreement and UserCenterWeb instead return to Register and UserCenter.
     */
    public ListenerRegistry viewListener = new ListenerRegistry() {
        // RealName closes the activity just as Finish does. Types not listed here are ignored.
        @Override
        public void removeListener(ViewOperation viewOperation) {
            log("dismiss", "ViewOperation:" + viewOperation);
            switch (viewOperation.getType()) {
                case Loading:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case RealName:
                case Finish:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (currentView != null) {
                        container.removeView(currentView);
                    }
                    finish();
                    //取消动画-关闭时不然动画
                    overridePendingTransition(0, 0);
                    break;
                case Agreement:
                    if (currentView != null) {
                        container.removeView(currentView);
                    }
                    showView(new ViewOperation(ViewType.Register));
                    break;
                case UserCenterWeb:
                    if (currentView != null) {
                        container.removeView(currentView);
                    }
                    showView(new ViewOperation(ViewType.UserCenter));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void addListener(ViewOperation viewOperation) {
            log("show", "ViewOperation:" + viewOperation);
            switch (viewOperation.getType()) {
                case Loading:
                case Login:
                case ForgetPass:
                case ResetPassword:
                case ForgetPassCustomerInfo:
                case Register:
                case PhoneRegister:
                case Agreement:
                case SaveBitmap:
                case Logout:
                case WebPay:
                case UserCenterWeb:
                    showView(viewOperation);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-size and transparent, so only the hosted view shows over what lies beneath.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container = new RelativeLayout(this);
        container.setBackgroundColor(Color.TRANSPARENT);
        setContentView(container, params);

        // Orientation is read once here. The width and margin below depend on it, and every later
        // showView uses them.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        log("onCreate", "isLandscape:" + isLandscape);
        if (isLandscape) {
            // Landscape uses 50 dp side margins and a fixed width of three fifths of the screen.
            horizontalMargin = AppUtils.dpToPx(this, 50);
            viewWidth = AppUtils.getScreenWidth(this) / 5 * 3;
        } else {
            // Portrait uses 30 dp margins and lets the view size its own width.
            horizontalMargin = AppUtils.dpToPx(this, 30);
            viewWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Created before any showView call, since Loading, Dismiss and the Pay request all use it.
        loadingDialog = new LoadingDialog(this);
        viewOperation = new ViewOperation(ViewType.Loading);
        //解析数据
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When extras exist, the serialized operation replaces the Loading default.
            viewOperation = (ViewOperation) extras.getSerializable("ViewOperation");
        }
        log("onCreate", "ViewCode:" + viewOperation);
        //获取支付数据
        if (viewOperation.getType() == ViewType.Pay) {
            String payParamsJson = getIntent().getStringExtra("data");
            // The "data" extra holds PlayerPayParams as JSON; its inner pay params are sent to the
            // request.
            PlayerPayParams payParams = new Gson().fromJson(payParamsJson, PlayerPayParams.class);
            // While the dialog shows, onBackPressed ignores back, so the request cannot be
            // interrupted.
            loadingDialog.show();
            SdkApiClient.getInstance().getPayInfo(payParams.getPayParams(), new StringCallback() {
                @Override
                public void onSuccess(String dataJson) {
                    log("getPayInfo", "dataJson:" + dataJson);
                    try {
                        loadingDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(dataJson);
                        // Example: {"payState":1,"payChannel":{"a":{},"b":{}}} stores the whole
                        // payChannel object as a string and the list ["a","b"] from its keys.
                        // PayView then gets the params as JSON.
                        if (jsonObject.has("payState")) {
                            int payState = jsonObject.getInt("payState");
                            if (payState == 1) {
                                JSONObject payChannelJson = jsonObject.getJSONObject("payChannel");
                                String payChannel = payChannelJson.toString();
                                payParams.setPayChannel(payChannel);
                                List<String> payChannelList = new ArrayList<>();
                                Iterator<String> iterator = payChannelJson.keys();
                                while (iterator.hasNext()) {
                                    payChannelList.add(iterator.next());
                                }
                                payParams.setPayChannels(payChannelList);
                                ViewOperation payViewOperation = new ViewOperation(ViewType.Pay, new Gson().toJson(payParams));
                                showView(payViewOperation);
                                // Skips the failure handling below once PayView is shown.
                                return;
                            }
                        }
                        // A reply without payState 1 closes the activity and reports PAY_FAILED
                        // to the SDK listener.
                        finish();
                        //取消动画-关闭时不然动画
                        overridePendingTransition(0, 0);
                        SdkManager.getInstance().getSdkListener().onErrorCallback(Code.PAY_FAILED, "获取订单失败");
                    } catch (Exception e) {
                        // A JSON error is only logged. The dialog was already dismissed at the
                        // start of the try and the activity stays open.
                        error(e, "getPayInfo");
                    }
                }

                @Override
                public void onString(String msg) {
                    loadingDialog.dismiss();
                    finish();
                    //取消动画-关闭时不然动画
                    overridePendingTransition(0, 0);
                    SdkManager.getInstance().getSdkListener().onErrorCallback(Code.PAY_FAILED, msg);
                }
            });
        } else {
            // Every type other than Pay is shown at once.
            showView(viewOperation);
        }
    }

    @Override
    public void onReceiver(String string) {
        // The current view handles the message before the base class does.
        if (container != null && currentView != null) {
            currentView.onReceiver(string);
        }
        super.onReceiver(string);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (container != null && currentView != null) {
            // The view is resumed first and then refreshed, so it redraws its data each time the
            // activity returns.
            currentView.onResume();
            currentView.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (container != null && currentView != null) {
            currentView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        log("onBackPressed", "");
        // Back does nothing while loading or on the auto-login screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        if (viewOperation.getType() == ViewType.AutoLogin) {
            return;
        }
        // viewOperation becomes Exit after this, so a second back press stores Exit itself as the
        // previous operation.
        previousOperation = viewOperation;
        showView(new ViewOperation(ViewType.Exit));
    }

    @Override
    public void log(String key, Object value) {
        // Each log key is tagged with this activity's class name.
        super.log(key + "\nActivity:" + PlayerActivity.class.getSimpleName(), value);
    }

    @Override
    public void warn(String key, String value) {
        super.warn(key + "\nActivity:" + PlayerActivity.class.getSimpleName(), value);
    }

    @Override
    public void error(Throwable t, String value) {
        super.error(t, value + "\nActivity:" + PlayerActivity.class.getSimpleName());
    }

    /**
     * 设置View的样式、宽高、位置\n
     * 设置页面事件监听\n
     */
    public void showView(ViewOperation operation) {
        try {
            // Stored before any branch, so Loading and Dismiss also become the operation that
            // onBackPressed checks.
            viewOperation = operation;
            ViewType viewType = viewOperation.getType();
            if (viewType == ViewType.Loading) {
                if (loadingDialog != null) {
                    // Hiding the dialog before showing it again restarts a dialog that is already
                    // visible.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog.show();
                }
                return;
            } else if (viewType == ViewType.Dismiss) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (currentView != null) {
                    // Clears the container but keeps the activity open, unlike the Finish handled
                    // in viewListener, which finishes it.
                    container.removeAllViews();
                }
                return;
            }
            // Only one hosted view exists at a time, so the old one is taken out before the new
            // one is built.
            if (currentView != null) {
                container.removeView(currentView);
            }
            // The default placement is centred, with the orientation-based width, content height
            // and equal side margins. Some cases below replace it.
            layoutParams = new RelativeLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            switch (viewType) {
                case AutoLogin:
                    // Auto-login sits full-width at the top with no margins.
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    currentView = new AutoLoginView(this, viewListener);
                    container.addView(currentView, layoutParams);
                    break;
                case Login:
                    currentView = new LoginView(this, viewListener);
                    container.addView(currentView, layoutParams);
                    break;
                case ForgetPass:
                    currentView = new ForgetPassView(this, viewListener, operation.getData());
                    container.addView(currentView, layoutParams);
                    break;
                case ResetPassword:
                    currentView = new ResetPasswordView(this, viewListener, operation.getData());
                    container.addView(currentView, layoutParams);
                    break;
                case ForgetPassCustomerInfo:
                    currentView = new ForgetCustomInfoView(this, viewListener);
                    container.addView(currentView, layoutParams);
                    break;
                case Register:
                    currentView = new RegisterView(this, viewListener);
                    container.addView(currentView, layoutParams);
                    break;
                case PhoneRegister:
                    currentView = new PhoneRegister(this, viewListener);
                    container.addView(currentView, layoutParams);
                    break;
                case Agreement:
                    // The agreement fills the whole container.
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    currentView = new AgreementView(this, viewListener);
                    container.addView(currentView, layoutParams);
                    break;
                case SaveBitmap:
                    // The data must be JSON with a username. Without it getString throws, the
                    // catch logs the error, and no view replaces the one already removed.
                    JSONObject jsonObject = new JSONObject(operation.getData());
                    String username = jsonObject.getString("username");
                    // In seconds. For example, username "abc" at 1000 s gives the file name
                    // "abc-1000.png".
                    long currentTime = System.currentTimeMillis() / 1000;
                    String fileName = username + "-" + currentTime + ".png";
                    // This instance is displayed; saveUserBitmap draws a separate one off screen.
                    currentView = new UserInfoView(this, viewListener, operation.getData());
                    container.addView(currentView, layoutParams);
                    // With storage permission the image is saved at once. Otherwise it is saved
                    // only after the user grants it, and a refusal or a failed save shows a failure toast.
                    if (PermissionUtils.getInstance().checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast(this, saveUserBitmap(operation.getData(), fileName) ? "注册账号保存本地成功，请妥善保存。文件名为:" + fileName : "注册账号保存本地失败。");
                    } else {
                        PermissionUtils.getInstance().requestPermission(this, new IPermissionRequestCallback() {
                            @Override
                            public void allGranted() {
                                Toast(PlayerActivity.this, saveUserBitmap(operation.getData(), fileName) ? "注册账号保存本地成功，请妥善保存。文件名为:" + fileName : "注册账号保存本地失败。");
                            }

                            @Override
                            public void refused(String refusedPermissions) {
                                Toast(PlayerActivity.this, "注册账号保存本地失败。");
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    break;
                case Logout:
                    // The handler gives LogoutView a reference back to this activity.
                    currentView = new LogoutView(this, viewListener, new LogoutHandler(this));
                    container.addView(currentView, layoutParams);
                    break;
                case Exit:
                    // The handler gives ExitView a reference back to this activity.
                    currentView = new ExitView(this, viewListener, new ExitHandler(this));
                    container.addView(currentView, layoutParams);
                    break;
                case Pay:
                    currentView = new PayView(this, viewListener, operation.getData());
                    container.addView(currentView, layoutParams);
                    break;
                case WebPay:
                    // Web payment fills the whole container.
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    currentView = new WebPayView(this, viewListener, operation.getData());
                    container.addView(currentView, layoutParams);
                    break;
                case RealName:
                    currentView = new RealNameView(this, viewListener);
                    container.addView(currentView, layoutParams);
                    break;
                case UserCenter:
                    currentView = new UserCenterView(this, viewListener);
                    container.addView(currentView, layoutParams);
                    break;
                case UserCenterWeb:
                    // The web user center fills the whole container.
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    currentView = new UserCenterWebView(this, viewListener, operation.getData());
                    container.addView(currentView, layoutParams);
                    break;
                // Any other type leaves the container empty, because the previous view was already
                // removed.
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception while building a screen is logged under "initView" and not thrown.
            error(e, "initView");
        }
    }

    /**
     * Handed to ExitView; its buttons finish or resume this activity.
     */
    public static class ExitHandler implements ExitMarker {
        /**
         * The activity that the exit view's actions act on.
         */
        public final PlayerActivity activity;

        public ExitHandler(PlayerActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Handed to LogoutView; its buttons finish this activity.
     */
    public static class LogoutHandler implements LogoutMarker {
        /**
         * The activity that the logout view's actions act on.
         */
        public final PlayerActivity activity;

        public LogoutHandler(PlayerActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * 将用户信息页面绘制成图片并保存; true once the image is written
     */
    private boolean saveUserBitmap(String data, String fileName) {
        try {
            // A separate instance that is never attached. It is measured and laid out by hand so
            // it can be drawn without being on screen.
            UserInfoView layout = new UserInfoView(this, viewListener, data);
            // The target size is 300 × 220 dp, fixed exactly.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(AppUtils.dpToPx(this, 300), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(AppUtils.dpToPx(this, 220), View.MeasureSpec.EXACTLY);
            log("initView", "width:" + widthSpec + " , height:" + heightSpec);
            layout.layout(0, 0, widthSpec, heightSpec);
            layout.measure(
                    View.MeasureSpec.makeMeasureSpec(widthSpec, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(heightSpec, View.MeasureSpec.EXACTLY));
            // The final layout uses the measured size, so the drawing cache has that size.
            layout.layout(
                    0,
                    0,
                    layout.getMeasuredWidth(),
                    layout.getMeasuredHeight());
            // The drawing cache renders the laid-out view into a bitmap.
            layout.setDrawingCacheEnabled(true);
            layout.buildDrawingCache(true);
            Bitmap drawingCache = layout.getDrawingCache();
            log("initView", "drawingCache:" + drawingCache);
            // A null cache skips saving and reports it unsaved.
            if (drawingCache != null) {
                // Copies the cached bitmap before it is passed to saveImageToGallery.
                Bitmap bitmap = Bitmap.createBitmap(drawingCache);
                if (bitmap != null) {
                    return AppUtils.saveImageToGallery(this, bitmap, fileName);
                }
            }
        } catch (Exception e) {
            error(e, "saveUserBitmap");
        }
        // Reached when the cache is null or an exception occurs, so the caller shows its failure
        // toast.
        return false;
    }
}
