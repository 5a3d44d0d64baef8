/*
 * Collects a new account's profile: name, gender, city, subject and a cropped head image. It posts
 * these to a registration endpoint along with the phone and password passed in from the previous
 * screen. Clicks arrive in onClick, which opens a picker dialog for each field or, for Next,
 * checks every field before calling toRegister. City and subject lists are fetched through
 * RequestUtils and come back on the shared handler, which caches them and opens the matching
 * dialog. The head image goes from camera or gallery to a crop activity and then to BitmapUtil,
 * whose result also lands on the handler and sets headUrl.
 */
package com.drabelix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabelix.entity.CareerListEntity;
import com.drabelix.entity.CityListEntity;
import com.drabelix.entity.IconUrlEntity;
import com.drabelix.entity.RegisterEnttity;
import com.drabelix.http.AHttpClient;
import com.drabelix.utils.BitmapUtil;
import com.drabelix.utils.CommonTools;
import com.drabelix.utils.FastJsonUtils;
import com.drabelix.utils.NetUtils;
import com.drabelix.utils.RequestUtils;
import com.drabelix.view.ShowCityDialog;
import com.drabelix.view.ShowSexDialog;
import com.drabelix.view.ShowSubjectDialog;
import com.drabelix.view.SlideUpDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tarena.utils.ImageCircleView;
import com.cynovex.answer.R;

import java.io.File;
import java.util.List;

public class RegisterInputInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell gallery, crop and camera results apart;
	 * gallery and camera results both lead into the crop step.
	 */
	private static final int INTENT_RESULT_PHOTO = 11;
	private static final int INTENT_RESULT_CROP_PHOTO = 12;
	private static final int INTENT_RESULT_CAMERA = 13;
	private static final String TAG = "RegisterInputInfoActivity";
	private File dirFile;
	/**
	 * imageUri receives the full camera photo and iconUri the cropped head image; isFistExists
	 * rebuilds both before each camera or crop intent.
	 */
	private Uri imageUri;
	private Uri iconUri;
	private Button mBack;
	private Button mNext;
	private EditText mName;
	private RelativeLayout mRlGender;
	private RelativeLayout mRlCity;
	private RequestUtils requestUtils;
	private List<CityListEntity.Resobj> citylist;
	private List<CareerListEntity.Resobj> subjectlist;
	private SlideUpDialog slideUpDialog;
	private ShowCityDialog cityDialog;
	private ShowSexDialog sexdoalog;
	private ShowSubjectDialog subjectDialog;
	private BitmapUtil bitmapUtil;

	// 从服务器返回的用户头像url地址
	private String headUrl;
	private ImageCircleView mIvHead;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	// 上传服务器的性别值，"1"为男，"2"为女
	private String gender;
	private String Subject;
	// 从网络请求回来的值
	private String pid;
	/**
	 * Holds the city id chosen in showCityDialog, as pid holds the subject id from
	 * showSubjectDialog; Next refuses to register while either is empty.
	 */
	private String did;
	private int genderType = -1;

	private TextView mTxtGender;
	private TextView mTxtCity;
	private TextView mSubject;
	private String phone;
	private String password;
	private String name;
	private String city;

	/**
	 * Dispatches on msg.arg1, not msg.what; msg.obj carries a list for the two list cases and the
	 * response text for UPLOAD_SUCCESS. Storing the lists here lets later clicks reuse them
	 * without another request.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			// 从网络请求接口返回的城市列表
			case RequestUtils.CITY_LIST:
				citylist = (List<CityListEntity.Resobj>) msg.obj;
				showCityDialog();
				break;
			case RequestUtils.SUBJECT_LIST:
				subjectlist = (List<CareerListEntity.Resobj>) msg.obj;
				showSubjectDialog();
				break;
			case BitmapUtil.UPLOAD_SUCCESS:
				// 头像上传成功，保存服务器返回的地址
				IconUrlEntity iconEntity = FastJsonUtils.parseObject(msg.obj.toString(), IconUrlEntity.class);
				headUrl = iconEntity.getFileUrl();
				showToast(TAG, "头像设置成功");
				break;
			case BitmapUtil.UPLOAD_FAILED:
				showToast(TAG, "头像上传失败");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_inputInfo_btn_back:
			// finish runs before startActivity, so back from the phone screen does not return
			// here; the values typed on this screen are not passed along.
			Intent intent = new Intent(RegisterInputInfoActivity.this, RegisterInputPhoneActivity.class);
			finish();
			startActivity(intent);
			break;
		case R.id.register_inputInfo_iv_head:
			// 拍照或者相册选取
			showHeadrImgDialog();
			break;
		case R.id.register_inputInfo_gender:
			// 选择性别
			showGenderDialog();
			break;
		case R.id.register_inputInfo_txt_city:
			// 选择城市
			if (citylist == null) {
				if (requestUtils == null) {
					requestUtils = new RequestUtils(RegisterInputInfoActivity.this, handler);
				}
				requestUtils.getCityList();
			} else {
				showCityDialog();
			}
			break;
		case R.id.register_inputInfo_subject:
			// 选择专业
			if (subjectlist == null) {
				if (requestUtils == null) {
					requestUtils = new RequestUtils(RegisterInputInfoActivity.this, handler);
				}
				requestUtils.getSubjectList();
			} else {
				showSubjectDialog();
			}
			break;
		case R.id.register_inputInfo_btn_next:
			// 下一步
			name = mName.getText().toString();
			if ("男".equals(gender)) {
				genderType = 0;
			} else if ("女".equals(gender)) {
				genderType = 1;
			}
			// Checks run in this order, and the first failing one shows its toast and leaves the
			// switch. toRegister is reached only with a network connection, a name that passes
			// StringFilter, and gender, subject, city and head url all set.
			if (!NetUtils.isNetworkConnected(this.getApplicationContext())) {
				showToast(TAG, "请检查网络");
				break;
			}

			if (TextUtils.isEmpty(name)) {
				showToast(TAG, "请输入姓名");
				break;
			}
			if (!CommonTools.StringFilter(name)) {
				showToast(TAG, "用户名带有非法字符,请请修改");
				break;
			}
			if (TextUtils.isEmpty(gender)) {
				showToast(TAG, "请选择性别");
				break;
			}
			if (TextUtils.isEmpty(pid)) {
				showToast(TAG, "请选择专业");
				break;
			}
			if (TextUtils.isEmpty(did)) {
				showToast(TAG, "请选择城市");
				break;
			}
			// An image must be shown and its upload must have returned headUrl.
			if (mIvHead.getDrawable() == null || headUrl == null) {
				showToast(TAG, "请选择头像");
				break;
			}
			// 如果城市和专业已经选了就进行注册
			toRegister();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		password = intent.getStringExtra("password");
	}

	@Override
	protected void initID() {
		mBack = (Button) findViewById(R.id.register_inputInfo_btn_back);
		mBack.setOnClickListener(this);
		mNext = (Button) findViewById(R.id.register_inputInfo_btn_next);
		mNext.setOnClickListener(this);
		mName = (EditText) findViewById(R.id.register_inputInfo_edt_name);
		mTxtGender = (TextView) findViewById(R.id.register_inputInfo_gender);
		mTxtGender.setOnClickListener(this);
		mTxtCity = (TextView) findViewById(R.id.register_inputInfo_txt_city);
		mTxtCity.setOnClickListener(this);
		mSubject = (TextView) findViewById(R.id.register_inputInfo_subject);
		mSubject.setOnClickListener(this);
		mIvHead = (ImageCircleView) findViewById(R.id.register_inputInfo_iv_head);
		mIvHead.setOnClickListener(this);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register_inputinfo);
	}

	/**
	 * 开始进行注册的请求网络
	 */
	private void toRegister() {
		// The anonymous subclass supplies the callbacks; the parameters are added below, before
		// post sends them.
		AHttpClient client = new AHttpClient(RegisterInputInfoActivity.this, "appMember/regist.ph") {

			@Override
			public void success(String result) {
				RegisterEnttity res = FastJsonUtils.parseObject(result, RegisterEnttity.class);
				// Only two response codes are handled: 40000 opens LoginActivity with the phone
				// and an isregist flag, and 40004 reports that the phone is already registered.
				// Any other code leaves the screen as it is, with no message.
				if ("40000".equals(res.getCode())) {
					showToast(TAG, "注册成功");
					Intent intent = new Intent(RegisterInputInfoActivity.this, LoginActivity.class);
					intent.putExtra("phone", phone);
					intent.putExtra("isregist", true);
					finish();
					startActivity(intent);
				} else if ("40004".equals(res.getCode())) {
					showToast(TAG, "手机号码已存在请直接登陆");
				}
			}

			@Override
			public void failed() {
				showToast(TAG, "网络不给力...");
				Log.d(TAG, "failed");
			}

		};
		// sex carries the "1"/"2" code from the gender dialog, and dname and professional carry
		// the city and subject ids rather than their display names; image is the url stored by the
		// upload handler.
		client.addParameter("phone", phone);
		client.addParameter("password", password);
		client.addParameter("mname", name);
		client.addParameter("sex", gender);
		client.addParameter("dname", did);
		client.addParameter("professional", pid);
		client.addParameter("image", headUrl);
		client.post();
	}

	/**
	 * 显示性别选择框
	 */
	private void showGenderDialog() {
		// A new dialog is built on every click. Positions 1 and 2 set both the label and the
		// gender code sent to the server; position 3 closes without changing the choice.
		sexdoalog = new ShowSexDialog(this, new ShowSexDialog.onItemSexLisntener() {

			@Override
			public void onItemSexClick(View v, int position) {
				switch (position) {
				case 1:
					mTxtGender.setTextColor(getResources().getColor(R.color.theme_color));
					mTxtGender.setText("男");
					gender = "1";
					sexdoalog.hideDialog();
					break;
				case 2:
					mTxtGender.setTextColor(getResources().getColor(R.color.theme_color));
					mTxtGender.setText("女");
					gender = "2";
					sexdoalog.hideDialog();
					break;
				case 3:
					sexdoalog.hideDialog();
					sexdoalog.cancel();
					break;
				default:
					break;
				}
			}
		});
		sexdoalog.showDialog();

	}

	private void showHeadrImgDialog() {
		// The inflated view is captured by the anonymous SlideUpDialog, whose initView returns it,
		// so the rows found below belong to the view the dialog shows.
		View view = LayoutInflater.from(this).inflate(R.layout.select_headimg_view, null);
		slideUpDialog = new SlideUpDialog(this) {
			@Override
			public View initView() {
				return view;
			}
		};
		LinearLayout camera = (LinearLayout) view.findViewById(R.id.headimg_camera);
		LinearLayout photo = (LinearLayout) view.findViewById(R.id.headimg_photo);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		// The camera row hides the dialog, the cancel button hides and cancels it, and the gallery
		// row only cancels it.
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startCamera();
				slideUpDialog.hideDialog();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slideUpDialog.hideDialog();
				slideUpDialog.cancel();
			}
		});

		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPhoto();
				slideUpDialog.cancel();
			}
		});

		slideUpDialog.showDialog();

	}

	/**
	 * 显示专业选择框
	 */
	private void showSubjectDialog() {
		subjectDialog = new ShowSubjectDialog(this, subjectlist, new ShowSubjectDialog.OnSubjecItemClickListener() {

			@Override
			public void onItemClick(View v, int position) {
				// Position -1 closes the dialog without a choice. Any other position indexes
				// subjectlist, the same list the dialog was built from, and stores that entry's
				// pid.
				if (position == -1) {
					subjectDialog.hideDialog();
				} else {
					CareerListEntity.Resobj resobj = subjectlist.get(position);
					mSubject.setTextColor(getResources().getColor(R.color.blacker));
					mSubject.setText(resobj.getPname());
					pid = resobj.getPid();
					subjectDialog.hideDialog();
				}

			}
		});
		subjectDialog.showDialog();
	}

	/**
	 * 显示城市选择框
	 */
	private void showCityDialog() {
		cityDialog = new ShowCityDialog(this, citylist, new ShowCityDialog.OnCityItemClickListener() {

			@Override
			public void onItemClick(View v, int position) {
				// As in showSubjectDialog, -1 closes the dialog; otherwise the city's dname is
				// shown and its did stored.
				if (position == -1) {
					cityDialog.hideDialog();
				} else {
					CityListEntity.Resobj resobj = citylist.get(position);
					mTxtCity.setTextColor(getResources().getColor(R.color.blacker));
					mTxtCity.setText(resobj.getDname());
					did = resobj.getDid();
					cityDialog.hideDialog();
				}

			}
		});
		cityDialog.showDialog();
	}

	/**
	 * 开始进行照片选择
	 */
	private void startPhoto() {
		// Any image type may be chosen; its uri comes back under INTENT_RESULT_PHOTO and goes
		// straight to cropImageUri.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, INTENT_RESULT_PHOTO);
	}

	public void startCamera() {
		// Runs first so imageUri points at this phone's file in the answer directory. With
		// EXTRA_OUTPUT set, the camera writes the photo there and the result intent need not carry
		// it.
		isFistExists();
		// 传递原始图像,定义图像存储路径
		Intent openCameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		// 打开系统相机
		startActivityForResult(openCameraIntent, INTENT_RESULT_CAMERA);
	}

	/**
	 * 起始裁剪
	 */
	private void cropImageUri(Uri uri) {
		isFistExists();
		// Asks for a square 150 by 150 crop, returned inline through return-data as the data extra
		// that onActivityResult reads, and also given iconUri as output. isFistExists runs first
		// so iconUri is set even when the crop follows a gallery pick.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);// 输出X方向的像素
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, iconUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, INTENT_RESULT_CROP_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 成功返回从相册
		case INTENT_RESULT_PHOTO:
			// A gallery result without data or without RESULT_OK is dropped, and the head image
			// stays as it was.
			if (resultCode == RESULT_OK && data != null) {
				Uri originalUri = data.getData();
				cropImageUri(originalUri);
			}
			break;
		case INTENT_RESULT_CROP_PHOTO:
			if (resultCode == RESULT_OK && data != null) {
				if (resultCode == RESULT_OK && data != null) {
					// The shown bitmap comes from the intent's data extra, not from the file at
					// iconUri.
					Bitmap bmap = (Bitmap) data.getParcelableExtra("data");
					mIvHead.setImageBitmap(bmap);
				}
				// A new BitmapUtil is built on each crop with the activity's handler, whose
				// UPLOAD_SUCCESS case stores the uploaded headUrl and whose UPLOAD_FAILED case
				// reports failure.
				bitmapUtil = new BitmapUtil(RegisterInputInfoActivity.this, (Bitmap) data.getParcelableExtra("data"), handler);
				// The target is the file behind iconUri, the same path the crop intent was given
				// as output.
				bitmapUtil.saveBitmap2file(new File(iconUri.getPath()));
			}
			break;

		case INTENT_RESULT_CAMERA:
			// 拍照取消时不进行裁剪
			if (resultCode == RESULT_OK) {
				cropImageUri(imageUri);
			}
			break;

		}

	}

	// 如果首次使用，在sd卡中建立文件，存放位图
	private void isFistExists() {
		String sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		// 路径
		String dirStr = sdCardRoot + File.separator + "answer";
		dirFile = new File(dirStr);
		// 查看该目录是否存在
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		// 传递原始图像,定义图像存储路径
		imageUri = Uri.fromFile(new File(dirFile, phone + "image.jpg"));
		iconUri = Uri.fromFile(new File(dirFile, phone + " headIcon.jpg"));
	}

}
