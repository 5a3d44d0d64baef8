/*
 * Runs a paged quiz. Questions (Exercise) are fetched in batches, appended to or prepended to
 * list, and each is wrapped in a QuestionFragment shown by a ViewPager. initData reads the
 * chapter, type, order mode and an optional starting tid from the intent, then requests either the
 * pages after the start or both sides of it. mHandler routes each reply by msg.what, which is the
 * direction code passed as the success code, into initFragment. Page changes update the question
 * number and trigger loadAfterMore and loadBefore near either end. Random mode is capped at
 * MAX_COUNT, and its complete button leads to results; onDestroy stores the resume point in order
 * mode.
 */
package com.drabelix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelix.adapters.HomeFragmentPagerAdapter;
import com.drabelix.afinal.ContentValue;
import com.drabelix.afinal.bean.AnswerPostion;
import com.drabelix.afinal.bean.Exercise;
import com.drabelix.fragment.QuestionFragment;
import com.drabelix.model.impl.DbSqlImp;
import com.drabelix.model.impl.QueryDataImpl;
import com.drabelix.model.impl.QueryDataInterface;
import com.drabelix.view.MyDialog;
import com.drabelix.view.MyViewPager;
import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题页面
 */
public class AnswerActivity extends BaseActivity implements View.OnClickListener, MyViewPager.onSlidingLeftListener {
    /**
     * Fixed length of a random-mode run: the counter shows n/100, and checkIsAllAnswer and
     * goResultActivity walk exactly this many entries.
     */
    private static final int MAX_COUNT = 100;
    private static final int INSERT_SUCESS = 300;
    private static final int INSERT_FAILED = 400;

    private ImageView img_chapter_back;// 退出
    public static TextView tv_chapter_bookname;// 书名
    private TextView tv_index_select, tv_complete;// 题号
    private ViewPager viewPager; // 翻页组件
    private List<Exercise> list = new ArrayList<Exercise>();// 存放所有数据
    private HomeFragmentPagerAdapter pagerAdapter;
    /**
     * Position of the page in view. onPageSelected sets it, and getIndexPostion sets it to the
     * start question's place inside a both-sides batch.
     */
    private int indexColum;
    private String mid, cid, randomOrorder = "order";// 用户,章节,是否是随机
    private String bookid; // 书籍ID
    private int type;// 答题类型
    private String tid, cName;// 第一道题目,章节名称
    private String number = "20";// 预加载数目
    /**
     * Keeps the first request's direction so onActivityResult can repeat it.
     */
    private int frontorback = -1;// 后取0 前取1 中间 2

    private List<QuestionFragment> fragments = new ArrayList<QuestionFragment>(); // fragment组件集合
    private DbSqlImp sqlImp = new DbSqlImp(); // 数据库访问实例
    /**
     * True once a start tid is known, or once the first after-batch has triggered a backward
     * fetch; it gates loadBefore in onPageSelected.
     */
    private boolean isCanLoadMoerBefore = false;// 是否可以加载上一页数据
    private QueryDataInterface dataImpl;

    /**
     * Lets the backward fetch after the first after-batch happen only once.
     */
    private int currentState = 0; // 0未取前页,1已取前页
    /**
     * Sent as a string parameter; every follow-up request sets it to "1" first.
     */
    private String ismore; // 是否加载下一页
    private boolean isFree; // 是否是免费题目

    @Override
    protected void initData() {
        mid = AnswerApplication.getMid();
        cid = getIntent().getStringExtra("cid");
        type = getIntent().getIntExtra("type", -1);// 答题类型
        bookid = getIntent().getStringExtra("bookid");// 获取bookid
        ismore = getIntent().getStringExtra("ismore");// 获取是否加载下一页
        cName = getIntent().getStringExtra("cname");
        isFree = getIntent().getBooleanExtra("isfree", false);
        randomOrorder = getIntent().getStringExtra("randomOrorder");// 判断是否是乱序
        // Random mode starts the counter at 1/100. Order mode shows each question's own number
        // through showNumber instead.
        if (randomOrorder.equals("random")) {
            tv_index_select.setText("1/100");
        }

        tv_chapter_bookname.setText(cName);
        tid = getIntent().getStringExtra("tid");
        // A tid in the intent means resuming at a question, so earlier pages may exist and the
        // first fetch takes questions from both sides of it.
        if (tid != null) {
            isCanLoadMoerBefore = true;
            currentState = 1;
        }
        dataImpl = new QueryDataImpl();
        if (tid != null) {
            frontorback = NORMAL_POSITION_BOTH_SIDES;
        } else {
            frontorback = NORMAL_POSITION_AFTER;
        }
        getQuestionList(frontorback, true);

    }

    /**
     * @param frontorback 0 后 1 前 2 两边
     */
    private void getQuestionList(int frontorback, boolean isShow) {
        if (isShow) {
            showProgress();
        }
        // tid is the anchor for the fetch and frontorback tells the server which side of it to
        // return. The same direction value is passed as the success code so mHandler knows where
        // the batch belongs.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cid", cid);
        params.put("type", String.valueOf(type));
        params.put("mid", mid);
        params.put("randomOrorder", randomOrorder);
        params.put("tid", tid);
        params.put("frontorback", String.valueOf(frontorback));
        params.put("number", number);
        params.put("ismore", ismore);
        // Free chapters use a different query URL with identical parameters.
        if (isFree) {
            dataImpl.queryListByHandle(this, frontorback, FAILD, ContentValue.QUERY_FREE_BOOK, Exercise.class, params, mHandler);
        } else {
            dataImpl.queryListByHandle(this, frontorback, FAILD, ContentValue.CHAPTER_CATEGORY_BYCID, Exercise.class, params, mHandler);
        }


    }

    // 下一页
    public void nextQuestion() {
        if (indexColum + 1 <= list.size()) {
            viewPager.setCurrentItem(indexColum + 1);
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Replies that arrive after finish are ignored entirely, including the dismissProgress
            // call.
            if (!isFinishing()) {
                switch (msg.what) {
                    case NORMAL_POSITION_AFTER:
                        // 获取数据集合
                        List<Exercise> newlist = (List<Exercise>) msg.obj;
                        // An empty after-batch marks the end, so in order mode onPageScrolled
                        // shows the last-question toast instead of the loading toast.
                        if (newlist.size() == 0) {
                            isLast = true;
                            break;
                        }
                        initFragment(newlist, NORMAL_POSITION_AFTER);
                        // 重置试题顺序后数据的加载问题
                        if (newlist.size() > 0 && currentState == 0 && randomOrorder.equals("order") && type != 1) {
                            tid = newlist.get(0).getTest().getTid();
                            ismore = "1";
                            getQuestionList(NORMAL_POSITION_BEFORE, false);
                            currentState = 1;
                            isCanLoadMoerBefore = true;
                        }
                        break;
                    case NORMAL_POSITION_BEFORE:
                        List<Exercise> beforelist = (List<Exercise>) msg.obj;
                        initFragment(beforelist, NORMAL_POSITION_BEFORE);
                        break;
                    case NORMAL_POSITION_BOTH_SIDES:
                        List<Exercise> bothlist = (List<Exercise>) msg.obj;
                        initFragment(bothlist, NORMAL_POSITION_BOTH_SIDES);
                        break;
                    case FAILD:
                        showToast(TAG, "网络连接失败");
                        break;

                    default:
                        break;
                }
                dismissProgress();
            }
        }

    };

    // 初始化fragment
    private void initFragment(List<Exercise> newlist, int flag) {
        // Null or empty batches change nothing, so no fragments are added.
        if (newlist == null || newlist.size() == 0) {
            return;
        }
        switch (flag) {
            case NORMAL_POSITION_BEFORE:// 加载前页

                // Prepending shifts every existing index by the batch size. initBeforeFragment
                // rebuilds all fragments and moves the pager by that amount, and the early return
                // below skips adding fragments one batch at a time.
                list.addAll(0, newlist);
                initBeforeFragment(newlist.size());

                break;
            case NORMAL_POSITION_AFTER:
                list.addAll(newlist);
                break;
            case NORMAL_POSITION_BOTH_SIDES:
                // The index found is within this batch. On the first fetch list is still empty, so
                // it equals the page index.
                getIndexPostion(newlist);
                list.addAll(newlist);
                break;

            default:
                break;
        }
        if (flag == NORMAL_POSITION_BEFORE) {
            return;
        }

        // One fragment per new question, each carrying its Exercise under the key "question".
        List<QuestionFragment> newfragment = new ArrayList<QuestionFragment>();
        for (int i = 0; i < newlist.size(); i++) {
            QuestionFragment fragment = new QuestionFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("question", newlist.get(i));
            fragment.setArguments(bundle);
            newfragment.add(fragment);
        }

        switch (flag) {
            case NORMAL_POSITION_BEFORE:// 加载前页
                if (isCanLoadMoerBefore) {
                    pagerAdapter.removeAll();
                }
                fragments.addAll(0, newfragment);
                break;
            case NORMAL_POSITION_AFTER:
                fragments.addAll(newfragment);
                break;
            case NORMAL_POSITION_BOTH_SIDES:
                fragments.addAll(newfragment);
                break;

            default:
                break;
        }
        // Later batches only notify the existing adapter; the first batch creates the adapter,
        // attaches it and positions the pager.
        if (pagerAdapter != null && !isFinishing()) {
            pagerAdapter.notifyDataSetChanged();
        } else {
            pagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            if ("order".equals(randomOrorder)) {
                // A both-sides start jumps to the start question. Page 0 is already selected when
                // the adapter is set, so its number is shown directly instead of through
                // onPageSelected.
                if (indexColum != 0) {
                    viewPager.setCurrentItem(indexColum);// 只有中间才需要
                }
            }
            if ("order".equals(randomOrorder)) {
                if (indexColum == 0) {
                    showNumber(0);
                }
            }

        }

    }

    /**
     * Builds a fresh fragment for every question and a new adapter, because prepending changes all
     * positions. The pager then stays on the same question at indexColum + before; for example,
     * viewing index 8 with 20 questions prepended moves it to 28.
     */
    private void initBeforeFragment(int before) {
        fragments.clear();
        for (int i = 0; i < list.size(); i++) {
            QuestionFragment fragment = new QuestionFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("question", list.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        pagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(indexColum + before);
    }

    // 定位中间项
    public void getIndexPostion(List<Exercise> exercises) {
        if (exercises != null && exercises.size() != 0) {
            for (int i = 0; i < exercises.size(); i++) {
                // The first match wins; if no question has the tid, indexColum keeps its previous
                // value.
                if (exercises.get(i).getTest().getTid().equals(tid)) {
                    indexColum = i;
                    return;
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initID() {
        tv_index_select = (TextView) findViewById(R.id.tv_index_select);
        tv_chapter_bookname = (TextView) findViewById(R.id.tv_chapter_bookname);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        img_chapter_back = (ImageView) findViewById(R.id.img_chapter_back);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        img_chapter_back.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                // In random mode the counter reads n/100. At the last position, isEnd swaps the
                // counter for the complete button and returns before any loading and before
                // indexColum is updated.
                if (randomOrorder.equals("random")) {
                    tv_index_select.setText((arg0 + 1) + "/" + MAX_COUNT);
                    if (isEnd(arg0)) {
                        return;
                    }
                } else {
                    showNumber(arg0);
                }
                loadAfterMore(arg0);
                // loadBefore reads indexColum as the previously shown page, so indexColum is
                // updated only after both load checks.
                if (isCanLoadMoerBefore) {
                    loadBefore(arg0);
                }
                indexColum = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Toasts on reaching the last loaded page. In random mode the 100th page is final
                // and any other last page is still loading; in order mode isLast decides which
                // message appears.
                if (randomOrorder.equals("random")) {
                    if (arg0 == MAX_COUNT - 1) {
                        showToast(TAG, "已经是最后一道题了");
                    } else if (arg0 == list.size() - 1) {
                        showToast(TAG, "正在加载题目，请稍后...");
                    }
                } else {
                    if (arg0 == list.size() - 1 && !isLast) {
                        showToast(TAG, "正在加载题目，请稍后...");
                    } else if (arg0 == list.size() - 1 && isLast) {
                        showToast(TAG, "已经是最后一道题了");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * type 1 shows getCorder, 2 shows getBorder and 3 shows getPorder; any other type leaves the
     * counter text unchanged.
     */
    private void showNumber(int position) {
        switch (type) {
            case 1:
                tv_index_select.setText(list.get(position).getTest().getCorder());
                break;
            case 2:
                tv_index_select.setText(list.get(position).getTest().getBorder());
                break;
            case 3:
                tv_index_select.setText(list.get(position).getTest().getPorder());
                break;

            default:
                break;
        }
    }

    private String getNumber() {
        // Makes the same choice as showNumber for the first loaded question, and returns null for
        // other types.
        String porder = null;
        switch (type) {
            case 1:
                porder = list.get(0).getTest().getCorder();
                break;
            case 2:
                porder = list.get(0).getTest().getBorder();
                break;
            case 3:
                porder = list.get(0).getTest().getPorder();
                break;

            default:
                break;
        }
        return porder;
    }

    // 判断是否加载下一页
    public void loadAfterMore(int postion) {
        // Fires only when the selected page is exactly eight from the end, for example position 12
        // with 20 loaded. The tid check skips the request when the last question is already the
        // anchor, so the same page is not fetched twice. In random mode, positions from 90 on stop
        // further fetches.
        if (postion == list.size() - 8) {// 需要加载下一页
            if (!list.get(list.size() - 1).getTest().getTid().equals(tid)) {
                if (randomOrorder.equals("random")) {
                    if (postion >= 90) {
                        return;
                    }
                }
                ismore = "1";
                tid = list.get(list.size() - 1).getTest().getTid();
                // The last loaded tid becomes the anchor, and the request runs without the
                // progress dialog.
                getQuestionList(NORMAL_POSITION_AFTER, false);
            }
        }
    }

    // 判断是否加载上一页
    public void loadBefore(int postion) {
        // Stops once the first loaded question's number is "1", meaning the beginning is already
        // loaded.
        if (getNumber().equals("1")) {
            return;
        }
        // Fires when moving back onto position 8, where indexColum still holds the larger previous
        // page, unless the first question is already the anchor.
        if (postion == 8 && indexColum > postion) {
            if (tid == null || !tid.equals(list.get(0).getTest().getTid())) {
                ismore = "1";
                tid = list.get(0).getTest().getTid();
                getQuestionList(NORMAL_POSITION_BEFORE, false);
            }
        }
    }

    // 当加载到最后一道时需要显示
    private boolean isEnd(int position) {
        boolean isEnd = false;
        // At position 99 the counter hides and the complete button shows; any other position
        // restores the counter.
        if (position == MAX_COUNT - 1) {
            tv_index_select.setVisibility(View.GONE);
            tv_complete.setVisibility(View.VISIBLE);
            isEnd = true;
        } else {
            tv_index_select.setVisibility(View.VISIBLE);
            tv_complete.setVisibility(View.GONE);
        }
        return isEnd;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_answer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_chapter_back:

                finish();

                break;
            case R.id.tv_complete:
                // If every answer is given, the results open at once. Otherwise a dialog with code
                // 10 lists the 1-based unanswered numbers, and DialogCallBack opens the results on
                // confirm.
                if (checkIsAllAnswer()) {
                    goResultActivity();
                } else {
                    // unansweredPositions prints as "[3, 7]". Dropping the first and last characters
                    // gives "3, 7".
                    ShowMyDialog("今日有 " + unansweredPositions.toString().substring(1, unansweredPositions.toString().length() - 1) + "  题没答",
                            10);
                }
                break;

            default:
                break;
        }

    }

    private List<Integer> unansweredPositions = new ArrayList<Integer>();

    private boolean checkIsAllAnswer() {
        // Collects the 1-based numbers of unanswered questions among the first MAX_COUNT and
        // resets their selected option. For example, unanswered indexes 2 and 6 give [3, 7].
        unansweredPositions.clear();
        for (int i = 0; i < MAX_COUNT; i++) {
            if (!list.get(i).isAnswer()) {
                unansweredPositions.add(i + 1);
                list.get(i).getTest().setSelectoption("");
            }
        }
        return unansweredPositions.size() == 0;
    }

    private void goResultActivity() {
        // Every question whose isResult is false counts as an error; for example, 12 errors give a
        // true count of 88. The error list goes to the result screen as a Serializable extra, and
        // this screen then finishes.
        List<Exercise> errors = new ArrayList<Exercise>();
        for (int i = 0; i < MAX_COUNT; i++) {
            if (!list.get(i).isResult()) {
                errors.add(list.get(i));
            }
        }

        int error_count = errors.size();
        int true_count = MAX_COUNT - error_count;

        Intent intent = new Intent(this, CheckErrorQuestiongActivity.class);
        intent.putExtra("error", error_count);
        intent.putExtra("true", true_count);
        intent.putExtra("question", (Serializable) errors);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("cname", cName);
        intent.putExtra("isfree", isFree);
        startActivity(intent);
        finish();
    }

    private String getErrorQuestionArray(List<Exercise> exercises) throws JSONException {
        if (AnswerApplication.isLogin()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < exercises.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("mid", AnswerApplication.getUserInfo().getMid());
                object.put("tid", exercises.get(i).getTest().getTid());
                object.put("selectoption", exercises.get(i).getTest().getSelectoption());
                array.put(object);
            }
            return array.toString();
        }
        return null;
    }

    @Override
    protected void DialogCallBack(MyDialog dialog) {
        // Code 10 comes from the unanswered-questions dialog in onClick, and confirming it still
        // opens the results. The dialog is dismissed for any code.
        if (dialog.getCode() == 10) {
            goResultActivity();
        }
        dialog.dismiss();
    }

    @Override
    public void slidintLeft() {
        // Code 0 makes the toast dialog's OK button only dismiss it.
        ShowToastDialog("请答完当前题", 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static title view is let go once its screen is gone.
        if (tv_chapter_bookname == findViewById(R.id.tv_chapter_bookname)) {
            tv_chapter_bookname = null;
        }
        // In order mode, saves the question after the last answered one at or before indexColum as
        // the resume point. For example, answered up to index 5 while viewing 7 saves the tid at
        // index 6. Nothing is saved when nothing at or before that page is answered, or when the
        // last answered question is the last one loaded.
        if (list.size() != 0 && randomOrorder.equals("order")) {
            if (indexColum == 0 && !list.get(indexColum).isAnswer()) {
                return;
            }
            int colume = -1;
            for (int i = indexColum; i >= 0; i--) {
                if (list.get(i).isAnswer()) {
                    colume = i;
                    break;
                }
            }
            if (colume != -1 && colume != list.size() - 1) {
                AnswerPostion postion = new AnswerPostion();
                postion.setBookid(bookid);
                postion.setCid(cid);
                postion.setCname(cName);
                postion.setMid(AnswerApplication.getMid());
                postion.setTid(list.get(colume + 1).getTest().getTid());
                postion.setType(type);
                sqlImp.saveAnswerPostion(postion);
            }
        }

    }

    /**
     * Failure code for every request, distinct from the three direction codes 0, 1 and 2 that also
     * serve as success codes.
     */
    public static final int FAILD = 4;
    private boolean isLast; // 表示是否加载到最后一页
    public static final int NORMAL_POSITION_AFTER = 0; // 加载后页
    public static final int NORMAL_POSITION_BEFORE = 1; // 加载前页
    public static final int NORMAL_POSITION_BOTH_SIDES = 2; // 两边

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 101 repeats the first fetch direction with the current anchor and shows
                // the progress dialog.
                case 101:
                    ismore = "1";
                    getQuestionList(frontorback, true);
                    break;

                default:
                    break;
            }

        }
    }

    public void showQuestionPostion(String postion) {
        if (randomOrorder.equals("random")) {

        }
    }

}
