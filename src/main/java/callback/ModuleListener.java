/*
 * Lifecycle and window callbacks that mirror an Activity's own, from creation and focus to results
 * and the back key, so a module can follow the one activity.
 */
package callback;

import android.content.Intent;
import android.content.res.Configuration;

/** The activity's lifecycle, as a module sees it. */
public interface ModuleListener {
    void onAttachedToWindow();

    void onWindowFocusChanged(boolean hasFocus);

    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();
}
