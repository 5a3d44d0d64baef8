/*
 * Drives a ViewPager of exercise pages: each page shows a question header with four options,
 * explanation and error count, above a list of comments fetched from the server. instantiateItem
 * refills one shared set of widget fields for every page it builds, so each page keeps its header,
 * exercise, picked answers, comment list and comment adapter in its tag, and bind points the
 * fields back at a page before a click or a network reply is handled. setPrimaryItem records the
 * page on screen for clicks, and pageHandler sends each reply to the page that made the request.
 * Single-choice questions are judged on the first tap and multiple-choice ones by the OK button;
 * after judging, the explanation, error count and comments appear, and a wrong answer is also sent
 * to the error-question service when the user is logged in.
 */
package com.drabelix.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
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
import com.drabelix.afinal.ContentValue;
import com.drabelix.afinal.bean.AnswerBean;
import com.drabelix.afinal.bean.ConmentListBean;
import com.drabelix.afinal.bean.Exercise;
import com.drabelix.afinal.bean.QuestionBean;
import com.drabelix.model.impl.QueryDataImpl;
import com.drabelix.model.impl.QueryDataInterface;
import com.drabelix.utils.BaseTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 疑难详解adapter
public class FxPlanvpAdapter extends PagerAdapter implements View.OnClickListener {
	private static final String TAG = "FxPlanvpAdapter";
	private Context context;
	private List<Exercise> mlist;
	private Exercise exercise;
	/**
	 * Page whose widgets the fields below currently point at; instantiateItem and bind both
	 * reassign it, so it can differ from the page on screen.
	 */
	private View view;
	private TextView tv_question_content;
	private ImageView tv_a;
	private ImageView tv_b;
	private ImageView tv_c;
	private ImageView tv_d;
	private TextView tv_answer_a;
	private TextView tv_answer_b;
	private TextView tv_answer_c;
	private TextView tv_answer_d;
	private View headeView;
	private LinearLayout ll_question_content;
	private LinearLayout ll_a;
	private LinearLayout ll_b;
	private LinearLayout ll_c;
	private LinearLayout ll_d;
	private QuestionBean questionBean;
	private List<AnswerBean> answerBeans;
	private LinearLayout ll_comment;
	private WebView tv_explain;
	private TextView tv_errors_count;
	/**
	 * Letters the user picked on the bound page, such as "A" or "C"; each page gets its own list,
	 * which is stored in the page tag.
	 */
	private List<String> userAnswer = new ArrayList<String>();
	private TextView send_comment;
	private RelativeLayout rl_comment;
	private EditText edt_comment;
	private Button btn_comment;
	private String mid;
	private FrameLayout fl_ok;
	private Button btn_ok;
	private ListView listView;
	private CommentAdapter adapter;
	/**
	 * Same list object that the bound page's CommentAdapter was built with, so replies refill it
	 * in place instead of replacing it.
	 */
	private List<ConmentListBean.Resobj> comments = new ArrayList<ConmentListBean.Resobj>();
	/**
	 * Set by setPrimaryItem and compared with view before clicks, so a click acts on the page the
	 * user touched even after a neighbour page was built.
	 */
	private View primary;// 当前显示的页 用户点的就是它

	/**
	 * Codes passed to the request calls; the handler switch below matches them to decide what a
	 * reply means.
	 */
	private static final int COMMENT_SUCESS = 100;
	private static final int COMMENT_FAILED = 200;
	private static final int INSERT_SUCESS = 300;
	private static final int INSERT_FAILED = 400;
	// 添加评论成功后刷新评论列表
	private Handler mHandler = new Handler() {

		// Runs with the fields already bound to the requesting page (see pageHandler); 16 and 17
		// are the success and failure codes that getCommentList passes for the comment list.
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 16:// 成功返回值
				// Cleared and refilled rather than reassigned, because the adapter and the page
				// tag hold this exact list.
				comments.clear();
				comments.addAll((List<ConmentListBean.Resobj>) msg.obj);
				adapter.notifyDataSetChanged();
				((BaseActivity) context).dismissProgress();
				break;

			case 17:
				((BaseActivity) context).dismissProgress();
				Toast.makeText(context, "网络连接失败~", Toast.LENGTH_SHORT).show();
				break;

			case COMMENT_SUCESS:
				Toast.makeText(context, "评论成功~", Toast.LENGTH_SHORT).show();
				edt_comment.setText("");
				((BaseActivity) context).dismissProgress();
				// Reloads the list so the new comment shows; this shows the progress dialog again
				// until the reply arrives.
				getCommentList();
				break;

			case COMMENT_FAILED:
				((BaseActivity) context).dismissProgress();

				Toast.makeText(context, "评论失败~", Toast.LENGTH_SHORT).show();

				break;

			}
		};
	};

	public FxPlanvpAdapter(Context context, List<Exercise> mlist) {
		super();
		this.context = context;
		this.mlist = mlist;
	}

	/**
	 * Returns 1 when there are no exercises, so the pager still has one placeholder page to show.
	 */
	@Override
	public int getCount() {
		// 没有数据时显示一页空页面
		return (mlist == null || mlist.size() == 0) ? 1 : mlist.size();
	}

	public boolean isEmpty() {
		return mlist == null || mlist.size() == 0;
	}

	public Exercise getItem(int position) {
		return mlist.get(position);
	}

	/**
	 * Builds one page for position. With no data it inflates the placeholder layout and gives it
	 * no tag. Otherwise it fills the shared fields for this page, builds the question header and
	 * comment list, and saves the per-page state in the tag.
	 */
	@SuppressLint("CutPasteId")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 每次都会调用这个方法
		if (isEmpty()) {
			view = LayoutInflater.from(context).inflate(R.layout.item_comment,
					null);
			container.addView(view);
			return view;
		} else {
			exercise = getItem(position);
			// New lists per page, so picks and comments on one page never leak into another.
			userAnswer = new ArrayList<String>();
			comments = new ArrayList<ConmentListBean.Resobj>();
			view = LayoutInflater.from(context).inflate(
					R.layout.fragment_question, null);
			headeView = LayoutInflater.from(context).inflate(
					R.layout.item_question, null);
			// 初始化控件
			initId();
			// Header is added before setAdapter, since older ListView versions only accept headers
			// before an adapter is set; the false flag makes the header not selectable.
			listView.addHeaderView(headeView, null, false);
			adapter = new CommentAdapter(context, 0, comments);
			listView.setAdapter(adapter);
			// 填充数据
			initDate();
			// Slot order here must match the indexes read back in bind.
			view.setTag(new Object[] { headeView, exercise, userAnswer, comments, adapter });

			container.addView(view);
			return view;
		}

	}

	// 初始化控件 及点击事件
	private void initId() {
		// Looks up the header widgets and page widgets of the page in view and headeView, so both
		// must point at the same page first. The row tags "A" to "D" are what changeState matches
		// letters against.
		tv_question_content = (TextView) headeView
				.findViewById(R.id.tv_question_content);
		listView = (ListView) view.findViewById(R.id.listview);
		tv_a = (ImageView) headeView.findViewById(R.id.tv_a);
		tv_b = (ImageView) headeView.findViewById(R.id.tv_b);
		tv_c = (ImageView) headeView.findViewById(R.id.tv_c);
		tv_d = (ImageView) headeView.findViewById(R.id.tv_d);
		tv_answer_a = (TextView) headeView.findViewById(R.id.tv_answer_a);
		tv_answer_b = (TextView) headeView.findViewById(R.id.tv_answer_b);
		tv_answer_c = (TextView) headeView.findViewById(R.id.tv_answer_c);
		tv_answer_d = (TextView) headeView.findViewById(R.id.tv_answer_d);
		ll_a = (LinearLayout) headeView.findViewById(R.id.ll_a);
		ll_a.setTag("A");
		ll_b = (LinearLayout) headeView.findViewById(R.id.ll_b);
		ll_b.setTag("B");
		ll_c = (LinearLayout) headeView.findViewById(R.id.ll_c);
		ll_c.setTag("C");
		ll_d = (LinearLayout) headeView.findViewById(R.id.ll_d);
		ll_d.setTag("D");
		ll_question_content = (LinearLayout) headeView
				.findViewById(R.id.ll_question_content);
		ll_comment = (LinearLayout) headeView.findViewById(R.id.ll_comment);
		tv_explain = (WebView) headeView.findViewById(R.id.tv_explain);
		tv_errors_count = (TextView) headeView
				.findViewById(R.id.tv_errors_count);

		send_comment = (TextView) headeView.findViewById(R.id.send_comment);
		rl_comment = (RelativeLayout) view.findViewById(R.id.rl_comment);
		edt_comment = (EditText) view.findViewById(R.id.edt_comment);
		btn_comment = (Button) view.findViewById(R.id.btn_comment);
		btn_ok = (Button) headeView.findViewById(R.id.btn_ok);
		fl_ok = (FrameLayout) headeView.findViewById(R.id.fl_ok);
		ll_a.setOnClickListener(this);
		ll_b.setOnClickListener(this);
		ll_c.setOnClickListener(this);
		ll_d.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		// Comment buttons use the inner listener; option rows and OK go to this adapter's onClick.
		send_comment.setOnClickListener(new OnclickListener());
		btn_comment.setOnClickListener(new OnclickListener());

	}

	/**
	 * Handles the comment controls: the header button reveals the input bar, and the send button
	 * requires a login and non-empty text before posting.
	 */
	private class OnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Rebinds to the visible page first, so rl_comment and edt_comment belong to the page
			// the user is on.
			if (primary != view) {
				bind(primary);
			}
			switch (v.getId()) {

			case R.id.send_comment:
				rl_comment.setVisibility(View.VISIBLE);
				break;

			case R.id.btn_comment:
				if (!AnswerApplication.isLogin()) {

					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else if (TextUtils.isEmpty(edt_comment.getText())) {

					Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					sendComment(edt_comment.getText().toString());
				}
				break;

			}

		}
	}

	// 填充数据 及对控件的判断
	private void initDate() {
		// Fills the bound page from exercise; the member id comes from shared preferences and
		// falls back to "120".
		mid = AnswerApplication.sp.getString("mid", "120");
		if (exercise != null) {
			questionBean = exercise.getTest();
			answerBeans = exercise.getOption();
			// Only multiple-choice questions (type 2) show the OK button; single-choice ones are
			// judged on tap.
			if (questionBean.getType() == 2) {
				fl_ok.setVisibility(View.VISIBLE);
			} else {
				fl_ok.setVisibility(View.GONE);
			}
			// Texts are filled only when there are at least four options, because noAnswer and
			// hasAnswer read indexes 0 to 3.
			if (questionBean != null && answerBeans != null
					&& answerBeans.size() >= 4) {
				if (questionBean.getImage() != null
						&& !questionBean.getImage().equals("")) {
					AddQuestionImage(questionBean.getImage());
				}
				// An exercise already answered is rebuilt in review mode with comments shown;
				// otherwise it starts fresh.
				if (exercise.isAnswer()) {
					ll_comment.setVisibility(View.VISIBLE);
					hasAnswer();
				} else {
					ll_comment.setVisibility(View.GONE);
					noAnswer();
				}
			}

		}

	}

	/**
	 * The pager passes the object returned by instantiateItem, which here is the page View itself.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		primary = (View) object;
	}

	/**
	 * 把字段指回这一页的控件和答题状态
	 */
	@SuppressWarnings("unchecked")
	private void bind(View page) {
		// Restores every per-page field from the tag written in instantiateItem and then re-runs
		// initId, so the widget fields and listeners match page. The page must be a built question
		// page, since the placeholder page has no tag.
		Object[] state = (Object[]) page.getTag();
		view = page;
		headeView = (View) state[0];
		exercise = (Exercise) state[1];
		userAnswer = (List<String>) state[2];
		comments = (List<ConmentListBean.Resobj>) state[3];
		adapter = (CommentAdapter) state[4];
		questionBean = exercise.getTest();
		answerBeans = exercise.getOption();
		initId();
	}

	/**
	 * 请求的结果交给发出请求的那一页 处理完再指回当前页
	 */
	private Handler pageHandler() {
		// Captures the page bound now, when the request is sent. On reply it binds that page, runs
		// the shared handler so the toast, text clearing and list refresh hit that page's widgets,
		// then rebinds whatever page the fields pointed at before. Example: a comment list
		// requested on page 3 still fills page 3's list after pages 4 and 5 were built. The
		// Handler is tied to the calling thread's Looper.
		final View page = view;
		return new Handler() {
			public void handleMessage(Message msg) {
				View shown = view;
				bind(page);
				mHandler.handleMessage(msg);
				bind(shown);
			}
		};
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page counts as its own key object, as returned by instantiateItem.
		return view == object;
	}

	/**
	 * @将题目填充 等数据 初次返回或者从头开始做题 不涉及用户答案 只返回题目和 答案
	 * */
	private void noAnswer() {
		// Fresh-question view: a red type label from HTML plus the title, and the four option
		// texts. Types other than 1 and 2 leave the texts unset.
		if (questionBean.getType() == 1) {
			tv_question_content.setText(Html
					.fromHtml("<font color=\"#ff0000\">[单选题]</font>"));
			tv_question_content.append(questionBean.getTitle());
			tv_answer_a.setText(answerBeans.get(0).getInfo());
			tv_answer_b.setText(answerBeans.get(1).getInfo());
			tv_answer_c.setText(answerBeans.get(2).getInfo());
			tv_answer_d.setText(answerBeans.get(3).getInfo());

		} else if (questionBean.getType() == 2) {
			tv_question_content.setText(Html
					.fromHtml("<font color=\"#ff0000\">[多选题]</font>"));
			tv_question_content.append(questionBean.getTitle());

			tv_answer_a.setText(answerBeans.get(0).getInfo());
			tv_answer_b.setText(answerBeans.get(1).getInfo());
			tv_answer_c.setText(answerBeans.get(2).getInfo());
			tv_answer_d.setText(answerBeans.get(3).getInfo());

		}

	}

	/**
	 * 再次进入本题后调用
	 * */
	private void hasAnswer() {

		// Review view for an answered exercise, rebuilt from the stored selectoption string and
		// the correct answer. For a wrong single choice, the picked option gets the false icon and
		// the correct one the true icon.
		if (questionBean.getType() == 1) {

			tv_question_content.setText(getSString("[单选题]"
					+ questionBean.getTitle(), "[单选题]"));
			tv_answer_a.setText(answerBeans.get(0).getInfo());
			tv_answer_b.setText(answerBeans.get(1).getInfo());
			tv_answer_c.setText(answerBeans.get(2).getInfo());
			tv_answer_d.setText(answerBeans.get(3).getInfo());

			String result = exercise.getTest().getSelectoption();
			String answer = questionBean.getAnswer();
			if (exercise.isResult()) {
				chantUserSelectorState(result, true);
			} else {
				changeState(result, false);
				changeState(answer, true);
			}

		} else if (questionBean.getType() == 2) {
			tv_question_content.setText(getSString("[多选题]"
					+ questionBean.getTitle(), "[多选题]"));

			tv_answer_a.setText(answerBeans.get(0).getInfo());
			tv_answer_b.setText(answerBeans.get(1).getInfo());
			tv_answer_c.setText(answerBeans.get(2).getInfo());
			tv_answer_d.setText(answerBeans.get(3).getInfo());

			// Restores the multiple-choice picks from the comma-joined string saved by errorAfter;
			// an empty string splits to [""], which matches no option letter.
			String[] strings = exercise.getTest().getSelectoption().split(",");
			userAnswer = toList(strings);
			String[] answer = questionBean.getAnswer().split(",");

			// 错误
			if (!exercise.isResult()) {
				for (int i = 0; i < userAnswer.size(); i++) {
					String result = userAnswer.get(i);
					chantUserSelectorState(result, true);
				}
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < answer.length; i++) {
					list.add(answer[i]);
				}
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
			} else {
				for (int i = 0; i < userAnswer.size(); i++) {
					String result = userAnswer.get(i);
					chantUserSelectorState(result, true);
				}

			}
		}
		
		// The comment list is loaded for every reviewed question.
		getCommentList();
	}

	/**
	 * 数组转成List集合
	 * */
	public <T> List<T> toList(T[] arrays) {

		// Copies into a growable ArrayList, unlike a fixed-size array view, so initDateDouble can
		// later add and remove picks.
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < arrays.length; i++) {

			list.add(arrays[i]);
		}

		return list;
	}

	/**
	 * 将字符串中 满足条件的字符串改变颜色
	 * */
	public SpannableStringBuilder getSString(String oldString, String refer) {
		// Colours the first occurrence of refer red. refer must occur in oldString, or the start
		// is -1 and setSpan throws. Example: "[单选题]" plus the title gives a span from 0 to 5, the
		// length of the label.
		int bstart = oldString.indexOf(refer);
		int bend = bstart + refer.length();
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				oldString);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),
				bstart, bend, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spannableStringBuilder;
	}

	/**
	 * 添加题目中的图片
	 * */
	private void AddQuestionImage(String str) {
		// Adds the question image to the header at once and sizes it when the bitmap arrives. The
		// launcher icon is shown for an empty URI or a failed load, and results are cached in
		// memory and on disk.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader loader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
		loader.displayImage(str, imageView, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							// 获取屏幕宽度 bitmap宽度高度 设置imageView 占比
							int windowsWidth = BaseTools
									.getWindowsWidth((Activity) context);
							int width = loadedImage.getWidth();
							int hight = loadedImage.getHeight();

							// imageview 的宽 与 屏幕宽度相等 拉抻图片得到高度
							int currentheight = (hight * windowsWidth) / width;

							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, currentheight);

							params.bottomMargin = BaseTools.dip2px(context, 10);
							view.setLayoutParams(params);

						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		ll_question_content.addView(imageView);
	}

	// 当更改数据的时候刷新界面
	@Override
	public int getItemPosition(Object object) {
		// Makes the pager discard and rebuild every page on notifyDataSetChanged, so page state is
		// rebuilt from mlist.
		return POSITION_NONE;
	}

	/**
	 * Handles option rows and OK for the visible page after rebinding. Taps are ignored once the
	 * exercise is marked answered, so a question can be judged only once.
	 */
	@Override
	public void onClick(View v) {
		if (primary != view) {
			bind(primary);
		}
		if (exercise != null && !exercise.isAnswer()) {
			switch (v.getId()) {
			case R.id.ll_a:
				// 单选题直接判断 多选题记录选项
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
			case R.id.btn_ok:
				// 对多选题做出判断 假如数据中正确答案是AB 当用户选的是AB 那么用户的答案正确 跳到下一题
				if (isAnswer(questionBean.getAnswer().split(","))) {
					((AnswerActivity) context).nextQuestion();
					errorAfter();
				} else {

					errorAfter();
					insertErrorQuestion();

				}

				break;
			}
		}
	}

	// 当题目是双选或者多选的时候 选择后添加到集合 取消选择则从集合移除
	// 选择选项具体答案添加到userAnswer 集合以便查看
	private void initDateDouble(String str, ImageView img, TextView tv_answer) {
		// An enabled icon means unpicked. A tap flips it and adds or removes the letter, so each
		// letter appears in userAnswer at most once.
		if (img.isEnabled()) {
			img.setEnabled(false);
			userAnswer.add(str);
			tv_answer.setTextColor(context.getResources().getColor(
					R.color.question_color));
		} else {
			img.setEnabled(true);
			tv_answer.setTextColor(context.getResources().getColor(
					R.color.hight_black));
			userAnswer.remove(str);
		}

	}

	// 当题目是单选题 用户点击选项直接判断对错 不用点ok
	public void intDateSingle(String answer, ImageView imageView,
			TextView textView) {
		// 正确
		if (answer.equals(questionBean.getAnswer())) {
			// The tapped letter must equal the stored answer exactly, e.g. "B"; a correct tap
			// records the pick and moves to the next question.
			imageView.setImageResource(R.drawable.question_true);
			textView.setTextColor(context.getResources().getColor(
					R.color.question_color));
			userAnswer.add(answer);
			exercise.setUser_answer(userAnswer);
			exercise.setResult(true);
			// 跳到下一道题目
			((AnswerActivity) context).nextQuestion();

		} else {
			// 答案错误
			userAnswer.add(answer);
			exercise.setUser_answer(userAnswer);
			exercise.setResult(false);
			imageView.setImageResource(R.drawable.question_false);
			textView.setTextColor(context.getResources().getColor(R.color.red));

			// 显示正确答案
			changeState(questionBean.getAnswer(), true);
			errorAfter();
			// 插入错题

			insertErrorQuestion();
		}
		// Marking the exercise answered here blocks further taps in onClick. errorAfter runs on
		// both paths, and on a wrong pick it has already run once above.
		exercise.setAnswer(true);
		errorAfter();

	}

	/**
	 * @当题目答案错误(搜藏错题) 或者已经做过 做完这个动作以后
	 *                          1.显示错题解析和总次数 2.显示该题目评论 3.user_answer 格式修改 保存到 selectoption
	 */

	private void errorAfter() {
		// Shows the explanation HTML and the error count, saves the picks as selectoption so
		// hasAnswer can restore them when the page is rebuilt, and loads the comments.
		ll_comment.setVisibility(View.VISIBLE);
		tv_explain.loadData(questionBean.getResolve(), "text/html; charset=UTF-8", null);
		tv_errors_count.setText(questionBean.getErrornum());
		questionBean.setSelectoption(getUserAnswers());
		getCommentList();

	}

	// 格式化答案
	private String getUserAnswers() {
		// Joins picks with commas and drops the trailing one: ["A","C"] becomes "A,C,", then
		// "A,C". No picks give "". This is the format hasAnswer splits.
		String answeruser = "";
		for (int i = 0; i < userAnswer.size(); i++) {
			answeruser = answeruser + userAnswer.get(i) + ",";
		}
		// 没有选择任何选项时返回空字符串
		if (answeruser.length() == 0) {
			return answeruser;
		}
		answeruser = answeruser.substring(0, answeruser.length() - 1);
		return answeruser;
	}

	/**
	 * @修改背景颜色, 当用户做了一遍后 点击再次进入本道题的时候调用
	 * */
	private void chantUserSelectorState(String answer, boolean flag) {
		// Marks a restored pick by letter: flag true enables the icon with the question colour,
		// and false disables it with red. Anything other than "A" to "D" changes nothing.
		if (answer.equals("A")) {
			if (flag) {
				tv_a.setEnabled(flag);
				tv_answer_a.setTextColor(context.getResources().getColor(
						R.color.question_color));
			} else {
				tv_a.setEnabled(flag);
				tv_answer_a.setTextColor(context.getResources().getColor(
						R.color.red));

			}

		} else if (answer.equals("B")) {
			if (flag) {
				tv_b.setEnabled(flag);
				tv_answer_b.setTextColor(context.getResources().getColor(
						R.color.question_color));
			} else {
				tv_b.setEnabled(flag);
				tv_answer_b.setTextColor(context.getResources().getColor(
						R.color.red));

			}
		} else if (answer.equals("C")) {
			if (flag) {
				tv_c.setEnabled(flag);
				tv_answer_c.setTextColor(context.getResources().getColor(
						R.color.question_color));
			} else {
				tv_c.setEnabled(flag);
				tv_answer_c.setTextColor(context.getResources().getColor(
						R.color.red));

			}
		} else if (answer.equals("D")) {
			if (flag) {
				tv_d.setEnabled(flag);
				tv_answer_d.setTextColor(context.getResources().getColor(
						R.color.question_color));
			} else {
				tv_d.setEnabled(flag);
				tv_answer_d.setTextColor(context.getResources().getColor(
						R.color.red));

			}
		}

	}

	/**
	 * @修改选项状态 flag 为 false 时将该选项标为错误(红色)<br>
	 *        flag 为 true 时将该选项标为正确答案
	 */

	private void changeState(String answerUser, boolean flag) {
		// Matches the letter against the row tags set in initId and sets the false icon with red
		// text, or the true icon with the question colour. One letter changes at most one row, so
		// "A,B" or "" matches nothing.
		if (ll_a.getTag().equals(answerUser)) {
			if (flag == false) {
				tv_a.setImageResource(R.drawable.question_false);
				tv_answer_a.setTextColor(context.getResources().getColor(
						R.color.red));
			} else {
				tv_a.setImageResource(R.drawable.question_true);
				tv_answer_a.setTextColor(context.getResources().getColor(
						R.color.question_color));
			}

		} else if (ll_b.getTag().equals(answerUser)) {
			if (flag == false) {
				tv_b.setImageResource(R.drawable.question_false);
				tv_answer_b.setTextColor(context.getResources().getColor(
						R.color.red));
			} else {
				tv_b.setImageResource(R.drawable.question_true);
				tv_answer_b.setTextColor(context.getResources().getColor(
						R.color.question_color));
			}

		} else if (ll_c.getTag().equals(answerUser)) {
			if (flag == false) {
				tv_c.setImageResource(R.drawable.question_false);
				tv_answer_c.setTextColor(context.getResources().getColor(
						R.color.red));
			} else {
				tv_c.setImageResource(R.drawable.question_true);
				tv_answer_c.setTextColor(context.getResources().getColor(
						R.color.question_color));
			}

		} else if (ll_d.getTag().equals(answerUser)) {
			if (flag == false) {
				tv_d.setImageResource(R.drawable.question_false);
				tv_answer_d.setTextColor(context.getResources().getColor(
						R.color.red));
			} else {
				tv_d.setImageResource(R.drawable.question_true);
				tv_answer_d.setTextColor(context.getResources().getColor(
						R.color.question_color));
			}

		}
	}

	/**
	 * 发送评论
	 * */
	private void sendComment(String content) {
		((BaseActivity) context).showProgress();
		// Posts the comment for this question under the stored member id; the progress dialog is
		// dismissed by the handler case for the reply code.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mid", mid);
		params.put("tid", questionBean.getTid());
		params.put("content", content);

		QueryDataInterface dataImpl = new QueryDataImpl();
		dataImpl.submitByHandle(context, COMMENT_SUCESS, COMMENT_FAILED,
				ContentValue.SEND_COMMENT, params, pageHandler());

	}

	/**
	 * 根据题目id获得评论列表
	 * */
	private void getCommentList() {
		// Requests the comment list for the bound question; the reply is parsed as ConmentListBean
		// and handled under codes 16 and 17 on the page that asked.
		Map<String, String> params = new HashMap<String, String>();
		params.put("tid", questionBean.getTid());
		((BaseActivity) context).showProgress();
		QueryDataInterface dataImpl = new QueryDataImpl();
		dataImpl.getCommentList(context, 16, 17,
				ContentValue.GET_COMMENT_LIST,
				ConmentListBean.class, params, pageHandler());
	}

	/**
	 * @错题集插入数据 错题时候调用
	 * */
	public void insertErrorQuestion() {
		// Sends the question id and comma-joined picks only for logged-in users; replies go
		// straight to mHandler, not through pageHandler.
		if (AnswerApplication.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("mid", mid);
			params.put("tid", questionBean.getTid());
			params.put("selectoption", getUserAnswers());
			QueryDataInterface dataImpl = new QueryDataImpl();
			dataImpl.submitByHandle(context, INSERT_SUCESS, INSERT_FAILED,
					ContentValue.INSTER_ERROR_QUESTION, params, mHandler);
		}
	}

	/**
	 * 判断用户选项的答案是否正确 对多选题做出判断 适用于数据中正确答案是ABC 的 <br>
	 * userAnswer 是用户选择了几个选项 <br>
	 * 根据用户选择的选项判断正误 并改变颜色
	 * */
	private boolean isAnswer(String... answer) {
		// Marks the exercise answered and stores the picks before judging. Both lists are sorted
		// so tap order does not matter: picks C then A give [A, C], which equals the answer "A,C".
		// On a mismatch, wrong picks get the false icon and missed answers the true icon. No picks
		// at all leave every correct option marked as missed.
		exercise.setAnswer(true);
		exercise.setUser_answer(userAnswer);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < answer.length; i++) {
			list.add(answer[i]);
		}
		Collections.sort(list); // 排序
		Collections.sort(userAnswer); // 排序
		if (!list.equals(userAnswer)) {
			// 1.用户选了不在答案中的选项
			for (int i = 0; i < userAnswer.size(); i++) {
				if (!list.contains(userAnswer.get(i))) {
					changeState(userAnswer.get(i), false);
				}
			}
			// 2.用户的答案不包含正确答案
			for (int i = 0; i < list.size(); i++) {
				if (!userAnswer.contains(list.get(i))) {
					changeState(list.get(i), true);
				}
			}
			exercise.setResult(false);
			return false;
		} else {
			// 答案正确
			exercise.setResult(true);
			return true;
		}

	}
}
