package com.player.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.player.sdk.PlayerSdk;
import com.player.sdk.SdkTestBase;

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
        assertEquals("onExist false", events.get(events.size() - 1));
    }
}
