/*
 * Keeps the SDK's process-wide state in static fields. init stores the activity, reads the config
 * once, builds the modules the config names and runs each init phase over all modules in turn.
 * onGameCommand may raise login events and then hands the raw command to every module, and answers
 * go back through sendJsonRpc to the one receiver. init must run before commands or UI-thread
 * answers, because both rely on the module list and the stored activity.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.content.Context;

import cn.norrovia.events.EventCenter;
import cn.norrovia.utils.HttpClient;
import cn.norrovia.utils.JsonUtils;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the SDK for the main activity: loads the config, creates the modules it lists and runs
 * their init steps. The game sends its JSON commands to onGameCommand and gets every answer
 * through the one receiver it sets.
 */
public class NorroViaManager {
    public static final String TAG = "NorroViaManager";
    public static final String CONFIG_FILE = "norrovia_config.json";

    /** The game's side: it gets every answer the SDK sends. */
    public interface JsonRpcReceiver {
        void onJsonRpc(String path, JsonObject data);
    }

    public static Context context;
    public static Activity mainActivity;
    /** Loaded once per process, on the first init. */
    public static JsonObject config;
    public static JsonObject sdkParams = new JsonObject();
    public static final List<ULModule> modules = new ArrayList<>();
    /**
     * Read each time an answer is sent; while it is null, answers are only logged.
     */
    public static JsonRpcReceiver receiver;
    /**
     * Empty until setUserId; reportLoginResult sends whatever it holds at that moment.
     */
    public static String userId = "";

    public static void init(Activity activity) {
        mainActivity = activity;
        context = activity.getApplicationContext();
        // The config survives a re-created activity; only the modules and sdkParams are rebuilt.
        if (config == null) {
            config = readConfig();
        }
        // Cleared on every init so that a second init neither keeps stale params nor adds the
        // modules twice.
        sdkParams = new JsonObject();
        modules.clear();
        // Each entry is a class name built through its no-argument constructor; a class that is
        // missing or cannot be built stops init with IllegalStateException. Example:
        // {"modules":["a.B"]} gives one module.
        for (JsonValue name : JsonUtils.getArray(config, "modules", new JsonArray())) {
            try {
                modules.add((ULModule) Class.forName(name.asString()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("module " + name, e);
            }
        }
        // Each phase finishes for every module before the next starts, so afterInitModule can
        // count on all modules having run onInitModule.
        for (ULModule module : modules) {
            module.loadModuleConfig();
        }
        for (ULModule module : modules) {
            // The return value is ignored; a module must put its entries into the shared object.
            module.addSdkParams(sdkParams);
        }
        for (ULModule module : modules) {
            module.onInitModule();
        }
        for (ULModule module : modules) {
            module.afterInitModule();
        }
        Log2.info(TAG, "init:modules=" + modules.size() + ",sdkParams=" + sdkParams);
    }

    public static JsonObject readConfig() {
        try (InputStream in = NorroViaManager.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
            return JsonUtils.parse(new String(HttpClient.readAll(in), StandardCharsets.UTF_8)).asObject();
        } catch (IOException e) {
            throw new IllegalStateException(CONFIG_FILE, e);
        }
    }

    /** The game's one entry: a command {"cmd":"/c/...","data":{...}}. */
    public static void onGameCommand(String command) {
        // Text that is not a JSON object gives null here, so cmd falls back to "" and no event
        // fires, but the modules still get the raw text.
        JsonObject json = JsonUtils.asObject(JsonUtils.parse(command), null);
        String cmd = JsonUtils.getString(json, "cmd", "");
        JsonObject data = JsonUtils.getObject(json, "data", null);
        // Example: {"cmd":"/c/userLogin","data":{"id":1}} dispatches eventOnUserLogin with
        // {"id":1}, and then every module sees the full command.
        if ("/c/userLogin".equals(cmd)) {
            EventCenter.getInstance().dispatch("eventOnUserLogin", data);
        } else if ("/c/getUserInfoMsg".equals(cmd)) {
            EventCenter.getInstance().dispatch("eventGetUserInfoMsg", data);
        }
        // Both hooks run for every module whether or not an event fired; their return values are
        // dropped.
        for (ULModule module : modules) {
            module.handleCommand(command);
            module.onJsonAPI(command);
        }
    }

    public static void JsonRpcCall(String path, JsonObject data) {
        sendJsonRpc(path, data, false);
    }

    /** With onUiThread set, the answer reaches the game on the UI thread. */
    public static void sendJsonRpc(final String path, final JsonObject data, boolean onUiThread) {
        Runnable send = new Runnable() {
            @Override
            public void run() {
                Log2.info(TAG, "JsonRpc:" + path + ":" + data);
                if (receiver != null) {
                    receiver.onJsonRpc(path, data);
                }
            }
        };
        if (onUiThread) {
            // Needs init first, since mainActivity is null until then.
            mainActivity.runOnUiThread(send);
        } else {
            send.run();
        }
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void exitApp() {
        exitGame(null);
    }

    /** Finishes the given activity, or the main one. */
    public static void exitGame(Activity activity) {
        Log2.info(TAG, "exitGame");
        (activity != null ? activity : mainActivity).finish();
    }
}
