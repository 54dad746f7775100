/*
 * The ResultCallback success and fail contract, typed for the results of login channels.
 */
package login;

import callback.ResultCallback;

public interface LoginCallback<T> extends ResultCallback<T> {
}
