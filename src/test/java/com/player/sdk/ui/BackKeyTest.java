/*
 * Drives PlayerActivity with the back key in two places. On the login form, back raises a quit
 * prompt, and choosing to stay brings the account form back, leaves the activity open and ends the
 * events with the exit answer false. On the real-name page that pay opens, the page itself takes
 * the key and stays current. Both tests start with SdkTestBase's init and read the open activity
 * through screen().
 */
package com.player.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.KeyEvent;

import com.player.sdk.PlayerSdk;
import com.player.sdk.SdkTestBase;
import com.player.sdk.model.sdk.PayParams;
import com.player.sdk.ui.view.RealNameView;

import org.junit.Test;

/** Back on an SDK screen asks whether to leave the game; staying shows that screen again. */
public class BackKeyTest extends SdkTestBase {

    @Test
    public void backAsksToExitAndStayingReturnsToTheScreen() {
        init();
        PlayerSdk.getInstance().login();
        PlayerActivity screen = screen();
        screen.onBackPressed();
        assertNotNull(find(screen, "确定要退出游戏吗？不在多玩一会吗？"));
        click(screen, "继续游戏");
        assertNotNull(find(screen, "请输入账号"));
        assertFalse(screen.isFinishing());
        // The exit answer must be the last recorded event, so nothing may report after the player
        // chooses to stay.
        assertEquals("onExist false", events.get(events.size() - 1));
    }

    @Test
    public void theRealNamePageKeepsBack() {
        server.addUser("player1", "secret1");
        init();
        login("player1", "secret1");
        PlayerSdk.getInstance().pay(new PayParams());
        PlayerActivity screen = screen();
        RealNameView page = (RealNameView) screen.currentView;
        // Key events go to the focused view, so the page must hold focus to see the back press;
        // without focus the activity would handle back itself.
        page.setFocusableInTouchMode(true);
        page.requestFocus();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertSame(page, screen.currentView);
    }
}
