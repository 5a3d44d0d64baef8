/*
 * Wraps SMS verification-code requests and checks. Results come back through SMSSDK's event
 * callback, which is registered in the constructor, and they are relayed as Handler messages
 * carrying the event and result codes. unRegisterEventHandler detaches the callback when the owner
 * is done.
 */
package com.drabelix.utils;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * 短信验证码：结果通过 Handler 发送，msg.arg1 为事件（2 获取验证码，3 提交验证码），
 * msg.arg2 为结果（-1 成功）
 */
public class SMSSDKUtils {

    /**
     * Country code sent with every request, so only numbers under it are handled.
     */
    private static final String COUNTRY = "86";

    private Handler handler;

    private EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            Message msg = Message.obtain();
            msg.arg1 = event;
            msg.arg2 = result;
            handler.sendMessage(msg);
        }
    };

    public SMSSDKUtils(Handler handler) {
        this.handler = handler;
        // Registration is global to SMSSDK. Without unRegisterEventHandler, this instance keeps
        // receiving events.
        SMSSDK.registerEventHandler(eventHandler);
    }

    public void setListener(Handler handler) {
        this.handler = handler;
    }

    // 发送验证码
    public void sendPhoneCode(String phone) {
        SMSSDK.getVerificationCode(COUNTRY, phone);
    }

    // 校验验证码
    public void checkCode(String phone, String code) {
        SMSSDK.submitVerificationCode(COUNTRY, phone, code);
    }

    public void unRegisterEventHandler() {
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}
