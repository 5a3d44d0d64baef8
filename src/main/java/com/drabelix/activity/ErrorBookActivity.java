/*
 * Shows the current user's books that contain wrong answers in a grid, or a no-book panel when
 * there are none. initID creates the adapter over the shared list before initData starts the query
 * by user mid, and results come back through mHandler, which appends to that list and switches
 * visibility. Tapping a book opens ErrorPaperActivity for that book.
 */
package com.drabelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabelix.adapters.BookAdapter;
import com.drabelix.afinal.ContentValue;
import com.drabelix.afinal.bean.BookInfoBean;
import com.drabelix.model.impl.QueryDataImpl;
import com.drabelix.model.impl.QueryDataInterface;
import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorBookActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private GridView gridview_answer;
	private TextView tv_chapter_bookname;
	private BookAdapter bookAdapter;
	/**
	 * Shared with the adapter, so changes made by the handler appear after notifyDataSetChanged.
	 */
	private List<BookInfoBean> list = new ArrayList<BookInfoBean>();
	private QueryDataInterface dataImpl;
	private TextView nobook;
	private RelativeLayout rl_nobook;
	private static final int SUCCESS = 0;
	private static final int FAILD = 1;
	/**
	 * Results arrive through this handler. SUCCESS and FAILD must match the codes passed to
	 * queryListByHandle. The progress dialog is dismissed for every message, including unknown
	 * codes.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		switch (msg.what) {
		case SUCCESS:
			// A null result changes neither view, leaving both as the layout set them.
			if(msg.obj!=null){
				// Results are appended, not replacing earlier ones, so a second success would show
				// books twice.
				list.addAll((List<BookInfoBean>)msg.obj);
				bookAdapter.notifyDataSetChanged();
				if(list.size()>0){
					rl_nobook.setVisibility(View.GONE);
					gridview_answer.setVisibility(View.VISIBLE);
				}else{
					rl_nobook.setVisibility(View.VISIBLE);
					gridview_answer.setVisibility(View.GONE);
			}
		}
			break;
		case FAILD:
			rl_nobook.setVisibility(View.VISIBLE);
			gridview_answer.setVisibility(View.GONE);
           break;
		}
		dismissProgress();
	   }
		};

	@Override
	protected void initData() {
		dataImpl = new QueryDataImpl();
		Map<String, String> params = new HashMap<String, String>();
		// The mid comes from the user info stored in the application.
		params.put("mid",AnswerApplication.getUserInfo().getMid());
		showProgress();
		dataImpl.queryListByHandle(this, SUCCESS, FAILD, ContentValue.GET_ERROR_QUESTION_BOOK,
				BookInfoBean.class, params,mHandler);
	}

	@Override
	protected void initID() {
		gridview_answer = (GridView) findViewById(R.id.gridview_answer);
		gridview_answer.setOnItemClickListener(this);
		tv_chapter_bookname = (TextView) findViewById(R.id.tv_chapter_bookname);
		nobook=(TextView) findViewById(R.id.tv_error_book);
		rl_nobook=(RelativeLayout) findViewById(R.id.rl_nobook);
		bookAdapter = new BookAdapter(ErrorBookActivity.this, list);
		gridview_answer.setAdapter(bookAdapter);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_error_book);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BookInfoBean book = (BookInfoBean) parent.getAdapter().getItem(
				position);
		Intent intent = new Intent(this,ErrorPaperActivity.class);
		intent.putExtra("cid", book.getCid());
		// The name goes under the bookName key, not cname as the other screens use.
		intent.putExtra("bookName", book.getCname());
		startActivity(intent);
	}

}
