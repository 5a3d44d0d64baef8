/*
 * Exercises MainActivity: the home tab's banner and book grid, the two web tabs, the centre tab's
 * login redirect and profile, and exit on a double back press. Timers are driven by advancing the
 * main looper with idle and idleFor, except the back-press window, which is measured in wall-clock
 * time.
 */
package com.drabelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cynovex.answer.R;
import com.drabelix.AppTestCase;
import com.drabelix.afinal.ContentValue;
import com.drabelix.afinal.bean.BookInfoBean;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's four tabs and its double back press. */
public class MainScreenTest extends AppTestCase {

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void homeTabRunsTheAdsAndOpensABook() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = screen.get();
        GridView grid = (GridView) main.findViewById(R.id.gridview_answer);
        ViewPager ads = (ViewPager) main.findViewById(R.id.view_pager);
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.dot_layout);
        // Both dots and the grid's adapter appear only after the server answers.
        waitUntil("ads and books", () -> dots.getChildCount() == 2 && grid.getAdapter() != null);
        int start = ads.getCurrentItem();
        assertEquals(1080L * start, ads.getScrollX()); // the banner shows its current ad
        assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(1).isEnabled());
        // Two seconds of looper time move the banner one page and the enabled dot to the second
        // ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(start + 1, ads.getCurrentItem());
        assertTrue(!dots.getChildAt(0).isEnabled() && dots.getChildAt(1).isEnabled());

        // The books fill the rows under the header row.
        int first = grid.getNumColumns();
        // The header fills the first row, so the first book sits at the index equal to the column
        // count.
        assertEquals("会计基础", ((BookInfoBean) grid.getAdapter().getItem(first)).getCname());
        // The second book; while logged out the tap starts LoginActivity, and after login the same
        // tap starts PaperActivity with the book's extras.
        grid.performItemClick(null, first + 1, 0);
        waitForStarted(main, LoginActivity.class);
        loginAsSeedMember();
        grid.performItemClick(null, first + 1, 0);
        Intent paper = waitForStarted(main, PaperActivity.class);
        assertEquals("2", paper.getStringExtra("cid"));
        assertEquals("财经法规", paper.getStringExtra("bookName"));
        assertEquals("29.90", paper.getStringExtra("price"));
        assertEquals("http://203.0.113.10:80/img/book2.png", paper.getStringExtra("imgurl"));

        // Once the screen is gone, the home tab leaves the event bus and its banner stops.
        Field home = MainActivity.class.getDeclaredField("mainfragment");
        // mainfragment is private, so it is read by reflection to check its event-bus
        // registration.
        home.setAccessible(true);
        int shown = ads.getCurrentItem();
        screen.pause().stop().destroy();
        // Four seconds would be two banner steps, so an unchanged page shows the timer stopped
        // with the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown, ads.getCurrentItem());
        assertFalse(EventBus.getDefault().isRegistered(home.get(main)));
    }

    @Test
    public void failedBookListSaysSo() {
        // With the server down, the book request fails, a toast reports it and the loading dialog
        // is closed.
        server.stop();
        launch(MainActivity.class, new Intent());
        waitForToast("网络连接失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tmallAndSubjectTabsLoadTheirPages() {
        MainActivity main = launch(MainActivity.class, new Intent());
        tap(main, R.id.btn_answer_tmal);
        WebView tmall = (WebView) main.findViewById(R.id.webview_tmall);
        assertEquals(ContentValue.TMALL_URL, shadowOf(tmall).getLastLoadedUrl());
        assertTrue(tmall.isShown() && main.findViewById(R.id.btn_answer_tmal).isSelected());
        tap(main, R.id.btn_answer_subject);
        WebView subject = (WebView) main.findViewById(R.id.webview_subject);
        assertEquals(ContentValue.SUBJECT_URL, shadowOf(subject).getLastLoadedUrl());
        assertTrue(subject.isShown() && !tmall.isShown());
        assertFalse(main.findViewById(R.id.btn_answer_tmal).isSelected());
    }

    @Test
    public void centreTabAsksALoggedOutUserToLogInAndReturnsHome() {
        MainActivity main = launch(MainActivity.class, new Intent());
        View home = main.findViewById(R.id.btn_answer_main);
        tap(main, R.id.btn_answer_center);
        Intent login = waitForStarted(main, LoginActivity.class);
        assertFalse(home.isSelected());
        shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isSelected() && main.findViewById(R.id.gridview_answer).isShown());

        tap(main, R.id.btn_answer_center);
        login = waitForStarted(main, LoginActivity.class);
        loginAsSeedMember();
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isSelected() && main.findViewById(R.id.gridview_answer).isShown());
        assertFalse(main.findViewById(R.id.btn_answer_center).isSelected());
    }

    @Test
    public void centreTabShowsTheProfile() {
        loginAsSeedMember();
        MainActivity main = launch(MainActivity.class, new Intent());
        tap(main, R.id.btn_answer_center);
        assertTrue(main.findViewById(R.id.btn_answer_center).isSelected());
        assertFalse(main.findViewById(R.id.gridview_answer).isShown());
        assertEquals("测试", text(main, R.id.tv_center_name2));
        assertEquals("男", text(main, R.id.tv_center_sex));
        assertEquals("北京", text(main, R.id.tv_center_city));
        assertEquals("会计", text(main, R.id.tv_center_subject));
        assertTrue(main.findViewById(R.id.tv_center_name2).isShown());
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))); // left to the system
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test JVM, so exit is turned into an exception carrying its
        // status. Every other permission is allowed, which also lets the finally block put the old
        // manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(main);
            assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
            // The window is measured in wall-clock time, so sleeping past two seconds makes the
            // next press count as a first press again and show a second toast.
            Thread.sleep(2300);
            back(main);
            assertEquals(2, ShadowToast.shownToastCount());
            assertFalse(main.isFinishing());
            try {
                // A press within two seconds of the last one calls exit with status 0 and finishes
                // the activity.
                back(main);
                fail("no exit");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
            assertTrue(main.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }

    private static void back(Activity activity) {
        // Only the key-down event is sent, which is all the double-press logic needs here.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
