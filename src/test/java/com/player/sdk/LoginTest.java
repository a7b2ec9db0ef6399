/*
 * Checks login through the Login screen. A good account is stored locally with its typed password
 * and logs in without the form next time. Form checks stop bad input before any request, and a
 * server refusal, an error status or an unreadable reply only shows a toast.
 */
package com.player.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.player.sdk.ui.PlayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sdk.core.SdkManager;

public class LoginTest extends SdkTestBase {

    @Test
    public void knownUserLogsInIsStoredAndLogsInByItselfNextTime() {
        String uid = server.addUser("player1", "secret1").uid;
        init();
        login("player1", "secret1");
        assertEquals("player1", server.last("sdk.user.login").get("username"));
        // The password goes to the server in another form than typed, yet the local store keeps it
        // as typed, as the next two asserts show.
        assertNotEquals("secret1", server.last("sdk.user.login").get("passwd"));
        assertEquals("player1", SdkManager.getInstance().userDao.getAll().get(0).getUsername());
        assertEquals("secret1", SdkManager.getInstance().userDao.getAll().get(0).getPassword());

        events.clear();
        PlayerSdk.getInstance().login();
        // Starting the screen is all it takes: the stored account logs in with nothing typed.
        screen();
        await("loginSuccess player1 " + uid);
    }

    @Test
    public void formChecksAskNothingAndTheServersRefusalOrErrorIsShown() {
        server.addUser("player1", "secret1");
        init();
        PlayerSdk.getInstance().login();
        PlayerActivity screen = screen();
        click(screen, "登录");
        assertEquals("账号或密码都不能为空！", ShadowToast.getTextOfLatestToast());
        type(screen, "请输入账号", "ab");
        type(screen, "请输入密码", "secret1");
        click(screen, "登录");
        assertEquals("账号长度应为4～32位大小写英文或数字！", ShadowToast.getTextOfLatestToast());
        type(screen, "请输入账号", "player1");
        type(screen, "请输入密码", "abc");
        click(screen, "登录");
        assertEquals("密码长度应为6～32位大小写英文或数字！", ShadowToast.getTextOfLatestToast());
        // None of the three form checks sent a login request.
        assertNull(server.last("sdk.user.login"));

        type(screen, "请输入密码", "wrong12");
        click(screen, "登录");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A 500 status and then a non-JSON body each give their own toast, distinct from the
        // server's refusal message.
        server.status = 500;
        type(screen, "请输入账号", "player1");
        type(screen, "请输入密码", "wrong12");
        click(screen, "登录");
        waitFor(() -> "数据请求异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("数据请求异常", ShadowToast.getTextOfLatestToast());
        server.status = 200;
        server.rawReply = "<html>busy</html>";
        type(screen, "请输入账号", "player1");
        type(screen, "请输入密码", "wrong12");
        click(screen, "登录");
        waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        // None of the failures reached the listener or stored an account.
        assertEquals("[initSuccess]", events.toString());
        assertTrue(SdkManager.getInstance().userDao.getAll().isEmpty());
    }
}
