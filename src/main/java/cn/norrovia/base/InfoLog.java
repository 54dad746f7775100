/*
 * Logs at info level, with the prefix joined straight onto the message.
 */
package cn.norrovia.base;

public class InfoLog {
    public static void log(String prefix, String msg, String tag) {
        Log2.info(tag, prefix + msg);
    }
}
