/*
 * One outcome per call: success carries the data, fail a message.
 */
package callback;

public interface ResultCallback<T> {
    void success(T data);

    void fail(String msg);
}
