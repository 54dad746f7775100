/*
 * Extends JsonUtils so the modules reach its readers and these helpers through one class. The
 * config readers look up NorroViaManager.config at call time, so before init they return the
 * default.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;

import java.nio.charset.StandardCharsets;

/** The JSON reads of JsonUtils, and the config, app and UI helpers the modules use. */
public class ULTool extends JsonUtils {
    public static String getConfigString(String key, String defaultValue) {
        return getString(NorroViaManager.config, key, defaultValue);
    }

    public static int getConfigInt(String key, int defaultValue) {
        return getInt(NorroViaManager.config, key, defaultValue);
    }

    /** An object the config holds under key. */
    public static JsonObject readStoredObject(String key, JsonObject defaultValue) {
        return getObject(NorroViaManager.config, key, defaultValue);
    }

    /**
     * 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : "";
    }

    /**
     * NameNotFoundException becomes null, which getVersionCode and getVersionName map to 0 and "".
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void showToast(final Activity activity, final String msg) {
        // Posted to the UI thread, so it may be called from a worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The request body the SDK server takes: text encrypted with the config's key. */
    public static byte[] encrypt(String text) {
        // Returns the raw IV-plus-ciphertext bytes; DataCipher.encrypt gives the Base64 form of
        // the same layout.
        return DataCipher.encryptBytes(text.getBytes(StandardCharsets.UTF_8));
    }
}
