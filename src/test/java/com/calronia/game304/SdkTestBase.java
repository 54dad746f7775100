package com.calronia.game304;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.events.EventCenter;
import cn.norrovia.module.sdk.ULAccountTask;

import com.eclipsesource.json.JsonObject;
import com.taptap.payment.iap.api.TapTapIAP;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.update.TapTapUpdate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import login.LoginManager;
import online.GameSdkApi;
import online.RankIdConfig;
import pay.PayManager;
import server.SdkServer;
import taptap.TapTapLoginHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Plays the game: starts the app, sends commands and keeps every answer. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * A copy-on-write list lets answers(path) iterate while the receiver adds an answer.
     */
    public final List<String[]> answers = new CopyOnWriteArrayList<>();
    /**
     * Counts, per path, the answers that answer() has already returned, so calls in sequence never
     * return the same answer twice. JUnit makes a new test instance per test, so this starts empty
     * each time.
     */
    public final java.util.Map<String, Integer> taken = new java.util.HashMap<>();
    public MainActivity activity;

    @Before
    public void resetProcess() {
        NorroViaManager.config = null;
        EventCenter.getInstance().listeners.clear();
        LoginManager.channels.clear();
        PayManager.channels.clear();
        PayManager.listeners.clear();
        TapTapLoginHandler.pendingCallbacks.clear();
        GameSdkApi.loginResult = null;
        RankIdConfig.onlineIds = null;
        ULAccountTask.payEvents.clear();
        TapTapLogin.currentAccount = null;
        TapTapLogin.loginCount = 0;
        TapTapCompliance.nextCodes.clear();
        TapTapCompliance.startupCount = 0;
        TapTapCompliance.exitCount = 0;
        TapTapCompliance.submittedPayments.clear();
        TapTapIAP.billingFlows.clear();
        TapTapIAP.finishedOrders.clear();
        TapTapUpdate.updateCount = 0;
        SdkServer.serverMode = 1;
        SdkServer.orders.clear();
        SdkServer.payLogs.clear();
        SdkServer.loginReports.clear();
        SdkServer.ranks.ranks.clear();
        NorroViaManager.receiver = new NorroViaManager.JsonRpcReceiver() {
            @Override
            public void onJsonRpc(String path, JsonObject data) {
                answers.add(new String[] {path, data.toString()});
            }
        };
    }

    /** The config as shipped; a test may change it before start. */
    public JsonObject config() {
        // The shipped config is read lazily, once, and the same object is handed back. Tests
        // change it in place before launch, and setting it to null forces a fresh read.
        if (NorroViaManager.config == null) {
            NorroViaManager.config = NorroViaManager.readConfig();
        }
        return NorroViaManager.config;
    }

    /** Starts the SDK server stand-in, then the app. */
    public MainActivity start() {
        // A server that fails to start fails the test at once as an AssertionError.
        try {
            SdkServer.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return launch();
    }

    public MainActivity launch() {
        // setup() takes the activity through create, start and resume; idling then runs the work
        // those steps posted to the main looper.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public void send(String cmd, String data) {
        // data goes in unquoted, so it must already be JSON text.
        NorroViaManager.onGameCommand("{\"cmd\":\"" + cmd + "\",\"data\":" + data + "}");
    }

    /** Sends cmd and waits for its answer on cmd + "Result". */
    public JsonObject command(String cmd, String data) {
        send(cmd, data);
        return answer(cmd + "Result");
    }

    /** The online login through the taptap method; extra adds fields to its data. */
    public JsonObject onlineLogin(String extra) {
        return command("/c/onlineLogin", "{\"userData\":\"u\",\"method\":\"taptap\"" + extra + "}");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(BooleanSupplier condition) {
        // Polls for up to 10 seconds. Each round idles the main looper, because callbacks posted
        // there run only when idled, and then sleeps 10 ms so other threads can progress. The
        // condition is checked before the deadline, so a condition that is already true never
        // times out.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The answers on path so far, as JSON. */
    public List<JsonObject> answers(String path) {
        // Every call re-parses all stored answers for the path.
        List<JsonObject> found = new java.util.ArrayList<>();
        for (String[] answer : answers) {
            if (answer[0].equals(path)) {
                found.add(JsonObject.readFrom(answer[1]));
            }
        }
        return found;
    }

    /** Waits for the next answer on path that no earlier call took. */
    public JsonObject answer(final String path) {
        // For example, the second answer("/c/onlinePreOrderResult") in a test has next = 1, waits
        // until two such answers exist and returns the second one.
        final int next = taken.getOrDefault(path, 0);
        await(() -> answers(path).size() > next);
        taken.put(path, next + 1);
        return answers(path).get(next);
    }

    public static int dialogCount() {
        // Counts every dialog shown so far. Tests compare the count before and after a step.
        return ShadowDialog.getShownDialogs().size();
    }
}
