package com.player.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;

import com.player.sdk.utils.SharedPreferencesUtils;
import com.taldenor.data.report.gdt.GdtDmpManager;
import com.taldenor.data.report.tt.TtAppLogManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import sdk.core.SdkManager;

public class PlayerApplicationTest extends SdkTestBase {

    @Test
    public void applicationSetsUpTheSdkFromItsMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PlayerApplication);
        assertEquals("PlayerShare.txt", SharedPreferencesUtils.FILE_NAME);

        Bundle meta = new Bundle();
        meta.putBoolean("Gdt", true);
        meta.putString("Gdt_UserActionSetId", "1100");
        meta.putString("Gdt_AppSecretKey", "gdtkey");
        meta.putBoolean("TT", true);
        meta.putInt("AppLog_Aid", 1234);
        meta.putString("Game_Name", "game");
        meta.putString("channel", "ch7");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        PlayerApplication.initApplication(app, app.getBaseContext());
        assertEquals("ch7", SdkManager.getInstance().metaData.getString("channel"));
        assertTrue(GdtDmpManager.getInstance().initialized);
        assertTrue(TtAppLogManager.getInstance().initialized);

        init();
        waitFor(() -> server.last("sdk.game.initsdk") != null);
        Map<String, String> data = server.last("sdk.game.initsdk");
        assertEquals("ch7", data.get("channel"));
        assertFalse(data.get("OAid").isEmpty());
    }
}
