/*
 * Each getter goes through get, which yields null unless the container is an object, and then
 * through an asX call or a type check that maps null or a wrong type to the caller's default.
 */
package cn.norrovia.utils;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * Null-safe reads of JSON values: a missing object, key or value of another type gives the
 * default. Strings and numbers read as each other.
 */
public class JsonUtils {
    /** The value parsed from text, or null when the text is not JSON. */
    public static JsonValue parse(String text) {
        // Any runtime exception from parsing, such as one for malformed text, becomes null, so
        // callers test for null instead of catching.
        try {
            return Json.parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JsonValue get(JsonValue object, String key) {
        return object != null && object.isObject() ? object.asObject().get(key) : null;
    }

    public static String asString(JsonValue value, String defaultValue) {
        if (value == null || value.isNull()) {
            return defaultValue;
        }
        // Non-strings come back as JSON text: the number 12 as "12", an object as its serialized
        // form. JSON null gives the default.
        return value.isString() ? value.asString() : value.toString();
    }

    public static JsonObject asObject(JsonValue value, JsonObject defaultValue) {
        return value != null && value.isObject() ? value.asObject() : defaultValue;
    }

    public static String stringify(JsonValue value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    public static String getString(JsonValue object, String key, String defaultValue) {
        return asString(get(object, key), defaultValue);
    }

    public static int getInt(JsonValue object, String key, int defaultValue) {
        JsonValue value = get(object, key);
        try {
            // A number is read as an int and a string such as "42" is parsed; a missing key or
            // anything else throws, and the catch turns that into the default.
            return value.isNumber() ? value.asInt() : Integer.parseInt(value.asString());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(JsonValue object, String key, boolean defaultValue) {
        JsonValue value = get(object, key);
        // Only a JSON boolean counts; the string "true" gives the default.
        return value != null && value.isBoolean() ? value.asBoolean() : defaultValue;
    }

    public static JsonObject getObject(JsonValue object, String key, JsonObject defaultValue) {
        return asObject(get(object, key), defaultValue);
    }

    public static JsonArray getArray(JsonValue object, String key, JsonArray defaultValue) {
        JsonValue value = get(object, key);
        return value != null && value.isArray() ? value.asArray() : defaultValue;
    }
}
