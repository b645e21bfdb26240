// Stand-in for the channel SDK: answers SDK initialisation.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineInitListener {
    void onResponse(String value, String message);
}
