/*
 * Builds a two-field result whose key names the caller picks: build("code",0,"msg","ok") gives
 * {"code":0,"msg":"ok"}.
 */
package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;

public class ResultBuilder {
    public static JsonObject build(String codeKey, int code, String msgKey, String msg) {
        JsonObject result = new JsonObject();
        result.set(codeKey, code);
        result.set(msgKey, msg);
        return result;
    }
}
