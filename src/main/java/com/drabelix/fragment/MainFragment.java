/*
 * Builds a home screen: a grid of books under a header that holds an ad carousel and a row of page
 * dots. Once the activity exists, it registers on EventBus, inflates the header and starts two
 * list queries. Their replies arrive as MessageEvent posts handled on the main thread, which
 * install adapters, build the dots and start a 2-second auto-advance loop through mHandler.
 * Tapping a book opens a detail screen when the user is logged in, and otherwise opens a login
 * screen for a result.
 */
package com.drabelix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.drabelix.activity.LoginActivity;
import com.drabelix.activity.MainActivity;
import com.drabelix.activity.PaperActivity;
import com.drabelix.adapters.BookAdapter;
import com.drabelix.adapters.MainViewpagerAdapter;
import com.drabelix.afinal.bean.AdBean;
import com.drabelix.afinal.bean.BookInfoBean;
import com.drabelix.afinal.bean.MessageEvent;
import com.drabelix.afinal.bean.UIEvent;
import com.drabelix.model.impl.QueryDataImpl;
import com.drabelix.model.impl.QueryDataInterface;
import com.drabelix.utils.CommonTools;
import com.drabelix.view.HeaderGridView;
import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment {
	/**
	 * Request code given to startActivityForResult for the login screen, so onActivityResult can
	 * tell that reply apart.
	 */
	private static final int MAIN_REQUEST_CODE = 201;	
	private ViewPager viewpager;
	private LinearLayout dotlayout;
	private HeaderGridView gridview;
	/**
	 * Replaced, not filled, by the list delivered in GET_AD_OK; its size drives the dot count and
	 * the modulo in updateDot.
	 */
	private List<AdBean> adList = new ArrayList<AdBean>();
	private List<BookInfoBean> bookList = new ArrayList<BookInfoBean>();
	private MainActivity activity;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because onActivityCreated looks up the grid through it.
		view = inflater.inflate(R.layout.mainfragment_layout, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registration comes before the queries in initData so their replies reach
		// onEventMainThread; it is paired with the unregister in onDestroyView.
		EventBus.getDefault().register(this);
		activity = (MainActivity)getActivity();
		
		gridview = (HeaderGridView) view.findViewById(R.id.gridview_answer);		
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.headerview_answer, null);
		viewpager = (ViewPager) headerView.findViewById(R.id.view_pager);
		dotlayout = (LinearLayout) headerView.findViewById(R.id.dot_layout);
		
		gridview.addHeaderView(headerView, null, false);
		initData();
	}	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		// Stops the auto-advance loop, which would otherwise keep re-posting itself and touching
		// viewpager after the view is gone.
		mHandler.removeMessages(UIEvent.AD_CYCLE);
	}
	
	/**
	* @describe:初始化数据
	*/
	private void initData() {
		// Hidden again in onEventMainThread by book success, book failure or ad failure; ad
		// success leaves it showing.
		activity.showProgress();
		
		// Set before any adapter exists, so the dots follow both swipes and the auto-advance.
		viewpager.setOnPageChangeListener(new PageListener());
		QueryDataInterface queryData = new QueryDataImpl();
		queryData.queryDataList(getActivity(), UIEvent.GET_AD_OK, UIEvent.GET_AD_FAILED, "http://203.0.113.1:80/appAdvert/list.ph",
				AdBean.class, null);
		
		queryData.queryDataList(getActivity(), UIEvent.GET_BOOK_OK, UIEvent.GET_BOOK_FAILED, "http://203.0.113.1:80/appClassify/listBook.ph",
				BookInfoBean.class, null);		
		gridview.setOnItemClickListener(new GridviewItemListener());		
	}
	
	/**
	* @describe:初始化圆点
	*/
	private void initDot() {
		// Adds one 8dp square per ad; the left margin of 15 is in raw pixels, not converted from
		// dp.
		for (int i = 0; i < adList.size(); i++) {
			View view = new View(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonTools.dip2px(getActivity(), 8f),
					CommonTools.dip2px(getActivity(), 8f));
			params.leftMargin = 15;
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.selector_dot);
			dotlayout.addView(view);
		}
	}
	
	/**
	* @describe:更新圆点位置
	*/
	private void updateDot() {
		if (adList.size() == 0) {
			return;
		}
		// The pager index grows past the list size, so modulo maps it to a dot: with 3 ads, index
		// 3000 gives dot 0 and, after one advance, 3001 gives dot 1.
		int currentPage = viewpager.getCurrentItem() % adList.size();

		for (int i = 0; i < dotlayout.getChildCount(); i++) {
			// Only the dot for the current page is enabled and every other dot is disabled.
			dotlayout.getChildAt(i).setEnabled(i == currentPage);
		}
	}
	
	/**
	 * Runs on the main thread through EventBus; message.what names which query replied, and
	 * message.obj carries its result list.
	 */
	public void onEventMainThread(MessageEvent messageEvent) {
		Message message = messageEvent.getMessage();
		switch (message.what) {
		case UIEvent.GET_AD_OK:			
			adList.clear();
			adList = (List<AdBean>) message.obj;
			MainViewpagerAdapter adapter = new MainViewpagerAdapter(getActivity(), adList);
			viewpager.setAdapter(adapter);
			// Starts at a large multiple of the list size, leaving many pages before it while
			// still mapping to ad 0 (3 ads gives 3000).
			viewpager.setCurrentItem(adList.size() * 1000);
			if (adList.size() > 0) {
				initDot();
				updateDot();
			}
			// Scheduled even for an empty list; in that case updateDot returns early on each tick.
			mHandler.sendEmptyMessageDelayed(UIEvent.AD_CYCLE, 2000);
			break;
			
		case UIEvent.GET_BOOK_OK:
			bookList.clear();
			bookList = (List<BookInfoBean>) message.obj;		
			activity.dismissProgress();
			BookAdapter bookAdapter = new BookAdapter(getActivity(), bookList);
			gridview.setAdapter(bookAdapter);
			break;
			
		case UIEvent.GET_BOOK_FAILED:
			activity.dismissProgress();
			showToast(TAG, "网络连接失败");
			break;
			
		case UIEvent.GET_AD_FAILED:
			activity.dismissProgress();
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MAIN_REQUEST_CODE) {
			// After the login screen returns, passes the current user info to a new
			// CenterFragment.
			new CenterFragment().updataInfo(AnswerApplication.getUserInfo());
		}

	}

	/**
	 * Each AD_CYCLE advances one page, resyncs the dots and posts itself again 2000 ms later,
	 * looping until onDestroyView removes the pending message.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UIEvent.AD_CYCLE:
				viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
				updateDot();
				mHandler.sendEmptyMessageDelayed(UIEvent.AD_CYCLE, 2000);
				break;
			}
		};
	};
	
	// HeaderGridView item的点击事件
	class GridviewItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Login is checked on every tap, so a login finished meanwhile takes effect on the
			// next tap.
			Boolean isLogin = AnswerApplication.isLogin();
			if (isLogin) {
				// The book is read from the grid's own adapter by position; the price and imgurl
				// extras come from its backup fields.
				BookInfoBean book = (BookInfoBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(), PaperActivity.class);
				intent.putExtra("price", book.getBackup1());
				intent.putExtra("cid", book.getCid());
				intent.putExtra("bookName", book.getCname());
				intent.putExtra("imgurl", book.getBackup2());
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, MAIN_REQUEST_CODE);
			}
		}
	}

	// viewpager的监听事件
	class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps the dots in step with every page change, whether it comes from a swipe or from
			// setCurrentItem.
			updateDot();
		}

	}
}
