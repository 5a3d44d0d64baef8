/*
 * Checks the wrong-answer book. answerWrong posts wrong answers for the seed member through
 * QueryDataImpl. A test then walks the book, paper, chapter and question lists, each reached by
 * tapping the first row of the one before and launching the intent it started. tap waits for a
 * list to fill, checks its first row and returns the next intent. assertMark compares an option's
 * image resource and text colour on the detail page.
 */
package com.drabelix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.*;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.cynovex.answer.R;
import com.drabelix.AppTestCase;
import com.drabelix.afinal.bean.BookInfoBean;
import com.drabelix.model.impl.QueryDataImpl;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The seed member's wrong answers, in chapter 111: tid 1 single choice (A), tid 10 multiple (A,C). */
public class ErrorBookTest extends AppTestCase {

    /** Sends a wrong answer as QuestionFragment does. */
    private static void answerWrong(String tid, String pick) {
        // Holds the last message code; the callback assigns it and then compares, so it claims
        // only positive codes. The wait ends only on 300, the first of the two codes passed in.
        int[] what = {0};
        new QueryDataImpl().submitByHandle(RuntimeEnvironment.getApplication(), 300, 400,
                "http://203.0.113.10:80/applibrary/insertErrorOne.ph",
                new HashMap<>(Map.of("mid", "1", "tid", tid, "selectoption", pick)), new Handler(Looper.getMainLooper(), msg -> (what[0] = msg.what) > 0));
        waitUntil("wrong answer " + tid, () -> what[0] == 300);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the list's rows, checks the first one and taps it. */
    private static Intent tap(BaseActivity activity, int listId, int rows, String first, Class<?> next) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        waitUntil(rows + " rows", () -> list.getCount() == rows);
        // Builds the first row's view so its title can be read, then passes that view to
        // performItemClick.
        View row = list.getAdapter().getView(0, null, list);
        Object item = list.getItemAtPosition(0);
        // Book items are matched by exact name; the other lists' rows are matched by the start of
        // their title.
        assertTrue(item instanceof BookInfoBean ? ((BookInfoBean) item).getCname().equals(first)
                : text(row, R.id.error_title).startsWith(first));
        list.performItemClick(row, 0, 0);
        return waitForStarted(activity, next);
    }

    private static void assertMark(View page, int option, int drawable, int text, int color) {
        // getCreatedFromResId gives the drawable resource the image was made from, so a marked
        // option and an unmarked one can be told apart.
        assertEquals(drawable, shadowOf(((ImageView) page.findViewById(option)).getDrawable()).getCreatedFromResId());
        assertEquals(page.getResources().getColor(color), ((TextView) page.findViewById(text)).getCurrentTextColor());
    }

    @Test
    public void wrongAnswerIsFoundFromTheCentreTab() {
        loginAsSeedMember();
        answerWrong("1", "B");
        answerWrong("10", "A,B");
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.btn_answer_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.center_rl_wrong).performClick();
        BaseActivity books = launch(ErrorBookActivity.class, waitForStarted(main, ErrorBookActivity.class));
        BaseActivity papers = launch(ErrorPaperActivity.class,
                tap(books, R.id.gridview_answer, 1, "会计基础", ErrorPaperActivity.class));
        BaseActivity chapters = launch(ErrorChapterActivity.class,
                tap(papers, R.id.listview, 1, "第一篇 会计概述", ErrorChapterActivity.class));
        BaseActivity questions = launch(ErrorQuestionActivity.class,
                tap(chapters, R.id.listview, 1, "第一章 会计的概念", ErrorQuestionActivity.class));
        Intent question = tap(questions, R.id.listview, 2, "[单选题]第一章 会计的概念第1题", ErrorQuestionDetailActivity.class);
        ListView list = (ListView) questions.findViewById(R.id.listview);
        assertTrue(text(list.getAdapter().getView(1, null, list), R.id.error_title).startsWith("[多选题]第一章 会计的概念第10题"));

        View page = launch(ErrorQuestionDetailActivity.class, question).findViewById(R.id.main);
        assertTrue(text(page, R.id.tv_question_content).startsWith("[单选题]"));
        // The picked B is marked wrong in red, while the right answer A keeps its normal image and
        // colour.
        assertMark(page, R.id.tv_b, R.drawable.question_false, R.id.tv_answer_b, R.color.red);
        assertMark(page, R.id.tv_a, R.drawable.selector_a, R.id.tv_answer_a, R.color.question_color);
        // The explanation WebView's loaded HTML states the correct letter in bold.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.tv_explain)).getLastLoadData().data.contains("正确答案：<b>A</b>"));
        ListView comments = (ListView) page.findViewById(R.id.listview);
        waitUntil("comment", () -> comments.getCount() == 2); // the question, then its comment
        assertEquals("这道题要分清会计的职能和目标。", text(comments.getAdapter().getView(1, null, comments), R.id.tv_comment));
    }

    @Test
    public void noWrongAnswersShowsTheEmptyPanel() {
        loginAsSeedMember();
        ErrorBookActivity books = launch(ErrorBookActivity.class, new Intent());
        waitUntil("empty panel", () -> books.findViewById(R.id.rl_nobook).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, books.findViewById(R.id.gridview_answer).getVisibility());
    }

    @Test
    public void multipleChoiceShowsTheWrongAndTheMissedLetters() {
        loginAsSeedMember();
        answerWrong("10", "A,B");
        // Opened directly with chapter 111, skipping the upper lists.
        BaseActivity questions = launch(ErrorQuestionActivity.class, new Intent().putExtra("cid", "111"));
        View page = launch(ErrorQuestionDetailActivity.class,
                tap(questions, R.id.listview, 1, "[多选题]", ErrorQuestionDetailActivity.class)).findViewById(R.id.main);
        assertMark(page, R.id.tv_b, R.drawable.question_false, R.id.tv_answer_b, R.color.red); // picked, wrong
        assertMark(page, R.id.tv_c, R.drawable.selector_c, R.id.tv_answer_c, R.color.question_color); // missed
        assertFalse(page.findViewById(R.id.tv_a).isEnabled()); // picked, right: keeps the pick's mark
        assertTrue(page.findViewById(R.id.tv_d).isEnabled());
    }
}
