/*
 * Static holder written by GameSdkApi.doLogin; it is null before the first login or when the
 * answer had no rankIds.
 */
package online;

import com.eclipsesource.json.JsonObject;

/** The online rank-id map (game rank id -> service rank id) the SDK server gives at login. */
public class RankIdConfig {
    public static JsonObject onlineIds;

    public static JsonObject getOnlineIds() {
        return onlineIds;
    }
}
