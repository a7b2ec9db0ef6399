/*
 * Runs under Robolectric and checks three things. The GdtGame application, whose meta-data turns
 * GDT on, sends REGISTER at once but sends START_APP only after READ_PHONE_STATE is granted on the
 * permission screen. PermissionUtils ends each request with allGranted or refused. The AES and
 * SIM-number helpers give values a receiver can read back. GDT traffic is read from
 * HttpClient.SENT, which records each request instead of sending it. Permission screens are
 * answered by building the PermissionRequestActivity the game started and feeding it results.
 */
package com.taldenor.data.report;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.bytedance.common.utility.NumberEncoder;
import com.bytedance.common.utility.telephony.PhoneNumbers;
import com.player.game.union.PlayerGameApplication;
import com.qq.gdt.action.net.HttpClient;
import com.qq.gdt.action.util.CryptoUtil;
import com.taldenor.data.report.gdt.GdtDmpManager;
import com.taldenor.normal.tools.permission.PermissionUtils;
import com.taldenor.normal.tools.permission.impl.IPermissionRequestCallback;
import com.taldenor.normal.tools.permission.ui.PermissionRequestActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** GDT reporting set up from manifest meta-data when the game starts, and the permission helper. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    /**
     * An empty activity that the meta-data names as Launcher, used as the game's own screen.
     */
    public static class GameActivity extends Activity { }

    private Application app;
    /**
     * Callback answers are kept in arrival order and compared as a whole at the end of the
     * permission test.
     */
    private final List<String> answers = new ArrayList<>();
    private final IPermissionRequestCallback callback = new IPermissionRequestCallback() {
        public void allGranted() { answers.add("allGranted"); }
        public void refused(String permission) { answers.add("refused " + permission); }
    };

    /** The manifest's application in a fresh process, its manifest holding GDT meta-data. */
    public static class GdtGame extends PlayerGameApplication {
        /**
         * Runs before the application's setup. It clears the GDT manager singleton and the
         * requests recorded by an earlier test, then writes meta-data into the package info, so
         * that anything read from super.attachBaseContext on finds GDT on with action set 1110001.
         */
        @Override
        public void attachBaseContext(Context base) {
            GdtDmpManager.instance = null;
            HttpClient.SENT.clear();
            Bundle meta = new Bundle();
            meta.putBoolean("Gdt", true);
            meta.putString("Gdt_UserActionSetId", "1110001");
            meta.putString("Gdt_AppSecretKey", "secret");
            meta.putString("Launcher", GameActivity.class.getCanonicalName());
            shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName()).applicationInfo.metaData = meta;
            super.attachBaseContext(base);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The action types of the GDT requests the stand-in recorded, with the action set id each was sent for. */
    private List<String> gdtActions() throws Exception {
        List<String> actions = new ArrayList<>();
        for (HttpClient.Request request : HttpClient.SENT) {
            // Each request body is JSON with an actionSetId and a "body" array of actions, giving
            // one entry per action, such as "1110001 REGISTER".
            JSONObject json = new JSONObject(new String(request.body));
            for (int i = 0; i < json.getJSONArray("body").length(); i++) {
                actions.add(json.getString("actionSetId") + " " + json.getJSONArray("body").getJSONObject(i).getString("actionType"));
            }
        }
        return actions;
    }

    /** The permission screen the activity was asked to start, answered as the user does. */
    private void answerPermissionScreen(Activity from, boolean grant) {
        // Starts PermissionRequestActivity from the intent the activity asked for, as the system
        // would.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<PermissionRequestActivity> screen = Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(screen.get()).getLastRequestedPermission();
        // Clears the started-activity queue so later getNextStartedActivity checks see only what
        // happens after this answer.
        shadowOf(app).clearNextStartedActivities();
        if (grant) {
            // Granting in the shadow first makes later permission checks agree with the results
            // passed below.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // The permission screen must close itself once it has its answer.
        assertTrue(screen.get().isFinishing());
    }

    private ActivityController<GameActivity> gdtGameWithoutPhoneState() {
        // With READ_PHONE_STATE denied, the GDT setup asks for it when the game activity starts.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    @Test
    @Config(application = GdtGame.class)
    public void gdtSendsRegisterAndAppStartOnceThePhoneStateIsGranted() throws Exception {
        ActivityController<GameActivity> game = gdtGameWithoutPhoneState();
        // REGISTER goes out without the permission; START_APP waits until the permission is
        // granted and the activity resumes.
        GdtDmpManager.getInstance().Register();
        assertEquals(asList("1110001 REGISTER"), gdtActions());
        answerPermissionScreen(game.get(), true);
        game.pause().resume();
        assertEquals(asList("1110001 REGISTER", "1110001 START_APP"), gdtActions());
    }

    @Test
    @Config(application = GdtGame.class)
    public void gdtAsksForThePhoneStateOnlyUntilRefused() throws Exception {
        ActivityController<GameActivity> game = gdtGameWithoutPhoneState();
        answerPermissionScreen(game.get(), false);
        game.pause().resume();
        // After a refusal, resuming does not start the permission screen again, and no action is
        // sent at all.
        assertNull(shadowOf(game.get()).getNextStartedActivity());
        assertTrue(gdtActions().isEmpty());
    }

    @Test
    public void permissionRequestEndsInAllGrantedOrRefused() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PermissionUtils.getInstance().requestPermission(game, callback, Manifest.permission.CAMERA);
        answerPermissionScreen(game, true);
        // The first answer grants CAMERA, which gives allGranted. Here everything is denied, and
        // refused names only RECORD_AUDIO, because CAMERA is already held.
        PermissionUtils.getInstance().requestPermission(game, callback, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        answerPermissionScreen(game, false);
        assertEquals(asList("allGranted", "refused " + Manifest.permission.RECORD_AUDIO), answers);
    }

    @Test
    public void gdtEncryptionAndTheSimNumberGiveWhatTheReceiverReads() throws Exception {
        // Decrypting with the same key and IV as AES/CBC/PKCS5Padding must restore "action", so
        // encrypt has to use that mode and IV.
        SecretKeySpec key = new SecretKeySpec(new byte[16], "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[16]));
        assertEquals("action", new String(cipher.doFinal(CryptoUtil.encrypt(key, "action".getBytes()))));

        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // The +86 prefix, spaces and dashes are dropped: the 11 digits 13800138000 are what
        // NumberEncoder encodes.
        shadowOf(telephony).setLine1Number("+86 138-0013-8000");
        assertEquals(NumberEncoder.encode("13800138000"), PhoneNumbers.getPhoneNumber(telephony));
    }
}
