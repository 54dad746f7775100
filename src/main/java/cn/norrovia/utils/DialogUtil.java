/*
 * Both public show methods funnel into show, which builds the dialog inside runOnUiThread, so
 * callers may be on any thread. The dialog cannot be cancelled with back or an outside touch, so
 * only a button closes it.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** Alert dialogs, shown on the UI thread; a button's listener gets the button. */
public class DialogUtil {
    public interface ClickListener {
        void onClick(View view);
    }

    public static final DialogUtil instance = new DialogUtil();

    public static DialogUtil getInstance() {
        return instance;
    }

    /**
     * One positive button only; negative stays null, so no negative button is added.
     */
    public void showMessageDialog(Activity activity, String msg, String button, ClickListener listener) {
        show(activity, msg, null, null, button, listener);
    }

    /** left is the negative button, right the positive one. */
    public void showConfirmDialog(Activity activity, String msg, String left, String right, ClickListener leftListener, ClickListener rightListener) {
        show(activity, msg, left, leftListener, right, rightListener);
    }

    public final void show(final Activity activity, final String msg, final String negative, final ClickListener negativeListener, final String positive, final ClickListener positiveListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(positive, onClick(positiveListener));
                if (negative != null) {
                    builder.setNegativeButton(negative, onClick(negativeListener));
                }
                builder.show();
            }
        });
    }

    /**
     * Adapts a dialog click to the View of the pressed button, which selects it from the
     * AlertDialog. A null listener does nothing, and the button still dismisses the dialog.
     */
    public static DialogInterface.OnClickListener onClick(final ClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
