/*
 * Shows one book's chapter list, tracks whether the current member has bought the book, and opens
 * practice or purchase screens based on that. initData loads the chapters and then the purchase
 * state. Both results come back as messages to mHandler, which keeps buyState and the buy button
 * in step. buyState gates every practice entry point. A purchase can finish in three ways. An
 * activation code comes back from IntpuKeyActivity and goes through payment. Alipay goes through
 * goClazzActivity and then paySuccess. A WeChat result arrives as a PAY_ACTION broadcast, which
 * triggers a fresh state query. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.drabelix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.drabelix.adapters.PaperAdapter;
import com.drabelix.afinal.ContentValue;
import com.drabelix.afinal.bean.AnswerPostion;
import com.drabelix.afinal.bean.BookInfoBean;
import com.drabelix.afinal.bean.BuyBookStatus;
import com.drabelix.afinal.bean.OrderBean;
import com.drabelix.afinal.bean.ResBean;
import com.drabelix.afinal.bean.UIEvent;
import com.drabelix.entity.PaymentCodeEntity;
import com.drabelix.http.AHttpClient;
import com.drabelix.http.VolleyUtil;
import com.drabelix.model.impl.DbSqlImp;
import com.drabelix.model.impl.QueryDataImpl;
import com.drabelix.model.impl.QueryDataInterface;
import com.drabelix.pay.alipay.AliPay;
import com.drabelix.pay.wechatpay.WePay;
import com.drabelix.utils.FastJsonUtils;
import com.drabelix.utils.InitImageLoader;
import com.drabelix.view.MyDialog;
import com.drabelix.view.SlideUpDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Action the receiver listens for; a broadcast sender must use this exact string and put an
	 * int "code" extra on the intent.
	 */
	public static final String PAY_ACTION = "com.drabelix.activity.PaperActivity";
	public static final String PAY_FAIL_A = "com.drabelix.activity.PaperActivity.fail";
	/**
	 * State values sent to the order-update request by paySuccess: "1" after an Alipay success
	 * callback, "0" after its failure callback.
	 */
	private static final String PAY_SUCCESS = "1";
	private static final String PAY_FAILED = "0";
	private static final String PAY_CANCLE = "2";
	private static final int INTENT_REQUSET_CODE = 30;
	@ViewInject(R.id.tv_paper_bookname)
	private TextView bookName;
	@ViewInject(R.id.img_paper_back)
	private ImageView back;
	@ViewInject(R.id.tv_paper_pastdate)
	private TextView tv_paper_pastdate;
	@ViewInject(R.id.ll_paper_exercise)
	private LinearLayout exercise;
	@ViewInject(R.id.ll_paper_sequence)
	private LinearLayout sequence;
	@ViewInject(R.id.ll_paper_random)
	private LinearLayout random;
	@ViewInject(R.id.ll_paper_buy)
	private LinearLayout buy;
	@ViewInject(R.id.img_buy_state)
	private ImageView img_state;
	@ViewInject(R.id.tv_paper_buy)
	private TextView tv_isbuy;
	@ViewInject(R.id.ll_paper_pastdate)
	private LinearLayout ll_paper_pastdate;
	@ViewInject(R.id.listview_paper)
	private ListView listview;
	private String priceFormat;

	private PaperAdapter paperAdapter;

	/**
	 * Holds the chapters shown in the list. It is replaced, not filled in place, when the chapter
	 * query succeeds, and it stays empty until then.
	 */
	private List<BookInfoBean> paperList = new ArrayList<>();
	private String bookname;
	/**
	 * Category id of the book, taken from the launching intent; bookid is set to the same value.
	 */
	private String cid;
	private String imgurl;
	private String price;
	private String bookid;
	/**
	 * Purchase state of the book; only "1" counts as bought in isBuy and the other checks. It
	 * stays null until a state message arrives.
	 */
	private String buyState;
	/**
	 * Saved answering position read from the local database for this book and member; when
	 * non-null, the member is offered a resume after the purchase state loads.
	 */
	private AnswerPostion answerPostion;
	/**
	 * Order id returned when an order is created, reused by the Alipay callbacks when updating
	 * that order.
	 */
	private String ofid;
	private Dialog dialog;
	private DbSqlImp sqlImp = new DbSqlImp();

	private String mId;
	/**
	 * Message codes private to this screen, posted to mHandler by the payment callbacks.
	 */
	private final int BUY_SUCCESS = 1001;
	private final int BUY_FAILED = 1002;
	private final int BUY_CODE_SUCCESS = 1003;
	private final int BUY_CODE_FAILED = 1004;
	private final int BUY_WECHAT_SUCCESS = 1005;
	private final int BUY_WECHAT_FAILED = 1006;

	/**
	 * Handles the async results on the main thread. Every branch that learns the book is bought
	 * swaps in the bought image and text, shows the expiry row, and clears the buy listener so a
	 * second purchase can't start.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UIEvent.GET_PAPER_OK:
				// Shows a new adapter over the received list; the progress indicator is left up
				// until the purchase-state reply.
				paperList.clear();
				paperList = (List<BookInfoBean>) msg.obj;
				paperAdapter = new PaperAdapter(PaperActivity.this, paperList);
				listview.setAdapter(paperAdapter);
				break;
			case UIEvent.GET_PAPER_FAILED:
				dismissProgress();
				showToast(TAG, "网络连接失败");
				break;
			// 18 and 19 are the success and failure codes passed to queryObjectByHandle for the
			// purchase-state query in initData.
			case 18:
				dismissProgress();
				BuyBookStatus buyBookStatus = (BuyBookStatus) msg.obj;
				buyState = buyBookStatus.getState();
				// The expiry text is set whatever the state, but its row is only visible when the
				// state is "1".
				tv_paper_pastdate.setText(buyBookStatus.getEndtime() + "服务到期");
				if ("1".equals(buyState)) {
					tv_isbuy.setText("已购买");
					img_state.setBackgroundResource(R.drawable.isbuyed);
					ll_paper_pastdate.setVisibility(View.VISIBLE);
					buy.setOnClickListener(null);
				} else {
					ll_paper_pastdate.setVisibility(View.GONE);
					tv_isbuy.setText("购买本书");
					img_state.setBackgroundResource(R.drawable.shop_card);
					// The buy row gets its click listener only here or in BUY_SUCCESS; initID
					// never sets it, so buying is disabled until a reply says the book is not
					// owned.
					buy.setOnClickListener(PaperActivity.this);
				}
				if (answerPostion != null) {
					// Code 9 is read back in DialogCallBack to resume the saved position; asking
					// here means the resume carries the just-loaded buyState.
					ShowMyDialog("是否继续上次答题", 9);
				}
				break;
			case 19:
				dismissProgress();
				// On a failed state query the book is treated as not bought, but the buy listener
				// is not attached.
				buyState = "0";
				break;
			case BUY_SUCCESS:
				// paySuccess always sends "1" here, so in practice this takes the bought branch.
				buyState = (String) msg.obj;
				if ("1".equals(buyState)) {
					tv_isbuy.setText("已购买");
					img_state.setBackgroundResource(R.drawable.isbuyed);
					ll_paper_pastdate.setVisibility(View.VISIBLE);
					buy.setOnClickListener(null);
				} else {
					tv_isbuy.setText("购买本书");
					img_state.setBackgroundResource(R.drawable.shop_card);
					ll_paper_pastdate.setVisibility(View.GONE);
					buy.setOnClickListener(PaperActivity.this);
				}
				break;
			case BUY_FAILED:
				break;
			case BUY_CODE_SUCCESS:
				buyState = "1";
				// The expiry date comes from the activation reply, not from a fresh state query.
				PaymentCodeEntity paCodeEntity = (PaymentCodeEntity) msg.obj;
				PaymentCodeEntity.Resobj resobj = paCodeEntity.getResobj();

				tv_isbuy.setText("已购买");
				ll_paper_pastdate.setVisibility(View.VISIBLE);
				tv_paper_pastdate.setText(resobj.getEndtime() + "服务到期");
				img_state.setBackgroundResource(R.drawable.isbuyed);
				buy.setOnClickListener(null);

				break;
			case BUY_CODE_FAILED:
				break;
			case BUY_WECHAT_SUCCESS:
				BuyBookStatus buyBookStatus_wechat = (BuyBookStatus) msg.obj;
				// The state is taken from the re-query, but the bought UI is shown without
				// checking it, and the expiry text is not updated.
				buyState = buyBookStatus_wechat.getState();
				tv_isbuy.setText("已购买");
				img_state.setBackgroundResource(R.drawable.isbuyed);
				ll_paper_pastdate.setVisibility(View.VISIBLE);
				buy.setOnClickListener(null);
				break;
			case BUY_WECHAT_FAILED:
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_paper_layout);
	}

	@Override
	protected void initID() {
		// Injection must run before the listeners are set, because it fills the @ViewInject fields
		// used on the next lines.
		ViewUtils.inject(this);
		back.setOnClickListener(this);
		exercise.setOnClickListener(this);
		sequence.setOnClickListener(this);
		random.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		cid = getIntent().getStringExtra("cid");
		bookid = cid;
		bookname = getIntent().getStringExtra("bookName");
		price = getIntent().getStringExtra("price");
		imgurl = getIntent().getStringExtra("imgurl");
		bookName.setText(bookname);
		// Looked up by book id and member id, so each member has their own resume point per book.
		answerPostion = sqlImp.selectAnswerPostion(bookid,
				AnswerApplication.getMid());
		// Dismissed when the purchase-state query answers (18 or 19) or when the chapter query
		// fails.
		showProgress();
		final QueryDataInterface dataImpl = new QueryDataImpl(); 
		// Load the chapter list first, then query the purchase state
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				Map<String, String> paperParams = new HashMap<>();
				paperParams.put("cid", cid);
				dataImpl.queryListByHandle(PaperActivity.this, UIEvent.GET_PAPER_OK,
						UIEvent.GET_PAPER_FAILED,
						ContentValue.PAPER_CATEGORY_BYCID,
						BookInfoBean.class, paperParams, mHandler);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Runs on the main thread once doInBackground returns; the state query is started
				// only after the chapter request has been issued.
				Map<String, String> params = new HashMap<>();
				params.put("cid", cid);
				params.put("mid", AnswerApplication.getMid());
				dataImpl.queryObjectByHandle(PaperActivity.this, 18,
						19,
						"http://203.0.113.10:80//appBuyService/listByMid.ph",
						BuyBookStatus.class, params, mHandler);
			}
		}.execute();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from the adapter so it matches the row tapped even after
				// paperList is replaced.
				BookInfoBean infoBean = (BookInfoBean) parent.getAdapter().getItem(position);
				// A bought book opens any chapter with isfree false. Otherwise only chapters whose
				// freestate is "2" open, with isfree true; any other chapter shows a buy toast.
				if (isBuy()) {
					Intent intent = new Intent(PaperActivity.this,
							ChapterActivity.class);
					intent.putExtra("cid", infoBean.getCid());
					intent.putExtra("cname", infoBean.getCname());
					intent.putExtra("bookid", bookid);
					intent.putExtra("buyState", buyState);
					intent.putExtra("ismore", "2");
					intent.putExtra("isfree", false);
					startActivity(intent);
				} else {
					if ("2".equals(infoBean.getFreestate())) {
						Intent intent = new Intent(PaperActivity.this,
								ChapterActivity.class);
						intent.putExtra("cid", infoBean.getCid());
						intent.putExtra("cname", infoBean.getCname());
						intent.putExtra("bookid", bookid);
						intent.putExtra("buyState", buyState);
						intent.putExtra("ismore", "2");
						intent.putExtra("isfree", true);
						startActivity(intent);
					} else {
						showToast(TAG, "此篇不是免费的，请先购买此书！");
					}
				}
			}
		});
	}

	/**
	 * True only when buyState equals "1"; null or any other value gives false.
	 */
	private boolean isBuy() {
		boolean isBuy = false;
		if ("1".equals(buyState)) {
			isBuy = true;
		}
		return isBuy;
	}
	
	// A chapter with freestate "2" is free to read
	private boolean isFree(){
		boolean isFree = false;
		if(paperList.size() > 0){
			for (int i = 0; i < paperList.size(); i++) {
				if("2".equals(paperList.get(i).getFreestate())){
					isFree = true;
				}
			}
			return isFree;
		}
		return isFree;
	}
	
	@Override
	protected void DialogCallBack(MyDialog dialog) {
		// Only code 9, the resume prompt, launches AnswerActivity with the saved chapter, question
		// and type; every dialog is dismissed afterwards.
		if (dialog.getCode() == 9) {
			Intent intent = new Intent(PaperActivity.this, AnswerActivity.class);
			intent.putExtra("cid", answerPostion.getCid());
			intent.putExtra("cname", answerPostion.getCname());
			intent.putExtra("bookid", answerPostion.getBookid());
			intent.putExtra("tid", answerPostion.getTid());
			intent.putExtra("type", answerPostion.getType());
			intent.putExtra("randomOrorder", "order");
			intent.putExtra("ismore", "1");
			// isfree is the inverse of the bought flag, so unbought members resume in free mode.
			if ("1".equals(buyState)) {
				intent.putExtra("isfree", false);
			} else {
				intent.putExtra("isfree", true);
			}
			startActivity(intent);
		}
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_paper_back:
			finish();
			break;
		case R.id.ll_paper_exercise:
			// Each practice mode refuses to start while the chapter list is empty, which includes
			// before the chapter query answers.
			if (paperList.size() == 0) {
				showToast(TAG, "此书没有篇章，无法进行练习！");
			} else {
				// Whole-book exercise is the only mode open to unbought members: with at least one
				// free chapter it starts with isfree true. Sequence and random need a purchase and
				// send no isfree extra.
				if(isBuy()){
					Intent sequenceIntent = new Intent(PaperActivity.this,
							AnswerActivity.class);
					sequenceIntent.putExtra("cid", cid);
					sequenceIntent.putExtra("randomOrorder", "order");
					sequenceIntent.putExtra("bookid", bookid);
					sequenceIntent.putExtra("cname", bookname);
					sequenceIntent.putExtra("type", 1);
					sequenceIntent.putExtra("ismore", "2");
					sequenceIntent.putExtra("isfree", false);
					startActivity(sequenceIntent);
				}else if(isFree()){
					Intent sequenceIntent = new Intent(PaperActivity.this,
							AnswerActivity.class);
					sequenceIntent.putExtra("cid", cid);
					sequenceIntent.putExtra("randomOrorder", "order");
					sequenceIntent.putExtra("bookid", bookid);
					sequenceIntent.putExtra("cname", bookname);
					sequenceIntent.putExtra("type", 1);
					sequenceIntent.putExtra("ismore", "2");
					sequenceIntent.putExtra("isfree", true);
					startActivity(sequenceIntent);
				}else{
					showToast(TAG, "此书没有免费篇章，请先购买！");
				}
			}
			break;
		case R.id.ll_paper_sequence:
			if (paperList.size() == 0) {
				showToast(TAG, "此书没有篇章，无法进行练习！");
			} else {
				if (isBuy()) {
					Intent sequenceIntent = new Intent(PaperActivity.this,
							AnswerActivity.class);
					sequenceIntent.putExtra("cid", cid);
					sequenceIntent.putExtra("randomOrorder", "order");
					sequenceIntent.putExtra("bookid", bookid);
					sequenceIntent.putExtra("cname", bookname);
					sequenceIntent.putExtra("type", 1);
					sequenceIntent.putExtra("ismore", "2");
					startActivity(sequenceIntent);
				} else {
					showToast(TAG, "请先购买此书！");
				}
			}
			break;
		case R.id.ll_paper_random:
			if (paperList.size() == 0) {
				showToast(TAG, "此书没有篇章，无法进行练习！");
			} else {
				if (isBuy()) {
					Intent randomIntent = new Intent(PaperActivity.this,
							AnswerActivity.class);
					randomIntent.putExtra("cid", cid);
					randomIntent.putExtra("randomOrorder", "random");
					randomIntent.putExtra("bookid", bookid);
					randomIntent.putExtra("cname", bookname);
					randomIntent.putExtra("type", 1);
					randomIntent.putExtra("ismore", "2");
					startActivity(randomIntent);
				} else {
					showToast(TAG, "请先购买此书！");
				}
			}
			break;
		// Reachable only after the handler has attached this listener to the buy row.
		case R.id.ll_paper_buy:
			showHeadrImgDialog();
			break;
		default:
			break;
		}
	}

	
	private SlideUpDialog slideUpDialog;
	/**
	 * Builds a bottom sheet for the purchase choices. The WeChat row runs goClazzActivity(1), the
	 * Alipay row runs goClazzActivity(0), and the activation row opens a code-entry screen for a
	 * result. Each choice hides the sheet first.
	 */
	private void showHeadrImgDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_payment_selectt, null);
		slideUpDialog = new SlideUpDialog(this) {

			@Override
			public View initView() {
				return view;
			}
		};
		RelativeLayout wechat_rl = (RelativeLayout) view
				.findViewById(R.id.payment_wechat_rl);
		RelativeLayout alipay_rl = (RelativeLayout) view
				.findViewById(R.id.payment_alipay_rl);
		LinearLayout activate_rl = (LinearLayout) view
				.findViewById(R.id.payment_select_activate_rl);
		ImageView payIcon = (ImageView) view
				.findViewById(R.id.payment_select_icon);
		ImageLoader instance = ImageLoader.getInstance();

		DisplayImageOptions options = InitImageLoader.iniLoader(this,
				R.drawable.normal_book, instance);
		// Shows the normal_book drawable configured in iniLoader for the cover.
		instance.displayImage(imgurl, payIcon, options);
		
		TextView saleName = (TextView) view
				.findViewById(R.id.payment_select_type);
		TextView saleMoney = (TextView) view
				.findViewById(R.id.payment_select_money);
		saleName.setText(bookname);

		// A missing price from the launching intent shows only the currency sign.
		if (price != null) {
			saleMoney.setText("¥" + price);
		} else {
			saleMoney.setText("¥");
		}

		Button cancel = (Button) view.findViewById(R.id.payment_select_cancel);

		activate_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slideUpDialog.hideDialog();
				Intent codeIntent = new Intent(PaperActivity.this,
						IntpuKeyActivity.class);
				startActivityForResult(codeIntent, INTENT_REQUSET_CODE);// 开启一个Activity用来接收激活码

			}
		});
		wechat_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slideUpDialog.hideDialog();
				goClazzActivity(1);
			}
		});
		alipay_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slideUpDialog.hideDialog();
				goClazzActivity(0);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slideUpDialog.hideDialog();
			}
		});
		slideUpDialog.showDialog();
	}
	
	
	
	/**
	 * Posts the entered activation code with member id and book id. Reply 40000 posts
	 * BUY_CODE_SUCCESS with the parsed entity. 40003 and 40001 each show their own toast. Any
	 * other code is only logged.
	 */
	private void payment(String code){
		
		AHttpClient client = new AHttpClient(this, "appActiveCode/selectCode.ph") {
			
			@Override
			public void success(String result) {
				PaymentCodeEntity entity = FastJsonUtils.parseObject(result, PaymentCodeEntity.class);
				
				if("40000".equals(entity.getCode())){
					showToast("购买成功");
					Message msg = Message.obtain();
					msg.what = BUY_CODE_SUCCESS;
					msg.obj = entity;
					mHandler.sendMessage(msg);
				}else if("40003".equals(entity.getCode())){
					showToast("激活码被使用,或者已过期");
				}else if("40001".equals(entity.getCode())){
					showToast("激活码不存在");
				}
				
				Log.d(TAG, "success" + result);
			}
			
			@Override
			public void failed() {
				showToast("网络不给力...");
				Log.d(TAG, "failed");
			}
		};
		// The member id is read from shared preferences with a null default, unlike the
		// purchase-state query, which uses AnswerApplication.getMid().
		client.addParameter("mid", AnswerApplication.sp.getString("mid", null));
		client.addParameter("code", code);
		client.addParameter("cid", cid);
		client.post();
	}

	public void showToast(String info){
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled code entry does nothing; for a RESULT_OK reply the entered code is read from
		// the "code" extra.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case INTENT_REQUSET_CODE:
				String result = data.getStringExtra("code");
				payment(result);
				
				Log.i("TAG", "activation code received");
				break;
			default:
				break;
			}
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction(PAY_ACTION);
		// Registered here and unregistered in onDestroy; the pair must stay matched or Android
		// reports a leaked receiver.
		registerReceiver(receiver, filter);
	};
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(PaperActivity.PAY_ACTION)) {
				// A missing "code" extra defaults to -1000, which falls to the failure toast. Only
				// 0 counts as paid: it re-queries the purchase state from the server and replies
				// as BUY_WECHAT_SUCCESS. -2 is treated as a cancel.
				if (intent.getIntExtra("code", -1000) == 0) {
					showToast(TAG, "支付成功");
					QueryDataInterface dataImpl = new QueryDataImpl();
					Map<String, String> params = new HashMap<String, String>();
					params.put("cid", cid);
					params.put("mid", AnswerApplication.getMid());
					dataImpl.queryObjectByHandle(PaperActivity.this,
							BUY_WECHAT_SUCCESS, BUY_WECHAT_FAILED,
							"http://203.0.113.10:80//appBuyService/listByMid.ph", BuyBookStatus.class,
							params, mHandler);
				} else if (intent.getIntExtra("code",
						-1000) == -2) {
					showToast(TAG, "支付取消");
				} else {
					showToast(TAG, "支付失败");
				}
			}
		}

	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(receiver);
	}

	/**
	 * Creates an order on the server for this book at the launching price, then pays it. Position
	 * 0 uses Alipay, 1 uses WeChat, and any other value dismisses the dialog field. Replies other
	 * than 40000 and the error callback leave the UI unchanged.
	 */
	protected void goClazzActivity(final int position) {
		Map<String, String> params = new HashMap<>();
		params.put("cid", cid);
		params.put("mid", AnswerApplication.sp.getString("mid", ""));
		params.put("money", price);
		VolleyUtil volleyUtil = new VolleyUtil(
				this,
				params,
				"http://203.0.113.10:80//appOrderForm/insert.ph") {

			@Override
			public void success(Object result) {
				ResBean res = FastJsonUtils.parseObject(result.toString(),
						ResBean.class);
				if ("40000".equals(res.getCode())) {
					try {
						OrderBean orderBean = FastJsonUtils.parseObject(
								res.getResobj(), OrderBean.class);
						// ofid is stored in a field because the Alipay callbacks run later and
						// read it from there.
						ofid = orderBean.getOfid();
						final String price = orderBean.getMoney();
						// The price returned with the order is formatted to two decimals, for
						// example "12.5" becomes "12.50". A non-numeric value throws and is caught
						// below, so no payment starts.
						priceFormat = String.format("%.2f",
								Double.parseDouble(price));
						if (position == 0) {
							AliPay aliPay = new AliPay(PaperActivity.this) {

								@Override
								public void success() {
									paySuccess(ofid, PAY_SUCCESS);
								}

								@Override
								public void failed() {
									paySuccess(ofid, PAY_FAILED);
								}
							};
							aliPay.check(bookname, bookname, priceFormat, ofid);
						} else if (position == 1) {
							WePay wePay = new WePay(PaperActivity.this, ofid,
									bookname, priceFormat);
							// The WeChat result is not returned here; it arrives later through the
							// PAY_ACTION broadcast.
							wePay.getPreId();
						} else {
							dialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void fail(VolleyError result) {

			}
		};
		volleyUtil.jsonPost();
	}

	/**
	 * Reports the Alipay outcome for order bid with state "1" or "0". The bought UI is posted only
	 * when the reply code is 40000 and resobj is "1"; a resobj of "0" or anything else changes
	 * nothing.
	 */
	private void paySuccess(String bid, String state) {
		Map<String, String> params = new HashMap<>();
		params.put("ofid", bid);
		params.put("state", state);
		params.put("mid", AnswerApplication.getMid());
		params.put("cid", cid);
		VolleyUtil volleyUtil = new VolleyUtil(
				this,
				params,
				"http://203.0.113.10:80//appOrderForm/update.ph") {

			@Override
			public void success(Object result) {

				ResBean resBean = FastJsonUtils.parseObject(result.toString(),
						ResBean.class);
				String code = resBean.getCode();
				String resobj = resBean.getResobj();
				if ("40000".equals(code)) {
					if (!"0".equals(resobj)) {
						if ("1".equals(resobj)) {
							showToast(TAG, "支付成功");
							Message msg = Message.obtain();
							msg.what = BUY_SUCCESS;
							msg.obj = "1";
							mHandler.sendMessage(msg);
						}
					}
				}
			}

			@Override
			public void fail(VolleyError result) {
				showToast(TAG, "访问服务器失败");
			}
		};
		volleyUtil.jsonPost();
	}
	
}
