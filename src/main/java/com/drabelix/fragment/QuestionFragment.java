/*
 * Shows one exercise question as single choice (type 1) or multiple choice (type 2), lets the user
 * answer it, then reveals the explanation, the error count and a comment list. onCreate reads the
 * Exercise from the arguments, onCreateView builds the list with the question as its header, and
 * initDate calls hasAnswer for an answered exercise or noAnswer for a fresh one. Option clicks go
 * through onClick to intDateSingle or initDateDouble, and the confirm button checks a multiple
 * choice with isAnswer; each answering path then calls errorAfter. Network results return as
 * messages to mHandler, keyed by the what codes passed to QueryDataImpl, and the shared userAnswer
 * list holds the picked letters.
 */
package com.drabelix.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabelix.activity.AnswerActivity;
import com.drabelix.activity.BaseActivity;
import com.drabelix.activity.LoginActivity;
import com.drabelix.adapters.CommentAdapter;
import com.drabelix.afinal.ContentValue;
import com.drabelix.afinal.bean.AnswerBean;
import com.drabelix.afinal.bean.ConmentListBean;
import com.drabelix.afinal.bean.Exercise;
import com.drabelix.afinal.bean.QuestionBean;
import com.drabelix.model.impl.QueryDataImpl;
import com.drabelix.model.impl.QueryDataInterface;
import com.drabelix.utils.CommonTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionFragment extends BaseFragment implements View.OnClickListener {
	private TextView tv_question_content;// 问题
	private ListView listView;
	private ImageView tv_a, tv_b, tv_c, tv_d, tv_e;// A.B.C.D.E 选项按钮
	private TextView tv_answer_a, tv_answer_b, tv_answer_c, tv_answer_d,
			tv_answer_e;
	private LinearLayout ll_a, ll_b, ll_c, ll_d, ll_e;// A.B.C.D.E 选项布局
	private LinearLayout ll_question_content;
	private LinearLayout ll_comment;
	private WebView tv_explain;// 答案解析
	private RelativeLayout rl_comment;
	private View headeView;// 头布局View
	private Button btn_comment;
	private EditText edt_comment;
	private Button btn_ok;
	private View view;
	private FrameLayout fl_ok;
	/**
	 * When true, the confirm frame for multiple choice stays hidden, both in initDate and in
	 * noAnswer.
	 */
	private boolean show;

	private TextView tv_bookname;// 题目所属书名
	private TextView tv_chaper;// 题目所属章节
	private TextView tv_errors_count;// 错误统计
	private TextView send_comment;// 评论
	/**
	 * Read from shared preferences in initDate, with "120" as the fallback, and sent with both
	 * wrong-answer records and comment posts.
	 */
	private String mid;
	private QuestionBean questionBean;
	private Exercise exercise;
	private List<AnswerBean> answerBeans;// 解析出来的选项
	/**
	 * Backs the comment adapter directly; mHandler replaces its contents on message 16 and then
	 * notifies the adapter.
	 */
	private List<ConmentListBean.Resobj> comments = new ArrayList<ConmentListBean.Resobj>();
	/**
	 * These what codes are handed to QueryDataImpl as the success and failure codes, and mHandler
	 * switches on them; the comment list request uses 16 and 17 instead.
	 */
	private static final int COMMENT_SUCESS = 100;
	private static final int COMMENT_FAILED = 200;
	private static final int INSERT_SUCESS = 300;
	private static final int INSERT_FAILED = 400;
	private CommentAdapter adapter;
	/**
	 * Letters such as "A" that the user picked; option clicks add to it, initDateDouble can remove
	 * from it, and hasAnswer replaces it with the saved selection.
	 */
	private List<String> userAnswer = new ArrayList<String>();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, exercise stays null, so initDate only reads mid and onClick returns
		// at once.
		Bundle bundle = getArguments();
		if (bundle != null) {
			exercise = (Exercise) bundle.getSerializable("question");
			show = bundle.getBoolean("show", false);
			if (exercise != null) {
				questionBean = exercise.getTest();
				answerBeans = exercise.getOption();
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_question, null);
		// The question layout is inflated on its own so that it can scroll above the comments as a
		// list header.
		headeView = inflater.inflate(R.layout.item_question, null);
		initId();
		// The header is added before setAdapter, which older platform versions require; passing
		// false keeps it from being selectable.
		listView.addHeaderView(headeView, null, false);
		// The adapter wraps the comments field itself, so later changes to that list appear after
		// notifyDataSetChanged.
		adapter = new CommentAdapter(getActivity(), 0, comments);
		listView.setAdapter(adapter);
		initDate();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	private void initDate() {
		mid = AnswerApplication.sp.getString("mid", "120");
		if (exercise != null) {
			// This is a static view on AnswerActivity, so it is only set when that activity has
			// assigned it.
			if (AnswerActivity.tv_chapter_bookname != null) {
				AnswerActivity.tv_chapter_bookname.setText(questionBean
						.getTpname());
			}
			tv_bookname.setText("《" + questionBean.getTcname() + "》");
			tv_chaper.setText(questionBean.getTbname());

			// The confirm frame is only useful for multiple choice, where answers are collected
			// first and checked on confirm.
			if (questionBean.getType() == 2 && !show) {
				fl_ok.setVisibility(View.VISIBLE);
			} else {
				fl_ok.setVisibility(View.GONE);
			}

			// Options A to D are filled from indexes 0 to 3 without further checks, so fewer than
			// four options leaves the question unfilled.
			if (questionBean != null && answerBeans != null
					&& answerBeans.size() >= 4) {// 至少4个选项
				// An image is added only for a non-null, non-empty URL.
				if (questionBean.getImage() != null
						&& !questionBean.getImage().equals("")) {// 会涉及到图片添加
					AddQuestionImage(questionBean.getImage());
				}

				if (exercise.isAnswer()) {// 已经回答
					ll_comment.setVisibility(View.VISIBLE);
					hasAnswer();
				} else {// 未回答
					ll_comment.setVisibility(View.GONE);
					noAnswer();
				}
			}

		}
	}

	/**
	 * 
	 * @param str
	 *            所有字符
	 * @param refer
	 *            需要修改颜色的字符
	 */
	public SpannableStringBuilder getSString(String str, String refer) {
		// refer must occur in str, and only its first occurrence is colored. For example,
		// "[单选题]abc" with "[单选题]" colors characters 0 to 5.
		int bstart = str.indexOf(refer);
		int bend = bstart + refer.length();
		SpannableStringBuilder ssb = new SpannableStringBuilder(str);
		ssb.setSpan(new ForegroundColorSpan(Color.RED), bstart, bend,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return ssb;
	}

	/**
	 * Rebuilds the look of an answered question from the selection saved on the question bean,
	 * without asking for input again.
	 */
	private void hasAnswer() {
		if (questionBean.getType() == 1) {// 单选题

			tv_question_content.setText(getSString("[单选题]"
					+ questionBean.getTitle(), "[单选题]"));
			tv_answer_a.setText(answerBeans.get(0).getInfo());
			tv_answer_b.setText(answerBeans.get(1).getInfo());
			tv_answer_c.setText(answerBeans.get(2).getInfo());
			tv_answer_d.setText(answerBeans.get(3).getInfo());
			if (answerBeans.size() > 4) {
				tv_answer_e.setText(answerBeans.get(4).getInfo());
				ll_e.setVisibility(View.VISIBLE);
			} else {
				ll_e.setVisibility(View.GONE);
			}

			String result = exercise.getTest().getSelectoption();
			String answer = questionBean.getAnswer();
			// The saved selection is comma separated, so "A,C" becomes ["A", "C"] for the checks
			// below and for later joining.
			userAnswer = toList(result.split(","));

			// For a correct single choice, the pick is disabled and colored red; for a wrong one,
			// the pick gets the cross image and the correct option gets its letter image.
			if (exercise.isResult()) {// 结果正确
				chantUserSelectorState(result, false);
			} else {
				changeState(result, false);// 用户的答案错误
				changeState(answer, true);
			}
			errorAfter();
		} else if (questionBean.getType() == 2) {// 多选题

			fl_ok.setVisibility(View.GONE);
			tv_question_content.setText(getSString("[多选题]"
					+ questionBean.getTitle(), "[多选题]"));
			tv_answer_a.setText(answerBeans.get(0).getInfo());
			tv_answer_b.setText(answerBeans.get(1).getInfo());
			tv_answer_c.setText(answerBeans.get(2).getInfo());
			tv_answer_d.setText(answerBeans.get(3).getInfo());
			if (answerBeans.size() > 4) {
				tv_answer_e.setText(answerBeans.get(4).getInfo());
				ll_e.setVisibility(View.VISIBLE);
			} else {
				ll_e.setVisibility(View.GONE);
			}

			// Example: correct "A,B" and saved "A,C" first disable A and C, then C gets a cross,
			// and B, which was missed, gets its letter image and the question color.
			String[] array = exercise.getTest().getSelectoption().split(",");// 选择的答案
			userAnswer = toList(array);

			String[] answer = questionBean.getAnswer().split(",");// 正确答案
			if (!exercise.isResult()) {// 失败
				// 改变用户选择项的状态
				for (int i = 0; i < userAnswer.size(); i++) {
					String result = userAnswer.get(i);
					chantUserSelectorState(result, false);
				}
				List<String> rightAnswer = new ArrayList<>();
				for (int i = 0; i < answer.length; i++) {
					rightAnswer.add(answer[i]);
				}

				for (int i = 0; i < userAnswer.size(); i++) {
					if (!rightAnswer.contains(userAnswer.get(i))) {
						changeState(userAnswer.get(i), false);
					}
				}

				for (int i = 0; i < rightAnswer.size(); i++) {// 改变正确答案项的状态
					if (!userAnswer.contains(rightAnswer.get(i))) {
						changeState(rightAnswer.get(i), true);
					}
				}

			} else {

				// A correct multiple choice only marks each picked option as selected.
				for (int i = 0; i < userAnswer.size(); i++) {
					String result = userAnswer.get(i);
					chantUserSelectorState(result, false);
				}
			}
		}
		errorAfter();
	}

	/**
	 * 利用泛型将数组转换成List
	 */
	public <T> List<T> toList(T[] array) {
		// Builds a growable list, so initDateDouble can later add and remove letters on
		// userAnswer.
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		return list;
	}

	/**
	 * 回答后改变用户选择项的状态
	 */
	private void chantUserSelectorState(String answer, boolean state) {
		// Only the letters A to E match, and any other string changes nothing; a disabled image is
		// what initDateDouble reads as "picked".
		if (answer.equals("A")) {// 用户选了A
			if (state) {
				tv_a.setEnabled(state);
				tv_answer_a.setTextColor(getActivity().getResources().getColor(
						R.color.question_color));
			} else {
				tv_a.setEnabled(state);
				tv_answer_a.setTextColor(getActivity().getResources().getColor(
						R.color.red));
			}
		} else if (answer.equals("B")) {
			if (state) {
				tv_b.setEnabled(state);
				tv_answer_b.setTextColor(getActivity().getResources().getColor(
						R.color.question_color));
			} else {
				tv_b.setEnabled(state);
				tv_answer_b.setTextColor(getActivity().getResources().getColor(
						R.color.red));
			}
		} else if (answer.equals("C")) {
			if (state) {
				tv_c.setEnabled(state);
				tv_answer_c.setTextColor(getActivity().getResources().getColor(
						R.color.question_color));
			} else {
				tv_c.setEnabled(state);
				tv_answer_c.setTextColor(getActivity().getResources().getColor(
						R.color.red));
			}
		} else if (answer.equals("D")) {
			if (state) {
				tv_d.setEnabled(state);
				tv_answer_d.setTextColor(getActivity().getResources().getColor(
						R.color.question_color));
			} else {
				tv_d.setEnabled(state);
				tv_answer_d.setTextColor(getActivity().getResources().getColor(
						R.color.red));
			}
		} else if (answer.equals("E")) {
			if (state) {
				tv_e.setEnabled(state);
				tv_answer_e.setTextColor(getActivity().getResources().getColor(
						R.color.question_color));
			} else {
				tv_e.setEnabled(state);
				tv_answer_e.setTextColor(getActivity().getResources().getColor(
						R.color.red));
			}
		}
	}

	/**
	 * 未回答
	 */
	private void noAnswer() {

		// The red tag is built from HTML, and the title is appended as plain text after it.
		if (questionBean.getType() == 1) {
			tv_question_content.setText(Html
					.fromHtml("<font color=\"#ff0000\">[单选题]</font>"));
			tv_question_content.append(questionBean.getTitle());
			tv_answer_a.setText(answerBeans.get(0).getInfo());
			tv_answer_b.setText(answerBeans.get(1).getInfo());
			tv_answer_c.setText(answerBeans.get(2).getInfo());
			tv_answer_d.setText(answerBeans.get(3).getInfo());
			if (answerBeans.size() > 4) {
				ll_e.setVisibility(View.VISIBLE);
				tv_answer_e.setText(answerBeans.get(4).getInfo());
			} else {
				ll_e.setVisibility(View.GONE);
			}

		} else if (questionBean.getType() == 2) {

			// Here show decides the confirm frame directly, matching the check in initDate.
			fl_ok.setVisibility(show ? View.GONE : View.VISIBLE);

			tv_question_content.setText(Html
					.fromHtml("<font color=\"#ff0000\">[多选题]</font>"));
			tv_question_content.append(questionBean.getTitle());
			tv_answer_a.setText(answerBeans.get(0).getInfo());
			tv_answer_b.setText(answerBeans.get(1).getInfo());
			tv_answer_c.setText(answerBeans.get(2).getInfo());
			tv_answer_d.setText(answerBeans.get(3).getInfo());
			if (answerBeans.size() > 4) {
				ll_e.setVisibility(View.VISIBLE);
				tv_answer_e.setText(answerBeans.get(4).getInfo());
			} else {
				ll_e.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 添加题目的图片
	 */
	private void AddQuestionImage(String imgUrl) {
		// Places a full-width image 200 dp high under the existing header content; the loader
		// fetches it asynchronously and shows the default drawable if the URL is empty or loading
		// fails.
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				CommonTools.dip2px(getActivity(), 200.0F));
		imageView.setLayoutParams(params);
		ImageLoader loader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
		loader.displayImage(imgUrl, imageView, options);
		ll_question_content.addView(imageView);
	}

	private void getCommentList() {// 获取评论数据
		Map<String, String> params = new HashMap<String, String>();
		// Comments are looked up by question id; a result arrives as message 16 with the list in
		// msg.obj, and a failure arrives as 17.
		params.put("tid", questionBean.getTid());

		QueryDataInterface questionInterface = new QueryDataImpl();
		questionInterface.getCommentList(getActivity(), 16, 17,
				ContentValue.GET_COMMENT_LIST, ConmentListBean.class, params,
				mHandler);
	}

	/**
	 * This is the what code of the message the background thread in errorAfter sends with the
	 * parsed explanation.
	 */
	private final int ERROR_AFTER = 2001;

	/**
	 * A Handler built without a looper binds to the thread that creates the fragment, so UI work
	 * here runs on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 16:
				comments.clear();
				// msg.obj is cast unchecked to the comment list, so whoever sends code 16 must put
				// that type there.
				comments.addAll((List<ConmentListBean.Resobj>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case COMMENT_SUCESS:
				Toast.makeText(getActivity(), "评论成功~", Toast.LENGTH_SHORT).show();
				edt_comment.setText("");
				// After a successful post the input is cleared and the list is requested again, so
				// the new comment shows up.
				getCommentList();
				((BaseActivity) getActivity()).dismissProgress();
				break;
			case COMMENT_FAILED:
				((BaseActivity) getActivity()).dismissProgress();
				Toast.makeText(getActivity(), "评论失败~", Toast.LENGTH_SHORT).show();
				break;
			// The result of recording a wrong answer is not shown to the user.
			case INSERT_SUCESS:
				break;
			case INSERT_FAILED:
				break;
			case 17:
				showToast(TAG, "网络连接失败");
				break;
			}

		}

	};

	/**
	 * Runs once a question counts as answered: it requests comments, shows the comment area, shows
	 * the explanation and error count, and stores the joined selection on the question bean.
	 */
	private void errorAfter() {

		getCommentList();
		ll_comment.setVisibility(View.VISIBLE);
		// The explanation HTML is parsed on a worker thread because its image getter downloads
		// each image synchronously.
		new Thread(new Runnable() {

			// The message is obtained when the Runnable is built and is filled in and sent at the
			// end of run.
			Message msg = Message.obtain();

			@Override
			public void run() {

				Html.ImageGetter imageGetter = new Html.ImageGetter() {

					@Override
					public Drawable getDrawable(String source) {
						// Any failure, including a stream that does not decode, is caught, so the
						// getter can return null instead of throwing.
						Drawable drawable = null;
						URL url;
						try {
							url = new URL(source);
							InputStream stream = url.openStream();
							drawable = Drawable.createFromStream(stream, null);
							stream.close();
							drawable.setBounds(0, 0,
									drawable.getIntrinsicWidth(),
									drawable.getIntrinsicHeight());
						} catch (Exception e) {
							e.printStackTrace();

						}
						return drawable;
					}
				};
				Spanned spanned = Html.fromHtml(questionBean.getResolve(),
						imageGetter, null);

				msg.what = ERROR_AFTER;
				msg.obj = spanned;
				mHandler.sendMessage(msg);
			}
		}).start();

		tv_errors_count.setText(":" + questionBean.getErrornum() + "人");
		tv_explain.getSettings().setDefaultTextEncodingName("UTF-8");
		// The WebView renders the explanation HTML itself, with UTF-8 stated both as the default
		// encoding and in the MIME type.
		tv_explain.loadData(questionBean.getResolve(),
				"text/html; charset=UTF-8", null);
		// A missing count shows as "0人" rather than "null人".
		if (questionBean.getErrornum() == null) {
			tv_errors_count.setText("0人");
		} else {
			tv_errors_count.setText(questionBean.getErrornum() + "人");
		}
		// Writing the joined letters back lets a later hasAnswer rebuild this state; ["A", "C"] is
		// stored as "A,C".
		questionBean.setSelectoption(getUserAnswers());
	}

	/**
	 * 插入用户选择答案错误
	 */
	public void insertErrorQuestion() {

		// When no user is logged in, nothing is recorded; the INSERT codes reach mHandler but are
		// ignored there.
		if (AnswerApplication.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("mid", mid);
			params.put("tid", questionBean.getTid());
			params.put("selectoption", getUserAnswers());

			QueryDataInterface dataInterface = new QueryDataImpl();
			dataInterface.submitByHandle(getActivity(), INSERT_SUCESS,
					INSERT_FAILED, ContentValue.INSTER_ERROR_QUESTION, params,
					mHandler);
		}
	}

	/**
	 * 将用户选择的答案用逗号拼接
	 */
	private String getUserAnswers() {
		// Example: ["A", "C"] builds "A,C," and the last comma is cut off to give "A,C"; an empty
		// list gives "".
		String answers = "";
		for (int i = 0; i < userAnswer.size(); i++) {
			answers = answers + userAnswer.get(i) + ",";
		}
		String insert = "";
		if (answers.length() > 0) {
			insert = answers.substring(0, answers.length() - 1);
		}
		return insert;
	}

	private void initId() {
		tv_question_content = (TextView) headeView
				.findViewById(R.id.tv_question_content);
		listView = (ListView) view.findViewById(R.id.listview);
		tv_a = (ImageView) headeView.findViewById(R.id.tv_a);
		tv_b = (ImageView) headeView.findViewById(R.id.tv_b);
		tv_c = (ImageView) headeView.findViewById(R.id.tv_c);
		tv_d = (ImageView) headeView.findViewById(R.id.tv_d);
		tv_e = (ImageView) headeView.findViewById(R.id.tv_e);
		tv_answer_a = (TextView) headeView.findViewById(R.id.tv_answer_a);
		tv_answer_b = (TextView) headeView.findViewById(R.id.tv_answer_b);
		tv_answer_c = (TextView) headeView.findViewById(R.id.tv_answer_c);
		tv_answer_d = (TextView) headeView.findViewById(R.id.tv_answer_d);
		tv_answer_e = (TextView) headeView.findViewById(R.id.tv_answer_e);
		ll_a = (LinearLayout) headeView.findViewById(R.id.ll_a);
		// These tags are the letters that changeState compares against.
		ll_a.setTag("A");
		ll_b = (LinearLayout) headeView.findViewById(R.id.ll_b);
		ll_b.setTag("B");
		ll_c = (LinearLayout) headeView.findViewById(R.id.ll_c);
		ll_c.setTag("C");
		ll_d = (LinearLayout) headeView.findViewById(R.id.ll_d);
		ll_d.setTag("D");
		ll_e = (LinearLayout) headeView.findViewById(R.id.ll_e);
		ll_e.setTag("E");

		ll_question_content = (LinearLayout) headeView
				.findViewById(R.id.ll_question_content);
		ll_comment = (LinearLayout) headeView.findViewById(R.id.ll_comment);
		tv_explain = (WebView) headeView.findViewById(R.id.tv_explain);
		tv_errors_count = (TextView) headeView.findViewById(R.id.tv_errors_count);
		send_comment = (TextView) headeView.findViewById(R.id.send_comment);
		rl_comment = (RelativeLayout) view.findViewById(R.id.rl_comment);
		edt_comment = (EditText) view.findViewById(R.id.edt_comment);
		btn_comment = (Button) view.findViewById(R.id.btn_comment);
		btn_ok = (Button) headeView.findViewById(R.id.btn_ok);
		fl_ok = (FrameLayout) headeView.findViewById(R.id.fl_ok);
		tv_bookname = (TextView) headeView
				.findViewById(R.id.tv_question_bookname);
		tv_chaper = (TextView) headeView.findViewById(R.id.tv_question_chaper);

		// Option rows and confirm go to this fragment's onClick, while the two comment buttons use
		// the inner listener.
		ll_a.setOnClickListener(this);
		ll_b.setOnClickListener(this);
		ll_c.setOnClickListener(this);
		ll_d.setOnClickListener(this);
		ll_e.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		send_comment.setOnClickListener(new OnclickListener());
		btn_comment.setOnClickListener(new OnclickListener());
	}

	/**
	 * 单选时选择答案后的操作
	 * 
	 * @param option
	 *            选择的答案
	 * @param imageView
	 *            打钩或打叉
	 * @param tv_color
	 *            显示结果颜色
	 */
	public void intDateSingle(String option, ImageView imageView,
			TextView tv_color) {
		// A single choice is right only when the letter equals the whole answer string.
		if (option.equals(questionBean.getAnswer())) {
			imageView.setImageResource(R.drawable.question_true);
			tv_color.setTextColor(getActivity().getResources().getColor(
					R.color.question_color));
			userAnswer.add(option);// 保存用户选择的答案
			exercise.setUser_answer(userAnswer);

			exercise.getTest().setResolve(exercise.getTest().getResolve());
			exercise.setResult(true);
			errorAfter();
			((AnswerActivity) getActivity()).nextQuestion();
		} else {
			userAnswer.add(option);// 保存用户选择的答案
			exercise.setUser_answer(userAnswer);

			exercise.setResult(false);

			imageView.setImageResource(R.drawable.question_false);
			tv_color.setTextColor(getActivity().getResources().getColor(
					R.color.red));
			// The error count is kept as a string and bumped only locally: null becomes "1" and
			// "3" becomes "4"; a value that is not numeric throws NumberFormatException.
			if (questionBean.getErrornum() == null) {
				questionBean.setErrornum("1");
			} else {
				Integer i = Integer.valueOf(questionBean.getErrornum());
				i = i + 1;
				questionBean.setErrornum(String.valueOf(i));
			}

			// After a wrong pick the correct option is revealed before the wrong answer is
			// recorded and the explanation is loaded.
			changeState(questionBean.getAnswer(), true);
			insertErrorQuestion();
			errorAfter();
		}
		// Marking the exercise answered makes onClick ignore any further clicks on this question.
		exercise.setAnswer(true);
	}

	@Override
	public void onClick(View v) {

		if (exercise == null) {
			return;
		}

		// Once answered, option clicks and confirm do nothing, so the shown result cannot change.
		if (exercise.isAnswer()) {
			return;
		}

		switch (v.getId()) {
			case R.id.ll_a:

				if (questionBean.getType() == 1) {
					intDateSingle("A", tv_a, tv_answer_a);
				} else {
					initDateDouble("A", tv_a, tv_answer_a);
				}

				break;

			case R.id.ll_b:

				if (questionBean.getType() == 1) {
					intDateSingle("B", tv_b, tv_answer_b);
				} else {
					initDateDouble("B", tv_b, tv_answer_b);
				}

				break;

			case R.id.ll_c:

				if (questionBean.getType() == 1) {
					intDateSingle("C", tv_c, tv_answer_c);
				} else {
					initDateDouble("C", tv_c, tv_answer_c);
				}

				break;

			case R.id.ll_d:

				if (questionBean.getType() == 1) {
					intDateSingle("D", tv_d, tv_answer_d);
				} else {
					initDateDouble("D", tv_d, tv_answer_d);
				}

				break;

			case R.id.ll_e:
				if (questionBean.getType() == 1) {
					intDateSingle("E", tv_e, tv_answer_e);
				} else {
					initDateDouble("E", tv_e, tv_answer_e);
				}
				break;

			case R.id.btn_ok:
				// Confirming with no option picked only shows a prompt and leaves the question
				// open.
				if (userAnswer == null || userAnswer.size() == 0) {
					showToast(TAG, "请选择答案");
				} else {
					// isAnswer also marks the exercise answered and sets its result before either
					// branch runs.
					if (isAnswer(questionBean.getAnswer().split(","))) {// 回答正确
						((AnswerActivity) getActivity()).nextQuestion();
						errorAfter();
					} else {
						errorAfter();
						insertErrorQuestion();
					}
					// The confirm frame is hidden after checking, because the exercise now counts
					// as answered.
					fl_ok.setVisibility(View.GONE);
				}

				break;

		}

	}

	/**
	 * 处理多项选择题
	 * 
	 * @param option
	 *            选择项
	 * @param imageView
	 *            A、B、C、D上的背景图
	 * @param tv_color
	 *            选项的文字颜色
	 */
	private void initDateDouble(String option, ImageView imageView,
			TextView tv_color) {

		// The image's enabled flag doubles as the pick state: the first click disables the image
		// and adds the letter, and a second click re-enables it and removes the letter again.
		if (imageView.isEnabled()) {
			imageView.setEnabled(false);
			userAnswer.add(option);// 保存用户选择的答案
			tv_color.setTextColor(getActivity().getResources().getColor(
					R.color.question_color));
		} else {
			imageView.setEnabled(true);
			tv_color.setTextColor(getActivity().getResources().getColor(
					R.color.hight_black));
			userAnswer.remove(option);
		}

	}

	/**
	 * 判断用户选则的答案是否正确
	 */
	private boolean isAnswer(String... answer) {
		// The exercise is marked answered and given the picked list before the comparison,
		// whatever the outcome.
		exercise.setAnswer(true);
		exercise.setUser_answer(userAnswer);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < answer.length; i++) {
			list.add(answer[i]);
		}

		// Sorting both lists makes order irrelevant, so picks "C", "A" match the answer "A,C"; the
		// list comparison still needs the same count of letters.
		Collections.sort(list);
		Collections.sort(userAnswer);

		if (!list.equals(userAnswer)) {

			// On a mismatch, extra picks get a cross and missed correct options get their letter
			// image, as hasAnswer does when rebuilding.
			for (int i = 0; i < userAnswer.size(); i++) {
				if (!list.contains(userAnswer.get(i))) {
					changeState(userAnswer.get(i), false);
				}
			}

			for (int i = 0; i < list.size(); i++) {
				if (!userAnswer.contains(list.get(i))) {
					changeState(list.get(i), true);
				}
			}
			exercise.setResult(false);
			return false;
		} else {
			exercise.setResult(true);
			return true;
		}
	}

	/**
	 * 改变状态
	 * 
	 * @param tag
	 *            选项标记
	 * @param correct
	 *            是否为正确答案
	 */
	private void changeState(String tag, boolean correct) {

		// The tag is matched against the row tags set in initId; an unknown tag changes nothing,
		// and true restores the letter selector with the question color.
		if (ll_a.getTag().equals(tag)) {
			if (!correct) {
				tv_a.setImageResource(R.drawable.question_false);
				tv_answer_a.setTextColor(getActivity().getResources().getColor(
						R.color.red));
			} else {
				tv_a.setImageResource(R.drawable.selector_a);
				tv_answer_a.setTextColor(getActivity().getResources().getColor(
						R.color.question_color));
			}
		} else if (ll_b.getTag().equals(tag)) {
			if (!correct) {
				tv_b.setImageResource(R.drawable.question_false);
				tv_answer_b.setTextColor(getActivity().getResources().getColor(
						R.color.red));
			} else {
				tv_b.setImageResource(R.drawable.selector_b);
				tv_answer_b.setTextColor(getActivity().getResources().getColor(
						R.color.question_color));
			}
		} else if (ll_c.getTag().equals(tag)) {
			if (!correct) {
				tv_c.setImageResource(R.drawable.question_false);
				tv_answer_c.setTextColor(getActivity().getResources().getColor(
						R.color.red));
			} else {
				tv_c.setImageResource(R.drawable.selector_c);
				tv_answer_c.setTextColor(getActivity().getResources().getColor(
						R.color.question_color));
			}
		} else if (ll_d.getTag().equals(tag)) {
			if (!correct) {
				tv_d.setImageResource(R.drawable.question_false);
				tv_answer_d.setTextColor(getActivity().getResources().getColor(
						R.color.red));
			} else {
				tv_d.setImageResource(R.drawable.selector_d);
				tv_answer_d.setTextColor(getActivity().getResources().getColor(
						R.color.question_color));
			}
		} else if (ll_e.getTag().equals(tag)) {
			if (!correct) {
				tv_e.setImageResource(R.drawable.question_false);
				tv_answer_e.setTextColor(getActivity().getResources().getColor(
						R.color.red));
			} else {
				tv_e.setImageResource(R.drawable.selectore_e);
				tv_answer_e.setTextColor(getActivity().getResources().getColor(
						R.color.question_color));
			}
		}
	}

	/**
	 * Handles the two comment controls, kept apart from the option clicks that the fragment itself
	 * handles.
	 */
	private class OnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.send_comment:// 点击评论按钮
					// This only reveals the input bar; nothing is sent until the confirm button is
					// pressed.
					rl_comment.setVisibility(View.VISIBLE);
					break;
				case R.id.btn_comment:// 确定评论
					// Users who are not logged in are sent to the login screen, and their text
					// stays in the field.
					if (!AnswerApplication.isLogin()) {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else {
						// Whitespace-only text is rejected, but a valid comment is sent untrimmed.
						if (TextUtils.isEmpty(edt_comment.getText().toString().trim())) {
							Toast.makeText(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
						} else {
							sendComment(edt_comment.getText().toString());
						}
					}

					break;
			}
		}
	}

	/**
	 * 发送评论
	 */
	private void sendComment(String content) {

		((BaseActivity) getActivity()).showProgress();
		// The post carries the member id from preferences, the question id and the comment text.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", mid);
		params.put("tid", questionBean.getTid());
		params.put("content", content);
		QueryDataInterface dataInterface = new QueryDataImpl();
		// This posts through submitByHandle with the comment codes. mHandler then dismisses
		// the progress dialog that was shown before this call.
		dataInterface.submitByHandle(getActivity(), COMMENT_SUCESS,
				COMMENT_FAILED, ContentValue.SEND_COMMENT, params,
				mHandler);

	}

}
