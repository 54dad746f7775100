/*
 * Starts the SDK from onCreate after the super call, so the modules are rebuilt whenever this
 * activity is created again.
 */
package com.calronia.game304;

import android.app.Activity;
import android.os.Bundle;

import cn.norrovia.base.NorroViaManager;

/** The app's start: it hands itself to the SDK. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NorroViaManager.init(this);
    }
}
