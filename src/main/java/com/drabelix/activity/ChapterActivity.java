/*
 * Chapter list for one category: initData reads the category extras, shows progress and asks
 * QueryDataImpl for chapters by cid, and the result returns as a MessageEvent on EventBus, handled
 * on the main thread. A tapped chapter opens AnswerActivity in order for that one chapter with
 * type 3, while the sequence and random buttons open it for the whole category with type 2. Views
 * are injected in initID, which must precede initData because initData writes to tv_bookname.
 */
package com.drabelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelix.adapters.PaperAdapter;
import com.drabelix.afinal.ContentValue;
import com.drabelix.afinal.bean.BookInfoBean;
import com.drabelix.afinal.bean.MessageEvent;
import com.drabelix.afinal.bean.UIEvent;
import com.drabelix.model.impl.QueryDataImpl;
import com.drabelix.model.impl.QueryDataInterface;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cynovex.answer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节选择页面
 */
public class ChapterActivity extends BaseEventBusActivity implements  View.OnClickListener{

	@ViewInject(R.id.listview_chapter)
	private  ListView listview ;
	//返回按钮
	@ViewInject(R.id.img_chapter_back)
	private ImageView back;
	//按顺序练习
	@ViewInject(R.id.ll_chapter_sequence)
	private LinearLayout sequence ;
	//随机练习
	@ViewInject(R.id.ll_chapter_random)
	private	 LinearLayout random;
	/**
	 * Injected from the same ids as sequence and random, so both pairs point at the same views;
	 * only these two get click listeners.
	 */
	@ViewInject(R.id.ll_chapter_sequence)
	private LinearLayout ll_chapter_sequence ;
	@ViewInject(R.id.ll_chapter_random)
	private LinearLayout ll_chapter_random ;
	//显示书名
	@ViewInject(R.id.tv_chapter_bookname)
	private TextView tv_bookname;
	//适配器
	private	PaperAdapter adapter;
	//书名
	private String cName;
	private String bookid;
	private String ismore ;
	private List<BookInfoBean> chaList = new ArrayList<BookInfoBean>();
	private String cid;
	private String buyState;
	private boolean isfree;
	
	/**
	 * EventBus delivers every MessageEvent to every registered subscriber, so codes meant for
	 * other screens fall through to default and are ignored.
	 */
	public void onEventMainThread(MessageEvent messageEvent) {
		Message message = messageEvent.getMessage();
		switch (message.what) {
		case UIEvent.GET_CHAPTER_OK:
			dismissProgress();
			chaList.clear();
			// The list is replaced by the result object and a new adapter is built on each success
			// rather than updating the old one.
			chaList=(List<BookInfoBean>) message.obj;
			adapter=new PaperAdapter(ChapterActivity.this, chaList);
			listview.setAdapter(adapter);
			break;
		case UIEvent.GET_CHAPTER_FAILED:
			dismissProgress();
			showToast(TAG, "网络连接失败");
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void initData() {
		cid=getIntent().getStringExtra("cid");
		cName = getIntent().getStringExtra("cname");
		bookid=getIntent().getStringExtra("bookid");
		ismore = getIntent().getStringExtra("ismore");
		buyState = getIntent().getStringExtra("buyState");
		isfree = getIntent().getBooleanExtra("isfree",false);
		tv_bookname.setText(cName);
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		// Only cid is sent; the other extras stay local and are forwarded to AnswerActivity.
		params.put("cid", cid);
		QueryDataInterface dataImpl = new QueryDataImpl();
		dataImpl.queryDataList(this, UIEvent.GET_CHAPTER_OK, UIEvent.GET_CHAPTER_FAILED,
				ContentValue.BOOK_CATEGORY_BYCID, BookInfoBean.class, params);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the clicked item from the adapter, so the chapter's own cid and cname are
				// sent, not the category's.
				BookInfoBean infoBean = (BookInfoBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent(ChapterActivity.this,AnswerActivity.class);
				intent.putExtra("cid",infoBean.getCid()); 
				intent.putExtra("cname",infoBean.getCname());
				intent.putExtra("randomOrorder", "order"); 
				intent.putExtra("bookid", ChapterActivity.this.bookid);
				// Type 3 with order marks a single chapter; the category buttons below send type 2
				// with the activity's own cid.
				intent.putExtra("type", 3);
				intent.putExtra("ismore", "2");
				intent.putExtra("isfree", isfree);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void initID() {
		// Injection needs the layout, so initView must have set the content view first.
		ViewUtils.inject(this);
		back.setOnClickListener(this);
		ll_chapter_sequence.setOnClickListener(this);
		ll_chapter_random.setOnClickListener(this);
	}


	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_chapter_layout);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		listview.getHeight();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_chapter_back:
			finish();
			break;
		case R.id.ll_chapter_sequence:
			Intent sequenceIntent = new Intent(ChapterActivity.this,AnswerActivity.class);
			sequenceIntent.putExtra("cid", cid);
			sequenceIntent.putExtra("randomOrorder", "order");
			sequenceIntent.putExtra("bookid", bookid); 
			sequenceIntent.putExtra("cname", cName);
			sequenceIntent.putExtra("type", 2);
			sequenceIntent.putExtra("ismore", "2");
			sequenceIntent.putExtra("isfree", isfree);
			startActivity(sequenceIntent);
			break;
		case R.id.ll_chapter_random:
			Intent randomIntent = new Intent(ChapterActivity.this,AnswerActivity.class);
			randomIntent.putExtra("cid", cid);
			// Identical to the sequence intent except for this value.
			randomIntent.putExtra("randomOrorder", "random"); 
			randomIntent.putExtra("bookid", bookid);
			randomIntent.putExtra("cname", cName);
			randomIntent.putExtra("type", 2);
			randomIntent.putExtra("ismore", "2");
			randomIntent.putExtra("isfree", isfree);
			startActivity(randomIntent);
			break;

		default:
			break;
		}
	}

	private boolean isFree() {
		boolean hasFree = false ;
		// Any chapter whose freestate is "2" makes the result true; an empty list returns false.
		if (chaList.size() > 0) {
			for (int i = 0;i<chaList.size();i++){
				if ("2".equals(chaList.get(i).getFreestate())){
					hasFree = true ;
				}
			}
		}
		return hasFree;
	}

}
