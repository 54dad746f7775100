/*
 * Static name-to-channel map: registering a second channel with the same name replaces the first,
 * and unknown names give null.
 */
package login;

import java.util.HashMap;
import java.util.Map;

/** The login channels, by name. */
public class LoginManager {
    public static final Map<String, LoginChannel> channels = new HashMap<>();

    public static void registerChannel(LoginChannel channel) {
        channels.put(channel.name, channel);
    }

    public static LoginChannel getChannel(String name) {
        return channels.get(name);
    }
}
