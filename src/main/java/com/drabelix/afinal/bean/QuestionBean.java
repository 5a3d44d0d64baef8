/*
 * Serializable model of one quiz question, so it can be passed in Intent or Bundle extras. type
 * selects single choice (1) or multiple choice (2). answer holds the correct option letters,
 * comma-separated for multiple choice. The remaining fields, such as the title, image, resolve
 * text and the order strings, are plain strings that are not parsed or checked here.
 */
package com.drabelix.afinal.bean;

import java.io.Serializable;

public class QuestionBean implements Serializable {

    private String tid;
    private int type; // 1 单选 2 多选
    private String title;
    private String answer; // "A" 或 "A,C"
    private String image;
    private String resolve;
    private String errornum;
    private String selectoption;
    private String tpname;
    private String tcname;
    private String tbname;
    /**
     * The three order values are strings, so sorting them as text puts "10" before "9".
     */
    private String corder;
    private String border;
    private String porder;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * For multiple choice, splitting on commas turns "A,C" into A and C. A plain equals against a
     * selection only matches when the letters are in the same order.
     */
    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getResolve() {
        return resolve;
    }

    public void setResolve(String resolve) {
        this.resolve = resolve;
    }

    /**
     * errornum is text, so counting with it needs parsing first.
     */
    public String getErrornum() {
        return errornum;
    }

    public void setErrornum(String errornum) {
        this.errornum = errornum;
    }

    public String getSelectoption() {
        return selectoption;
    }

    public void setSelectoption(String selectoption) {
        this.selectoption = selectoption;
    }

    public String getTpname() {
        return tpname;
    }

    public void setTpname(String tpname) {
        this.tpname = tpname;
    }

    public String getTcname() {
        return tcname;
    }

    public void setTcname(String tcname) {
        this.tcname = tcname;
    }

    public String getTbname() {
        return tbname;
    }

    public void setTbname(String tbname) {
        this.tbname = tbname;
    }

    public String getCorder() {
        return corder;
    }

    public void setCorder(String corder) {
        this.corder = corder;
    }

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public String getPorder() {
        return porder;
    }

    public void setPorder(String porder) {
        this.porder = porder;
    }
}
