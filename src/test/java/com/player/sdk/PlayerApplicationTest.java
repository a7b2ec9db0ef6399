/*
 * Starts the game's application with manifest meta-data set in attachBaseContext, then logs in. It
 * checks that AppLog took the app name, channel and aid from that meta-data and that login
 * requests carry the channel and the device OAID. TtGame clears the static TT manager, the device
 * ids and the recorded events before the super call, since Robolectric builds a new application
 * per test while statics survive. GameWithoutTt only flips the TT flag, so nothing is recorded and
 * OAid goes out empty.
 */
package com.player.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.bun.miitmdid.supplier.IdSupplier;
import com.player.game.union.PlayerGameApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;
import com.taldenor.data.report.tt.TtAppLogManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import sdk.core.SdkManager;

/** AppLog and the OAID, set up by the manifest's application from its meta-data when the game starts. */
public class PlayerApplicationTest extends SdkTestBase {

    /** The manifest's application in a fresh process, on a device with an ANDROID_ID, its manifest holding TT meta-data. */
    public static class TtGame extends PlayerGameApplication {
        /**
         * Written into the TT meta-data entry; a subclass changes it in its constructor, which
         * runs before attachBaseContext.
         */
        boolean tt = true;

        @Override
        public void attachBaseContext(Context base) {
            TtAppLogManager.instance = null;
            SdkManager.getInstance().deviceIds = null;
            TeaAgent.EVENTS.clear();
            Bundle meta = new Bundle();
            meta.putBoolean("TT", tt);
            meta.putInt("AppLog_Aid", 164);
            meta.putString("Game_Name", "game1");
            meta.putString("channel", "ch1");
            // The meta-data is put in place before the super call so the application finds it as
            // it starts.
            shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName()).applicationInfo.metaData = meta;
            Settings.Secure.putString(base.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
            super.attachBaseContext(base);
        }
    }

    public static class GameWithoutTt extends TtGame {
        public GameWithoutTt() {
            tt = false;
        }
    }

    @Test
    @Config(application = TtGame.class)
    public void appLogRecordsTheGamesEventsAndRequestsCarryTheOaid() {
        Application app = RuntimeEnvironment.getApplication();
        server.addUser("player1", "secret1");
        // AppLog's total is static across tests, so it is counted from the value before this test.
        int totalBefore = AppLog.getCurrentTotalAmount();
        init();
        login("player1", "secret1");
        assertEquals("ch1", server.last("sdk.user.login").get("channel"));
        assertEquals(new IdSupplier(app).getOAID(), server.last("sdk.user.login").get("OAid"));
        assertSame(app, TeaAgent.config.context);
        // These match the Game_Name, channel and AppLog_Aid meta-data.
        assertEquals("game1 ch1 164", TeaAgent.config.appName + " " + TeaAgent.config.channel + " " + TeaAgent.config.aid);

        TtAppLogManager tt = TtAppLogManager.getInstance();
        tt.register("Register", false);
        tt.purchase(null, null, null, 0, null, null, true, 6);
        tt.purchase(null, null, null, 0, null, null, false, 5);
        tt.purchase(null, null, null, 0, null, null, true, 3);
        tt.updateLevel(12);
        List<String> events = new ArrayList<>();
        for (TeaAgent.Event event : TeaAgent.EVENTS) {
            events.add(event.tag + " " + event.params.optString("method") + event.params.optString("currency_amount")
                    + event.params.optString("level") + " " + event.params.optString("is_success"));
        }
        // log_in is recorded by the login itself; each line is the tag, then the method, amount or
        // level, then is_success, which updateLevel leaves empty.
        assertEquals(asList("log_in Login yes", "register Register no", "purchase 6 yes", "purchase 5 no",
                "purchase 3 yes", "update_level 12 "), events);
        assertEquals(totalBefore + 9, AppLog.getCurrentTotalAmount());
        // updateLevel also puts the level into AppLog's header.
        assertEquals(12, AppLog.getHeader().get("level"));
    }

    @Test
    @Config(application = GameWithoutTt.class)
    public void withoutTtNothingIsRecordedAndNoOaidIsSent() {
        server.addUser("player1", "secret1");
        init();
        login("player1", "secret1");
        assertTrue(TeaAgent.EVENTS.isEmpty());
        // With TT off the OAid field is sent empty rather than left out.
        assertEquals("", server.last("sdk.user.login").get("OAid"));
    }
}
