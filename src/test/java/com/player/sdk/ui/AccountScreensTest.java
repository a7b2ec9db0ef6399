/*
 * Drives the SDK's account screens inside PlayerActivity: the password reset by phone code, the
 * stored-accounts list and password eye on the Login form, auto login, the real-name page's script
 * bridge, and the float icon's user center. Stored accounts go into both userDao and
 * LocalUserCache, and the reset test checks that both stay in step. Tests look views up by text or
 * walk child indexes of the current view, and server-side effects such as a sent code or a held
 * reply come through SdkServer's fields.
 */
package com.player.sdk.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.cache.local.LocalUserCache;
import app.login.adapter.UserListAdapter;
import app.model.view.ViewOperation;
import app.model.view.ViewType;

import com.player.sdk.PlayerSdk;
import com.player.sdk.SdkTestBase;
import com.player.sdk.model.CurrentUserBean;
import com.player.sdk.model.code.CodeMessage;
import com.player.sdk.model.local.LocalUserBean;
import com.player.sdk.model.sdk.GameRoleParams;
import com.player.sdk.model.sdk.PayParams;
import com.player.sdk.ui.base.BaseWebView;
import com.player.sdk.ui.view.RealNameView;
import com.player.sdk.ui.view.floatview.PlayerFloatView;
import com.player.sdk.ui.view.floatview.UserCenterView;
import com.player.sdk.ui.view.floatview.UserCenterWebView;
import com.player.sdk.ui.view.forget.ResetPasswordView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import floatwindow.FloatWindowManager;
import sdk.core.SdkManager;

/** Forgotten password, login-screen extras, real name and the float icon's user center. */
public class AccountScreensTest extends SdkTestBase {

    /** An account kept by an earlier session on this device. */
    private static void stored(int uid, String username, String password, boolean autoLogin) {
        // loginTime is uid * 1000, so a higher uid is a later login: with uids 3, 2 and 4 below,
        // player1 (uid 4, time 4000) is newest and fills the form.
        LocalUserBean bean = account(uid, username, password, autoLogin, uid * 1000L);
        SdkManager.getInstance().userDao.insertUser(bean);
        LocalUserCache.getInstance().insertData(bean);
    }

    private static View lastChild(Object group) {
        // Takes the control at the end of a row or view: the drop-down arrow, the password eye or
        // the control that leaves a page.
        return ((ViewGroup) group).getChildAt(((ViewGroup) group).getChildCount() - 1);
    }

    private static String text(PlayerActivity screen, String hint) {
        return ((EditText) find(screen, hint)).getText().toString();
    }

    @Test
    public void forgottenPasswordIsResetWithAPhoneCodeAndTheStoredAccountLogsInWithIt() {
        String uid = server.addUser("13800000003", "oldpass1").uid;
        // The account needs a mobile on the server equal to the phone typed on the reset form.
        server.users.get("13800000003").mobile = "13800000003";
        init();
        PlayerSdk.getInstance().login();
        PlayerActivity first = screen();
        // Clicking the auto-login box first keeps the next login on the form, instead of logging
        // in by itself as in LoginTest.
        click(first, "自动登录");
        login(first, "13800000003", "oldpass1");
        PlayerSdk.getInstance().login();
        PlayerActivity screen = screen();
        click(screen, "忘记密码");
        click(screen, "其他方式找回密码");
        // The contact line appears only after the server's reply.
        waitFor(() -> find(screen, "请联系客服QQ：" + server.serviceQq) != null);
        assertNotNull(find(screen, "请联系客服QQ：" + server.serviceQq));
        lastChild(screen.currentView).performClick();

        type(screen, "请输入账号", "13800000003");
        type(screen, "请输入手机号码", "13800000003");
        click(screen, "获取验证码");
        // codeFor stays null until the server has sent a code for that phone.
        waitFor(() -> server.codeFor("13800000003") != null);
        type(screen, "请输入验证码", server.codeFor("13800000003"));
        click(screen, "重置密码");
        waitFor(() -> screen.currentView instanceof ResetPasswordView);
        type(screen, "请输入密码", "newpass1");
        type(screen, "请再次输入密码", "newpass1");
        click(screen, "重置密码");
        waitFor(() -> find(screen, "登录") != null);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        // The stored password is replaced in both stores, so the login below needs nothing typed
        // and uses newpass1.
        assertEquals("newpass1", SdkManager.getInstance().userDao.getAll().get(0).getPassword());
        assertEquals("newpass1", LocalUserCache.getInstance().userBeans.get(0).getPassword());
        click(screen, "登录");
        await("loginSuccess 13800000003 " + uid);
    }

    @Test
    public void accountListFillsTheFormAndDeletesAccountsAndTheEyeShowsThePassword() {
        init();
        stored(3, "player3", "secret3", false);
        stored(2, "player2", "secret2", false);
        stored(4, "player1", "secret1", false);
        PlayerSdk.getInstance().login();
        PlayerActivity screen = screen();
        EditText username = (EditText) find(screen, "请输入账号");
        EditText password = (EditText) find(screen, "请输入密码");
        // The newest account fills the form and is left out of the list, which shows player3
        // before player2.
        assertEquals("player1", username.getText().toString());
        lastChild(username.getParent()).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(asList("player3", "player2"), names(list.getAdapter()));

        list.getAdapter().getView(0, null, list).findViewById(((UserListAdapter) list.getAdapter()).closeButtonId).performClick();
        // The neutral button confirms the delete in this dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(1, list.getCount());
        assertEquals(asList("player2"), names(list.getAdapter()));
        assertNull(SdkManager.getInstance().userDao.getByUid(3));
        // The account leaves the dao and the cache: of the three accounts, two remain.
        assertEquals(2, LocalUserCache.getInstance().userBeans.size());

        list.performItemClick(null, 0, 0);
        assertEquals("player2", username.getText().toString());
        assertEquals("secret2", password.getText().toString());
        // Picking a row fills both fields and closes the popup.
        assertFalse(popup.isShowing());

        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        lastChild(password.getParent()).performClick();
        // The eye toggles between masked and plain text on each click.
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        lastChild(password.getParent()).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(((LocalUserBean) adapter.getItem(i)).getUsername());
        return names;
    }

    @Test
    public void autoLoginRunsWithoutTheFormForTheChosenAccountAndARefusalFallsBackToIt() {
        // The server's password differs from the stored one, so the auto login is refused.
        server.addUser("player1", "changed1");
        String uid = server.addUser("yyb_player", "yybpass1").uid;
        init();
        stored(1, "player1", "secret1", true);
        PlayerSdk.getInstance().login();
        // Set before the screen starts so the reply is held on the latch and the auto-login
        // message can be seen before it.
        server.hold = new CountDownLatch(1);
        PlayerActivity screen = screen();
        assertNotNull(find(screen, "player1 正在自动登录..."));
        assertNull(find(screen, "请输入账号"));
        server.hold.countDown();
        waitFor(() -> find(screen, "请输入账号") != null);
        assertEquals("player1", text(screen, "请输入账号"));
        // A refusal returns to the form filled with that username, shows the server's message and
        // sends nothing to the listener.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("[initSuccess]", events.toString());

        // A YYB account comes before the local ones, as on the Login screen.
        SdkManager.getInstance().ysdkUserDao.insertUser(account(0, "yyb_player", "yybpass1", true, 0));
        PlayerSdk.getInstance().login();
        screen();
        await("loginSuccess yyb_player " + uid);
    }

    @Test
    public void realNamePageMarksTheUserVerifiedAndClosesTheScreen() throws Exception {
        server.addUser("player1", "secret1");
        init();
        login("player1", "secret1");
        PlayerSdk.getInstance().pay(new PayParams());
        // A logged-in user without a true name gets this failure and a real-name screen.
        assertEquals("PAY_FAILED " + CodeMessage.PAY_TRUE_NAME, events.get(events.size() - 1));
        PlayerActivity screen = screen();
        // The page's bridge is the object registered under game_float on the view's WebView.
        RealNameView.JsBridge page = (RealNameView.JsBridge) shadowOf(((RealNameView) screen.currentView).webView)
                .getJavascriptInterface("game_float");
        // Pages call their bridge on a thread of the WebView's own.
        Thread bridge = new Thread(() -> page.closeTrueName(1));
        bridge.start();
        bridge.join();
        // Runs what the bridge posted to the main thread.
        idle();
        CurrentUserBean user = SdkManager.getInstance().currentUser;
        // closeTrueName(1) leaves a masked name and the adult flag, closes the screen, and the
        // next pay goes to the Pay view.
        assertEquals("***", user.getTrueName());
        assertEquals(1, user.getIsAdult());
        assertTrue(screen.isFinishing());
        PlayerSdk.getInstance().pay(new PayParams());
        assertEquals(ViewType.Pay, ((ViewOperation) shadowOf(game).getNextStartedActivity().getSerializableExtra("ViewOperation")).type);
    }

    @Test
    public void floatIconOpensTheUserCenterWhosePagesReturnToIt() {
        server.addUser("player1", "secret1");
        init();
        login("player1", "secret1");
        GameRoleParams role = new GameRoleParams();
        role.setRoleID("r1");
        role.setRoleLV("1");
        PlayerSdk.getInstance().submitGameInfo(role);
        await("submitGameInfoSuccess r1");
        PlayerFloatView icon = FloatWindowManager.getInstance().floatView;
        // The icon is attached to the window once the role is submitted.
        assertTrue(icon.isAttachedToWindow());
        // released on the right half, the icon goes to the right edge
        FloatWindowManager manager = FloatWindowManager.getInstance();
        // Released at three quarters of the width, past the middle, so x snaps to screenWidth
        // minus the icon's width: for example 1080 wide with a 100-wide icon gives x 980.
        float right = manager.screenWidth * 3 / 4f;
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, right, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, right, 10, 0));
        assertEquals(manager.screenWidth - manager.layoutParams.width, manager.layoutParams.x);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down and up at the same point is a tap, which opens the user center screen.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        PlayerActivity screen = screen();
        // Each row pairs a tab label with the title its page shows; the page's top bar holds the
        // back control as its second child, and it returns to the user center.
        for (String[] row : new String[][]{{"账户", "用户中心"}, {"游戏", "游戏"}, {"公告", "公告"}, {"礼包", "礼包"}, {"客服", "客服中心"}}) {
            click(screen, row[0]);
            assertTrue(screen.currentView instanceof UserCenterWebView);
            assertNotNull(find(screen, row[1]));
            ((ViewGroup) ((BaseWebView) screen.currentView).layout.getChildAt(0)).getChildAt(1).performClick();
            assertTrue(screen.currentView instanceof UserCenterView);
        }
        // Logout from the user center asks for the same confirmation as PlayerSdk.logout.
        click(screen, "注销");
        assertNotNull(find(screen, "确定注销当前账号(player1)吗？"));
    }
}
