/*
 * Row model for a saved answering position, kept in the local database through DbSqlImp. DbSqlImp
 * looks rows up by bookid and mid and copies a found id onto the new object, so saving overwrites
 * the existing row instead of adding another.
 */
package com.drabelix.afinal.bean;

public class AnswerPostion {

    private int id; // 自增主键
    private String bookid;
    private String cid;
    private String cname;
    private String mid;
    private String tid;
    /**
     * Stored as given; no range is checked here.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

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

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
