/*
 * Defines the integer codes carried in Message.what, plus helpers that post them. Each sendMessage
 * packs what, arg1 and, in the three-argument form, obj into a new Message, wraps it in a
 * MessageEvent and posts it on the default EventBus, where MessageEvent subscribers receive it.
 * The two-argument form posts sticky and the three-argument form posts normally.
 */
package com.drabelix.afinal.bean;

import android.os.Message;

import de.greenrobot.event.EventBus;

public class UIEvent {

    
    
    
    /**
     * 广告状态码==========================================
     */
    public static final int GET_AD_OK = 0x01;
    public static final int GET_AD_FAILED = 0x02;
    public static final int AD_CYCLE = 0x03;
    

    /**
     * 书库状态码=================================
     */
    public static final int GET_BOOK_OK = 0x04;
    public static final int GET_BOOK_FAILED = 0x05;
    
    /**
     * 试卷状态码================================
     */
    public static final int GET_PAPER_OK = 0x06;
    public static final int GET_PAPER_FAILED = 0x07;
    
    /**
     * 试题状态码==================================
     */
    public static final int GET_CHAPTER_OK = 0x08;
    public static final int GET_CHAPTER_FAILED = 0x09;
    
     /**
      * 试题
      */
    public static final int GET_QUESTION_OK = 0x10;
    /**
     * 0x11 is 17 and GET_QUESTION_OK's 0x10 is 16, so both stay clear of the decimal codes 18 to
     * 23 declared below.
     */
    public static final int GET_QUESTION_FAILED = 0x11;
    /**
     * 网络访问正常状态
     */
    public static final int HTTP_EVENT_OK = 200;
    
    /**
     * 无权访问
     */
    public static final int HTTP_EVENT_NO_AUTHORITY = 403;
    
    /**
     * 地址不存在
     */
    public static final int HTTP_EVENT_NOT_EXISTS = 404;
    
    /**
     * 冲突
     */
    public static final int HTTP_EVENT_CONFLICT = 409;
    
    /**
     * token失效
     */
    public static final int HTTP_EVENT_INVALID_TOKEN = 401;
    
    
    /**
     * 请求被取消
     */
    public static final int HTTP_EVENT_CANCEL = 90090;
    
    /**
     * 是否已购买状态码
     */
    public static final int BOOK_BUY_YES = 18;
    public static final int BOOK_BUY_NO = 19;
    
    /**
     * 关于我们
     */
    public static final int GET_ABOUTUS_OK = 20;
    public static final int GET_ABOUTUS_NO = 21;
    
    
    /**
     * 微信支付结果
     */
    public static final int WECHAT_PAY_OK = 22;
    public static final int WECHAT_PAY_NO = 23;
    
    
    

    /**
     * Sticky post: EventBus keeps this MessageEvent as the latest sticky event of its class, so a
     * subscriber that registers for sticky events later still receives it, and the next sticky
     * MessageEvent replaces it. obj stays null here.
     */
    public static void sendMessage(int what, int arg1) {
  	  
  	  Message message = new Message();
  	  message.what = what;
  	  message.arg1 = arg1;
  	  EventBus.getDefault().postSticky(new MessageEvent(message));
    }
    
    /**
     * Ui传递信息
     * @param what
     * @param arg1
     * @param obj
     */
    public static void sendMessage(int what, int arg1, Object obj) {
  	  
  	  Message message = new Message();
  	  message.what = what;
  	  message.arg1 = arg1;
  	  message.obj = obj;
  	  
  	  // Plain post: only subscribers registered at this moment receive it, and nothing is kept for
  	  // later registrations.
  	  EventBus.getDefault().post(new MessageEvent(message));
    }

}
