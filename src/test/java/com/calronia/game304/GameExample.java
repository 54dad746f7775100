/*
 * Robolectric runner that drives the real MainActivity against the local SdkServer. It hooks
 * NorroViaManager.receiver to count and print answers, starts the activity, then feeds each
 * non-blank line of the commands file to onGameCommand. After each step, settle pumps the main
 * looper and prints new dialogs and toasts. The dialogs and toasts counters make sure each one is
 * printed only once across all calls.
 */
package com.calronia.game304;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Toast;

import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's example: starts the app and plays the game, sending each line of a commands file
 * (-Dcommands=FILE, one JSON command a line) and printing every answer, dialog and toast.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    int dialogs;
    int toasts;
    int answers;

    @Test
    public void play() throws Exception {
        // Uses src/test/resources/commands.txt when no -Dcommands is given; the path is relative
        // to the working directory.
        List<String> commands = Files.readAllLines(Paths.get(System.getProperty("commands", "src/test/resources/commands.txt")));
        NorroViaManager.receiver = new NorroViaManager.JsonRpcReceiver() {
            @Override
            public void onJsonRpc(String path, JsonObject data) {
                answers++;
                System.out.println("answer  " + path + " " + data);
            }
        };
        SdkServer.start();
        System.out.println("start   MainActivity");
        Robolectric.buildActivity(MainActivity.class).setup();
        // With 0 as the baseline, this waits for the first answer after start, or the full 3 s if
        // none comes.
        settle(0);
        for (String command : commands) {
            if (!command.isBlank()) {
                System.out.println("command " + command);
                NorroViaManager.onGameCommand(command);
                // Waits until the answer count rises above its value at this point, or until 3 s
                // pass.
                settle(answers);
            }
        }
    }

    /** Runs the main thread until an answer comes after the last command, or for 3 s. */
    void settle(int answersBefore) throws InterruptedException {
        // Idles the looper in 20 ms steps, so work posted to the main thread runs while other
        // threads make progress.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end && answers == answersBefore) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last 200 ms pause and idle let dialogs and toasts that follow an answer appear before
        // they are printed.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            // Assumes every shown dialog is an AlertDialog; any other Dialog type fails the cast.
            System.out.println("dialog  " + shadowOf((AlertDialog) shown.get(dialogs)).getMessage());
        }
        List<Toast> toastList = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < toastList.size(); toasts++) {
            System.out.println("toast   " + shadowOf(toastList.get(toasts)).getTextOfLatestToast());
        }
    }
}
