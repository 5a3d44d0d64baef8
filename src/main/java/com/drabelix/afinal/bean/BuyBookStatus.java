/*
 * Plain data holder for a purchase status record, with ids, a state string and two timestamps, all
 * kept as strings.
 */
package com.drabelix.afinal.bean;

public class BuyBookStatus {

    private String bsid;
    private String cid;
    private String mid;
    private String state; // "1" 已购买
    private String endtime;
    private String createtime;

    public String getBsid() {
        return bsid;
    }

    public void setBsid(String bsid) {
        this.bsid = bsid;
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
     * State is compared as text; per the field note, "1" marks a bought book.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Kept as an unparsed string, so any expiry check needs its own parsing.
     */
    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
