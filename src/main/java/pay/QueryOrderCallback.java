/*
 * Callback for a channel's order query: a numeric code plus a message.
 */
package pay;

public interface QueryOrderCallback {
    /** code: 1 paid, 0 not paid, -2 unknown order, -1 error. */
    void onResult(int code, String msg);
}
