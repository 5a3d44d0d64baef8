/*
 * Lists Exercise items in one of two modes and opens ErrorQuestionDetailActivity for the one
 * tapped. With no "cid" extra it shows the list passed in under "question". With a cid it queries
 * the server by cid and member id, and fills the list when mHandler receives the result. Views and
 * adapter are set up in initID, which must run before initData because initData writes to the
 * title view and the adapter.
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

import com.drabelix.adapters.ErrorQuestionAdapter;
import com.drabelix.afinal.ContentValue;
import com.drabelix.afinal.bean.Exercise;
import com.drabelix.model.impl.QueryDataImpl;
import com.drabelix.model.impl.QueryDataInterface;
import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorQuestionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final int SUCCESS = 0;
	private static final int FAILD = 1;
	private ListView listview;
	// 通过Intent传入的错题
	private List<Exercise> exercises;
	// 列表显示的数据
	private List<Exercise> list = new ArrayList<Exercise>();
	private QueryDataInterface dataImpl;
	private ErrorQuestionAdapter adapter;
	private String cid;
	private String cname;
	private TextView tv_chapter_bookname;
	
	Handler mHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// The adapter wraps this same list, so appending and then notifying is what makes
				// the rows appear.
				list.addAll((List<Exercise>)msg.obj);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			dismissProgress();
		}
		
	};
	
	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		cname = getIntent().getStringExtra("cname");
		cid = getIntent().getStringExtra("cid");
		// A null cid selects the local mode: the title is a fixed text, and no request or progress
		// indicator is started.
		if (cid == null) {
			tv_chapter_bookname.setText("查看错题");			
			exercises = (List<Exercise>) getIntent().getSerializableExtra("question");
			// If the "question" extra is absent, the cast yields null and addAll throws a
			// NullPointerException.
			list.addAll(exercises);
			adapter.notifyDataSetChanged();
		} else {
			tv_chapter_bookname.setText(cname);
			dataImpl = new QueryDataImpl();
			Map<String, String> params = new HashMap<String, String>();
			params.put("cid", cid);
			params.put("mid", AnswerApplication.getUserInfo().getMid());
			showProgress();
			dataImpl.queryListByHandle(this, SUCCESS, FAILD, ContentValue.GET_ERROR_QUESTION_LIST, Exercise.class, params, mHandler);
		}
	}

	@Override
	protected void initID() {
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		tv_chapter_bookname = (TextView) findViewById(R.id.tv_chapter_bookname);
		adapter = new ErrorQuestionAdapter(this, 0, list);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_error_question);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Exercise exercise = (Exercise) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, ErrorQuestionDetailActivity.class);
		// Only the tapped Exercise is sent on, under the same "question" key that the detail
		// screen reads.
		intent.putExtra("question", exercise);
		startActivity(intent);
	}

}
