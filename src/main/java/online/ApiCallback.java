/*
 * A ResultCallback under the online package's own name, used for SDK-server calls.
 */
package online;

public interface ApiCallback<T> extends pay.ResultCallback<T> {
}
