package com.taldenor.data.report;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.player.sdk.PlayerApplication;
import com.qq.gdt.action.net.HttpClient;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;
import com.taldenor.data.report.gdt.GdtDmpManager;
import com.taldenor.data.report.tt.TtAppLogManager;
import com.taldenor.normal.tools.permission.PermissionUtils;
import com.taldenor.normal.tools.permission.impl.IPermissionRequestCallback;
import com.taldenor.normal.tools.permission.ui.PermissionRequestActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import sdk.core.SdkManager;

/** GDT and AppLog reporting set up from manifest meta-data as PlayerApplication does it, and the permission helper. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    public static class GameActivity extends Activity { }

    private Application app;
    private final List<String> answers = new ArrayList<>();
    private final IPermissionRequestCallback callback = new IPermissionRequestCallback() {
        public void allGranted() { answers.add("allGranted"); }
        public void refused(String permission) { answers.add("refused " + permission); }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GdtDmpManager.instance = null;
        TtAppLogManager.instance = null;
        HttpClient.SENT.clear();
        TeaAgent.EVENTS.clear();
    }

    private void initApplication(Bundle meta) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        PlayerApplication.initApplication(app, app.getBaseContext());
    }

    /** The action types of the GDT requests the stand-in recorded, with the action set id each was sent for. */
    private List<String> gdtActions() throws Exception {
        List<String> actions = new ArrayList<>();
        for (HttpClient.Request request : HttpClient.SENT) {
            JSONObject json = new JSONObject(new String(request.body));
            for (int i = 0; i < json.getJSONArray("body").length(); i++) {
                actions.add(json.getString("actionSetId") + " " + json.getJSONArray("body").getJSONObject(i).getString("actionType"));
            }
        }
        return actions;
    }

    /** The permission screen the activity was asked to start, answered as the user does. */
    private void answerPermissionScreen(Activity from, boolean grant) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<PermissionRequestActivity> screen = Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(screen.get()).getLastRequestedPermission();
        shadowOf(app).clearNextStartedActivities();
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? 0 : -1);
        screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(screen.get().isFinishing());
    }

    private ActivityController<GameActivity> gdtGameWithoutPhoneState() {
        Bundle meta = new Bundle();
        meta.putBoolean("Gdt", true);
        meta.putString("Gdt_UserActionSetId", "1110001");
        meta.putString("Gdt_AppSecretKey", "secret");
        meta.putString("Launcher", GameActivity.class.getCanonicalName());
        initApplication(meta);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    @Test
    public void gdtSendsRegisterAndAppStartOnceThePhoneStateIsGranted() throws Exception {
        ActivityController<GameActivity> game = gdtGameWithoutPhoneState();
        GdtDmpManager.getInstance().Register();
        assertEquals(asList("1110001 REGISTER"), gdtActions());
        answerPermissionScreen(game.get(), true);
        game.pause().resume();
        assertEquals(asList("1110001 REGISTER", "1110001 START_APP"), gdtActions());
    }

    @Test
    public void gdtAsksForThePhoneStateOnlyUntilRefused() throws Exception {
        ActivityController<GameActivity> game = gdtGameWithoutPhoneState();
        answerPermissionScreen(game.get(), false);
        game.pause().resume();
        assertNull(shadowOf(game.get()).getNextStartedActivity());
        assertTrue(gdtActions().isEmpty());
    }

    @Test
    public void appLogReceivesTheGamesEventsAndTheOaidReachesTheSdk() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        SdkManager.getInstance().channelHelper = null;
        int totalBefore = AppLog.getCurrentTotalAmount();
        Bundle meta = new Bundle();
        meta.putBoolean("TT", true);
        meta.putInt("AppLog_Aid", 164);
        meta.putString("Game_Name", "game1");
        meta.putString("channel", "ch1");
        initApplication(meta);
        assertEquals("game1 ch1 164", TeaAgent.config.appName + " " + TeaAgent.config.channel + " " + TeaAgent.config.aid);
        assertFalse(SdkManager.getInstance().channelHelper.oaid.isEmpty());
        assertFalse(SdkManager.getInstance().channelHelper.vaid.isEmpty());

        TtAppLogManager tt = TtAppLogManager.getInstance();
        tt.login("Login", true);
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
        assertEquals(asList("log_in Login yes", "register Register no", "purchase 6 yes", "purchase 5 no",
                "purchase 3 yes", "update_level 12 "), events);
        assertEquals(totalBefore + 9, AppLog.getCurrentTotalAmount());
        assertEquals(12, AppLog.getHeader().get("level"));
    }

    @Test
    public void permissionRequestEndsInAllGrantedOrRefused() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PermissionUtils.getInstance().requestPermission(game, callback, Manifest.permission.CAMERA);
        answerPermissionScreen(game, true);
        PermissionUtils.getInstance().requestPermission(game, callback, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        answerPermissionScreen(game, false);
        assertEquals(asList("allGranted", "refused " + Manifest.permission.RECORD_AUDIO), answers);
    }
}
