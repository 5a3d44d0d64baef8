/*
 * Plain data holder for one carousel ad: an id, an image URL and a link URL, each with a getter
 * and setter.
 */
package com.drabelix.afinal.bean;

public class AdBean {

    private String aid;
    private String image; // 图片地址
    private String url; // 链接地址

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * MainViewpagerAdapter passes this value to the image loader to draw the ad.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
