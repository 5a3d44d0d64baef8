/*
 * Plain data holder for an order: ids, an amount and a state, all as strings.
 */
package com.drabelix.afinal.bean;

public class OrderBean {

    private String ofid;
    private String cid;
    private String mid;
    private String money;
    private String state;

    public String getOfid() {
        return ofid;
    }

    public void setOfid(String ofid) {
        this.ofid = ofid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * The amount is text, so any arithmetic needs the caller to parse it first.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * State is an unparsed string; no values for it are defined here.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
