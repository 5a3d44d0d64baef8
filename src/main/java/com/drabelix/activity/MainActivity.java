/*
 * Hosts four tab buttons and four fragments kept in parallel arrays, so tabBtns[i] selects
 * fragments[i]. Switching tabs hides the current fragment and shows the chosen one, adding it on
 * first use. The fourth tab needs a login: when AnswerApplication reports none, LoginActivity is
 * started for a result. onActivityResult then returns to the first tab on OK or cancel, finishes
 * on 555, and forwards the result to CenterFragment. The back key goes through a two-press exit
 * guard.
 */
package com.drabelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.drabelix.afinal.bean.MessageEvent;
import com.drabelix.fragment.CenterFragment;
import com.drabelix.fragment.MainFragment;
import com.drabelix.fragment.SubjectFragment;
import com.drabelix.fragment.TmalFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.update.UmengUpdateAgent;
import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;

import java.util.Timer;
import java.util.TimerTask;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Public and static, so other code can check it; it is true from onResume until onPause.
	 */
	public static boolean isForeground = false;
	@ViewInject(R.id.btn_answer_main)
	private Button main;
	@ViewInject(R.id.btn_answer_tmal)
	private Button tmal;
	@ViewInject(R.id.btn_answer_subject)
	private Button subject;
	@ViewInject(R.id.btn_answer_center)
	private Button center;
	@ViewInject(R.id.answer_frame)
	private FrameLayout framelayout;

	/**
	 * Starts at 0, matching the first fragment shown by initFragment.
	 */
	private int currentIndex;// 默认选中的fragment索引
	private int index;// 需要选中的fragment的索引

	private MainFragment mainfragment;
	private Button[] tabBtns;
	private Fragment[] fragments;
	private TmalFragment tmalFragment;
	private SubjectFragment subjectFragment;
	private CenterFragment centerFragment;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void initData() {
		initFragment();

		UmengUpdateAgent.update(this);
		ShortcutBadger.applyCount(this, count);
	}

	private int count;

	@Override
	protected void initID() {
		// Fills the @ViewInject fields; it must run before the setOnClickListener calls below,
		// which would otherwise act on null buttons.
		ViewUtils.inject(this);
		main.setOnClickListener(this);
		tmal.setOnClickListener(this);
		subject.setOnClickListener(this);
		center.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_answer_main:
			index = 0;
			break;
		case R.id.btn_answer_tmal:
			index = 1;
			break;
		case R.id.btn_answer_subject:
			index = 2;
			break;
		case R.id.btn_answer_center:
			// index is left unchanged here, so the switch block below does nothing; the tab change
			// happens in onActivityResult once the login returns.
			if (!AnswerApplication.isLogin()) {
				// Clears the selected state of the tab chosen last.
				tabBtns[index].setSelected(false);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, CenterFragment.INTENT_REQUSET_LOGIN_OK);
				break;
			}
			index = 3;
			break;
		}

		// Tapping the tab that is already shown does nothing.
		if (currentIndex != index) {

			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();

			// Fragments are added on first selection. For example, the first tap on tab 2 adds
			// fragments[2], hides fragments[0] and shows fragments[2] in one commit.
			if (!fragments[index].isAdded()) {
				trx.add(R.id.answer_frame, fragments[index]);
			}
			trx.hide(fragments[currentIndex]).show(fragments[index]).commit();

			tabBtns[currentIndex].setSelected(false);

			tabBtns[index].setSelected(true);

			currentIndex = index;
		}
	}

	private void initFragment() {
		// Array order sets the index mapping used by onClick: 0 main, 1 tmal, 2 subject, 3 center.
		tabBtns = new Button[] { main, tmal, subject, center };

		mainfragment = new MainFragment();
		tmalFragment = new TmalFragment();
		subjectFragment = new SubjectFragment();
		centerFragment = new CenterFragment();

		fragments = new Fragment[] { mainfragment, tmalFragment,
				subjectFragment, centerFragment };

		tabBtns[0].setSelected(true);
		// Only the first two fragments are added at startup; onClick adds the other two when they
		// are first selected.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.answer_frame, mainfragment)
				.add(R.id.answer_frame, tmalFragment).show(mainfragment)
				.hide(tmalFragment).hide(subjectFragment).hide(centerFragment)
				.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and never reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
			return true;
		}
		// Other keys, such as volume, go on to the system.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The flag is static, so it is shared by every MainActivity instance.
	 */
	private static Boolean isExit = false;// 退出标志

	/**
	 * The first press sets the flag and shows a toast, and a timer clears the flag after 2000 ms
	 * and cancels itself. A second press inside that window finishes and calls System.exit(0),
	 * which ends the whole process.
	 */
	private void exitBy2Click() {

		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					tExit.cancel();
				}
			}, 2000);
		} else {
			// 退出系统
			finish();
			System.exit(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return false;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CenterFragment.INTENT_REQUSET_LOGIN_OK:
			// OK and CANCELED follow identical steps: hide the current fragment, add fragment 0 if
			// needed, show it, and move the selection to tab 0.
			if (resultCode == RESULT_OK) {
				tabBtns[0].setSelected(true);
				index = 0;
				FragmentTransaction trx = getSupportFragmentManager()
						.beginTransaction();
				trx.hide(fragments[currentIndex]);
				if (!fragments[index].isAdded()) {
					trx.add(R.id.answer_frame, fragments[index]);
				}
				// commitAllowingStateLoss lets the transaction go through even if the activity's
				// state was already saved when the result arrived.
				trx.show(fragments[index]).commitAllowingStateLoss();
				tabBtns[currentIndex].setSelected(false);
				tabBtns[index].setSelected(true);
				currentIndex = index;
			} else if (resultCode == RESULT_CANCELED) {
				tabBtns[0].setSelected(true);
				index = 0;
				FragmentTransaction trx = getSupportFragmentManager()
						.beginTransaction();
				trx.hide(fragments[currentIndex]);
				if (!fragments[index].isAdded()) {
					trx.add(R.id.answer_frame, fragments[index]);
				}
				trx.show(fragments[index]).commitAllowingStateLoss();
				tabBtns[currentIndex].setSelected(false);
				tabBtns[index].setSelected(true);
				currentIndex = index;
			}else if (resultCode==555) {
				finish();
			}
			break;
		}
		// The result is forwarded to the center fragment while it is added, hidden or not.
		if (centerFragment.isAdded()) {
			centerFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 接收EventBus通知
	 * 
	 * @param messageEvent
	 */
	@SuppressWarnings("static-access")
	public void onEventMainThread(MessageEvent messageEvent) {

	}

	@Override
	protected void onResume() {
		// The flag is set before super.onResume runs and cleared before super.onPause runs.
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;

		super.onPause();
	}

	/**
	 * Public, so other code holding this activity can close it.
	 */
	public void finishThis() {
		finish();
	}

}
