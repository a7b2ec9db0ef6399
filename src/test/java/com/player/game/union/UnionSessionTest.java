/*
 * Runs whole game sessions through PlayerTalmeRelSdk against both test servers: logging in on the
 * Player SDK's screen, switching accounts, reporting the role, paying, logging out and exiting.
 * Each test drives PlayerActivity screens with the base-class helpers. It then checks the events
 * list or what each server recorded.
 */
package com.player.game.union;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import app.talmerel.sdk.TalmeRelSdk;

import com.player.game.union.model.TalmeRelPayParams;
import com.player.game.union.model.TalmeRelUserExtraData;
import com.player.sdk.ui.PlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

/** What a game gets from PlayerTalmeRelSdk through the default channel, with both servers behind it. */
public class UnionSessionTest extends UnionTestBase {

    /**
     * Sets loginOnInit so the callback calls login() as soon as initSuccess arrives, then fills in
     * the login screen that opens.
     */
    private void loggedIn(String username, String password) {
        loginOnInit = true;
        initUnion();
        await("initSuccess");
        login(screen(), username, password);
    }

    @Test
    public void loginAskedBeforeInitEndsWithTheUnionServersToken() {
        server.addUser("player1", "secret1");
        initUnion();
        // login() is called before initSuccess, yet it still ends on the login screen once init
        // completes.
        PlayerTalmeRelSdk.getInstance().login();
        await("initSuccess");
        login(screen(), "player1", "secret1");
        // The token handed to the game must be the one the union server issued for that user ID.
        assertEquals(union.tokens.get(token.getUserID()), token.getToken_bg());
    }

    @Test
    public void switchLoginLogsOutAndTheNextPlayerGetsItsOwnToken() {
        server.addUser("player1", "secret1");
        server.addUser("player2", "secret2");
        loggedIn("player1", "secret1");
        PlayerTalmeRelSdk.getInstance().switchLogin();
        await("logout");
        login(screen(), "player2", "secret2");
        // The second player's token must match the union server's token for the new user ID, not
        // the first player's.
        assertEquals(union.tokens.get(token.getUserID()), token.getToken_bg());
    }

    @Test
    public void submitGameRoleInfoReachesBothServers() {
        server.addUser("player1", "secret1");
        loggedIn("player1", "secret1");
        // a game packed for a merge channel other than the default one
        TalmeRelSdk.getInstance().defaultMergeChannel = "2";
        TalmeRelUserExtraData role = new TalmeRelUserExtraData();
        role.setRoleId("r1");
        role.setRoleName("hero");
        // A numeric level, so the level update after a successful submit can parse it.
        role.setRoleLevel("12");
        role.setServerId(1001);
        role.setServerName("server1");
        PlayerTalmeRelSdk.getInstance().submitGameRoleInfo(role);
        await("submitGameInfoSuccess");
        // The server id set as the int 1001 arrives at the SDK server as the text "1001".
        assertEquals("1001", server.last("sdk.game.enterGame").get("serverID"));
        assertEquals("r1", union.roles.get(0).get("roleId").getAsString());
        // Even with defaultMergeChannel changed after login, the user request still carries
        // channel 1.
        assertEquals("1", union.lastRequest("us.info.user").get("channelID"));
    }

    /**
     * Pays with WeChat on the Player SDK's pay screen; the SDK server reports the order paid, and
     * the union server too when unionPaid. Returns the Player SDK's order id.
     */
    private String pay(boolean unionPaid) {
        TalmeRelPayParams params = new TalmeRelPayParams();
        params.setProductID("p1");
        params.setProductName("gems");
        params.setPrice("6");
        params.setOrderID("cp1");
        PlayerTalmeRelSdk.getInstance().pay(params);
        // Waits for the pay intent, then builds PlayerActivity from that intent so it receives the
        // ViewOperation and data extras.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        // The pay options appear only after the screen finishes loading, so the test waits before
        // clicking.
        waitFor(() -> find(screen.get(), "微信") != null);
        click(screen.get(), "微信");
        click(screen.get(), "支付");
        waitFor(() -> shadowOf(screen.get()).getNextStartedActivity() != null);
        // reduce((a, b) -> b) keeps the last order the map yields.
        SdkServer.Order order = server.orders.values().stream().reduce((a, b) -> b).get();
        // The union server recorded cpOrderID cp1 under the Player SDK's cp order, which links the
        // two orders.
        assertEquals("cp1", union.orders.get(order.cpOrder).get("cpOrderID").getAsString());
        server.markPaid(order.orderId);
        if (unionPaid) union.markPaid(order.orderId);
        // Puts the screen through pause and resume after both servers have been updated; the
        // payCallback or PAY_FAILED awaited by callers comes after this.
        screen.pause().resume();
        return order.orderId;
    }

    @Test
    public void payEndsWithPayCallbackOnlyForAnOrderTheUnionServerFindsPaid() {
        installWeChat();
        // With the switch at 0, paySdk's real-name checks do not apply and pay goes straight to
        // the pay screen.
        server.trueNameSwitch = 0;
        server.addUser("player1", "secret1");
        loggedIn("player1", "secret1");
        // The first order is paid on both servers, so payCallback carries the Player SDK's order
        // id.
        await("payCallback " + pay(true));
        String unpaid = pay(false);
        // The second order is paid only on the SDK server; it fails as unpaid, and no payCallback
        // arrives for its id.
        await("PAY_FAILED 订单未支付");
        assertFalse(events.contains("payCallback " + unpaid));
    }

    @Test
    public void logoutAsksThePlayerFirst() {
        server.addUser("player1", "secret1");
        loggedIn("player1", "secret1");
        PlayerTalmeRelSdk.getInstance().logout();
        // The logout event arrives only after this confirmation click.
        click(screen(), "注销");
        await("logout");
    }

    @Test
    public void exitTellsWhetherThePlayerLeaves() {
        initUnion();
        await("initSuccess");
        PlayerTalmeRelSdk.getInstance().exit();
        click(screen(), "继续游戏");
        PlayerTalmeRelSdk.getInstance().exit();
        click(screen(), "退出游戏");
        // "继续游戏" gives onExist false and "退出游戏" gives onExist true, in click order.
        assertEquals(asList("initSuccess", "onExist false", "onExist true"), events);
    }
}
