/*
 * Plays the part of a game that uses the union SDK. onCreate passes itself, APP_ID and LOGIN_KEY
 * to initSdk, and every callback the SDK sends back is printed on one line prefixed with "game
 * received:".
 */
package com.player.example;

import android.app.Activity;
import android.os.Bundle;

import com.player.game.union.PlayerTalmeRelSdk;
import com.player.game.union.impl.sdk.ITalmeRelSdkCallback;
import com.player.game.union.model.SdkToken;
import com.player.game.union.model.code.TalmeRelCode;
import com.player.game.union.model.sdk.TalmeRelInitParams;

/**
 * The example game's activity, run with PlayerGameApplication as its application (the manifest's
 * application). It starts the SDK with the game's app id and login key, asks for login once the
 * SDK is ready, and prints every callback it receives.
 */
public class GameActivity extends Activity {
    /**
     * ExampleRun registers these same values with the union server, so the two must stay in step.
     */
    public static final String APP_ID = "game1";
    public static final String LOGIN_KEY = "gamekey1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TalmeRelInitParams params = new TalmeRelInitParams();
        params.setGameActivity(this);
        params.setAppId(APP_ID);
        params.setLoginKey(LOGIN_KEY);
        PlayerTalmeRelSdk.getInstance().initSdk(params, new ITalmeRelSdkCallback() {
            public void initSuccess() {
                print("initSuccess");
                // Login is asked for only from initSuccess, so it always follows a finished init.
                PlayerTalmeRelSdk.getInstance().login();
            }
            public void loginSuccess(SdkToken token) { print("loginSuccess " + token); }
            public void submitGameInfoSuccess() { print("submitGameInfoSuccess"); }
            public void logout() { print("logout"); }
            public void payCallback(String orderId) { print("payCallback " + orderId); }
            public void onExist(boolean exit) { print("onExist " + exit); }
            public void onErrorCallback(TalmeRelCode code, String message) { print("onErrorCallback " + code + " " + message); }
        });
    }

    private static void print(String callback) {
        System.out.println("game received: " + callback);
    }
}
