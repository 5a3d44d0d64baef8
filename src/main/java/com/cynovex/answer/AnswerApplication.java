/*
 * Sets up process-wide shared objects once, when the app process starts: the Volley request queue,
 * the screen size, the "answer" preferences store, the image loader, the local xUtils database,
 * and the SMS and push SDKs. The rest of the app reads these public static fields directly. The
 * static login helpers all go through sp, so they work only after onCreate has assigned it. When
 * the saved login flag is true, the saved phone number is registered as the push alias.
 */
package com.cynovex.answer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.smssdk.SMSSDK;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.drabelix.afinal.bean.AnswerPostion;
import com.drabelix.entity.LoginEntity;
import com.drabelix.entity.SubjectEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import im.fir.sdk.FIR;

import java.util.Set;

public class AnswerApplication extends Application {

    public static int count = 0;

    /**
     * Width in pixels, filled in by onCreate; it stays 0 if read before that runs.
     */
    public static int SCREEN_WIDTH = 0;

    public static int SCREEN_HIEGHT = 0;

    public static DbUtils db;

    public static RequestQueue queue;

    public static SharedPreferences sp;

    /**
     * Held only in memory, so it is null after a process restart until setUserInfo is called
     * again.
     */
    public static LoginEntity.Resobj userInfo;

    @Override
    public void onCreate() {

        super.onCreate();
        FIR.init(this);

        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");

        queue = Volley.newRequestQueue(this);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        manager.getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HIEGHT = dm.heightPixels;

        // This must come before the isLogin call below, because isLogin and the other static
        // helpers dereference sp.
        sp = getSharedPreferences("answer", Context.MODE_PRIVATE);
        ImageLoaderHelper.initImageLoader(this);

        initDB();

        JPushInterface.init(this);
        JPushInterface.setDebugMode(false);

        // getPhone returns an empty string when no phone is saved, so that would become the alias
        // if the login flag were set without one.
        if (isLogin()) {
            // 调用JPush API设置Alias
            JPushInterface.setAlias(this, getPhone(), new TagAliasCallback() {
                @Override
                public void gotResult(int code, String s, Set<String> set) {
                    // The result code is only printed; a failed alias registration is not retried.
                    System.out.println("返回码" + code);
                }
            });
        }
    }

    /**
     * Version 1 database whose tables are created only when absent, so existing rows are kept. A
     * DbException is printed and swallowed, which leaves db assigned but possibly without these
     * tables.
     */
    public void initDB() {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(getApplicationContext());
        config.setDbName("answer.db");
        config.setDbVersion(1);
        db = DbUtils.create(config);
        db.configAllowTransaction(true);
        db.configDebug(true);
        try {
            db.createTableIfNotExist(SubjectEntity.class);
            db.createTableIfNotExist(AnswerPostion.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the "state" key has never been written.
     */
    public static Boolean isLogin(){
        return sp.getBoolean("state",false);
    }
    public static void updateLoginState(boolean state){
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("state",state);
        // commit writes synchronously, so the flag is on disk before the method returns.
        editor.commit();
    }

    /**
     * All three keys go into one editor and one commit, so they are saved together.
     */
    public static void setActAndPwd(String phone,String password,String mid){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("phone", phone);
        editor.putString("password", password);
        editor.putString("mid", mid);
        editor.commit();
    }

    public static LoginEntity.Resobj getUserInfo(){
        return  userInfo;
    }
    public static void setUserInfo(LoginEntity.Resobj info){
        userInfo = info;
    }

    /**
     * Returns null when nothing is stored, unlike getPhone, which returns an empty string.
     */
    public static String getMid(){
        return sp.getString("mid", null);
    }

    public static String getPhone(){
        return sp.getString("phone", "");
    }
}
