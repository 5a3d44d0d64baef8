/*
 * Keeps one static reference to a login bean; only a setter is exposed.
 */
package com.drabelix.afinal.bean;

public class LoginSuccessBean {

    private static LoginSuccessBean userInfoBean;

    public static void setUserInfoBean(LoginSuccessBean bean) {
        userInfoBean = bean;
    }
}
