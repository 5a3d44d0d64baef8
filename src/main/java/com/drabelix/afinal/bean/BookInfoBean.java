/*
 * Plain data holder for one book as listed by BookAdapter, which shows cname as the title and
 * loads backup2 as the cover image.
 */
package com.drabelix.afinal.bean;

public class BookInfoBean {

    private String cid;
    private String cname;
    private String pid;
    private String freestate; // "2" = 免费
    private String backup1; // 价格
    private String backup2; // 封面图片地址
    /**
     * Kept as a string; no date parsing happens here.
     */
    private String createtime;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * The value is a String, so the free marker is the text "2", not a number.
     */
    public String getFreestate() {
        return freestate;
    }

    public void setFreestate(String freestate) {
        this.freestate = freestate;
    }

    /**
     * The price arrives as text, so any numeric use needs the caller to parse it first.
     */
    public String getBackup1() {
        return backup1;
    }

    public void setBackup1(String backup1) {
        this.backup1 = backup1;
    }

    public String getBackup2() {
        return backup2;
    }

    public void setBackup2(String backup2) {
        this.backup2 = backup2;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
