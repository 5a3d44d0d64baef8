/*
 * Holds the server endpoint strings the app requests, each built by appending a path to HTTP_URL.
 * As interface fields they are public static final compile-time constants, so code that uses them
 * gets the joined value inlined and has to be rebuilt when HTTP_URL changes.
 */
package com.drabelix.afinal;

/**
 * 请求网络常量类
 */
public interface ContentValue {


    String HTTP_URL = "http://203.0.113.10:80/";

    String LOGIN_URL = HTTP_URL + "appMember/login.ph"; // 登录

    String BOOK_URL = HTTP_URL + "appClassify/listBook.ph"; // 获取书库试卷列表

    /**
     * Same string as PAPER_CATEGORY_BYCID below, so both names reach the same endpoint.
     */
    String BOOK_CATEGORY_BYCID = HTTP_URL + "appClassify/listItemByPid.ph";

    /**
     * 通过书本id获取目录
     */
    String PAPER_CATEGORY_BYCID = HTTP_URL + "appClassify/listItemByPid.ph";

    /**
     * 免费试题
     */
    String QUERY_FREE_BOOK = HTTP_URL + "appTest/selectFreeTest.ph";
    /**
     * 查询考卷
     */
    String CHAPTER_CATEGORY_BYCID = HTTP_URL + "appTest/selectTest.ph";

    // 广告
    String AD_URL = HTTP_URL + "appAdvert/list.ph";
       
    String QUERY_ABOUT_US= HTTP_URL+"appfaboutus/selectAll.ph";

    // 查询用户是否购买
    String QUERY_BOOK_ISBUY = HTTP_URL + "/appBuyService/listByMid.ph";

    // 评论列表
    String GET_COMMENT_LIST = HTTP_URL + "appComment/list.ph";

    String SEND_COMMENT = HTTP_URL + "appComment/insert.ph";

    /**
     * 查询错题书本
     */
    String GET_ERROR_QUESTION_BOOK = HTTP_URL + "applibrary/selectClassify.ph";

    /**
     * 查询错题试卷
     */
    String GET_ERROR_QUESTION_PAPER = HTTP_URL + "applibrary/selectBook.ph";

    /**
     * 查询错题题目
     */
    String GET_ERROR_QUESTION_LIST = HTTP_URL + "applibrary/selectTset.ph";

    /**
     * 购买产生订单
     */
    String CREATE_ORDER_URL = HTTP_URL + "/appOrderForm/insert.ph";

    /**
     * 支付成功后更新订单
     */
    String PAY_SECCESS_URL = HTTP_URL + "/appOrderForm/update.ph";

    /**
     * 插入错题
     */
    String INSTER_ERROR_QUESTION = HTTP_URL + "applibrary/insertErrorOne.ph";

    // 城市列表
    String CITY_LIST_URL = HTTP_URL + "appDistrict/list.ph";

    // 职业列表
    String CAREER_LIST_URL = HTTP_URL + "appProfessional/list.ph";

    // 上传头像
    String UPLOAD_ICON_URL = HTTP_URL + "appMember/uploadImage.ph";

    // 微信预支付
    String WX_PREPAY_URL = HTTP_URL + "appOrderForm/wxPrepay.ph";

    // 天猫页
    String TMALL_URL = HTTP_URL + "page/tmall.ph";

    // 科目页
    String SUBJECT_URL = HTTP_URL + "page/subject.ph";

    // 分享链接
    String SHARE_URL = HTTP_URL + "page/share.ph";
    
    

}
