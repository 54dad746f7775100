/*
 * ObjectCallback returns data on success, ActionCallback only signals it; both fail with any
 * object.
 */
package callback;

public interface ResultCallbacks {
    interface ObjectCallback<T> {
        void onSuccess(T data);

        void onFailure(Object error);
    }

    interface ActionCallback {
        void onSuccess();

        void onFailure(Object error);
    }
}
