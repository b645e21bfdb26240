// Stand-in for the channel SDK: answers a payment.
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
    void onFailed(String msg);

    void onSuccess(String msg);

    void onOderNo(String orderNO);
}
