/*
 * Covers the sign-up screens opened from the login form's 注册 link. One-tap sign-up needs the
 * agreement ticked, generates an account, shows it with a screenshot hint, saves its image and
 * logs in. Phone sign-up counts the code button down from 120 seconds and logs in. A number the
 * server already knows is offered a password change, with the typed fields carried into
 * ForgetPassView. Every test enters through phoneRegister and checks users and requests on
 * SdkTestBase's server.
 */
package com.player.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.player.sdk.PlayerSdk;
import com.player.sdk.SdkTestBase;
import com.player.sdk.ui.base.BaseWebView;
import com.player.sdk.ui.view.forget.ForgetPassView;
import com.player.sdk.ui.view.register.AgreementView;
import com.player.sdk.ui.view.register.RegisterView;
import com.player.sdk.ui.view.register.UserInfoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** One-tap and phone sign-up, reached from the login screen's 注册 link. */
public class RegisterTest extends SdkTestBase {

    /**
     * After init, login() opens PlayerActivity on the login form, and 注册 switches it to the
     * sign-up screen, which starts on the phone form.
     */
    private PlayerActivity phoneRegister() {
        init();
        PlayerSdk.getInstance().login();
        PlayerActivity screen = screen();
        click(screen, "注册");
        return screen;
    }

    /**
     * Finds an EditText by its hint and returns its current text; the cast throws if the hint
     * belongs to another kind of view.
     */
    private static String text(PlayerActivity screen, String hint) {
        return ((EditText) find(screen, hint)).getText().toString();
    }

    @Test
    public void oneTapRegisterNeedsTheAgreementSavesTheAccountImageAndLogsIn() throws Exception {
        PlayerActivity screen = phoneRegister();
        click(screen, "一键注册");
        ((ViewGroup) find(screen, "我已阅读并同意").getParent()).getChildAt(0).performClick();
        click(screen, "注册");
        assertEquals("请先阅读并同意'用户协议'", ShadowToast.getTextOfLatestToast());
        // While the agreement is unticked, the sign-up request must never reach the server.
        assertNull(server.last("sdk.user.reg"));

        click(screen, "用户协议");
        assertTrue(screen.currentView instanceof AgreementView);
        ((ViewGroup) ((BaseWebView) screen.currentView).layout.getChildAt(0)).getChildAt(1).performClick();
        RegisterView form = (RegisterView) screen.currentView;
        // The one-tap form fills in a 10-digit account and a 6-digit password, such as 0123456789
        // and 654321, and shows the account in its field.
        assertTrue(form.username.matches("\\d{10}") && form.password.matches("\\d{6}"));
        assertEquals(form.username, text(screen, "请输入账号"));
        // the main looper is not run until the login that follows the sign-up is held, so the account screen stays
        find(screen, "注册").performClick();
        // Polls up to 500 times, 10 ms apart (about 5 s), for the new user, so the hold is set
        // after the sign-up request but before the login that follows it.
        for (int i = 0; i < 500 && !server.users.containsKey(form.username); i++) Thread.sleep(10);
        // Holding that login keeps UserInfoView on screen; the latch is released only after the
        // screenshot hint has been found.
        server.hold = new CountDownLatch(1);
        waitFor(() -> screen.currentView instanceof UserInfoView);
        View accountImage = find(screen, "请谨慎保存当前账号截图");
        server.hold.countDown();
        assertNotNull(accountImage);
        // await blocks until loginSuccess reports the generated account with the uid the server
        // stored for it.
        await("loginSuccess " + form.username + " " + server.users.get(form.username).uid);
        // The account image goes to the public Pictures folder as "<account>-….png"; exactly one
        // such file, and a non-empty one, must exist.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith(form.username + "-") && name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void phoneRegisterCountsDownOnTheCodeButtonAndLogsIn() {
        PlayerActivity screen = phoneRegister();
        // A 7-digit number is rejected on the device with a toast, so no code request is sent.
        type(screen, "请输入手机号码", "1380000");
        click(screen, "获取验证码");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("sdk.user.code"));

        type(screen, "请输入手机号码", "13800000001");
        Button send = (Button) find(screen, "获取验证码");
        click(screen, "获取验证码");
        // The countdown starts only once the send goes through, so the test waits for the button
        // to be disabled before reading its label.
        waitFor(() -> !send.isEnabled());
        assertEquals("重新发送(120)", send.getText().toString());
        type(screen, "请输入验证码", server.codeFor("13800000001"));
        type(screen, "请输入密码", "secret1");
        click(screen, "注册");
        waitFor(() -> server.users.containsKey("13800000001"));
        await("loginSuccess 13800000001 " + server.users.get("13800000001").uid);
        // Moving the main looper clock 120 seconds ahead runs the countdown to its end, which
        // restores the label and enables the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isEnabled());
    }

    @Test
    public void aRegisteredNumberIsOfferedAPasswordChange() {
        // addUser returns the stored user, and setting its mobile makes this number count as
        // registered.
        server.addUser("13800000002", "secret1").mobile = "13800000002";
        PlayerActivity screen = phoneRegister();
        type(screen, "请输入手机号码", "13800000002");
        click(screen, "获取验证码");
        waitFor(() -> server.codeFor("13800000002") != null);
        String code = server.codeFor("13800000002");
        type(screen, "请输入验证码", code);
        type(screen, "请输入密码", "secret2");
        click(screen, "注册");
        // Submitting a registered number brings up a dialog offering a password change instead of
        // creating a user.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该手机号已经注册过,是否修改该手机账号密码？", shadowOf(dialog).getMessage().toString());
        // The neutral button accepts the offer; idle lets the main looper switch to
        // ForgetPassView.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(screen.currentView instanceof ForgetPassView);
        assertEquals("13800000002", text(screen, "请输入账号"));
        assertEquals("13800000002", text(screen, "请输入手机号码"));
        assertEquals(code, text(screen, "请输入验证码"));
        // Only initSuccess was reported: the redirect logs nobody in and fires no login event.
        assertEquals("[initSuccess]", events.toString());
    }
}
