/*
 * Base class for the union tests. Before each test it clears the union SDK's initialized flag and
 * the default channel instance. It then starts a union server whose login check accepts a uid and
 * sid only when the Player SDK test server holds that pair, and points player.union.url at it. The
 * callback turns each game callback into a string in events, and initUnion always uses the game
 * credentials game1 and gamekey1.
 */
package com.player.game.union;

import app.talmerel.sdk.TalmeRelSdk;

import com.player.game.union.channel.Channel_DefaultSdk;
import com.player.game.union.impl.sdk.ITalmeRelSdkCallback;
import com.player.game.union.model.SdkToken;
import com.player.game.union.model.code.TalmeRelCode;
import com.player.game.union.model.sdk.TalmeRelInitParams;
import com.player.sdk.SdkTestBase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;

import unionserver.UnionServer;

/**
 * A game on PlayerGameApplication calling PlayerTalmeRelSdk, with both stand-in servers: the union
 * server (channel "1" of developer_config.properties, whose extension names the SDK server's app)
 * and, from SdkTestBase, the Player SDK server. Game callbacks go to events in the shape
 * SdkTestBase's helpers await.
 */
@Config(application = PlayerGameApplication.class)
public abstract class UnionTestBase extends SdkTestBase {
    protected UnionServer union;
    protected SdkToken token;
    /** Like a game, call login() as soon as initSuccess arrives. */
    protected boolean loginOnInit;
    /**
     * Events follow the form "name args"; for example, onErrorCallback(LOGIN_FAILED, msg) becomes
     * "LOGIN_FAILED msg", which is the text tests await.
     */
    protected final ITalmeRelSdkCallback callback = new ITalmeRelSdkCallback() {
        public void initSuccess() {
            events.add("initSuccess");
            // Calls login from inside initSuccess, so it runs only once init has fully finished.
            if (loginOnInit) PlayerTalmeRelSdk.getInstance().login();
        }
        // Keeps the token so tests can compare it with the union server's record.
        public void loginSuccess(SdkToken t) { token = t; events.add("loginSuccess " + t.getSdkUsername() + " " + t.getSdkUserID()); }
        public void submitGameInfoSuccess() { events.add("submitGameInfoSuccess"); }
        public void logout() { events.add("logout"); }
        public void payCallback(String orderId) { events.add("payCallback " + orderId); }
        public void onExist(boolean exit) { events.add("onExist " + exit); }
        public void onErrorCallback(TalmeRelCode code, String message) { events.add(code + " " + message); }
    };

    @Before
    public void startUnion() throws Exception {
        // Without these resets a later test would find the union SDK already initialized from an
        // earlier one.
        TalmeRelSdk.getInstance().initialized = false;
        Channel_DefaultSdk.instance = null;
        // A login passes only if some Player SDK server user has the same uid and a non-null sid
        // equal to the one given.
        union = new UnionServer("game1", "gamekey1", (uid, sid) -> server.users.values().stream()
                .anyMatch(u -> u.uid.equals(uid) && sid.equals(u.sid)));
        // Channel 1 carries the Player SDK server's appId and loginKey, which init then passes on
        // to SdkManager.
        union.addChannel("1", server.appId, server.loginKey);
        // start returns the base URL that the union SDK reads from this property.
        System.setProperty("player.union.url", union.start());
    }

    @After
    public void stopUnion() {
        union.stop();
    }

    /**
     * The app id and key match those the union server was built with above.
     */
    protected void initUnion() {
        TalmeRelInitParams params = new TalmeRelInitParams();
        params.setGameActivity(game);
        params.setAppId("game1");
        params.setLoginKey("gamekey1");
        PlayerTalmeRelSdk.getInstance().initSdk(params, callback);
    }
}
