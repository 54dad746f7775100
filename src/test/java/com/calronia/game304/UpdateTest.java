/*
 * Tests the update check that runs at launch when a TapTap app id is configured. PageWebView
 * records each WebView that loads a URL, and showPage plays that page finishing and the value of
 * its evaluated script. A newer version_code must bring one confirm dialog whose positive button
 * starts the update. An older or equal version, text that is not JSON, or a missing app id must
 * bring none.
 */
package com.calronia.game304;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import com.taptap.sdk.update.TapTapUpdate;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Plays the browser: the page-finished callback, then the value of the evaluated script. */
@Config(shadows = UpdateTest.PageWebView.class)
public class UpdateTest extends SdkTestBase {
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Static because the shadow is created by Robolectric, not by the test; clearPages empties
         * it before each test.
         */
        static final List<WebView> pages = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The super call keeps the shadow's last loaded URL, which showPage reads back.
            super.loadUrl(url);
            pages.add((WebView) realView);
        }
    }

    @Before
    public void clearPages() {
        PageWebView.pages.clear();
    }

    static void showPage(WebView page, String json) {
        // Fires onPageFinished with the loaded URL, then hands the evaluated-script callback the
        // JSON as a JavaScript string literal, quoted with its inner quotes escaped. This needs
        // the page to have evaluated a script after loading, or the callback is null. Idling then
        // runs whatever the result posted.
        ShadowWebView shadow = Shadow.extract(page);
        shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + json.replace("\"", "\\\"") + "\"");
        idle();
    }

    static String version(int code) {
        // For example, version(2) gives version_code 2 and version_name "2.0".
        return "{\"data\":{\"download\":{\"apk\":{\"version_code\":" + code + ",\"version_name\":\"" + code + ".0\"}}}}";
    }

    void launchWithAppId() {
        // The app id must be set before launch. Without it no page loads at all.
        config().set("s_sdk_taptap_appid", "304");
        launch();
    }

    @Test
    public void newerVersionOpensTheStore() {
        launchWithAppId();
        // The clipboard is filled before the page shows and read afterwards, so the check must
        // leave the user's copied text unchanged.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("user", "copied"));
        showPage(PageWebView.pages.get(0), version(2));
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(org.robolectric.Shadows.shadowOf(dialog).getMessage().toString().startsWith("当前应用有新版本"));
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, TapTapUpdate.updateCount);
    }

    @Test
    public void noDialogWithoutAppIdOrNewerVersion() {
        // Version codes 1 and 0 must not count as newer, while 2 does in the other tests.
        launch();
        assertTrue(PageWebView.pages.isEmpty());
        launchWithAppId();
        int dialogs = dialogCount();
        showPage(PageWebView.pages.get(0), version(1));
        showPage(PageWebView.pages.get(0), version(0));
        showPage(PageWebView.pages.get(0), "<html>not json</html>");
        assertEquals(dialogs, dialogCount());
    }

    @Test
    public void aStartChecksOnce() {
        // Every loaded page reports a newer version, yet only one dialog may appear.
        launchWithAppId();
        for (WebView page : PageWebView.pages) {
            showPage(page, version(2));
        }
        assertEquals(1, dialogCount());
    }
}
