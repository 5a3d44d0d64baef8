/*
 * Tests the centre tab of MainActivity for a logged-in member: the profile labels, edits of name,
 * sex, city and profession through EditActivity and the dialog classes, the avatar pick, crop and
 * upload path, sharing, and the about page. Each test logs in and opens the tab through center().
 * Stored values are checked with loginAgain, which clears the cached user and logs in through
 * LoginActivity so the member comes back from the server. Activities started for a result are
 * driven by hand: the test reads the started intent and feeds a result back with receiveResult.
 * NATIVE graphics mode gives real bitmaps, so avatar sizes and bytes can be compared.
 */
package com.drabelix.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.*;

import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;
import com.cynovex.answer.wxapi.WXEntryActivity;
import com.drabelix.AppTestCase;
import com.drabelix.activity.*;
import com.drabelix.entity.LoginEntity;
import com.drabelix.view.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The centre tab of a logged-in member: profile, its edits, avatar, share and about us. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestCase {

    @Test
    public void profileShowsTheMemberTheServerAnswered() {
        // Logging in through the screen rather than seeding shows that the labels come from the
        // server's answer.
        loginAgain();
        MainActivity main = center();
        assertEquals("测试", text(main, R.id.tv_center_name2));
        assertEquals("男", text(main, R.id.tv_center_sex));
        assertEquals("会计", text(main, R.id.tv_center_subject));
        assertEquals("北京", text(main, R.id.tv_center_city));
        ImageView icon = (ImageView) main.findViewById(R.id.center_icon);
        // The avatar loads later, so the wait is for a bitmap of the server image's width.
        waitUntil("avatar", () -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 120); // the server's 120px avatar
    }

    @Test
    public void editedNameShowsAndIsStored() {
        loginAsSeedMember();
        MainActivity main = center();
        tap(main, R.id.center_rl_name);
        // The name editor is started for a result; the test launches EditActivity with that
        // intent, then hands the editor's result back to main.
        IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        EditActivity editor = launch(EditActivity.class, edit.intent);
        assertEquals("测试", text(editor, R.id.center_editname_et));
        ((EditText) editor.findViewById(R.id.center_editname_et)).setText("新名字");
        // This button sets the result carrying the new name.
        tap(editor, R.id.center_editname_btn_canel);
        shadowOf(main).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("新名字", text(main, R.id.tv_center_name2));
        // Both name labels update, a toast shows, the cached user changes, and a fresh login
        // returns the new name, proving it reached the server.
        assertEquals("新名字", text(main, R.id.tv_centername1));
        waitForToast("信息修改成功");
        assertEquals("新名字", AnswerApplication.getUserInfo().getMname());
        assertEquals("新名字", loginAgain().getMname());
    }

    @Test
    public void nameEditorRefusesLongEmptyAndIllegalNames() {
        loginAsSeedMember();
        EditActivity editor = launch(EditActivity.class, new Intent().putExtra("name", "测试"));
        EditText name = (EditText) editor.findViewById(R.id.center_editname_et);
        // Inserting at the cursor makes 7 characters against a 6 limit, so the editor warns and
        // removes the character before the cursor.
        name.getText().insert(name.getSelectionStart(), "abcde"); // typed at the cursor: 7 characters
        assertEquals("名称长度不能超过6个字！", ShadowToast.getTextOfLatestToast());
        assertEquals("测试abcd", name.getText().toString()); // the character before the cursor goes
        name.setText("");
        // An empty name and one with a space or punctuation are each refused with a toast, and the
        // editor stays open.
        tap(editor, R.id.center_editname_btn_canel);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        name.setText("a b!");
        tap(editor, R.id.center_editname_btn_canel);
        assertEquals("输入姓名 带有非法字符", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void sexCityAndProfessionDialogsSetTheLabelsAndAreStored() {
        loginAsSeedMember();
        MainActivity main = center();
        tap(main, R.id.center_rl_sex);
        dialog(ShowSexDialog.class).findViewById(R.id.sex_female).performClick();
        assertEquals("女", text(main, R.id.tv_center_sex));
        tap(main, R.id.center_rl_city);
        // City item 2 and profession item 1 each set their label; every change makes one toast,
        // three in all, awaited before the new login.
        pick(dialog(ShowCityDialog.class), R.id.pop_city_select_listview, 2);
        assertEquals("广州", text(main, R.id.tv_center_city));
        tap(main, R.id.center_rl_subject);
        pick(dialog(ShowSubjectDialog.class), R.id.pop_subject_select_listview, 1);
        assertEquals("教师", text(main, R.id.tv_center_subject));
        waitUntil("three updates", () -> ShadowToast.shownToastCount() == 3);
        LoginEntity.Resobj member = loginAgain();
        assertEquals("2", member.getSex());
        assertEquals("广州", member.getDname());
        assertEquals("教师", member.getProfessional());
        assertEquals("女", text(center(), R.id.tv_center_sex)); // any sex but "1" shows 女
    }

    @Test
    public void closedDialogsChangeNothing() {
        loginAsSeedMember();
        MainActivity main = center();
        tap(main, R.id.center_rl_sex);
        dialog(ShowSexDialog.class).findViewById(R.id.cancel).performClick();
        tap(main, R.id.center_rl_city);
        dialog(ShowCityDialog.class).findViewById(R.id.pop_city_select_cancel).performClick();
        tap(main, R.id.center_rl_subject);
        ShowSubjectDialog subject = dialog(ShowSubjectDialog.class);
        // Closing each dialog without a choice, by its button or by cancel, leaves all three
        // labels as they were.
        subject.cancel(); // the back key
        assertFalse(subject.isShowing());
        assertEquals("男", text(main, R.id.tv_center_sex));
        assertEquals("北京", text(main, R.id.tv_center_city));
        assertEquals("会计", text(main, R.id.tv_center_subject));
    }

    @Test
    public void croppedAvatarShowsIsUploadedAndStored() throws Exception {
        loginAsSeedMember();
        MainActivity main = center();
        tap(main, R.id.center_rl_icon);
        SlideUpDialog choice = dialog(SlideUpDialog.class);
        // Choosing a photo closes the dialog and starts ACTION_PICK; the picked Uri then becomes
        // the data of the crop request.
        choice.findViewById(R.id.headimg_photo).performClick();
        assertFalse(choice.isShowing());
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("content://media/external/images/media/7", crop.intent.getDataString());
        // The crop returns this bitmap in the "data" extra, and the icon must show that same
        // object.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        File file = cropFile(crop);
        // The file's path is kept after the delete, because the bytes later read from that path
        // must have been written from the returned bitmap.
        file.delete(); // a crop app that returns the picture but writes no file
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertSame(cropped, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.center_icon)).getDrawable()).getBitmap());
        waitForToast("头像上传成功");
        // A new login's image address must serve exactly the bytes found at the crop file's path,
        // so what was uploaded is that file.
        try (InputStream in = new URL(loginAgain().getImage()).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void avatarDialogCancelsAndAFailedUploadIsReported() throws Exception {
        loginAsSeedMember();
        MainActivity main = center();
        tap(main, R.id.center_rl_icon);
        SlideUpDialog choice = dialog(SlideUpDialog.class);
        choice.findViewById(R.id.cancel).performClick();
        assertFalse(choice.isShowing());
        // Cancel starts no activity.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        tap(main, R.id.center_rl_icon);
        // MediaScanner is registered under the media authority, so the camera path's call to the
        // media store gets an answer.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        dialog(SlideUpDialog.class).findViewById(R.id.headimg_camera).performClick();
        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera returns no data intent, so the crop must take the EXTRA_OUTPUT Uri that was
        // given to the camera.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(photo, crop.intent.getData()); // the camera's file is cropped
        new FileOutputStream(cropFile(crop)).close(); // the crop left an empty file: the server refuses it
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitForToast("头像上传失败");
    }

    @Test
    public void shareToMomentsNeedsWeChatAndShowsTheOutcome() {
        loginAsSeedMember();
        MainActivity main = center();
        tap(main, R.id.center_rl_wechat);
        // Without the WeChat package installed, the tap only toasts; after installing it, the same
        // tap opens the share dialog.
        assertEquals("您未安装微信，请下载安装", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(weChat);
        tap(main, R.id.center_rl_wechat);
        dialog(ShareDialog.class).findViewById(R.id.shareWchat).performClick();
        // The entry activity started after sharing shows the success text.
        WXEntryActivity entry = launch(WXEntryActivity.class, waitForStarted(main, WXEntryActivity.class));
        assertEquals("分享成功", text(entry, R.id.shareResult_txt_result));
    }

    @Test
    public void aboutUsShowsVersionAndTextAndDials() {
        loginAsSeedMember();
        MainActivity main = center();
        tap(main, R.id.center_rl_about);
        AboutusActivity about = launch(AboutusActivity.class, waitForStarted(main, AboutusActivity.class));
        assertEquals("for Android V1.0", text(about, R.id.tv_about_version));
        WebView web = (WebView) about.findViewById(R.id.tv_about_conment);
        // The about text is loaded into the WebView as data later on; the shadow records the last
        // such load.
        waitUntil("about text", () -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("本应用提供会计从业考试"));
        tap(about, R.id.tv_callphone);
        // The phone tap uses ACTION_DIAL, so it opens the dialer with the number and places no
        // call.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    /** The media store, asked by Android to scan the camera's output file: keeps its file Uri. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Every call gets a Bundle whose EXTRA_STREAM is a file Uri built from arg; method and
         * extras are ignored, and every other operation returns null, 0 or true.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity center() {
        MainActivity main = launch(MainActivity.class, new Intent());
        // The tab button is tapped so the centre fragment's views exist before tests look them up.
        tap(main, R.id.btn_answer_center);
        return main;
    }

    /** Logs in again through the login screen; returns the member the server answered. */
    private LoginEntity.Resobj loginAgain() {
        // Clearing the cached user first means the returned member comes only from this login.
        AnswerApplication.setUserInfo(null);
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_edt_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_edt_pwd)).setText(PASSWORD);
        tap(login, R.id.login_btn_goLogin);
        // LoginActivity finishes on success, and that is what the wait watches.
        waitUntil("login", login::isFinishing);
        return AnswerApplication.getUserInfo();
    }

    private static void pick(Dialog dialog, int listId, int position) {
        ListView list = (ListView) dialog.findViewById(listId);
        // The view is built by the adapter and passed to the click, so listeners that read the
        // clicked view get a real one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The crop's output file, the fragment's iconUri. */
    private static File cropFile(IntentForResult crop) {
        // The file path comes from the crop intent's EXTRA_OUTPUT Uri.
        return new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }
}
