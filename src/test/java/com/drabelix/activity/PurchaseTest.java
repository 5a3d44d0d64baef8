/*
 * Walks the purchase of book 1 from PaperActivity. openBook logs in, taps the book on the main
 * grid and waits until the page shows it unbought. Tests then use the buy dialog's three options
 * or send PAY_ACTION broadcasts directly. recordRequests logs every finished request on the app's
 * shared queue, with its form body as the query, so last can read what was sent.
 */
package com.drabelix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;
import com.cynovex.answer.wxapi.WXPayEntryActivity;
import com.drabelix.AppTestCase;
import com.drabelix.afinal.bean.BookInfoBean;

import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.*;

/** Buying book 1 (会计基础, ¥19.90) from its page: activation code, Alipay, WeChat Pay; none pays. */
public class PurchaseTest extends AppTestCase {
    /**
     * A synchronized list; last copies it with toArray before looping.
     */
    private final List<Uri> sent = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void recordRequests() {
        // Registered before each test. The body is decoded as UTF-8 and put after "?" so
        // getQueryParameter can read form fields, and requests without a body get an empty query.
        // A failure is rethrown as an AssertionError.
        AnswerApplication.queue.addRequestFinishedListener(request -> {
            try {
                byte[] body = request.getBody();
                sent.add(Uri.parse(request.getUrl() + "?" + (body == null ? "" : new String(body, "UTF-8"))));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The last request sent to a path ending so, its form as the query; or null. */
    private Uri last(String path) {
        Uri found = null;
        // Keeps overwriting found, so the newest matching request wins.
        for (Uri request : sent.toArray(new Uri[0])) {
            found = request.getPath().endsWith(path) ? request : found;
        }
        return found;
    }

    /** Logged in, taps book 1 on the main screen and opens its page, as the app does. */
    private PaperActivity openBook() {
        loginAsSeedMember();
        MainActivity main = launch(MainActivity.class, new Intent());
        GridView books = (GridView) main.findViewById(R.id.gridview_answer);
        waitUntil("books", () -> books.getAdapter() != null && books.getAdapter().getCount() > 3);
        // The three books are the last three items, so with seven items the first book sits at
        // index 4.
        int first = books.getAdapter().getCount() - 3; // the three books follow the header
        assertEquals("1", ((BookInfoBean) books.getAdapter().getItem(first)).getCid());
        books.performItemClick(null, first, first);
        PaperActivity paper = launch(PaperActivity.class, waitForStarted(main, PaperActivity.class));
        AdapterView<?> papers = (AdapterView<?>) paper.findViewById(R.id.listview_paper);
        // The page is ready once its buy label reads 购买本书 and its paper list has two rows.
        waitUntil("unbought book page", () -> "购买本书".equals(label(paper)) && papers.getCount() == 2);
        return paper;
    }

    private static String label(PaperActivity paper) {
        return text(paper.findViewById(R.id.tv_paper_buy));
    }

    private static Dialog openBuyDialog(PaperActivity paper) {
        paper.findViewById(R.id.ll_paper_buy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void buyDialogShowsTheBookWithItsWaysToPay() {
        Dialog dialog = openBuyDialog(openBook());
        // The dialog shows the book's name and price.
        assertEquals("会计基础", text(dialog.findViewById(R.id.payment_select_type)));
        assertEquals("¥19.90", text(dialog.findViewById(R.id.payment_select_money)));
        ImageView cover = (ImageView) dialog.findViewById(R.id.payment_select_icon);
        // normal_book, shown until then, is 12x16; the server's cover is 120x160
        waitUntil("cover", () -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() > 16);
        // Each of the three ways to pay has a click handler; cancel then closes the dialog.
        for (int id : new int[] {R.id.payment_wechat_rl, R.id.payment_alipay_rl, R.id.payment_select_activate_rl}) {
            assertTrue(dialog.findViewById(id).hasOnClickListeners());
        }
        dialog.findViewById(R.id.payment_select_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void activationCodeIsRefused() {
        PaperActivity paper = openBook();
        openBuyDialog(paper).findViewById(R.id.payment_select_activate_rl).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(paper).getNextStartedActivityForResult();
        assertEquals(30, ask.requestCode);
        IntpuKeyActivity key = launch(IntpuKeyActivity.class, ask.intent);
        key.findViewById(R.id.key_input_ok).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(key.isFinishing());
        ((EditText) key.findViewById(R.id.key_input_code_et)).setText("CODE-2016");
        key.findViewById(R.id.key_input_ok).performClick();
        assertTrue(key.isFinishing());
        shadowOf(paper).receiveResult(ask.intent, shadowOf(key).getResultCode(), shadowOf(key).getResultIntent());
        waitForToast("激活码不存在");
        assertEquals("购买本书", label(paper));
    }

    @Test
    public void refusedOrDroppedCodeLeavesTheBookLocked() {
        PaperActivity paper = openBook();
        // Calls onActivityResult directly with a cancelled result and then a code. After the
        // server's refusal, the sequence button still asks for a purchase and the buy dialog still
        // opens.
        paper.onActivityResult(30, Activity.RESULT_CANCELED, null);
        paper.onActivityResult(30, Activity.RESULT_OK, new Intent().putExtra("code", "CODE-2016"));
        waitForToast("激活码不存在");
        paper.findViewById(R.id.ll_paper_sequence).performClick();
        assertEquals("请先购买此书！", ShadowToast.getTextOfLatestToast());
        openBuyDialog(paper);
    }

    @Test
    public void alipayReportsTheOrderFailed() {
        PaperActivity paper = openBook();
        openBuyDialog(paper).findViewById(R.id.payment_alipay_rl).performClick();
        // The order is first inserted with the price, then reported as updated with order 1 and
        // state 0.
        waitUntil("the order's report", () -> last("update.ph") != null);
        assertEquals("19.90", last("insert.ph").getQueryParameter("money"));
        assertEquals("1", last("update.ph").getQueryParameter("ofid")); // the server's first order
        assertEquals("0", last("update.ph").getQueryParameter("state"));
        // A half-second wall-clock wait gives the report's reply time to arrive before the label
        // is checked.
        long end = System.currentTimeMillis() + 500;
        waitUntil("the report's answer", () -> System.currentTimeMillis() > end);
        assertEquals("购买本书", label(paper));
    }

    @Test
    public void wechatPayComesBackCancelled() {
        PaperActivity paper = openBook();
        // The payment option starts WXPayEntryActivity; launched with that intent it finishes at
        // once, and the page shows a cancelled toast.
        openBuyDialog(paper).findViewById(R.id.payment_wechat_rl).performClick();
        Intent answer = waitForStarted(paper, WXPayEntryActivity.class);
        assertTrue(launch(WXPayEntryActivity.class, answer).isFinishing());
        waitForToast("支付取消");
        assertEquals("购买本书", label(paper));
    }

    @Test
    public void payBroadcastCodes() { // -2 (支付取消): wechatPayComesBackCancelled
        PaperActivity paper = openBook();
        Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(paper); // the pay screen came and went
        instrumentation.callActivityOnResume(paper);
        // Counted before the broadcast, so the check below proves code -1 shows exactly one toast.
        int shown = ShadowToast.shownToastCount();
        paper.sendBroadcast(new Intent(PaperActivity.PAY_ACTION).putExtra("code", -1));
        waitForToast("支付失败");
        assertEquals("one answer, one toast", shown + 1, ShadowToast.shownToastCount());
        // Paid: the server holds the book as bought (only a test may), and code 0 re-queries that.
        server.buyRecords.add(JSONObject.parseObject("{\"bsid\":\"1\",\"cid\":\"1\",\"mid\":\"1\",\"state\":\"1\","
                + "\"endtime\":\"2099-12-31\",\"createtime\":\"2016-03-01 09:00:00\"}"));
        // Code 0 shows success and queries the purchase again, so the label turns to 已购买 and the
        // sequence button now starts AnswerActivity.
        paper.sendBroadcast(new Intent(PaperActivity.PAY_ACTION).putExtra("code", 0));
        waitForToast("支付成功");
        waitUntil("bought", () -> "已购买".equals(label(paper)));
        paper.findViewById(R.id.ll_paper_sequence).performClick();
        assertEquals(AnswerActivity.class.getName(), shadowOf(paper).getNextStartedActivity().getComponent().getClassName());
    }
}
