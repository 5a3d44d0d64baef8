/*
 * Drives the study flow end to end: the book page with its buy state and papers, the chapter page,
 * AnswerActivity's pager of QuestionFragments, comments, the wrong-answer list, resume points
 * stored through DbSqlImp, and the random exam's result screens. Questions arrive in pages of
 * twenty, so pager() waits for an exact adapter count before a test goes on. frag() and answer()
 * take a fragment from the adapter and pick right or wrong options from that question's own stored
 * answer. tap() on a fragment view idles the main looper after the click so posted handlers finish
 * before the next assert. Expected texts, counts and tids match the server's seed data.
 */
package com.drabelix.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;
import com.drabelix.AppTestCase;
import com.drabelix.afinal.bean.AnswerPostion;
import com.drabelix.afinal.bean.Exercise;
import com.drabelix.fragment.QuestionFragment;
import com.drabelix.model.impl.DbSqlImp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Book page, chapter page, answer screen, comments, resume point, random exam and its result. */
public class StudyTest extends AppTestCase {
    /**
     * Option rows in letter order, so ROWS[letter - 'A'] turns an answer letter A to D into the
     * row to tap.
     */
    static final int[] ROWS = {R.id.ll_a, R.id.ll_b, R.id.ll_c, R.id.ll_d};

    @Test
    public void unboughtBookSellsItselfAndOpensItsFreePaper() {
        loginAsSeedMember();
        PaperActivity p = book("1", "购买本书");
        // Tapping the buy row of an unbought book opens a payment dialog showing the price extra
        // "19.90" with a currency sign.
        tap(p, R.id.ll_paper_buy);
        assertEquals("¥19.90", text(ShadowDialog.getLatestDialog().findViewById(R.id.payment_select_money)));
        ListView papers = (ListView) p.findViewById(R.id.listview_paper);
        // Item 1 is a paid paper and is refused with a toast; item 0 is free and opens
        // ChapterActivity with cid "11" and isfree true, concatenated into "11true".
        papers.performItemClick(null, 1, 1);
        waitForToast("此篇不是免费的，请先购买此书！");
        papers.performItemClick(null, 0, 0);
        Intent free = waitForStarted(p, ChapterActivity.class);
        assertEquals("11true", free.getStringExtra("cid") + free.getBooleanExtra("isfree", false));
        tap(p, R.id.ll_paper_exercise);
        assertTrue(waitForStarted(p, AnswerActivity.class).getBooleanExtra("isfree", false));
        // Sequence practice is refused without a purchase even when a free paper exists; book "2"
        // has no free paper, so its exercise is refused too.
        tap(p, R.id.ll_paper_sequence);
        waitForToast("请先购买此书！");
        tap(book("2", "购买本书"), R.id.ll_paper_exercise);
        waitForToast("此书没有免费篇章，请先购买！");
    }

    @Test
    public void boughtBookShowsItsEndDateAndRunsTheWholeBook() {
        loginAsSeedMember();
        // A buy record for book 1 and member 1 with state "1" makes the book page read as bought
        // and show its end time with the expiry label.
        server.buyRecords.add(new JSONObject().fluentPut("bsid", "1").fluentPut("cid", "1").fluentPut("mid", "1")
                .fluentPut("state", "1").fluentPut("endtime", "2030-01-01").fluentPut("createtime", "2016-03-01"));
        PaperActivity p = book("1", "已购买");
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_paper_pastdate).getVisibility());
        assertEquals("2030-01-01服务到期", text(p, R.id.tv_paper_pastdate));
        tap(p, R.id.ll_paper_exercise);
        AnswerActivity a = launch(AnswerActivity.class, waitForStarted(p, AnswerActivity.class));
        // A bought book's exercise runs the whole book, so the first question shown is chapter
        // one's first.
        assertTrue(text(v(frag(pager(a, 20), 0), R.id.tv_question_content)).contains("会计的概念第1题"));
    }

    @Test
    public void chapterPageRunsThePaperOrOneChapter() {
        // Opened with the same extras the free-paper click passes; the wait is for its three
        // chapters.
        ChapterActivity c = launch(ChapterActivity.class, new Intent().putExtra("cid", "11").putExtra("isfree", true));
        ListView chapters = (ListView) c.findViewById(R.id.listview_chapter);
        waitUntil("chapters", () -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 3);
        tap(c, R.id.ll_chapter_random);
        Intent paper = waitForStarted(c, AnswerActivity.class);
        // Random over the paper passes the paper cid "11" with type 2, while a chapter click
        // passes chapter cid "112", order and type 3; the extras are joined into one string to
        // compare at once.
        assertEquals("11random2", paper.getStringExtra("cid") + paper.getStringExtra("randomOrorder") + paper.getIntExtra("type", 0));
        chapters.performItemClick(null, 1, 1);
        Intent chapter = waitForStarted(c, AnswerActivity.class);
        assertEquals("112order3", chapter.getStringExtra("cid") + chapter.getStringExtra("randomOrorder") + chapter.getIntExtra("type", 0));
    }

    @Test
    public void singleIsJudgedOnTapMultipleOnConfirmMoreLoadEightBeforeTheEnd() {
        // A three-character cid is a chapter, so answer() gives it type 3.
        AnswerActivity a = launch(AnswerActivity.class, answer("111", "order"));
        ViewPager pager = pager(a, 20);
        QuestionFragment q1 = frag(pager, 0);
        // A single-choice question is judged on the tap: the wrong pick B turns red and the error
        // count reads "1人".
        tap(q1, R.id.ll_b); // A is right
        assertEquals(a.getColor(R.color.red), color(q1, R.id.tv_answer_b));
        assertEquals("1人", text(v(q1, R.id.tv_errors_count)));
        pager.setCurrentItem(1);
        tap(frag(pager, 1), R.id.ll_b);
        // Answering question 2 moves on by itself, so the index label shows 3.
        assertEquals("3", text(a, R.id.tv_index_select));
        pager.setCurrentItem(4);
        QuestionFragment q5 = frag(pager, 4); // B,D
        // Multiple choice: confirming with nothing picked gives a toast; B and D picked in either
        // order then confirmed moves the pager to item 5.
        tap(q5, R.id.btn_ok);
        waitForToast("请选择答案");
        tap(q5, R.id.ll_d);
        tap(q5, R.id.ll_b);
        tap(q5, R.id.btn_ok);
        assertEquals(5, pager.getCurrentItem());
        pager.setCurrentItem(9);
        QuestionFragment q10 = frag(pager, 9); // A,C
        tap(q10, R.id.ll_a);
        tap(q10, R.id.btn_ok);
        // The partial pick A of A,C is confirmed, and the missed right option C is marked in
        // question_color.
        assertEquals(a.getColor(R.color.question_color), color(q10, R.id.tv_answer_c));
        pager.setCurrentItem(11);
        long t = System.currentTimeMillis() + 500;
        // At item 11 no more load starts: after half a second the adapter still holds 20. Reaching
        // item 12, eight before the end, loads the next page and the count becomes 40.
        waitUntil("half a second without a load", () -> System.currentTimeMillis() > t && pager.getAdapter().getCount() == 20);
        pager.setCurrentItem(12);
        pager(a, 40);
    }

    @Test
    public void wrongAnswerIsRecordedAndCommentsShowAndTakeANewOne() {
        loginAsSeedMember();
        AnswerActivity a = launch(AnswerActivity.class, answer("111", "order"));
        QuestionFragment q1 = frag(pager(a, 20), 0);
        tap(q1, R.id.ll_b);
        ListView comments = (ListView) v(q1, R.id.listview);
        // A wrong answer by a logged-in member also shows the question's comments, two from the
        // seed data, the second with an administrator reply.
        waitUntil("comments", () -> comments.getAdapter().getCount() == 2);
        ListView wrong = (ListView) launch(ErrorQuestionActivity.class, new Intent().putExtra("cid", "111")).findViewById(R.id.listview);
        // The same wrong answer appears in the wrong-question list for chapter 111.
        waitUntil("wrong answer listed", () -> wrong.getCount() == 1);
        View reply = comments.getAdapter().getView(1, null, comments).findViewById(R.id.administrator_comment);
        assertTrue(text(((LinearLayout) reply).getChildAt(0)).startsWith("管理员回复："));
        // send_comment opens the input; an empty comment is refused, a non-empty one is posted and
        // the list grows to three.
        tap(q1, R.id.send_comment);
        tap(q1, R.id.btn_comment);
        waitForToast("评论内容不能为空");
        ((EditText) v(q1, R.id.edt_comment)).setText("好题");
        tap(q1, R.id.btn_comment);
        waitForToast("评论成功~");
        waitUntil("new comment", () -> comments.getAdapter().getCount() == 3);
        AnswerApplication.updateLoginState(false);
        // Logged out, the comment button opens the login screen instead.
        tap(q1, R.id.btn_comment);
        waitForStarted(a, LoginActivity.class);
    }

    @Test
    public void leavingSavesTheResumePointThatTheBookPageReopens() {
        loginAsSeedMember();
        // The controller is kept so the activity can be paused, stopped and destroyed, which is
        // when the resume point is saved.
        ActivityController<AnswerActivity> run = Robolectric.buildActivity(AnswerActivity.class, answer("112", "order")).setup();
        ViewPager pager = pager(run.get(), 20);
        pager.setCurrentItem(12);
        pager(run.get(), 40);
        pager.setCurrentItem(29);
        // Question 30 of the chapter is answered right, after the second page has loaded.
        answer(frag(pager, 29), true);
        run.pause().stop().destroy();
        PaperActivity p = book("1", "购买本书");
        // The book page then offers to continue; confirming restarts AnswerActivity on question
        // 31, the one after the last answered.
        Dialog resume = ShadowDialog.getLatestDialog();
        assertEquals("是否继续上次答题", text(resume.findViewById(R.id.info)));
        resume.findViewById(R.id.btn_ok).performClick();
        AnswerActivity a = launch(AnswerActivity.class, waitForStarted(p, AnswerActivity.class));
        pager = pager(a, 20);
        assertEquals("31", text(a, R.id.tv_index_select));
        pager.setCurrentItem(9);
        // Moving back from item 9 to 8 loads the page before the resumed one, giving 40, and the
        // index label then reads 29.
        pager.setCurrentItem(8);
        pager(a, 40);
        assertEquals("29", text(a, R.id.tv_index_select));
    }

    @Test
    public void resumedSessionLoadsEachQuestionOnceAndKeepsItsPick() {
        // Resuming at tid 46 places it at item 10 of the first page, so that page spans tids 36 to
        // 55.
        AnswerActivity a = launch(AnswerActivity.class, answer("11", "order").putExtra("tid", "46"));
        ViewPager pager = pager(a, 20);
        // A wrong answer here picks A.
        answer(frag(pager, 10), false); // 46: B is right, A picked
        pager.setCurrentItem(12);
        // Reaching item 12 appends tids 56 to 75.
        pager(a, 40);
        pager.setCurrentItem(9);
        pager.setCurrentItem(8);
        // Stepping back from 9 to 8 prepends tids 16 to 35, giving 60 and shifting tid 46 to item
        // 30.
        pager(a, 60);
        for (int i = 0; i < 60; i++) {
            // Each item's tid is 16 plus its index, so no question was loaded twice or out of
            // order.
            assertEquals(String.valueOf(16 + i), ((Exercise) frag(pager, i).getArguments().getSerializable("question")).getTest().getTid());
        }
        // Leaving item 30 and returning twice without smooth scroll, the earlier pick A must still
        // show red.
        for (int visit = 0; visit < 2; visit++) {
            pager.setCurrentItem(30, false);
            assertEquals(a.getColor(R.color.red), color(frag(pager, 30), R.id.tv_answer_a));
            pager.setCurrentItem(40, false);
        }
    }

    @Test
    public void resumePointIsKeptPerBookAndMember() {
        DbSqlImp db = new DbSqlImp();
        // Two saves for book 1 and member 1 keep only the later tid; another member's point stays
        // separate, and a book with no point gives null.
        db.saveAnswerPostion(point("1", "1", "5"));
        db.saveAnswerPostion(point("1", "1", "9"));
        db.saveAnswerPostion(point("1", "2", "3"));
        assertEquals("9", db.selectAnswerPostion("1", "1").getTid());
        assertEquals("3", db.selectAnswerPostion("1", "2").getTid());
        assertNull(db.selectAnswerPostion("2", "1"));
    }

    @Test
    public void randomExamEndsAtTheHundredthWithItsResult() {
        AnswerActivity a = launch(AnswerActivity.class, answer("11", "random"));
        ViewPager pager = pager(a, 20);
        // The random exam loads page by page as the pager advances, so each step waits until
        // question i exists before moving to it; the label shows position over 100.
        for (int i = 0; i < 100; i++) {
            int n = i;
            waitUntil("question " + (i + 1), () -> pager.getAdapter().getCount() > n);
            pager.setCurrentItem(i);
            assertEquals((i + 1) + "/100", text(a, R.id.tv_index_select));
            // Question 51 is skipped and question 1 is answered wrong; all the others are answered
            // right.
            if (i != 50) {
                answer(frag(pager, i), i != 0);
            }
        }
        assertEquals(100, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_complete).getVisibility());
        tap(a, R.id.tv_complete);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("今日有 51  题没答", text(d.findViewById(R.id.info)));
        d.findViewById(R.id.btn_ok).performClick();
        CheckErrorQuestiongActivity r = launch(CheckErrorQuestiongActivity.class, waitForStarted(a, CheckErrorQuestiongActivity.class));
        // Out of 100, the wrong first answer and the skipped question make the 2 errors, leaving
        // 98 right and a score of 98.
        assertEquals("98分错误:2题正确:98题", text(r, R.id.tv_result_count)
                + text(r, R.id.tv_false_count) + text(r, R.id.tv_true_count));
        tap(r, R.id.btn_check_result);
        ErrorQuestionActivity e = launch(ErrorQuestionActivity.class, waitForStarted(r, ErrorQuestionActivity.class));
        ListView list = (ListView) e.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // The second listed error opens its detail, whose content ends with that question's title.
        list.performItemClick(null, 1, 1);
        View detail = launch(ErrorQuestionDetailActivity.class, waitForStarted(e, ErrorQuestionDetailActivity.class)).findViewById(R.id.tv_question_content);
        assertTrue(text(detail).endsWith(((Exercise) list.getItemAtPosition(1)).getTest().getTitle()));
        // Restarting from the result reopens a random exam on the same cid, still free.
        tap(r, R.id.btn_restart);
        Intent restart = waitForStarted(r, AnswerActivity.class);
        assertEquals("random11true", restart.getStringExtra("randomOrorder") + restart.getStringExtra("cid")
                + restart.getBooleanExtra("isfree", false));
    }

    private PaperActivity book(String cid, String state) {
        // The cid and a price of "19.90" are passed in, and the wait covers both papers and the
        // buy label, which arrive later.
        PaperActivity p = launch(PaperActivity.class, new Intent().putExtra("cid", cid).putExtra("price", "19.90"));
        ListView papers = (ListView) p.findViewById(R.id.listview_paper);
        waitUntil("papers and buy state", () -> papers.getAdapter() != null && papers.getAdapter().getCount() == 2
                && state.equals(text(p, R.id.tv_paper_buy)));
        return p;
    }

    private static AnswerPostion point(String book, String mid, String tid) {
        AnswerPostion p = new AnswerPostion();
        p.setBookid(book);
        p.setMid(mid);
        p.setTid(tid);
        return p;
    }

    private static Intent answer(String cid, String mode) {
        // A three-character cid is a chapter with type 3, anything else a paper with type 2;
        // bookid "1", ismore "2" and isfree true are fixed for every call.
        return new Intent().putExtra("cid", cid).putExtra("type", cid.length() == 3 ? 3 : 2).putExtra("randomOrorder", mode)
                .putExtra("bookid", "1").putExtra("ismore", "2").putExtra("isfree", true);
    }

    private static ViewPager pager(AnswerActivity a, int count) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        // The wait is for exactly count, so a call with 40 also checks that one more page arrived
        // and no further one.
        waitUntil(count + " questions", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == count);
        return pager;
    }

    private static QuestionFragment frag(ViewPager pager, int i) {
        // Callers read and tap this fragment's view, so getItem must return the fragment the pager
        // shows at i, with its view already created.
        return (QuestionFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
    }

    private static void answer(QuestionFragment f, boolean right) {
        Exercise e = (Exercise) f.getArguments().getSerializable("question");
        String a = e.getTest().getAnswer();
        if (!right) {
            // For a wrong answer, a multiple-choice question (type 2) gets only the first right
            // letter, as in "B" for "B,D"; a single one gets B when A is right and A otherwise.
            a = e.getTest().getType() == 2 ? a.substring(0, 1) : "A".equals(a) ? "B" : "A";
        }
        // Letters are split on commas and each one's first character indexes ROWS.
        for (String l : a.split(",")) {
            tap(f, ROWS[l.charAt(0) - 'A']);
        }
        // Only multiple-choice questions need the confirm tap; single ones are judged on the
        // option tap.
        if (e.getTest().getType() == 2) {
            tap(f, R.id.btn_ok);
        }
    }

    private static View v(QuestionFragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static void tap(QuestionFragment f, int id) {
        v(f, id).performClick();
        // Idling runs click handlers posted to the main looper before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static int color(QuestionFragment f, int id) {
        return ((TextView) v(f, id)).getCurrentTextColor();
    }
}
