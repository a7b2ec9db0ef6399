/*
 * Checks PlayerSdk.init: the first call reports the first install to the server once and clears
 * the is_first_install preference, a later init succeeds without a request, and missing parameters
 * fail before anything is sent.
 */
package com.player.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.player.sdk.model.sdk.InitParams;
import com.player.sdk.utils.SharedPreferencesUtils;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void initReportsTheFirstInstallOnceAndSucceeds() {
        init();
        // The preference reads true by default, so waiting for false waits for the report to
        // finish.
        waitFor(() -> !(Boolean) SharedPreferencesUtils.getParam(game, "is_first_install", true));
        assertEquals("app1", server.last("sdk.game.initsdk").get("subChannel"));
        init();
        // Two inits, one request: the second init does not report again.
        assertEquals(1, server.received.size());
        assertEquals(asList("initSuccess", "initSuccess"), events);
    }

    @Test
    public void missingParamsFailInitAndLoginWaitsForInit() {
        PlayerSdk.getInstance().init(null, listener);
        InitParams params = new InitParams();
        params.setGameActivity(game);
        params.setAppId("app1");
        PlayerSdk.getInstance().init(params, listener);
        PlayerSdk.getInstance().login();
        // Login before a finished init fails too, and neither failed init reached the server.
        assertEquals(asList("INIT_FAILED InitParams is Null", "INIT_FAILED LoginKey is Null", "LOGIN_FAILED 未初始化完成"), events);
        assertTrue(server.received.isEmpty());
    }
}
