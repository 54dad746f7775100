/*
 * Two-way result callback: onSuccess with data, or fail with a message text.
 */
package pay;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void fail(String msg);
}
