/*
 * Checks that an app declared as PlayerGameApplication picks the default channel proxy and hands
 * its base context to NetWorkUtils. It also checks that lifecycle calls made on PlayerTalmeRelSdk
 * reach the dispatcher, watched through the lines it logs under PlayerTalmeRel. Finally, a proxy
 * class named in APPLICATION_PROXY_NAME meta-data is shown to be built in place of the default.
 */
package com.player.game.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import app.talmerel.sdk.TalmeRelSdk;

import com.player.game.union.channel.Channel_DefaultSdk_Application;
import com.player.game.union.impl.sdk.IApplicationListener;
import com.player.sdk.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class UnionApplicationTest extends UnionTestBase {

    /**
     * An empty IApplicationListener whose only job is to be built from its class name.
     */
    public static class NamedProxy implements IApplicationListener {
        public void onProxyCreate() { }
        public void onProxyCreate(Application application) { }
        public void onProxyAttachBaseContext(Application application, Context base) { }
        public void onProxyConfigurationChanged(Configuration newConfig) { }
    }

    /** What the lifecycle dispatcher logged (its boxed "Method:<name>" lines). */
    private List<String> dispatched() {
        List<String> methods = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayerTalmeRel")) {
            // Because .* is greedy, everything up to the last Method: is removed; for example
            // "...Method:dispatchRestart" becomes "dispatchRestart". A message without Method:
            // stays whole and is kept only if the whole text matches the pattern.
            String method = item.msg.replaceAll(".*Method:", "");
            if (method.matches("dispatch.*|onActivityCreated")) methods.add(method);
        }
        return methods;
    }

    @Test
    public void defaultProxySetsUpThePlayerSdkAndLifecycleEventsReachTheDispatcher() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PlayerGameApplication.proxyApplication instanceof Channel_DefaultSdk_Application);
        assertSame(app.getBaseContext(), NetWorkUtils.getInstance().context);

        // Turns logging on and then clears older entries, so only the calls below are counted.
        TalmeRelSdk.getInstance().getLogger().enabled = true;
        ShadowLog.clear();
        // Creating an Activity produces onActivityCreated, the first name in the expected list.
        Robolectric.buildActivity(Activity.class).create();
        PlayerTalmeRelSdk sdk = PlayerTalmeRelSdk.getInstance();
        sdk.onNewIntent(game, new Intent("next"));
        sdk.onActivityResult(game, 7, Activity.RESULT_OK, null);
        sdk.onRestart(game);
        sdk.onRequestPermissionsResult(game, 9, new String[]{"p"}, new int[]{0});
        sdk.onConfigurationChanged(game, new Configuration());
        // The dispatcher must see the calls in the same order they were made.
        assertEquals("[onActivityCreated, dispatchNewIntent, dispatchActivityResult, dispatchRestart, "
                + "dispatchPermissionsResult, dispatchConfigurationChanged]", dispatched().toString());

        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The meta-data is added after the app has started and createProxyApplication is called
        // again, so the proxy name is read at call time.
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("APPLICATION_PROXY_NAME", NamedProxy.class.getName());
        assertTrue(PlayerGameApplication.createProxyApplication(app) instanceof NamedProxy);
    }
}
