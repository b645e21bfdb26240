// Stand-in for the channel SDK (sign-in and billing). No channel user is signed in and payments
// stay unpaid unless a test's own call (signIn, setPaid) says otherwise; there is no exit screen.
// What the game reports, payments and lifecycle events are kept in reports, in order.
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SFOnlineHelper {
    public static final List<String> reports = new ArrayList<>();
    private static SFOnlineLoginListener loginListener = null;
    private static SFOnlineUser user = null;
    private static boolean paid = false;
    private static int lastOrderNo = 0;

    public static void signIn(SFOnlineUser channelUser) {
        user = channelUser;
    }

    public static void signOut() {
        user = null;
        loginListener.onLogout(null);
    }

    public static void setPaid(boolean pays) {
        paid = pays;
    }

    public static void onCreate(Activity activity, SFOnlineInitListener listener) {
        listener.onResponse("success", "");
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        loginListener = listener;
    }

    public static void login(Activity activity, Object content) {
        if (user == null) {
            loginListener.onLoginFailed("no channel user signed in", content);
        } else {
            loginListener.onLoginSuccess(user, content);
        }
    }

    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel,
            String zoneId, String zoneName) {
        reports.add(String.join("|", "setRoleData", roleId, roleName, roleLevel, zoneId, zoneName));
    }

    public static void setData(Context context, String key, String value) {
        reports.add(String.join("|", "setData", key, value));
    }

    public static void pay(Context context, int price, String productId, int count, String extra,
            String desc, SFOnlinePayResultListener listener) {
        reports.add(String.join("|", "pay", "" + price, productId, "" + count, extra, desc));
        String orderNo = "" + (++lastOrderNo);
        listener.onOderNo(orderNo);
        if (paid) {
            listener.onSuccess(orderNo);
        } else {
            listener.onFailed("unpaid");
        }
    }

    public static void exit(Activity activity, SFOnlineExitListener listener) {
        listener.onNoExiterProvide();
    }

    public static void onPause(Activity activity) {
        reports.add("onPause");
    }

    public static void onResume(Activity activity) {
        reports.add("onResume");
    }

    public static void onRestart(Activity activity) {
        reports.add("onRestart");
    }

    public static void onStop(Activity activity) {
        reports.add("onStop");
    }

    public static void onDestroy(Activity activity) {
        reports.add("onDestroy");
    }
}
