/*
 * Tests PlayerSdk.pay from the order request to the result the game hears. pay() logs in a
 * real-named adult and returns the pay screen, and payScreen then picks Alipay. Each test then
 * drives the channel, the server's order state or the WeChat page. Orders land in server.orders
 * from another thread, so tests wait for them with waitFor or a sleep loop, and PayTask's static
 * paid flag is reset after every test.
 */
package com.player.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import app.model.view.ViewOperation;
import app.model.view.ViewType;

import com.alipay.sdk.app.PayTask;
import com.player.sdk.model.sdk.PayParams;
import com.player.sdk.ui.PlayerActivity;
import com.player.sdk.ui.view.pay.PayView;
import com.player.sdk.ui.view.pay.WebPayView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

public class PayTest extends SdkTestBase {

    @After
    public void unpay() {
        // The flag is static, so one set by a test would otherwise carry into the next.
        PayTask.setPaid(false);
    }

    private static PayParams goods() {
        PayParams params = new PayParams();
        params.setServerId("s1");
        params.setServerName("server1");
        params.setRoleID("r1");
        params.setRoleName("hero");
        params.setRoleLevel("12");
        params.setProductId("p1");
        params.setProductName("gems");
        params.setCpOrder("cp1");
        params.setPrice("6");
        return params;
    }

    /** Logs in a real-named adult and asks to pay. */
    private PlayerActivity pay() {
        // A true name and adult = 1 are what let the pay reach the pay screen;
        // payNeedsALoggedInRealNamedAdult covers the other cases.
        SdkServer.User user = server.addUser("player1", "secret1");
        user.trueName = "Wang";
        user.adult = 1;
        init();
        login("player1", "secret1");
        PlayerSdk.getInstance().pay(goods());
        return screen();
    }

    /** The pay screen with Alipay chosen. */
    private PlayerActivity payScreen() {
        PlayerActivity screen = pay();
        // The channel rows appear only after the server answers, so wait for them before clicking.
        waitFor(() -> find(screen, "支付宝") != null);
        assertNotNull(find(screen, "微信"));
        click(screen, "支付宝");
        return screen;
    }

    @Test
    public void alipayLeftUnpaidFails() {
        click(payScreen(), "支付");
        // Without PayTask.setPaid(true) the Alipay step does not end paid and the pay fails, yet
        // the order was created with the channel, price and cp order from goods().
        await("PAY_FAILED 支付不成功");
        SdkServer.Order order = server.orders.values().iterator().next();
        assertEquals(asList("alipay", "6", "cp1"), asList(order.payChannel, order.price, order.cpOrder));
    }

    @Test
    public void aPayStateOtherThanOneFailsThePay() {
        // Any pay state but 1 from the server fails the order request and closes the pay screen.
        server.payState = 0;
        PlayerActivity screen = pay();
        await("PAY_FAILED 获取订单失败");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anOrderPaidOnTheServerIsReported() throws Exception {
        PayTask.setPaid(true);
        // the main looper is not run until the order is marked paid, so the SDK checks it after that
        find(payScreen(), "支付").performClick();
        // Polls up to 500 times at 10 ms, about 5 seconds, for the order on the server thread,
        // without idling the main looper.
        for (int i = 0; i < 500 && server.orders.isEmpty(); i++) Thread.sleep(10);
        String orderId = server.orders.keySet().iterator().next();
        server.markPaid(orderId);
        await("payCallback " + orderId);
    }

    @Test
    public void weChatWithAnOrderIdPaysInTheInAppPageAndTheGameHearsNothingFromIt() {
        installWeChat();
        server.inAppWebPay = true;
        PlayerActivity screen = payScreen();
        click(screen, "微信");
        click(screen, "支付");
        // Waits until the pay view holds a pending result, then lets 3 seconds of main-looper time
        // pass before the current view is read as the WebPayView.
        waitFor(((PayView) screen.currentView)::isResultPending);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        WebPayView page = (WebPayView) screen.currentView;
        String orderId = server.orders.keySet().iterator().next();
        // The page loads the server's wxpay URL for this order and sends the view's refererUrl as
        // the Referer header.
        assertEquals(server.url() + "wxpay?order_id=" + orderId, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(page.refererUrl, shadowOf(page.webView).getLastAdditionalHttpHeaders().get("Referer"));
        // with no app for it, the wallet link leaves the page open
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // true means the client takes the wallet link itself instead of loading it in the page.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "weixin://wap/pay?prepayid=1"));
        idle();
        assertFalse(screen.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Snapshot taken so the end can prove no event was added.
        List<String> before = new ArrayList<>(events);
        // back from WeChat unpaid, then paid: the page stays and nothing is checked or reported
        screen.onPause();
        screen.onResume();
        server.markPaid(orderId);
        screen.onPause();
        screen.onResume();
        assertSame(page, screen.currentView);
        ((ViewGroup) find(page, "支付").getParent()).getChildAt(1).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(before, events);
        // No pay query was sent at any point, even after the order was marked paid.
        assertNull(server.last("sdk.pay.query"));
        // any other page opens outside, and not in the page too
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://shop.example/"));
        // The outside page is started as an activity whose data is the URL.
        assertEquals("https://shop.example/", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void payNeedsALoggedInRealNamedAdult() {
        server.addUser("player1", "secret1");
        server.addUser("minor1", "secret1").trueName = "Li";
        init();
        PlayerSdk.getInstance().pay(goods());
        login("player1", "secret1");
        PlayerSdk.getInstance().pay(goods());
        // The account with no true name is sent to the RealName view instead of paying.
        assertEquals(ViewType.RealName, ((ViewOperation) shadowOf(game).getNextStartedActivity().getSerializableExtra("ViewOperation")).type);
        PlayerSdk.getInstance().switchAccount();
        login(screen(), "minor1", "secret1");
        PlayerSdk.getInstance().pay(goods());
        // Three failures in order: no login, no real name, then a minor; minor1 has a true name
        // but its adult flag is left unset.
        assertEquals(asList("PAY_FAILED 用户未登录", "PAY_FAILED 国家法规规定,手游充值消费前须进行实名认证,未成年玩家不可在游戏内消费",
                "PAY_FAILED 因国家法规规定,未成年用户不可进行游戏充值"), payErrors());
    }

    private List<String> payErrors() {
        List<String> errors = new ArrayList<>();
        // Keeps only the failure events, in the order they arrived.
        for (String event : events) if (event.startsWith("PAY_FAILED")) errors.add(event);
        return errors;
    }
}
