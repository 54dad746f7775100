/*
 * Checks at construction whether the store lists a newer APK than the installed app, and if so
 * offers an update dialog. The configured app id is put into a web API address that a WebView
 * loads. When the page finishes, JavaScript reads the first pre element's text, which is unescaped
 * and parsed for the APK's version_code and version_name under data.download. If the remote
 * version code is greater than the installed one, a confirm dialog opens, and its confirm button
 * starts TapTapUpdate.updateGame.
 */
package taptap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norrovia.base.NorroVia;
import cn.norrovia.base.Log2;
import cn.norrovia.base.ErrorLog;
import cn.norrovia.base.InfoLog;
import cn.norrovia.utils.DialogUtil;
import cn.norrovia.utils.GzipUtil;
import cn.norrovia.utils.HttpClient;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.taptap.sdk.update.TapTapUpdate;
import com.taptap.sdk.update.TapTapUpdateCallback;

import java.util.HashMap;

/**
 * TapTap更新
 */
public class TapTapUpdater {
	public static final String TAG = "ULTaptapUpdate";

	public TapTapUpdater() {
		checkUpdate();
	}

	public final void checkUpdate() {
		Activity activity = NorroVia.getCurrentActivity();
		checkGameVersion(activity);
	}


	/**
	 * Returns without loading anything when the app id config value is empty. The given activity
	 * backs the WebView, the installed-version lookups and the dialog.
	 */
	public final void checkGameVersion(final Activity activity) {
		final String appId = ULTool.getConfigString("s_sdk_taptap_appid", "");
		if (TextUtils.isEmpty(appId)) {
			Log2.info(TAG, "updateGame:appid is empty");
			return;
		}
		String url = "https://www.taptap.cn/webapiv2/app/v2/detail-by-id/" +
				appId +
				"?X-UA=V%3D1%26PN%3DWebApp%26LANG%3Dzh_CN%26VN_CODE%3D102%26VN%3D0.1.0%26LOC%3DCN%26PLT%3DAndroid%26DS%3DAndroid%26OS%3DAndroid%26OSV%3D6.0";
		Log2.info(TAG, "updateGame:url:" + url);
		final WebView webView = new WebView(activity);
		// JavaScript is enabled so that evaluateJavascript can read the page's pre element once
		// loading finishes.
		webView.getSettings().setJavaScriptEnabled(true);
		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				InfoLog.log("onPageFinished:url:", url, TAG);
				// evaluateJavascript hands back the expression's value JSON-encoded, so a string
				// arrives wrapped in quotes with its inner quotes escaped as backslash-quote.
				webView.evaluateJavascript(
						"document.getElementsByTagName('pre')[0].innerHTML;",
						new ValueCallback<String>() {
							@Override
							public void onReceiveValue(final String value) {
								Log2.info(TAG, "onReceiveValue:" + value);
								// The page is read once, so the view is released here.
								webView.destroy();
								if (TextUtils.isEmpty(value)) {
									return;
								}
								// These defaults mean any parse or lookup failure leaves the
								// remote code at 0, which cannot exceed the installed version
								// code, so no dialog appears.
								String tempStr = value;
								int lastVersionCode = 0;
								String lastVersionName = "0";
								//去除双引号反斜杠
								if (value.startsWith("\"") && value.endsWith("\"")) {
									int len = value.length();
									tempStr = value.substring(1, len - 1).replace("{\\\"", "{\"").replace("\\\",", "\",").replace("\\\":", "\":").replace(":\\\"", ":\"").replace(",\\\"", ",\"").replace("\\\"}", "\"}").replace("[\\\"", "[\"").replace("\\\"]", "\"]");
								}
								try {
									// Walks data, then download, then apk; a missing level keeps
									// the defaults, and a parse exception is caught and logged
									// with the same effect.
									JsonObject jsonObject = ULTool.getObject(JsonObject.readFrom(tempStr), "data", null);
									if (jsonObject != null) {
										JsonObject downloadJsonObject = ULTool.getObject(jsonObject, "download", null);
										if (downloadJsonObject != null) {
											JsonObject apk = ULTool.getObject(downloadJsonObject, "apk", null);
											Log2.info(TAG, "apk:" + apk);
											if (apk != null) {
												lastVersionCode = ULTool.getInt(apk, "version_code", 0);
												lastVersionName = ULTool.getString(apk, "version_name", "0");
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									String msg = "应用版本信息解析失败，请请检查是否json数据改变导致格式未正确处理";
									Log2.error(TAG, msg);
								}
								Log2.info(TAG, "lastVersionCode:" + lastVersionCode);
								Log2.info(TAG, "lastVersionName:" + lastVersionName);
								int appVersionCode = ULTool.getVersionCode(activity);
								String appVersionName = ULTool.getVersionName(activity);
								// Only the numeric version codes decide this: remote 12 against
								// installed 10 shows the dialog, while equal codes or a lower
								// remote code do nothing. The version names appear only in the
								// message.
								if (lastVersionCode > appVersionCode) {
									String alertViewMsg = String.format("当前应用有新版本，点击【确定】打开TapTap进行更新:\n\n" + "最新版本：%s\n当前版本：%s", lastVersionName, appVersionName);
									// Cancel has no listener and just closes the dialog; confirm
									// hands off to TapTapUpdate.updateGame, whose cancel callback
									// is empty.
									DialogUtil.getInstance().showConfirmDialog(
											activity,
											alertViewMsg,
											"取消",
											"确定",
											null,
											new DialogUtil.ClickListener() {
												@Override
												public void onClick(View view) {
													TapTapUpdate.updateGame(activity,
															new TapTapUpdateCallback() {
																@Override
																public void onCancel() {
																}
															});
												}
											}
									);
								}
							}
						}
				);
				super.onPageFinished(view, url);
			}
		};
		WebChromeClient webChromeClient = new WebChromeClient();
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		webView.loadUrl(url);
		try {
			HashMap<String, String> headers = new HashMap<>();
			headers.put("Accept-Encoding", "gzip,deflate");
			HttpClient.send(
					new HttpClient.Request(url, headers, new HashMap<String, String>(), HttpClient.Method.GET),
					new HttpClient.Callback.BytesCallback() {
						@Override
						public void onResult(byte[] data) {
							final String html = new String(GzipUtil.decompress(data));
							Log2.info(TAG, "updateGame:onResponse:" + html);
							Handler mainHandler = new Handler(Looper.getMainLooper());
							mainHandler.post(
									new Runnable() {
										@Override
										public void run() {
											webView.evaluateJavascript(
													html,
													new ValueCallback<String>() {
														@Override
														public void onReceiveValue(String value) {
															InfoLog.log("value:", value, TAG);
														}
													}
											);
										}
									}
							);
						}

						@Override
						public void onError(String errorString) {
							ErrorLog.log("onError:", errorString, TAG);
						}
					}
			);
		} catch (Exception e) {
		}
	}


}
