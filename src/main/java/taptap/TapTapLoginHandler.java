/*
 * Logs a player in through TapTap and holds back success until TapTap's anti-addiction compliance
 * check passes. The constructor registers three things: a user-info event listener, a login
 * channel with LoginManager, and the compliance callback. Both the channel and the event call
 * doLogin. doLogin queues its caller in a static list, then either starts compliance for an
 * account that is already logged in or requests a fresh login, whose success also starts
 * compliance. Queued callers are answered when the compliance callback reports code 500, which
 * flushes the queue through onLoginSuccess. Three boolean flags, shared across these callbacks,
 * track the verified, in-flight and compliance-started states.
 */
package taptap;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.ResultCallback;

import cn.norrovia.base.Log2;
import cn.norrovia.base.ULModule;
import cn.norrovia.base.NorroVia;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.events.EventCenter;
import cn.norrovia.events.EventData;
import cn.norrovia.utils.DialogUtil;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.core.TapTapEvent;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import login.LoginCallback;
import login.LoginChannel;
import login.LoginManager;
import login.LoginResult;

import org.json.JSONObject;

/**
 * TapTap 登录处理器
 * 
 * 职责：
 * - 初始化 TapTap 登录模块
 * - 处理登录请求和登录成功后的回调
 * - 处理获取用户信息的事件
 * - 实现防沉迷相关功能
 */
public class TapTapLoginHandler {
    
    // 日志标签与渠道常量
    public static final String LOG_TAG = "ULTaptapLogin";
    /**
     * These three names go to the LoginChannel constructor in initialize and identify this channel
     * to LoginManager.
     */
    public static final String CHANNEL_NAME = "taptap";
    public static final String SDK_NAME = "taptap";
    public static final String DISPLAY_NAME = "TapTap登录";
    
    // 登录回调列表
    public static final List<ResultCallback<TapTapAccount>> pendingCallbacks = new ArrayList<>();
    
    // 登录状态标志
    public boolean realNameVerified = false;      // 是否已完成实名认证
    /**
     * doLogin sets this to true before it requests a login. Every loginWithScopes outcome and
     * every compliance result sets it back to false, so a doLogin call made during a request only
     * queues its callback.
     */
    public boolean loggingIn = false;             // 是否正在登录中
    /**
     * Keeps doLogin from calling startup again for an already logged-in account while a check is
     * running. Only compliance code 500 sets it back to false.
     */
    public boolean complianceStarted = false;     // 防沉迷流程是否已启动
    
    /**
     * 构造函数，初始化登录处理器
     */
    public TapTapLoginHandler() {
        // Registration happens at construction, so the channel and the event listener are in place
        // as soon as an instance exists.
        initialize();
    }
    
    /**
     * 处理登录请求
     * 如果已登录且已完成实名认证：直接返回登录结果
     * 如果已登录但未完成防沉迷：启动防沉迷流程
     * 如果未登录：发起登录请求
     * 
     * @param act 当前Activity
     * @param callback 登录结果回调
     */
    public void doLogin(Activity act, ResultCallback<TapTapAccount> callback) {
        // Example: the first call with no account queues callback A, sets loggingIn and calls
        // requestLogin. A second call before any result queues B and returns. Code 500 later
        // answers A, then B.
        Log2.info(LOG_TAG, "doLoginWrapper");

        // 获取当前账户信息
        final TapTapAccount currentAccount = TapTapLogin.getCurrentTapAccount();
        
        // 如果已完成实名认证，直接返回成功
        if (realNameVerified && currentAccount != null) {
            // The shortcut needs both the flag and a live account. After compliance code 1000
            // clears realNameVerified, calls take the queued path again.
            Log2.info(LOG_TAG, "已完成实名认证流程，直接返回登录结果");
            if (callback != null){
                callback.success(currentAccount);
            }
            return;
        }
        
        // 添加回调到待处理列表
        if (callback != null){
            // The callback is queued before the in-flight check, so calls that arrive during a
            // login wait and are all answered together by onLoginSuccess.
            pendingCallbacks.add(callback);
        }
        
        // 如果已在登录中，等待结果
        if (loggingIn) {
            Log2.info(LOG_TAG, "正在登录中，请等待结果...");
            return;
        }
        
        loggingIn = true;

        // 如果已登录但未完成防沉迷，直接启动防沉迷
        if (currentAccount != null) {
            Log2.info(LOG_TAG, "已登录，开始进行防沉迷流程");
            Log2.info(LOG_TAG, "已登录，等待防沉迷验证结束");
            // No login request is made on this branch, so the flag is cleared at once. The caller
            // now waits only on the compliance callback.
            loggingIn = false;

            // If a check is already running for this account, only the queued callback is added
            // and startup is not repeated.
            if (!complianceStarted) {
                complianceStarted = true;
                TapTapCompliance.startup(NorroVia.getCurrentActivity(), currentAccount.getUnionId());
            }
        } else {
            // 未登录，发起登录请求
            requestLogin(act);
        }
    }
    
    /**
     * 初始化 TapTap 登录模块
     */
    public final void initialize() {
        // 注册获取用户信息事件监听
        EventCenter.getInstance().addListener("eventGetUserInfoMsg", -1, 
            new EventData.Listener() {
                @Override
                public void onEvent(EventData event) {
                    // Each "eventGetUserInfoMsg" event is answered through doLogin, so asking for
                    // user info can start a login.
                    handleGetUserInfo(event);
                }
            }
        );
        
        // 注册登录模块
        LoginManager.registerChannel(
            new LoginChannel(CHANNEL_NAME, DISPLAY_NAME, SDK_NAME) {
                @Override
                public void login(final LoginCallback<LoginResult> callback) {
                    // Bridges LoginManager to doLogin. The account is turned into JSON by
                    // TapTapAccountHelper.accessTokenToJson, and its string form becomes the
                    // LoginResult payload.
                    doLogin(NorroVia.getCurrentActivity(), new ResultCallback<TapTapAccount>() {
                        @Override
                        public void success(TapTapAccount account) {
                            // 转换为登录信息JSON格式
                            JsonValue loginInfo = TapTapAccountHelper.accessTokenToJson(account);
                            LoginResult result = new LoginResult(loginInfo.toString());

                            if (callback != null) {
                                callback.success(result);
                            }
                        }

                        @Override
                        public void fail(String msg) {
                            if (callback != null){
                                callback.fail(msg);
                            }
                        }
                    });
                }
            }
        );
        
        // 注册防沉迷回调
        registerComplianceCallback();
    }

    /**
     * 显示登录失败对话框
     * @param errMsg 错误信息
     */
    public final void showLoginFailDialog(String errMsg) {
        // The dialog offers two choices. "退出" reports a failed login and exits the app. "继续"
        // retries the TapTap login with the current activity.
        Log2.info(LOG_TAG, "loginFailCallback:" + errMsg);

        DialogUtil.getInstance().showConfirmDialog(
            NorroViaManager.getMainActivity(),
            "登录失败",
            "退出",
            "继续",
            new DialogUtil.ClickListener() {
                @Override
                public void onClick(View view) {
                    // The failure is reported before exitApp, so it is recorded while the app is
                    // still running.
                    ULModule.reportLoginResult("fail");
                    NorroViaManager.exitApp();
                }
            },
            new DialogUtil.ClickListener() {
                @Override
                public void onClick(View view) {
                    // requestLogin never sets this flag itself, so it is set here: the retry is a
                    // login in flight.
                    loggingIn = true;
                    requestLogin(NorroVia.getCurrentActivity());
                }
            }
        );
    }

    /**
     * 登录成功处理
     * 设置用户ID并触发所有待处理的登录回调
     */
    public final void onLoginSuccess() {
        // Precondition: a current TapTap account must exist, since getOpenId is called on it
        // directly.
        TapTapAccount account = TapTapLogin.getCurrentTapAccount();
        // The same open id is set as the user id for both TapTap event tracking and
        // NorroViaManager.
        String id = account.getOpenId();
        
        // 设置 TapTap 用户ID
        TapTapEvent.setUserId(id, new JSONObject());
        
        // 设置 SDK 管理器中的用户ID
        NorroViaManager.setUserId(id);

        // 处理所有等待中的登录回调
        while (!pendingCallbacks.isEmpty()) {
            // Each callback is removed before it is invoked, so callbacks are answered once each,
            // in the order they were queued.
            ResultCallback<TapTapAccount> callback = pendingCallbacks.remove(0);
            callback.success(account);
        }
    }
    
    /**
     * 发起TapTap登录请求
     * @param activity 当前Activity
     */
    public final void requestLogin(Activity activity) {
        // Only the "public_profile" scope is requested. The result arrives asynchronously in one
        // of the three overrides below.
        TapTapLogin.loginWithScopes(
            activity,
            new String[]{ "public_profile" },
            new TapTapCallback<TapTapAccount>() {
                @Override
                public void onSuccess(TapTapAccount tapTapAccount) {
                    Log2.info(LOG_TAG, "doLoginWrapper:TapTapLogin.loginWithScopes:onSuccess");

                    Log2.info(LOG_TAG, "登录成功，等待防沉迷验证结束...");
                    // Set before startup so that a doLogin call during the check queues its
                    // callback without starting compliance again.
                    complianceStarted = true;
                    loggingIn = false;
                    TapTapCompliance.startup(NorroVia.getCurrentActivity(), tapTapAccount.getUnionId());
                }

                @Override
                public void onCancel() {
                    Log2.warn(LOG_TAG, "TapTapLogin.loginWithScopes.cancel");
                    // Cleared before the dialog, so a later doLogin call can start a new request.
                    loggingIn = false;
                    showLoginFailDialog("login cancel");
                }

                @Override
                public void onFail(@NonNull TapTapException exception) {
                    Log2.warn(LOG_TAG, "TapTapLogin.loginWithScopes.fail:" + exception);
                    loggingIn = false;
                    showLoginFailDialog(exception.toString());
                }
            }
        );
    }
    
    /**
     * 处理获取用户信息的事件
     * @param event 事件对象
     */
    public final void handleGetUserInfo(EventData event) {
        // Marked handled right away; the answer itself is sent later through JsonRpcCall.
        event.markHandled();
        
        // 从事件中提取用户数据
        JsonValue jParam = ULTool.asObject((JsonValue)event.data, null);
        // The caller's "userData" is echoed back unchanged in the response, whether the login
        // succeeds or fails. It defaults to an empty string when absent.
        String userData = ULTool.getString(jParam, "userData", "");
        
        // 创建响应对象
        final JsonObject response = new JsonObject();
        response.set("userData", userData);
        
        // 处理登录并返回用户信息
        doLogin(NorroVia.getCurrentActivity(), new ResultCallback<TapTapAccount>() {
            @Override
            public void success(TapTapAccount account) {
                // In "/c/getUserInfoMsgResult", code 1 means the user was authorized and code 0
                // means it failed.
                response.set("code", 1);
                response.set("msg", "TapTap用户授权成功");
                
                JsonObject userInfo = new JsonObject();
                userInfo.set("nickName", account.getName());
                // Gender is always sent as "0"; it is not taken from the TapTap account.
                userInfo.set("gender", "0");
                userInfo.set("avatarUrl", account.getAvatar());
                
                response.set("userInfo", userInfo);
                
                // 发送响应
                NorroViaManager.JsonRpcCall("/c/getUserInfoMsgResult", response);
            }
            
            @Override
            public void fail(String msg) {
                response.set("code", 0);
                response.set("msg", "TapTap用户授权失败");
                
                // 发送响应
                NorroViaManager.JsonRpcCall("/c/getUserInfoMsgResult", response);
            }
        });
    }
    
    /**
     * 注册防沉迷回调处理
     */
    public final void registerComplianceCallback() {
        TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, @Nullable Map<String, ?> extra) {
                // TapTap delivers each compliance outcome as a numeric code, which the switch
                // below handles.
                Log2.info(LOG_TAG, "onCallback:code=" + code);
                if (extra != null) {
                    Log2.warn(LOG_TAG, "onCallback:" + extra);
                }
                
                // Cleared for every code, because any compliance result ends the in-flight phase.
                loggingIn = false;
                // Read once here and captured by the dialog listeners below, which restart
                // compliance with this account's union id.
                final TapTapAccount account = TapTapLogin.getCurrentTapAccount();
                
                switch (code) {
                    case 500:
                        // 登录验证成功
                        Log2.debug(LOG_TAG, "防沉迷登陆成功");
                        ULModule.reportLoginResult("succ");
                        ULTool.showToast(NorroViaManager.getMainActivity(), "实名认证成功");
                        // onLoginSuccess flushes the queue before realNameVerified is set, and
                        // complianceStarted is then cleared so a later doLogin can start a new
                        // check.
                        onLoginSuccess();
                        realNameVerified = true;
                        complianceStarted = false;
                        break;
                        
                    case 9002:
                        // 防沉迷关闭实名窗
                        Log2.debug(LOG_TAG, "防沉迷实名认证过程中点击了关闭实名窗");
                        ULModule.reportLoginResult("fail");
                        // Closing the real-name window counts as a failed login. The dialog's
                        // button restarts compliance for the same account.
                        DialogUtil.getInstance().showMessageDialog(
                            NorroViaManager.getMainActivity(),
                            "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，您需要进行实名认证后才能进入游戏",
                            "确定",
                            new DialogUtil.ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TapTapCompliance.startup(NorroVia.getCurrentActivity(), account.getUnionId());
                                }
                            }
                        );
                        break;
                        
                    case 1030:
                        // 未成年玩家无法进行游戏
                        Log2.debug(LOG_TAG, "防沉迷未成年玩家无法进行游戏");
                        ULModule.reportLoginResult("fail");
                        // Minors are reported as a failed login. Confirming the dialog restarts
                        // the compliance check.
                        DialogUtil.getInstance().showMessageDialog(
                            NorroViaManager.getMainActivity(),
                            "你为未成年玩家，当前无法进行游戏",
                            "确定",
                            new DialogUtil.ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TapTapCompliance.startup(NorroVia.getCurrentActivity(), account.getUnionId());
                                }
                            }
                        );
                        break;
                        
                    case 1001:
                        // 防沉迷切换账号按钮
                        Log2.debug(LOG_TAG, "防沉迷实名认证过程中点击了切换账号按钮");
                        // Only logged. The flags stay as they are apart from loggingIn, which was
                        // cleared above.
                        break;
                        
                    case 1000:
                        // 退出账号，之后继续执行时长限制的处理
                        Log2.debug(LOG_TAG, "退出账号");
                        // This case has no break, so after clearing verification and exiting
                        // compliance it also runs the time-limit dialog of case 1050.
                        realNameVerified = false;
                        TapTapCompliance.exit();
                        ULTool.showToast(NorroViaManager.getMainActivity(), "退出账号");
                        
                    case 1050:
                        // 时长限制
                        Log2.debug(LOG_TAG, "时长限制");
                        // The dialog has a single button that exits the game through exitGame.
                        DialogUtil.getInstance().showMessageDialog(
                            NorroViaManager.getMainActivity(),
                            "游戏时长已达上限",
                            "确定",
                            new DialogUtil.ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NorroViaManager.exitGame(null);
                                }
                            }
                        );
                        break;
                        
                    default:
                        // 未知错误
                        DialogUtil.getInstance().showConfirmDialog(
                            NorroViaManager.getMainActivity(),
                            "防沉迷出现未知错误，是否重试",
                            "退出",
                            "重试",
                            new DialogUtil.ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NorroViaManager.exitGame(null);
                                }
                            },
                            new DialogUtil.ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TapTapCompliance.startup(NorroVia.getCurrentActivity(), account.getUnionId());
                                }
                            }
                        );
                        break;
                }
            }
        });
    }
}
