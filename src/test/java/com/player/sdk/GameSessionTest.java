/*
 * Drives a logged-in game through PlayerSdk's session calls and checks three things: what reaches
 * the game's listener (recorded in events by SdkTestBase), what the server received, and whether
 * the float window shows. Each test adds an account to the server and calls init, and only then
 * logs in through the Login screen, because the session calls fail with a not-logged-in error
 * before a login. Logout and exit are confirmed by clicking on the PlayerActivity that the SDK
 * asks the game to start.
 */
package com.player.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.model.view.ViewOperation;
import app.model.view.ViewType;

import com.player.sdk.model.sdk.GameRoleParams;
import com.player.sdk.ui.PlayerActivity;
import com.player.sdk.ui.view.ExitView;

import org.junit.Test;

import floatwindow.FloatWindowManager;

/** submitGameInfo, logout, switchAccount and onExit of a logged-in game. */
public class GameSessionTest extends SdkTestBase {

    /**
     * Role fields sent by submitGameInfo; the level and name come back from the server as
     * roleLevel and roleName in the last enterGame request.
     */
    private GameRoleParams role() {
        GameRoleParams role = new GameRoleParams();
        role.setRoleID("r1");
        role.setRoleName("hero");
        role.setRoleLV("12");
        role.setServerID("s1");
        role.setServerName("server1");
        role.setPayLevel("0");
        return role;
    }

    @Test
    public void submitGameInfoNeedsALogin() {
        server.addUser("player1", "secret1");
        init();
        PlayerSdk.getInstance().submitGameInfo(role());
        // Before a login the call ends in the error callback, which is why the same call is
        // repeated once logged in.
        await("SUBMIT_GAME_ROLE_INFO_FAILED 用户未登录");
        login("player1", "secret1");
        assertTrue(FloatWindowManager.getInstance().shown);
        PlayerSdk.getInstance().submitGameInfo(role());
        await("submitGameInfoSuccess r1");
        assertEquals("12", server.last("sdk.game.enterGame").get("roleLevel"));
        assertEquals("hero", server.last("sdk.game.enterGame").get("roleName"));
    }

    @Test
    public void logoutAsksFirstAndNeedsAUser() {
        server.addUser("player1", "secret1");
        init();
        PlayerSdk.getInstance().logout();
        // Index 0 holds initSuccess from init, so the failure is the very next event and arrives
        // synchronously, with no await.
        assertEquals("LOGOUT_FAILED 用户未登录", events.get(1));
        login("player1", "secret1");
        PlayerSdk.getInstance().logout();
        // Logout does not act at once: it opens a confirmation screen naming the account, and only
        // the click below reports logout and hides the float window.
        PlayerActivity screen = screen();
        assertNotNull(find(screen, "确定注销当前账号(player1)吗？"));
        click(screen, "注销");
        assertFalse(FloatWindowManager.getInstance().shown);
        PlayerSdk.getInstance().logout();
        // A second logout after the confirmed one fails again, showing the current user was
        // cleared.
        assertEquals(asList("logout", "LOGOUT_FAILED 用户未登录"), events.subList(events.size() - 2, events.size()));
    }

    @Test
    public void switchAccountLogsOutAndOffersLogin() {
        server.addUser("player1", "secret1");
        init();
        login("player1", "secret1");
        events.clear();
        PlayerSdk.getInstance().switchAccount();
        // switchAccount reports logout at once and asks the game activity to start the Login view,
        // carried in the ViewOperation extra.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ViewType.Login, ((ViewOperation) intent.getSerializableExtra("ViewOperation")).type);
        PlayerSdk.getInstance().logout();
        // events was cleared after login, so the list holds exactly the switch's logout and the
        // failed logout.
        assertEquals(asList("logout", "LOGOUT_FAILED 用户未登录"), events);
    }

    @Test
    public void exitAsksToLeaveOrStay() {
        init();
        PlayerSdk.getInstance().onExit();
        click(screen(), "继续游戏");
        PlayerSdk.getInstance().onExit();
        click(screen(), "退出游戏");
        // an exit view built with no screen behind it still tells the game the choice
        ExitView alone = new ExitView(game);
        find(alone, "继续游戏").performClick();
        find(alone, "退出游戏").performClick();
        // Staying reports false and leaving reports true, in click order, from both the started
        // screens and the standalone view; initSuccess leads because events was never cleared.
        assertEquals(asList("initSuccess", "onExist false", "onExist true", "onExist false", "onExist true"), events);
    }
}
