/*
 * Logs at error level, with the prefix joined straight onto the message.
 */
package cn.norrovia.base;

public class ErrorLog {
    public static void log(String prefix, String msg, String tag) {
        Log2.error(tag, prefix + msg);
    }
}
