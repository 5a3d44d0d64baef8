/*
 * Drives the account screens under Robolectric: each test opens activities through open or follow,
 * fills fields with type, taps buttons, then waits for the next started intent or a toast. It then
 * checks the stored login through isLogin, getPhone, getMid, getUserInfo and the "password"
 * preference. Every controller made by open is kept in opened, and closeScreens tears it down
 * after the test. smsCode reads the sent code back from log lines tagged SMSSDK, so a test must
 * tap a get-code button before calling it.
 */
package com.drabelix.activity;

import static com.cynovex.answer.AnswerApplication.*;
import static com.cynovex.answer.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.net.*;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.*;

import com.drabelix.AppTestCase;
import com.drabelix.entity.LoginEntity;
import com.drabelix.utils.FastJsonUtils;
import com.drabelix.view.*;

import java.io.File;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Login, registration by SMS code, forgotten password and logout, against the stub server. */
public class AccountTest extends AppTestCase {
    /**
     * NEW is a phone the server does not know yet, so it can be registered and login refuses it;
     * PWD2 is an eight-digit password for the new account and for the reset.
     */
    private static final String NEW = "13900000001", PWD2 = "87654321";
    /**
     * BAD_PHONE is the wording of the register and forgotten-password screens, which differs from
     * the login screen's phone message; EIGHT is shared by the login, register and reset screens.
     */
    private static final String BAD_PHONE = "手机号码格式有误，请确认后输入", EIGHT = "密码位数为8位，请确认后输入";
    /**
     * Filled only by open, so any screen a test reaches without open is not torn down by
     * closeScreens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Test
    public void loginFromTheCentreTabStoresTheMemberAndReturnsOk() {
        MainActivity main = open(MainActivity.class, new Intent());
        tap(main, btn_answer_center);
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, login_edt_phone, PHONE, login_edt_pwd, PASSWORD);
        tap(login, login_btn_goLogin);
        // Login finishes only after the server answers, so the test polls isFinishing instead of
        // asserting it at once.
        waitUntil("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Reads as "true ", then PHONE, then PASSWORD from preferences, then mid "1", a space and
        // the name 测试.
        assertEquals("true " + PHONE + PASSWORD + "1 测试",
                isLogin() + " " + getPhone() + sp.getString("password", null) + getMid() + " " + getUserInfo().getMname());
    }

    @Test
    public void registrationSendsTheFormAndOpensLoginWithThePhone() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        tap(login, login_btn_register);
        RegisterInputPhoneActivity rp = follow(login, RegisterInputPhoneActivity.class);
        type(rp, register_inputPhone_edt_phone, NEW, register_inputPhone_edt_pwd, PWD2);
        tap(rp, register_inputPhone_btn_getyzm);
        // Blocks until the code for NEW appears in the log, so it runs before the toast wait.
        String code = smsCode(NEW);
        waitForToast("验证码已经发送");
        TextView get = (TextView) rp.findViewById(register_inputPhone_btn_getyzm);
        // Once the code is sent the button is disabled and counts down; one second of main-looper
        // time brings the label to 59 seconds.
        assertFalse(get.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("（59s）", get.getText().toString());
        type(rp, register_inputyzm_edt_Yzm, code);
        tap(rp, register_inputPhone_btn_next);
        RegisterInputInfoActivity info = follow(rp, RegisterInputInfoActivity.class);
        type(info, register_inputInfo_edt_name, "小明");
        pickSex(info);
        // Row 1 of each list yields the city 上海 and the subject 教师 that the user info is checked
        // for below.
        pick(info, register_inputInfo_txt_city, ShowCityDialog.class, pop_city_select_listview, 1);
        pick(info, register_inputInfo_subject, ShowSubjectDialog.class, pop_subject_select_listview, 1);
        chooseAvatar(info);
        tap(info, register_inputInfo_btn_next);
        // The info screen starts LoginActivity with the new phone already filled in, so only the
        // password is typed.
        login = follow(info, LoginActivity.class);
        assertEquals(NEW, ((EditText) login.findViewById(login_edt_phone)).getText().toString());
        type(login, login_edt_pwd, PWD2);
        tap(login, login_btn_goLogin);
        Intent home = waitForStarted(login, MainActivity.class);
        assertTrue(home.getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP); // the main screen below is reopened, not stacked
        LoginEntity.Resobj me = getUserInfo();
        assertEquals("小明 1 上海 教师", me.getMname() + " " + me.getSex() + " " + me.getDname() + " " + me.getProfessional());
        // The message argument prints the actual image path if the suffix check fails.
        assertTrue(me.getImage(), me.getImage().endsWith("/img/upload1.jpg"));
    }

    @Test
    public void forgottenPasswordIsChangedAndLoginOpensWithThePhone() {
        loginAsSeedMember();
        LoginActivity login = open(LoginActivity.class, new Intent());
        tap(login, login_txt_forgetPwd);
        ForgetPwdInputPhoneActivityWz fp = follow(login, ForgetPwdInputPhoneActivityWz.class);
        type(fp, ForgetPwdInputPhone_edt_phone, PHONE);
        tap(fp, ForgetPwdInputPhoneewz_btn_getyzm);
        type(fp, ForgetPwdInputPhone_edt_Yzm, smsCode(PHONE));
        tap(fp, ForgetPwdInputPhone_btn_next);
        ForgetPwdInputPasswordActivity fw = follow(fp, ForgetPwdInputPasswordActivity.class);
        type(fw, forgetpwd_inputpasswordwz_edt_pwd, PWD2, forgetpwd_inputpasswordwz_edt_verifyPwd, PWD2);
        tap(fw, forgetpwd_inputpassword_btn_next);
        Intent back = waitForStarted(fw, LoginActivity.class);
        assertFalse(isLogin());
        assertEquals(PHONE, back.getStringExtra("phone"));
        // Opening LoginActivity with the very intent it was started with gives it the "phone"
        // extra, so only the password is typed.
        login = open(LoginActivity.class, back);
        type(login, login_edt_pwd, PWD2);
        tap(login, login_btn_goLogin);
        waitForStarted(login, MainActivity.class);
        assertTrue(isLogin());
    }

    @Test
    public void logoutFromTheCentreTabClearsTheLoginAndOpensLogin() {
        loginAsSeedMember();
        MainActivity main = open(MainActivity.class, new Intent());
        tap(main, btn_answer_center);
        // Lets the centre tab's content settle before its back button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(main, bt_back);
        dialog(MyDialog.class).findViewById(btn_ok).performClick();
        Intent login = waitForStarted(main, LoginActivity.class);
        assertEquals("false||null|null|null",
                isLogin() + "|" + getPhone() + "|" + getMid() + "|" + sp.getString("password", null) + "|" + getUserInfo());
        // Still logged out, so the next centre tap starts LoginActivity again.
        shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
        tap(main, btn_answer_center);
        login = waitForStarted(main, LoginActivity.class);
        // Writes member 2 and the login flag directly in place of a real login, then returns
        // RESULT_OK, so the centre tab must read 小红 from the stored user info.
        setUserInfo(FastJsonUtils.parseObject("{\"resobj\":{\"mid\":\"2\",\"mname\":\"小红\",\"sex\":\"2\",\"dname\":\"上海\",\"professional\":\"教师\"}}", LoginEntity.class).getResobj());
        updateLoginState(true);
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        tap(main, btn_answer_center);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小红", text(main, tv_center_name2));
    }

    @Test
    public void eachCheckShowsItsToastInOrder() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        RegisterInputPhoneActivity rp = open(RegisterInputPhoneActivity.class, new Intent());
        RegisterInputInfoActivity info = open(RegisterInputInfoActivity.class,
                new Intent().putExtra("phone", PHONE).putExtra("password", PASSWORD));
        ForgetPwdInputPhoneActivityWz fp = open(ForgetPwdInputPhoneActivityWz.class, new Intent());
        ForgetPwdInputPasswordActivity fw = open(ForgetPwdInputPasswordActivity.class, new Intent().putExtra("phone", PHONE));
        // The current network is saved so it can be put back after the offline checks.
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // screens and buttons are paired by index; rp and fp appear twice because each has two
        // buttons.
        Activity[] screens = {login, rp, rp, info, fp, fp, fw};
        int[] buttons = {login_btn_goLogin, register_inputPhone_btn_getyzm, register_inputPhone_btn_next,
                register_inputInfo_btn_next, ForgetPwdInputPhoneewz_btn_getyzm, ForgetPwdInputPhone_btn_next,
                forgetpwd_inputpassword_btn_next};
        for (int i = 0; i < buttons.length; i++) {
            check(screens[i], buttons[i], "请检查网络");
        }
        shadowOf(cm).setActiveNetworkInfo(net);

        int go = login_btn_goLogin;
        check(login, go, "请输入手机号码");
        // Ten digits, one short of the eleven that the valid phones here have.
        check(login, go, "手机号码格式不正确,请确认后输入", login_edt_phone, "1380013800");
        check(login, go, "请输入登录密码", login_edt_phone, PHONE);
        // The phone is still PHONE from the step before; seven digits trip the length rule before
        // the server is asked.
        check(login, go, EIGHT, login_edt_pwd, "1234567");
        // A correct length but the wrong password reaches the server, which refuses it.
        check(login, go, "密码错误，登录失败", login_edt_pwd, PWD2);
        check(login, go, "用户不存在，请确认后输入！", login_edt_phone, NEW, login_edt_pwd, PASSWORD);

        int get = register_inputPhone_btn_getyzm, phone = register_inputPhone_edt_phone, pwd = register_inputPhone_edt_pwd;
        check(rp, get, "手机号码不能为空");
        check(rp, get, BAD_PHONE, phone, "1380013800");
        check(rp, get, "密码不能为空", phone, NEW);
        check(rp, get, EIGHT, pwd, "1234567");
        // Eleven digits are not enough on their own: this number is still refused as badly formed.
        check(rp, get, BAD_PHONE, phone, "12345678901", pwd, PWD2);
        // An empty code field is reported first; with a four-digit code the phone field still
        // holds the bad number, so the phone message returns.
        check(rp, register_inputPhone_btn_next, "请将验证码输入完整");
        check(rp, register_inputPhone_btn_next, BAD_PHONE, register_inputyzm_edt_Yzm, "1234");

        int next = register_inputInfo_btn_next;
        // The info screen was opened with PHONE's extras, so once name, sex, subject, city and
        // avatar are all set, the server reports the phone as already taken.
        check(info, next, "请输入姓名");
        // A space and an exclamation mark in the name are refused.
        check(info, next, "用户名带有非法字符,请请修改", register_inputInfo_edt_name, "小 明!");
        check(info, next, "请选择性别", register_inputInfo_edt_name, "小明");
        pickSex(info);
        check(info, next, "请选择专业");
        pick(info, register_inputInfo_subject, ShowSubjectDialog.class, pop_subject_select_listview, 0);
        check(info, next, "请选择城市");
        pick(info, register_inputInfo_txt_city, ShowCityDialog.class, pop_city_select_listview, 0);
        check(info, next, "请选择头像");
        chooseAvatar(info);
        check(info, next, "手机号码已存在请直接登陆");

        get = ForgetPwdInputPhoneewz_btn_getyzm;
        phone = ForgetPwdInputPhone_edt_phone;
        check(fp, get, "手机号码不能为空");
        check(fp, get, BAD_PHONE, phone, "1380013800");
        check(fp, get, BAD_PHONE, phone, "12345678901");
        check(fp, ForgetPwdInputPhone_btn_next, "请将验证码输入完整");
        check(fp, ForgetPwdInputPhone_btn_next, BAD_PHONE, ForgetPwdInputPhone_edt_Yzm, "1234");

        // The reset needs an eight-digit password and a matching confirmation; 87654320 differs
        // from PWD2 only in the last digit.
        next = forgetpwd_inputpassword_btn_next;
        pwd = forgetpwd_inputpasswordwz_edt_pwd;
        check(fw, next, "请输入密码");
        check(fw, next, EIGHT, pwd, "1234567");
        check(fw, next, "请输入确认密码", pwd, PWD2);
        check(fw, next, "两次密码输入不一致", forgetpwd_inputpasswordwz_edt_verifyPwd, "87654320");
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        RegisterInputPhoneActivity rp = open(RegisterInputPhoneActivity.class, new Intent());
        type(rp, register_inputPhone_edt_phone, NEW, register_inputPhone_edt_pwd, PWD2);
        tap(rp, register_inputPhone_btn_getyzm);
        // Adds one to the real code, wraps at 10000 and pads to four digits, so it always differs:
        // 9999 becomes 0000, 0041 becomes 0042.
        String wrong = String.format("%04d", (Integer.parseInt(smsCode(NEW)) + 1) % 10000);
        check(rp, register_inputPhone_btn_next, "验证码输入错误，请重新输入!!", register_inputyzm_edt_Yzm, wrong);
        // A refused code must not move on to the next screen.
        assertNull(shadowOf(rp).getNextStartedActivity());
    }

    @Test
    public void onlyTheRightPhonesGetACode() {
        RegisterInputPhoneActivity rp = open(RegisterInputPhoneActivity.class, new Intent());
        check(rp, register_inputPhone_btn_getyzm, "该手机号码已注册，不能重复注册",
                register_inputPhone_edt_phone, PHONE, register_inputPhone_edt_pwd, PASSWORD);
        ForgetPwdInputPhoneActivityWz fp = open(ForgetPwdInputPhoneActivityWz.class, new Intent());
        check(fp, ForgetPwdInputPhoneewz_btn_getyzm, "该手机号码未注册，请注册", ForgetPwdInputPhone_edt_phone, NEW);
        assertTrue(ShadowLog.getLogsForTag("SMSSDK").isEmpty());
    }

    @After
    public void closeScreens() {
        // JUnit runs this after every test, including failed ones, so no activity from one test is
        // left alive in the next.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy(); // unregisters the SMS stand-in's static handlers
        }
    }

    /**
     * setup runs create, start and resume; idling the main looper then runs any work the screen
     * posted before the caller touches it.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /**
     * Opens cls with the exact intent that from started, so its extras carry over.
     */
    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        return open(cls, waitForStarted(from, cls));
    }

    /**
     * idText holds pairs of view id and text; an odd count runs past the end, and an id that is
     * not an EditText fails the cast.
     */
    private static void type(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }

    /**
     * Toasts recorded so far are cleared before the tap, then the test waits for this step's
     * message.
     */
    private static void check(Activity a, int button, String toast, Object... idText) {
        type(a, idText);
        ShadowToast.reset();
        tap(a, button);
        waitForToast(toast);
    }

    /**
     * Polls the SMSSDK log for lines like "code for 13900000001: 4821" and returns the part after
     * the prefix. The loop keeps the last match, so a second request for the same phone yields the
     * newer code.
     */
    private static String smsCode(String phone) {
        String prefix = "code for " + phone + ": ";
        // A one-slot array, because the lambdas cannot assign a local variable.
        String[] code = new String[1];
        waitUntil("SMS code", () -> {
            ShadowLog.getLogsForTag("SMSSDK").stream().filter(l -> l.msg.startsWith(prefix))
                    .forEach(l -> code[0] = l.msg.substring(prefix.length()));
            return code[0] != null;
        });
        return code[0];
    }

    /**
     * Opens the sex dialog and picks male, which is stored as sex "1", as the registration test
     * checks.
     */
    private static void pickSex(Activity a) {
        tap(a, register_inputInfo_gender);
        dialog(ShowSexDialog.class).findViewById(sex_male).performClick();
    }

    /**
     * Taps the field to open the dialog of type cls, then clicks the row in its list, passing row
     * as both position and id.
     */
    private static void pick(Activity a, int field, Class<? extends Dialog> cls, int list, int row) {
        tap(a, field);
        ((ListView) dialog(cls).findViewById(list)).performItemClick(null, row, row);
    }

    /** Gallery, then the crop, which returns the bitmap and writes no file. */
    private static void chooseAvatar(Activity a) throws Exception {
        // Taps the head image, picks the photo option and answers the gallery with a content Uri;
        // the app then starts a crop carrying an output Uri.
        tap(a, register_inputInfo_iv_head);
        dialog(SlideUpDialog.class).findViewById(headimg_photo).performClick();
        Intent gallery = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        Intent crop = shadowOf(a).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Deleting the output file leaves the "data" bitmap as the only crop result, so that path
        // is the one tested.
        new File(out.getPath()).delete();
        // Any small bitmap will do; 8 by 8 pixels is enough to upload.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        waitForToast("头像设置成功");
    }
}
