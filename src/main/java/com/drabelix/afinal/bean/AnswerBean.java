/*
 * Serializable pair of strings, aid and info, so instances can travel in Intent or Bundle extras.
 */
package com.drabelix.afinal.bean;

import java.io.Serializable;

public class AnswerBean implements Serializable {

    private String aid;
    private String info;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
