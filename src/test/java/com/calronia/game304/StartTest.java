/*
 * Checks a start with the shipped config. It expects three modules in order, the online-game flag
 * and market in sdkParams, and automatic login through real-name verification. The login's open id
 * must become the user id and reach TapTapEvent, a success toast must appear, and nothing may be
 * answered to the game.
 */
package com.calronia.game304;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.module.sdk.ULModuleOnlineGame;
import cn.norrovia.module.sdk.ULRankList;
import cn.norrovia.module.sdk.ULTaptap;

import com.taptap.sdk.core.TapTapEvent;
import com.taptap.sdk.login.TapTapLogin;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends SdkTestBase {
    @Test
    public void startCreatesModulesAndAutoLoginVerifies() {
        start();
        assertEquals(3, NorroViaManager.modules.size());
        assertTrue(NorroViaManager.modules.get(0) instanceof ULTaptap);
        assertTrue(NorroViaManager.modules.get(1) instanceof ULModuleOnlineGame);
        assertTrue(NorroViaManager.modules.get(2) instanceof ULRankList);
        assertTrue(NorroViaManager.sdkParams.getBoolean("isOnlineGame", false));
        assertEquals("com.taptap", NorroViaManager.sdkParams.getString("app_market", ""));
        ULTaptap taptap = (ULTaptap) NorroViaManager.modules.get(0);
        assertTrue(taptap.loginHandler.realNameVerified);
        assertEquals(TapTapLogin.getCurrentTapAccount().getOpenId(), NorroViaManager.userId);
        assertEquals(NorroViaManager.userId, TapTapEvent.userId);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());
    }
}
