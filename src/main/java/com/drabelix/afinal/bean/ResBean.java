/*
 * Envelope of a server reply: code plus resobj kept as raw text. WePay parses resobj as a JSON
 * object after checking for code 40000.
 */
package com.drabelix.afinal.bean;

public class ResBean {

    private String code;
    private String resobj;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResobj() {
        return resobj;
    }

    public void setResobj(String resobj) {
        this.resobj = resobj;
    }
}
