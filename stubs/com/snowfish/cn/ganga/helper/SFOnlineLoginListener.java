// Stand-in for the channel SDK: answers login and reports logout.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineLoginListener {
    void onLoginFailed(String msg, Object content);

    void onLoginSuccess(SFOnlineUser user, Object content);

    void onLogout(Object content);
}
