/*
 * Static registry shared across the app. channels maps a channel id to its PayChannel, and a later
 * registration with the same id replaces the earlier one. listeners holds callbacks per channel
 * id, which GameSdkApi.doLogin fires after every successful online login, not just the first. It
 * also prefixes pay paths for SDK-server calls.
 */
package pay;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import online.GameSdkApi;

/** The pay channels by id, and the listeners told when a channel can be used. */
public class PayManager {
    public static final Map<String, PayChannel> channels = new HashMap<>();
    public static final Map<String, List<ResultCallback<ChannelResult>>> listeners = new HashMap<>();

    public static void registerChannel(PayChannel channel) {
        channels.put(channel.id, channel);
    }

    public static PayChannel getChannel(String id) {
        return channels.get(id);
    }

    /**
     * Listeners are never removed, and a listener added twice is called twice.
     */
    public static void addChannelListener(String id, ResultCallback<ChannelResult> listener) {
        if (!listeners.containsKey(id)) {
            listeners.put(id, new ArrayList<ResultCallback<ChannelResult>>());
        }
        listeners.get(id).add(listener);
    }

    /** Tells the channel's listeners that the online login is done. */
    public static void notifyChannel(String id) {
        if (listeners.containsKey(id)) {
            // Iterates over a copy, so a listener can add another listener for this id during the
            // loop; the new one is first called on the next notify.
            for (ResultCallback<ChannelResult> listener : new ArrayList<>(listeners.get(id))) {
                listener.onSuccess(new ChannelResult(id));
            }
        }
    }

    /** The SDK server's path of a pay call. */
    public static String getApiPath(String path) {
        return "/pay" + path;
    }

    public static void getOnlinePayInfo(ResultCallback<JsonObject> callback) {
        GameSdkApi.doGetOnlinePayInfo(callback);
    }
}
