/*
 * Tests application start-up, the welcome screen's routing and auto-login, and the three-page
 * guide under Robolectric. They use the launch and wait helpers and the server inherited from
 * AppTestCase. The first test checks what onCreate left behind, then runs onCreate again after a
 * seeded login to see the push alias logged. The guide test moves the ViewPager by hand and idles
 * the main looper so page-change callbacks run before the dot states are read.
 */
package com.drabelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;
import com.drabelix.AppTestCase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start (Application and welcome screen) and the guide. */
public class StartTest extends AppTestCase {

    @Test
    public void applicationSetsUpAndAliasesOnlyALoggedInUser() {
        // Robolectric has already run onCreate before the test body, so the image loader, request
        // queue and database are checked as start-up left them.
        AnswerApplication app = (AnswerApplication) RuntimeEnvironment.getApplication();
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(AnswerApplication.queue != null && AnswerApplication.db != null);
        // The database file is opened directly by name rather than through the application's
        // handle, so the check proves the tables exist in that file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("answer.db").getPath(), null, 0);
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('SubjectEntity','AnswerPostion')", null)) {
            // Counting matched rows means exactly two only when both tables exist; a missing one
            // gives 1 or 0.
            assertEquals(2, c.getCount());
        }
        // No JPush log yet shows that the first onCreate, with nobody logged in, set no alias.
        assertTrue(ShadowLog.getLogsForTag("JPush").isEmpty());
        loginAsSeedMember();
        app.onCreate();
        // The first log entry for the tag must carry the seeded member's phone after the second
        // onCreate.
        assertEquals("alias " + PHONE, ShadowLog.getLogsForTag("JPush").get(0).msg);
    }

    @Test
    public void returningUserGoesToTheMainScreen() {
        // With the first-run flag already true, the welcome screen goes straight to MainActivity
        // and finishes itself.
        AnswerApplication.sp.edit().putBoolean("isfirstinto", true).commit();
        WelcomActivity welcome = launch(WelcomActivity.class, new Intent());
        waitForStarted(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void refusedOrFailedAutoLoginLeavesTheUserLoggedOut() {
        // A password the server refuses for PHONE, stored with login state true, so the welcome
        // screen attempts an auto-login that fails.
        AnswerApplication.setActAndPwd(PHONE, "87654321", "1");
        AnswerApplication.updateLoginState(true);
        waitForStarted(launch(WelcomActivity.class, new Intent()), MainActivity.class);
        assertFalse(AnswerApplication.isLogin());

        AnswerApplication.updateLoginState(true);
        // Second case: the server is stopped, so the request fails outright instead of being
        // refused; in both cases the user still reaches MainActivity but ends logged out.
        server.stop();
        waitForStarted(launch(WelcomActivity.class, new Intent()), MainActivity.class);
        assertFalse(AnswerApplication.isLogin());
    }

    @Test
    public void guideDotsFollowThePageAndTheLastPageStarts() {
        SpalashActivity guide = launch(SpalashActivity.class, new Intent());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_spalash);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll_dotlayout);
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        // The first page is up, the pager holds more than one page, and none of them shows its
        // start button.
        assertTrue(pager.getChildCount() > 1 && shownStartButtons(pager).isEmpty());
        pager.setCurrentItem(2);
        // Idling the main looper lets the page-change listener move the enabled dot before the
        // asserts run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(2).isEnabled());
        assertEquals(1, shownStartButtons(pager).size());
        shownStartButtons(pager).get(0).performClick();
        // The start button on the last page opens MainActivity, stores true for isfirstinto and
        // finishes the guide.
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AnswerApplication.sp.getBoolean("isfirstinto", false));
        assertTrue(guide.isFinishing());
    }

    /** The start buttons shown on the pages the pager holds. */
    private static List<View> shownStartButtons(ViewPager pager) {
        List<View> shown = new ArrayList<View>();
        // Only pages the pager currently holds are searched, and each must contain img_start,
        // since the lookup result is used without a null check.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.img_start);
            // INVISIBLE and GONE buttons are both left out.
            if (button.getVisibility() == View.VISIBLE) {
                shown.add(button);
            }
        }
        return shown;
    }
}
