/*
 * Tests how PlayerTalmeRelSdk.initSdk starts the Player SDK from the union server's channel info.
 * It also covers how account calls behave before init and after a failed re-init, and what happens
 * when the channel info or the server reply is bad. Results are read from the events list that
 * UnionTestBase's callback fills.
 */
package com.player.game.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.model.view.ViewOperation;
import app.model.view.ViewType;
import app.plugin.PluginLoader;
import app.talmerel.sdk.TalmeRelSdk;

import channel.adapter.UserChannelAdapter;

import com.player.game.union.model.TalmeRelPayParams;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;

import sdk.core.SdkManager;

public class UnionInitTest extends UnionTestBase {

    @Test
    public void initStartsThePlayerSdkWithTheChannelsAppAlsoWhenTheUserPluginCannotBeBuilt() {
        initUnion();
        // a user plugin class without an Activity constructor
        PluginLoader.getInstance().pluginNames.put(1, "com.player.game.union.channel.Channel_DefaultSdk");
        await("initSuccess");
        // channelID 1 in the channel-info request, plus the app id and key SdkManager received,
        // show the Player SDK was started with the values registered for channel 1.
        assertEquals("1", union.lastRequest("us.info.channel").get("channelID"));
        assertEquals("app1", SdkManager.getInstance().initParams.getAppId());
        assertEquals("key1", SdkManager.getInstance().initParams.getLoginKey());
    }

    @Test
    public void accountCallsBeforeInitWaitForIt() {
        // a fresh process: no channel config read, no user channel built
        TalmeRelSdk.getInstance().defaultMergeChannel = null;
        UserChannelAdapter.instance = null;
        // These calls are made while nothing is initialized; the empty events list right after
        // shows they are held back, not rejected.
        PlayerTalmeRelSdk.getInstance().logout();
        PlayerTalmeRelSdk.getInstance().switchLogin();
        PlayerTalmeRelSdk.getInstance().exit();
        assertEquals("[]", events.toString());
        initUnion();
        await("logout");
        // After init the held calls run in order: logout fails because no one is logged in,
        // switchLogin produces logout, and exit adds no event but opens its screen.
        assertEquals("[initSuccess, LOGOUT_FAILED 用户未登录, logout]", events.toString());
        List<ViewType> screens = new ArrayList<>();
        // Takes every Activity started on the game, so the screens can be compared as a set,
        // ignoring order and repeats.
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
            screens.add(((ViewOperation) i.getSerializableExtra("ViewOperation")).type);
        }
        assertEquals(EnumSet.of(ViewType.Login, ViewType.Exit), EnumSet.copyOf(screens));
    }

    @Test
    public void loginAndSwitchAfterAFailedSecondInitFail() {
        initUnion();
        await("initSuccess");
        // Registering channel 1 again with an empty app id makes the second init fail validation.
        // The login and switch that follow then report not-initialized instead of reusing the
        // first init.
        union.addChannel("1", "", server.loginKey);
        initUnion();
        await("INIT_FAILED AppId is Null");
        PlayerTalmeRelSdk.getInstance().login();
        PlayerTalmeRelSdk.getInstance().switchLogin();
        assertEquals("[initSuccess, INIT_FAILED AppId is Null, LOGIN_FAILED 未初始化完成, SWITCH_LOGIN_FAILED 未初始化完成]", events.toString());
    }

    @Test
    public void channelInfoWithoutExtensionOrAServerErrorFailsInitAndLaterCalls() throws Exception {
        union.channels.get("1").remove("extension");
        initUnion();
        await("INIT_FAILED No value for extension");
        // Init has failed, yet logout and pay fail with the not-logged-in message rather than a
        // not-initialized one.
        PlayerTalmeRelSdk.getInstance().logout();
        await("LOGOUT_FAILED 用户未登录");
        PlayerTalmeRelSdk.getInstance().pay(new TalmeRelPayParams());
        await("PAY_FAILED 用户未登录");
        // A reply that is not JSON gives the data-error message.
        union.rawReply = "<html>busy</html>";
        initUnion();
        await("INIT_FAILED 数据异常");

        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 picks a free port. Each request gets status 500 with length -1, meaning no body,
        // which leads to the request-error message.
        broken.createContext("/", exchange -> { exchange.sendResponseHeaders(500, -1); exchange.close(); });
        broken.start();
        // The property is changed between inits, so the union URL has to be read again for each
        // init.
        System.setProperty("player.union.url", "http://127.0.0.1:" + broken.getAddress().getPort() + "/");
        initUnion();
        await("INIT_FAILED 数据请求异常");
        broken.stop(0);
        // None of the four failed inits may have produced initSuccess.
        assertFalse(events.contains("initSuccess"));
    }
}
