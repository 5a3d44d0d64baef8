/*
 * Wraps an android.os.Message so it can travel on the event bus as a MessageEvent;
 * UIEvent.sendMessage builds these.
 */
package com.drabelix.afinal.bean;

import android.os.Message;

public class MessageEvent extends BaseBean {


    public Message message;
    
    public MessageEvent(Message message) {
    
        super();
        this.message = message;
    }
    

    
    public Message getMessage() {
    
        return message;
    }

    
}
