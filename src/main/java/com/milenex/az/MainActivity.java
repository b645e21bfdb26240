/*
 * Hosts an Egret game runtime in an Android activity and bridges it to the SFOnlineHelper channel
 * SDK for login, role reporting, payment and exit. onCreate builds the launcher views, registers
 * three JS-to-native interfaces, starts SDK initialization, installs the login listener, and then
 * loads the runtime with the token. A progress callback either retries that load after one second
 * or starts the game. Login results return to the game through callJS_login and callJS_login_out
 * as "|"-joined strings. onPause, onResume, onRestart, onStop and onDestroy each call the
 * superclass first and then the matching SFOnlineHelper method.
 */
package com.milenex.az;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeCallback;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends NativeActivity {
    /**
     * Passed to launcher.loadRuntime both at startup and on every retry; the local token in
     * onLoginSuccess shadows it and is a different value.
     */
    private final String token = "YOUR_EGRET_TOKEN";
    private final boolean showFPS = true;
    private FrameLayout rootLayout = null;
    /**
     * Created with the activity, so it posts to the main thread's looper; used only to delay the
     * runtime reload.
     */
    private Handler handler = new Handler();

    String tag = null;
    private static final String TAG = "Egret Launcher";

    /**
     * The result arrives asynchronously at the listener that loginListener registered, so that
     * listener must already be installed, which onCreate does before the runtime starts.
     */
    private void beginLogin() {
        SFOnlineHelper.login(MainActivity.this, "Login");
    }

    //参数以"|"分隔
    private void pay(String message) {
        // Expects "score|product_id|count|desc", for example "600|p1|60|gems". Fewer than 4
        // fields, or a non-numeric score, throws inside the try block below and ends in its catch.
        Log.d(TAG, "开始调用SDK支付");
        try {
            String[] pay_msg = message.split("\\|");
            int score = Integer.parseInt(pay_msg[0]);
            String product_id = pay_msg[1];
            String count = pay_msg[2];
            String desc = pay_msg[3];

            // The result callbacks only log, so the game gets no message back about payment
            // success, failure or order creation.
            SFOnlineHelper.pay(MainActivity.this, score, product_id, 1, count, desc,
                new SFOnlinePayResultListener() {
                    public void onFailed(String msg) {
                        Log.d(TAG, "—————支付失败———————");
                    }

                    public void onSuccess(String msg) {
                        Log.d(TAG, "—————支付成功———————");
                    }
                    public void onOderNo(String orderNO) {
                        Log.e(TAG, "————订单创建，发生到服务器");
                    }
                });
        } catch (Exception e) {
            // Nothing is reported to the game when parsing fails; the request is simply dropped
            // after logging.
            e.printStackTrace();
            Log.e(TAG, "————错误，没有进入支付！————");
        }
    }

    //注册ExternalInterface回调
    private void setExternalInterfaces() {
        //登录
        launcher.setExternalInterface("callNative_login", new INativePlayer.INativeInterface() {
            // The message from the game is ignored; any call just starts SDK login.
            @Override
            public void callback(String message) {
                Log.d(TAG, "SDK登录");
                beginLogin();
            }
        });

        //设置角色数据
        launcher.setExternalInterface("callNative_setData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "SDK上报角色信息");
                Log.d(TAG, message);
                // Any exception from setRole, such as a message with too few fields or a
                // JSONException, is swallowed here without a log line.
                try {
                    setRole(message);
                } catch (Exception e) {
                }
            }
        });

        //支付
        launcher.setExternalInterface("callNative_pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "SDK支付");
                Log.d(TAG, message);
                // pay catches its own errors, so a malformed message never escapes this callback.
                pay(message);
            }
        });
    }

    //角色验证，第一项为事件类型
    private void setRole(String message) throws JSONException {
        Log.d(TAG, "——————角色初始化——————");
        // The message needs at least 11 "|"-separated fields (index 0 to 10), or the indexing
        // below throws ArrayIndexOutOfBoundsException, which the callNative_setData caller
        // swallows. Trailing empty fields are kept (split limit -1), so they count.
        String[] role_msg = message.split("\\|", -1);
        String eventName = "";
        String gameRoleID = role_msg[1];
        String gameRoleName = role_msg[2];
        String gameRoleLevel = role_msg[3];
        String serverID = role_msg[4];
        String serverName = role_msg[5];
        // Every field goes in as a string, including balance and the two times; this JSON is sent
        // only through setData.
        JSONObject json = new JSONObject();
        json.put("roleId", role_msg[1]);
        json.put("roleName", role_msg[2]);
        json.put("roleLevel", role_msg[3]);
        json.put("zoneId", role_msg[4]);
        json.put("zoneName", role_msg[5]);
        json.put("balance", role_msg[6]);
        json.put("vip", role_msg[7]);
        json.put("partyName", role_msg[8]);
        json.put("roleCTime", role_msg[9]);
        json.put("roleLevelMTime", role_msg[10]);

        // Field 0 picks the event: "1" is createrole, "2" is levelup, and "3" is enterServer,
        // which also reports role data first. Any other value leaves eventName empty, so setData
        // is skipped.
        if (role_msg[0].equals("1")) {
            eventName = "createrole";
        }
        if (role_msg[0].equals("2")) {
            eventName = "levelup";
        }
        if (role_msg[0].equals("3")) {
            Log.d(TAG, "setRoleData");
            // Only fields 1 to 5 are passed here, while setData below receives all ten in the
            // JSON.
            SFOnlineHelper.setRoleData(MainActivity.this, gameRoleID, gameRoleName, gameRoleLevel, serverID, serverName);
            eventName = "enterServer";
        }
        Log.d(TAG, eventName);
        if (!eventName.equals("")) {
            Log.d(TAG, "setData");
            SFOnlineHelper.setData(this, eventName, json.toString());
        }
        Log.d(TAG, "——————角色验证成功！——————");
    }

    /**
     * Registers a single listener for login success, failure and logout; each outcome is forwarded
     * to the game as a string through the launcher.
     */
    public void loginListener() {
        SFOnlineHelper.setLoginListener(MainActivity.this ,new SFOnlineLoginListener() {
            public void onLoginFailed(String msg ,Object content) {
                Log.d(TAG, "——————登录失败！——————");
                // A failure sends just "0", with no reason, to callJS_login.
                launcher.callExternalInterface("callJS_login", 0 + "");
            }
            public void onLoginSuccess(SFOnlineUser user ,Object content) {
                //use user.getChannelUserId()/getProductCode()/getChannelId()/getToken();
                //     to get the info of userid, productCode, channelCode and login token
                String userId = user.getChannelUserId();
                String productCode = user.getProductCode();
                String channelCode = user.getChannelId();
                String token = user.getToken();

                System.out.println("————userID:" + userId + ",app:" + productCode + ",sdk:" + channelCode + ",userName:");
                // Success sends "1|userId|channelCode|token|productCode", for example
                // "1|u42|ch7|abc|p9"; the game side must split on "|" in this order.
                launcher.callExternalInterface("callJS_login", 1 + "|" + userId + "|" + channelCode + "|" + token + "|" + productCode);
            }
            public void onLogout(Object content) {
                Log.d(TAG, "——————登出成功！——————");
                // Logout sends "1" on a separate interface, callJS_login_out, not callJS_login.
                launcher.callExternalInterface("callJS_login_out", 1 + "");
            }
        });
    }

    /**
     * super.onBackPressed is not called, so the back key never closes the activity directly; the
     * SDK exit flow decides.
     */
    public void onBackPressed() {
        Log.d(TAG, "————onBackPressed，退出游戏————");
        SFOnlineHelper.exit(MainActivity.this ,new SFOnlineExitListener() {
            // Used when the channel supplies no exit screen: a local confirm dialog where "退出"
            // finishes the activity and "取消" only dismisses it.
            public void onNoExiterProvide() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("确认退出吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
            public void onSDKExit(boolean isExit) {
                // The activity finishes only when the SDK reports isExit as true; otherwise the
                // game keeps running.
                if (isExit) MainActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        rootLayout = this.findViewById(R.id.rootLayout);
        // Must follow setContentView, because rootLayout is looked up in that layout and would be
        // null before it.
        launcher.initViews(rootLayout);
        // Interfaces are registered before the runtime loads, so calls from the game find their
        // handlers.
        setExternalInterfaces();

        Log.d(TAG, "——————初始化SDK,onCreate——————");
        Log.d(TAG, "" + this);
        SFOnlineHelper.onCreate(this, new SFOnlineInitListener() {
            public void onResponse(String value, String message) {
                // Values other than "success" and "fail" are ignored, and both branches only log,
                // so the runtime loads whatever the SDK init result.
                if (value.equalsIgnoreCase("success")){
                    Log.d(TAG, "——————初始化SDK,onCreate成功——————");
                } else if (value.equalsIgnoreCase("fail")){
                    Log.d(TAG, "——————初始化SDK失败,——————");
                    Log.d(TAG, message);
                }
            }
        });

        Log.d(TAG, "——————创建登录监听,loginListener——————");
        this.loginListener();

        //自动关闭loading界面
        launcher.closeLoadingViewAutomatically = 1;
        //可选，是否在启动runtime前删除所有缓存
        launcher.clearGameCache = 0;
        //可选，日志等级
        launcher.logLevel = 2;
        //设置loading界面进度回调
        progressCallback = new NativeCallback() {
            // progressCallback is assigned before loadRuntime at the end of onCreate so that the
            // first progress events reach it.
            @Override
            public void onCallback(String type, int progress) {
                //请求runtime版本失败
                if (type == "retryRequestingRuntime") {
                    //1秒后重新加载runtime
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reuses the same token; each retry event schedules another attempt,
                            // with no limit on attempts in this code.
                            launcher.loadRuntime(token);
                        }
                    }, 1000);
                }
                //启动游戏
                if (type == "loadingGame") {
                    launcher.startRuntime(true);
                }
            }
        };
        //用token初始化runtime
        launcher.loadRuntime(token);
    }

    @Override
    public void onDestroy() {
        // The superclass runs before the SDK is notified, the same order used by the other
        // lifecycle methods.
        super.onDestroy();
        Log.d(TAG, "——————销毁游戏——————");
        SFOnlineHelper.onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "——————暂停游戏——————");
        SFOnlineHelper.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "——————重新启动游戏——————");
        SFOnlineHelper.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "——————重新开始游戏——————");
        SFOnlineHelper.onResume(this);
    }

    @Override
    public void onStart() {
        // Unlike the other lifecycle methods, this one does not notify SFOnlineHelper.
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "——————停止游戏——————");
        SFOnlineHelper.onStop(this);
    }
}
