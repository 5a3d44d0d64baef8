package com.drabelix.afinal.bean;

/**
 * Holds a single info string with a getter and setter.
 */
public class AboutUsBean {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
