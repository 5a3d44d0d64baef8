/*
 * Shows a list of BookInfoBean entries fetched from the server and opens ErrorChapterActivity for
 * the one tapped. initView sets the layout, initID binds the views and wires the adapter to the
 * shared list, and initData reads the intent extras and starts the query. They must run in that
 * order, because each uses what the one before it set up. The query result comes back through
 * mHandler, which appends it to the same list the adapter holds.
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

public class ErrorPaperActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private static final int SUCCESS = 0;
	private static final int FAILD = 1;
	private ListView listview;
	/**
	 * The adapter holds this same list, and the code only ever appends to it. Replacing the
	 * reference would leave the adapter showing the old list.
	 */
	private List<BookInfoBean> list = new ArrayList<BookInfoBean>();
	private QueryDataInterface dataImpl;
	private PaperAdapter adapter;
	private String cid;
	private String cname;
	private TextView tv_chapter_bookname;

	Handler mHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				list.addAll((List<BookInfoBean>)msg.obj);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			// This runs for every message, so the progress shown in initData is dismissed on
			// failure too; a failure just leaves the list unchanged.
			dismissProgress();
		}
		
	};
	
	@Override
	protected void initData() {
		cid = getIntent().getStringExtra("cid");
		cname = getIntent().getStringExtra("bookName");
		tv_chapter_bookname.setText(cname);
		dataImpl = new QueryDataImpl();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", cid);
		params.put("type", "1");
		params.put("mid", AnswerApplication.getUserInfo().getMid());
		showProgress();
		dataImpl.queryListByHandle(this, SUCCESS, FAILD, ContentValue.GET_ERROR_QUESTION_PAPER, BookInfoBean.class, params, mHandler);
	}

	@Override
	protected void initID() {
		listview = (ListView) findViewById(R.id.listview);
		tv_chapter_bookname = (TextView) findViewById(R.id.tv_chapter_bookname);
		listview.setOnItemClickListener(this);
		adapter = new PaperAdapter(this, list);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_error_question);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BookInfoBean infoBean = (BookInfoBean) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, ErrorChapterActivity.class);
		intent.putExtra("cid", infoBean.getCid());
		intent.putExtra("cname", infoBean.getCname());
		startActivity(intent);
	}

}
