/*
 * Lists the chapters of one book that hold the current user's wrong answers and opens
 * ErrorQuestionActivity for a tapped chapter. initID builds the adapter over the shared list, then
 * initData sends cid, type 2 and the user mid through QueryDataImpl, and mHandler appends the
 * returned chapters and refreshes the list.
 */
package com.drabelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelix.adapters.PaperAdapter;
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

public class ErrorChapterActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listview;
	private TextView tv_chapter_bookname;
	private PaperAdapter adapter;
	private List<BookInfoBean> list = new ArrayList<BookInfoBean>();
	private String cid;
	private String cname;
	private QueryDataInterface dataImpl;
	private static final int SUCCESS = 0;
	private static final int FAILD = 1;
	/**
	 * Created on the main thread, so it handles results there; on FAILD it only dismisses the
	 * progress dialog, and the list stays empty.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// Appends to the list the adapter shows, so the adapter must exist first, which
				// initID ensures.
				list.addAll((List<BookInfoBean>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			}
			dismissProgress();
		}
	};

	@Override
	protected void initData() {
		// Missing extras stay null. A null cname shows an empty title.
		cid = getIntent().getStringExtra("cid");
		cname = getIntent().getStringExtra("cname");
		tv_chapter_bookname.setText(cname);
		dataImpl = new QueryDataImpl();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", cid);
		// The type is always sent as 2, whichever screen started this one.
		params.put("type", "2");
		params.put("mid", AnswerApplication.getUserInfo().getMid());
		showProgress();
		dataImpl.queryListByHandle(ErrorChapterActivity.this, SUCCESS, FAILD,
				ContentValue.GET_ERROR_QUESTION_PAPER, BookInfoBean.class, params, mHandler);
	}

	@Override
	protected void initID() {
		listview = (ListView) findViewById(R.id.listview);
		tv_chapter_bookname = (TextView) findViewById(R.id.tv_chapter_bookname);
		listview.setOnItemClickListener(this);
		adapter = new PaperAdapter(ErrorChapterActivity.this, list);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_error_question);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the adapter, so the chapter's own cid and cname are passed on.
		BookInfoBean infoBean = (BookInfoBean) parent.getAdapter().getItem(
				position);
		Intent intent = new Intent(this, ErrorQuestionActivity.class);
		intent.putExtra("cid", infoBean.getCid());
		intent.putExtra("cname", infoBean.getCname());
		startActivity(intent);
	}

}
