/*
 * Base for the SDK tests. Each test gets a freshly started SdkServer, a started game Activity, and
 * an ISdkListener that writes every callback into events as one string, so tests compare plain
 * lists. Before each test the SDK singletons' params, user and float window are cleared, and
 * player.api.url points the client at the server. Helpers drive the UI as a player would: init,
 * then login through the Login screen, which screen() starts from the intent the game was last
 * asked to start. find, click and type look views up by text or hint, and await and waitFor pump
 * the main looper while server replies arrive on other threads.
 */
package com.player.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.player.sdk.impl.sdk.ISdkListener;
import com.player.sdk.model.code.Code;
import com.player.sdk.model.local.LocalUserBean;
import com.player.sdk.model.sdk.GameRoleParams;
import com.player.sdk.model.sdk.InitParams;
import com.player.sdk.model.sdk.UserParams;
import com.player.sdk.ui.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import floatwindow.FloatWindowManager;
import sdk.core.SdkManager;
import sdkserver.SdkServer;

/**
 * A game on PlayerApplication, its activity, its ISdkListener (every call recorded in events) and
 * the SDK server stand-in the client is pointed at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlayerApplication.class)
public abstract class SdkTestBase {
    /** An account as the local stores keep it. */
    public static LocalUserBean account(int uid, String username, String password, boolean autoLogin, long loginTime) {
        // Builds a LocalUserBean with the fields the local stores keep; tests insert it into
        // userDao, LocalUserCache or ysdkUserDao.
        LocalUserBean bean = new LocalUserBean();
        bean.setUid(uid);
        bean.setUsername(username);
        bean.setPassword(password);
        bean.setAutoLogin(autoLogin);
        bean.setLoginTime(loginTime);
        return bean;
    }

    protected SdkServer server;
    protected Activity game;
    protected final List<String> events = new ArrayList<>();
    protected final ISdkListener listener = new ISdkListener() {
        public void initSuccess() { events.add("initSuccess"); }
        public void loginSuccess(UserParams p) { events.add("loginSuccess " + p.getUsername() + " " + p.getUuid()); }
        public void submitGameInfoSuccess(GameRoleParams p) { events.add("submitGameInfoSuccess " + p.getRoleID()); }
        public void logout() { events.add("logout"); }
        public void payCallback(String orderId) { events.add("payCallback " + orderId); }
        public void onExist(boolean exit) { events.add("onExist " + exit); }
        // An error is recorded as its code and message separated by a space, which is how tests
        // match failures such as LOGOUT_FAILED.
        public void onErrorCallback(Code code, String message) { events.add(code + " " + message); }
    };

    @Before
    public void startGame() throws Exception {
        // These singletons outlive a test, so the params, user and float window left by the
        // previous one are cleared.
        SdkManager.getInstance().initParams = null;
        SdkManager.getInstance().currentUser = null;
        FloatWindowManager.instance = null;
        server = new SdkServer("app1", "key1");
        server.start();
        // Set after start so the server's URL is known; the client is pointed at the server
        // through this property.
        System.setProperty("player.api.url", server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The plain activity plays the game; intents the SDK starts from it are read back by
        // screen().
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void init() {
        InitParams params = new InitParams();
        params.setGameActivity(game);
        params.setAppId("app1");
        params.setLoginKey("key1");
        PlayerSdk.getInstance().init(params, listener);
        // init blocks until initSuccess arrives, so callers can go straight on.
        await("initSuccess");
    }

    /** Logs in through the Login screen as a player does; returns that screen. */
    protected PlayerActivity login(String username, String password) {
        PlayerSdk.getInstance().login();
        return login(screen(), username, password);
    }

    protected PlayerActivity login(PlayerActivity screen, String username, String password) {
        type(screen, "请输入账号", username);
        type(screen, "请输入密码", password);
        click(screen, "登录");
        // The uid comes from the server's record for this username, so only a login as this very
        // account satisfies the wait.
        await("loginSuccess " + username + " " + server.users.get(username).uid);
        return screen;
    }

    /** The SDK screen the game activity was last asked to start, started as the system would. */
    protected PlayerActivity screen() {
        // getNextStartedActivity takes the intent off the queue, so each call starts the next
        // screen the game was asked for.
        return Robolectric.buildActivity(PlayerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper until the listener has received this call (server replies come from other threads). */
    protected void await(String event) {
        waitFor(() -> events.contains(event));
        // waitFor gives up quietly, so this assert turns a timeout into a failure that lists the
        // events seen.
        assertTrue("expected " + event + " in " + events, events.contains(event));
    }

    protected static void waitFor(Supplier<Boolean> condition) {
        // At most 1500 rounds of idle plus a 10 ms sleep, about 15 seconds; on timeout it simply
        // returns.
        for (int i = 0; i < 1500 && !condition.get(); i++) {
            idle();
            try { Thread.sleep(10); } catch (InterruptedException ignored) { }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing this text (or hint), or null. */
    protected static View find(View view, String text) {
        // Matches the whole text or hint exactly, depth first, so the first match in child order
        // wins; String.valueOf turns a null hint into the text null.
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the control that shows this text (or its clickable row). */
    protected static void click(Activity activity, String text) {
        View view = find(activity, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Runs the work the click posted to the main looper before the test reads the result.
        idle();
    }

    protected static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        // Registers a package under the WeChat package name so code that checks for that app finds
        // it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    protected static void type(Activity activity, String hint, String text) {
        ((EditText) find(activity, hint)).setText(text);
    }
}
