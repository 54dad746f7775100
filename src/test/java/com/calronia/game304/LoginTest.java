/*
 * Robolectric tests of the TapTap login flow through the /c/userLogin command, built on
 * SdkTestBase's start, send, answers, idle and dialog helpers. They cover auto login, concurrent
 * logins, cancel and fail retries, and the compliance results that gate entry. Static fields on
 * the TapTap classes, such as nextOutcome, loginCount and nextCodes, script each sign-in and count
 * calls. Each test sets them before start, so the first sign-in already uses them.
 */
package com.calronia.game304;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.events.EventCenter;
import cn.norrovia.events.EventData;
import cn.norrovia.module.sdk.ULTaptap;

import com.eclipsesource.json.JsonObject;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.util.ArrayList;
import java.util.List;

import login.LoginCallback;
import login.LoginManager;
import login.LoginResult;
import server.SdkServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTestBase {
    /**
     * Filled by listenLoginEvents with the data of each login event, in dispatch order.
     */
    final List<Object> loginEvents = new ArrayList<>();

    /**
     * Records the data of every eventOnUserLoginCallback dispatched on the shared EventCenter, at
     * priority 0.
     */
    void listenLoginEvents() {
        EventCenter.getInstance().addListener("eventOnUserLoginCallback", 0, new EventData.Listener() {
            @Override
            public void onEvent(EventData ed) {
                loginEvents.add(ed.data);
            }
        });
    }

    void startWithoutAutoLogin() {
        // Turns auto login off in config before start, so no sign-in runs until the game sends
        // /c/userLogin.
        config().set("i_sdk_common_auto_login", 0);
        start();
    }

    ULTaptap taptap() {
        // Assumes the TapTap module is the first entry in NorroViaManager.modules.
        return (ULTaptap) NorroViaManager.modules.get(0);
    }

    static String latestDialogMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /**
     * Presses a button on the newest dialog, then idles so the click's follow-up work runs before
     * the next assertion.
     */
    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void userLoginAfterVerificationAnswersAtOnce() {
        start();
        listenLoginEvents();
        // The answer is read straight after send with no idle, so with auto login on it must be
        // produced at once from the sign-in that start already ran.
        send("/c/userLogin", "{\"fromGame\":true,\"userData\":\"u1\"}");
        JsonObject result = answers("/c/userLoginResult").get(0);
        assertEquals(1, result.getInt("code", 0));
        assertEquals("登录成功", result.getString("msg", ""));
        assertEquals("u1", result.getString("userData", ""));
        JsonObject loginData = result.get("loginData").asObject();
        assertEquals("304", loginData.getString("gameId", ""));
        assertEquals("taptap", loginData.getString("channel", ""));
        assertEquals(TapTapLogin.getCurrentTapAccount().getOpenId(), loginData.getString("openId", ""));
        assertEquals(1, loginEvents.size());

        // A second login without fromGame fires another login event but sends no new
        // userLoginResult answer, and TapTap sign-in still ran only once.
        send("/c/userLogin", "{\"userData\":\"u2\"}");
        assertEquals(1, answers("/c/userLoginResult").size());
        assertEquals(2, loginEvents.size());
        assertEquals(1, TapTapLogin.loginCount);
    }

    @Test
    public void autoLoginOffLeavesSignInToTheGame() {
        startWithoutAutoLogin();
        // With auto login off, nothing signs in and the real-name flag stays false.
        assertEquals(0, TapTapLogin.loginCount);
        assertFalse(taptap().loginHandler.realNameVerified);
    }

    @Test
    public void loginsInFlightEachAnswerWithTheirOwnUserData() {
        startWithoutAutoLogin();
        // Both sends come before any idle, so the second arrives while the first sign-in is
        // pending. Each still gets an answer with its own userData, in send order, from a single
        // sign-in.
        send("/c/userLogin", "{\"fromGame\":true,\"userData\":\"first\"}");
        send("/c/userLogin", "{\"fromGame\":true,\"userData\":\"second\"}");
        idle();
        List<JsonObject> results = answers("/c/userLoginResult");
        assertEquals(2, results.size());
        assertEquals("first", results.get(0).getString("userData", ""));
        assertEquals("second", results.get(1).getString("userData", ""));
        assertEquals(1, TapTapLogin.loginCount);
    }

    @Test
    public void getUserInfoMsgAnswersTheAccount() {
        start();
        send("/c/getUserInfoMsg", "{\"userData\":\"info\"}");
        JsonObject result = answers("/c/getUserInfoMsgResult").get(0);
        assertEquals(1, result.getInt("code", 0));
        assertEquals("info", result.getString("userData", ""));
        JsonObject userInfo = result.get("userInfo").asObject();
        assertEquals(TapTapLogin.getCurrentTapAccount().getName(), userInfo.getString("nickName", ""));
        // Gender is expected as the text "0", and avatarUrl only has to be present.
        assertEquals("0", userInfo.getString("gender", ""));
        assertTrue(userInfo.names().contains("avatarUrl"));
    }

    @Test
    public void loginChannelHandsBackTheAccessToken() {
        startWithoutAutoLogin();
        final List<LoginResult> results = new ArrayList<>();
        // Calls the login channel directly, with no SDK server, to inspect the loginInfo that
        // GameSdkApi.doLogin would send.
        LoginManager.getChannel("taptap").login(new LoginCallback<LoginResult>() {
            @Override
            public void success(LoginResult data) {
                results.add(data);
            }

            @Override
            public void fail(String msg) {
                throw new AssertionError(msg);
            }
        });
        idle();
        // loginInfo is JSON text holding the account access token's kid and mac_key.
        JsonObject token = JsonObject.readFrom(results.get(0).getLoginInfo());
        TapTapAccount account = TapTapLogin.getCurrentTapAccount();
        assertEquals(account.getAccessToken().getKid(), token.getString("kid", ""));
        assertEquals(account.getAccessToken().getMacKey(), token.getString("mac_key", ""));
    }

    @Test
    public void cancelledSignInRetriesOnContinue() {
        // The first sign-in reports cancel, and a login-failed dialog appears. Its positive button
        // retries, and the retry succeeds: one answer in total and two sign-ins.
        TapTapLogin.nextOutcome = "cancel";
        startWithoutAutoLogin();
        send("/c/userLogin", "{\"fromGame\":true,\"userData\":\"u\"}");
        idle();
        assertEquals("登录失败", latestDialogMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, answers("/c/userLoginResult").size());
        assertEquals(2, TapTapLogin.loginCount);
    }

    @Test
    public void failedSignInExitsOnExit() {
        // A failed sign-in followed by the negative button finishes the activity. The server's
        // login report records result fail, and the game gets no answer.
        TapTapLogin.nextOutcome = "fail";
        startWithoutAutoLogin();
        send("/c/userLogin", "{\"fromGame\":true,\"userData\":\"u\"}");
        idle();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // Polled with await because the report arrives asynchronously.
        await(() -> !SdkServer.loginReports.isEmpty());
        assertEquals("fail", SdkServer.loginReports.get(0).getString("result", ""));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void loginDuringTheRetryStartsNoSecondSignIn() {
        TapTapLogin.nextOutcome = "cancel";
        startWithoutAutoLogin();
        send("/c/userLogin", "{\"fromGame\":true,\"userData\":\"a\"}");
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only one main-looper task runs after the retry click, so the second /c/userLogin arrives
        // while the retry is still under way. It must not add a third sign-in, and both logins get
        // answers.
        shadowOf(Looper.getMainLooper()).runOneTask();
        send("/c/userLogin", "{\"fromGame\":true,\"userData\":\"b\"}");
        idle();
        assertEquals(2, TapTapLogin.loginCount);
        assertEquals(2, answers("/c/userLoginResult").size());
    }

    @Test
    public void complianceCodes() {
        // The three queued codes are used in order by the first three compliance startups, and the
        // dialogs asserted below follow that order. The fourth startup, with nothing queued,
        // succeeds and answers.
        TapTapCompliance.nextCodes.add(9002);
        TapTapCompliance.nextCodes.add(1030);
        TapTapCompliance.nextCodes.add(42);
        startWithoutAutoLogin();
        send("/c/userLogin", "{\"fromGame\":true,\"userData\":\"u\"}");
        idle();
        assertTrue(latestDialogMessage().contains("您需要进行实名认证后才能进入游戏"));
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("你为未成年玩家，当前无法进行游戏", latestDialogMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("防沉迷出现未知错误，是否重试", latestDialogMessage());
        // No answer is sent while compliance keeps failing.
        assertTrue(answers.isEmpty());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(4, TapTapCompliance.startupCount);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, answers("/c/userLoginResult").size());

        // Later compliance callbacks: 1001 shows no dialog and sets realNameVerified. 1000 clears
        // the flag, exits compliance once and shows the time-limit dialog, and a new login then
        // starts compliance again. 1050 shows the same dialog, and confirming it finishes the
        // activity.
        int dialogs = dialogCount();
        TapTapCompliance.callback.onComplianceResult(1001, null);
        idle();
        assertEquals(dialogs, dialogCount());
        assertTrue(taptap().loginHandler.realNameVerified);

        TapTapCompliance.callback.onComplianceResult(1000, null);
        idle();
        assertFalse(taptap().loginHandler.realNameVerified);
        assertEquals(1, TapTapCompliance.exitCount);
        assertEquals("退出账号", ShadowToast.getTextOfLatestToast());
        assertEquals("游戏时长已达上限", latestDialogMessage());
        send("/c/userLogin", "{\"fromGame\":true,\"userData\":\"again\"}");
        idle();
        assertEquals(5, TapTapCompliance.startupCount);
        assertEquals(2, answers("/c/userLoginResult").size());

        TapTapCompliance.callback.onComplianceResult(1050, null);
        idle();
        assertEquals("游戏时长已达上限", latestDialogMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
