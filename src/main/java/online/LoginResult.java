/*
 * Wraps the login answer and reads its fields on each call, returning empty strings, an empty
 * array or serverMode 1 for missing keys. The answer is kept as given, and toString prints it.
 */
package online;

import cn.norrovia.utils.JsonUtils;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;

/** The SDK server's answer to a login. */
public class LoginResult {
    public final JsonObject answer;

    public LoginResult(JsonObject answer) {
        this.answer = answer;
    }

    public String getOpenId() {
        return JsonUtils.getString(answer, "openId", "");
    }

    public String getToken() {
        return JsonUtils.getString(answer, "token", "");
    }

    public String getTransNo() {
        return JsonUtils.getString(answer, "transNo", "");
    }

    public JsonArray getServerList() {
        // Returns a fresh empty array on each call when serverList is missing.
        return JsonUtils.getArray(answer, "serverList", new JsonArray());
    }

    /** 1 the main server, 2 the review server, 3 the test server. */
    public int getServerMode() {
        return JsonUtils.getInt(answer, "serverMode", 1);
    }

    @Override
    public String toString() {
        return answer.toString();
    }
}
