/*
 * Each getter reads one key from NorroViaManager.config at call time, so before init, or for a
 * missing key, it returns the default ("" or 0).
 */
package cn.norrovia.base;

import cn.norrovia.utils.ULTool;

/** The SDK's settings from the config file. */
public class ULConfig {
    public static String getGameId() {
        return ULTool.getConfigString("gameId", "");
    }

    /**
     * Reads the same gameId key as a number: a numeric string such as "12" gives 12, and text that
     * is not a number gives 0.
     */
    public static int getGameIdValue() {
        return ULTool.getConfigInt("gameId", 0);
    }

    public static String getChannelId() {
        return ULTool.getConfigString("channelId", "");
    }

    public static String getRunMode() {
        return ULTool.getConfigString("runMode", "");
    }

    /** The SDK server. */
    public static String getServerUrl() {
        return ULTool.getConfigString("serverUrl", "");
    }

    /** The game server's host, before the route of the server mode. */
    public static String getServerHost() {
        return ULTool.getConfigString("serverHost", "");
    }

    public static String getOnlineBaseUrl() {
        return ULTool.getConfigString("onlineBaseUrl", "");
    }

    public static String getOfflineBaseUrl() {
        return ULTool.getConfigString("offlineBaseUrl", "");
    }

    /**
     * DataCipher uses these UTF-8 bytes directly as the AES key.
     */
    public static String getCipherKey() {
        return ULTool.getConfigString("cipherKey", "");
    }
}
