/*
 * A fragment that shows the logged-in member's profile (name, sex, subject, city and head icon)
 * and lets each field be edited. Each edit is posted to "appMember/update.ph" through updateInfo,
 * keyed by the "mid" kept in shared preferences. onCreate builds the whole view at once and then
 * either opens LoginActivity or fills the fields, and onCreateView only returns that prebuilt
 * view. City and subject lists and icon upload results come back on the handler. Other editors are
 * started on the host activity, so their results arrive in onActivityResult when that activity
 * passes them on. The head icon goes from gallery or camera, to crop, to a file, then to
 * BitmapUtil's upload, and finally to updateInfo.
 */
package com.drabelix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabelix.activity.AboutusActivity;
import com.drabelix.activity.EditActivity;
import com.drabelix.activity.ErrorBookActivity;
import com.drabelix.activity.LoginActivity;
import com.drabelix.entity.CareerListEntity;
import com.drabelix.entity.CityListEntity;
import com.drabelix.entity.IconUrlEntity;
import com.drabelix.entity.LoginEntity;
import com.drabelix.http.AHttpClient;
import com.drabelix.share.WXShare;
import com.drabelix.utils.BitmapUtil;
import com.drabelix.utils.FastJsonUtils;
import com.drabelix.utils.InitImageLoader;
import com.drabelix.utils.RequestUtils;
import com.drabelix.view.MyDialog;
import com.drabelix.view.RoundImageView;
import com.drabelix.view.ShareDialog;
import com.drabelix.view.ShowCityDialog;
import com.drabelix.view.ShowSexDialog;
import com.drabelix.view.ShowSubjectDialog;
import com.drabelix.view.SlideUpDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cynovex.answer.AnswerApplication;
import com.cynovex.answer.R;

import java.io.File;
import java.util.List;
import java.util.Map;

public class CenterFragment extends BaseFragment implements OnClickListener{
	private Button back = null;
	private View view = null;
	private RelativeLayout center_rl_about;
	/**
	 * Request codes 11 to 14, 21 and 22 tag activities started for a result, and onActivityResult
	 * switches on them.
	 */
	private static final int INTENT_REQUSET_PHOTO = 11;// 相册
	private static final int INTENT_REQUSET_CROP_PHOTO = 12;// 调用截图
	private static final int INTENT_REQUSET_CAMERA = 13;
	private static final int INTENT_REQUSET_ETID_NAME=14;
	private static final int INTENT_REQUSET_ETID_SUBJECT=21;
	public static final int INTENT_REQUSET_LOGIN_OK=22;
	/**
	 * Update codes 16 to 20 choose which member field updateInfo posts. They are only ever passed
	 * to updateInfo, not used as request codes.
	 */
	private static final int UPDATE_SUBJECT_CODE=16;
	private static final int  UPDATE_NAME_CODE=17;
	private static final int UPDATE_ICON_CODE=18;
	private static final int UPDATE_CITY_CODE=19;
	private static final int  UPDATE_SEX_CODE=20;	
	/**
	 * Both URIs are set by isFistExists. imageUri is where the camera writes its photo, and
	 * iconUri is where the crop writes the 150x150 result.
	 */
	private Uri iconUri;
	private Uri imageUri;
	private File dirFile;
	private BitmapUtil bitmapUtil;
	private TextView tv_top_name;

	private TextView tv_center_name;
	private TextView tv_center_sex;
	private TextView tv_center_subject;
	private TextView tv_center_city;

	private ImageView iv_center_name;
	private ImageView iv_center_sex;
	private ImageView iv_center_subject;
	private ImageView iv_center_city;
	private ImageView iv_center_wrong;
	private ImageView iv_center_wechat;
	private ImageView iv_center_icon_go;

	private RelativeLayout rl_centet_name;
	private RelativeLayout rl_centet_sex;
	private RelativeLayout rl_centet_subject;
	private RelativeLayout rl_centet_city;
	private RelativeLayout rl_centet_wrong;
	private RelativeLayout rl_centet_wechat;
	private RelativeLayout rl_centet_icon;
	
	private ShowCityDialog cityDialog;
	private ShowSexDialog  sexdoalog;
	private ShowSubjectDialog subjectDialog;
	private SlideUpDialog slideUpDialog;
	private RoundImageView iv_center_icon;
	
	/**
	 * Both are reloaded from shared preferences on every updateInfo call. phone is also used in
	 * the icon file names.
	 */
	private String password;
	private String phone;
	
	 /**
	  * Recycled and cleared in onDestroy when it is non-null.
	  */
	 Bitmap bmap;
	/**
	 * Cached after the first fetch. While either list is null, a click on its row requests it
	 * again instead of opening the dialog.
	 */
	List<CityListEntity.Resobj > citylist;
	private List<CareerListEntity.Resobj> subjectlist;
	
	/**
	 * Created lazily by whichever of the subject or city rows is clicked first, and bound to this
	 * fragment's handler.
	 */
	private RequestUtils requestUtils;
	
	// 从相册中选择图片并裁剪
		private void startPhoto() {
			// The picked image's URI comes back under INTENT_REQUSET_PHOTO and is then passed to
			// cropImageUri.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			getActivity().startActivityForResult(intent, INTENT_REQUSET_PHOTO);
		}
		// 拍照
		public void startCamera() {
			// This must run first so that imageUri points at a file in the "answer" folder before
			// the camera is told to write there.
			isFistExists();
			// 调用系统的照相功能
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			getActivity().startActivityForResult(openCameraIntent, INTENT_REQUSET_CAMERA);
		}
		//裁剪
		private void cropImageUri(Uri uri) {
			// Sets iconUri before the crop intent reads it.
			isFistExists();
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);// 输出图片的比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);// 输出的分辨率
			intent.putExtra("outputY", 150);
			// return-data makes the crop hand the bitmap back in the "data" extra, which
			// onActivityResult reads. EXTRA_OUTPUT also asks for a JPEG at iconUri.
			intent.putExtra("return-data", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, iconUri);
			intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
			getActivity().startActivityForResult(intent, INTENT_REQUSET_CROP_PHOTO);
		}
		Map<String,String> centerLoginmap=null;
		private DisplayImageOptions options;
		private ImageLoader imageLoader = ImageLoader.getInstance();
		/**
		 * Dispatches on msg.arg1, not msg.what. RequestUtils and BitmapUtil codes share this one
		 * switch, so their values have to differ.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
				case RequestUtils.CITY_LIST:
					// Unchecked cast: msg.obj must hold the list type that RequestUtils sends for
					// CITY_LIST.
					citylist=(List<CityListEntity.Resobj> )msg.obj;
					showCityDialog();
					break;
				case RequestUtils.SUBJECT_LIST:
					subjectlist=(List<CareerListEntity.Resobj>)msg.obj;
					showSubjectDialog();
					break;
				case BitmapUtil.UPLOAD_SUCCESS:
					// msg.obj is JSON text parsed into IconUrlEntity. Its file URL is then saved
					// to the member as the image (UPDATE_ICON_CODE), which shows the upload toast.
					IconUrlEntity iconEntity = FastJsonUtils.parseObject(msg.obj.toString(),IconUrlEntity.class);
					String iconurl = iconEntity.getFileUrl();
					updateInfo(UPDATE_ICON_CODE, iconurl);
					break;
				case BitmapUtil.UPLOAD_FAILED:
					showToast("头像上传失败");
					break;
				default:
					break;
				}
			}
		};
	/**
	 * 初始化控件的方法
	 */
	private void initView() {
		// 动态加载xml布局
		view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_login_success, null, false);
		tv_top_name = (TextView) view.findViewById(R.id.tv_centername1);
		tv_center_name = (TextView) view.findViewById(R.id.tv_center_name2);
		tv_center_sex = (TextView) view.findViewById(R.id.tv_center_sex);
		tv_center_subject = (TextView) view.findViewById(R.id.tv_center_subject);
		tv_center_city = (TextView) view.findViewById(R.id.tv_center_city);
		iv_center_icon = (RoundImageView) view.findViewById(R.id.center_icon);
		iv_center_icon.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_center_icon_go=(ImageView) view.findViewById(R.id.iv_centerimage_go);
		iv_center_icon_go.setOnClickListener(this);
		
		iv_center_name = (ImageView) view.findViewById(R.id.iv_center_name_go);
		iv_center_sex = (ImageView) view.findViewById(R.id.iv_center_sex_go);
		iv_center_subject = (ImageView) view.findViewById(R.id.iv_center_subject_go);
		iv_center_city = (ImageView) view.findViewById(R.id.iv_center_city_go);
		iv_center_wrong = (ImageView) view.findViewById(R.id.iv_center_wrong_go);
		iv_center_wechat = (ImageView) view.findViewById(R.id.iv_center_wechat_go);
		back = (Button) view.findViewById(R.id.bt_back);
		back.setOnClickListener(this);
		rl_centet_name = (RelativeLayout) view.findViewById(R.id.center_rl_name);
		rl_centet_name.setOnClickListener(this);
		rl_centet_sex = (RelativeLayout) view.findViewById(R.id.center_rl_sex);
		rl_centet_sex.setOnClickListener(this);
		rl_centet_subject = (RelativeLayout) view.findViewById(R.id.center_rl_subject);
		rl_centet_subject.setOnClickListener(this);
		rl_centet_city = (RelativeLayout) view.findViewById(R.id.center_rl_city);
		rl_centet_city.setOnClickListener(this);
		rl_centet_wrong = (RelativeLayout) view.findViewById(R.id.center_rl_wrong);
		rl_centet_wrong.setOnClickListener(this);
		rl_centet_wechat = (RelativeLayout) view.findViewById(R.id.center_rl_wechat);
		rl_centet_wechat.setOnClickListener(this);
		rl_centet_icon=(RelativeLayout) view.findViewById(R.id.center_rl_icon);
		rl_centet_icon.setOnClickListener(this);
		center_rl_about=(RelativeLayout) view.findViewById(R.id.center_rl_about);
		center_rl_about.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		//先判断用户是否登录，如没登录则请登录，登录成功后再响应点击
		boolean islog=AnswerApplication.isLogin();
		if(!islog){
			goLogin();
		}else{
			switch (v.getId()) {
			case R.id.center_rl_icon:
				showHeadrImgDialog();
				break;
			case R.id.center_rl_name:
				Intent nameIntent = new Intent(getActivity(), EditActivity.class);
				// The current name is sent in the "name" extra. The edited name comes back under
				// INTENT_REQUSET_ETID_NAME.
				nameIntent.putExtra("name", tv_center_name.getText().toString());
				getActivity().startActivityForResult(nameIntent,INTENT_REQUSET_ETID_NAME);
				break;
			case R.id.center_rl_sex:
				showGenderDialog();
				break;
			case R.id.center_rl_subject:
				// The subject list is fetched once. The handler shows the dialog when it arrives
				// (SUBJECT_LIST), and later clicks reuse the cached list. One RequestUtils is created
				// and shared with the city branch.
				if(subjectlist==null){
					if(requestUtils==null){
						requestUtils=new RequestUtils(getActivity(), handler);
						requestUtils.getSubjectList();
					}else{
						requestUtils.getSubjectList();
					}
				}else{
					showSubjectDialog();
				}
				break;
			case R.id.center_rl_city:
				// This works like the subject branch. The handler's CITY_LIST case stores the list and
				// opens the dialog.
				if(citylist==null){
					if(requestUtils==null){
						requestUtils=new RequestUtils(getActivity(), handler);
						requestUtils.getCityList();
					}else{
						requestUtils.getCityList();
					}
				}else{
					showCityDialog();
				}
				break;
			case R.id.center_rl_wrong:
				Intent errorQuestion = new Intent(getActivity(),ErrorBookActivity.class);
				startActivity(errorQuestion);
				break;
			case R.id.center_rl_wechat:
				// Sharing is offered only if the package check finds the app installed. Otherwise
				// a toast asks the user to install it.
				if (isWeixinAvilible(getActivity())) {
					shareToWX();
				} else {
					Toast.makeText(getActivity(), "您未安装微信，请下载安装",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.center_rl_about:
				Intent intent1=new Intent(getActivity(),AboutusActivity.class);
				startActivity(intent1);
				break;
			case R.id.bt_back:
				// Confirming logout clears the login flag, the stored credentials and the cached
				// user info. It then opens LoginActivity for INTENT_REQUSET_LOGIN_OK, so a
				// successful login refreshes the fields through onActivityResult.
				final MyDialog myDialog = new MyDialog(getActivity(), R.style.transparentFrameWindowStyle);
				myDialog.setTextInfo("您确定退出登录吗？");
				myDialog.getButtonOk().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AnswerApplication.updateLoginState(false);
						AnswerApplication.setActAndPwd(null, null, null);
						AnswerApplication.setUserInfo(null);
						Intent intent=new Intent(getActivity(),LoginActivity.class);
						getActivity().startActivityForResult(intent, INTENT_REQUSET_LOGIN_OK);
						myDialog.dismiss();						
					}
				});		
				myDialog.getButtonCannel().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						
					}
				});
				myDialog.show();
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Scans every installed package name for "com.tencent.mm" one at a time and returns at the
	 * first match. A null list returns false.
	 */
	public boolean isWeixinAvilible(Context context){
		//取得包管理器
		final PackageManager packageManager = context.getPackageManager();
		//取得所有已安装的包的信息
		List<PackageInfo> pinfo=packageManager.getInstalledPackages(0);
		if(pinfo!=null){
			for (int i = 0; i < pinfo.size(); i++) {
				//取得包名
				String pn=pinfo.get(i).packageName;
				if(pn.equals("com.tencent.mm")){
					return true;
				}
			}
		}
		return false;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// initView has to come first because updataInfo writes into the views it finds.
		initView();
		// Reads the "state" flag straight from the shared preferences instead of calling isLogin.
		// If it is false, the login screen opens. If it is true, the fields are filled from the
		// cached user info.
		Boolean state=AnswerApplication.sp.getBoolean("state", false);
		if(!state){
			Intent intent=new Intent(getActivity(),LoginActivity.class);
			getActivity().startActivityForResult(intent, INTENT_REQUSET_LOGIN_OK);
		}else {
			updataInfo(AnswerApplication.getUserInfo());
		}
	}
	/**
	 * A null entity clears every text field and shows the default_icon placeholder. Otherwise a
	 * sex of "1" is shown as 男 and any other value as 女, so getSex must not be null. The same "1"
	 * and "2" codes are what showGenderDialog posts.
	 */
	public void updataInfo(LoginEntity.Resobj res){
		if(res==null){
			tv_center_name.setText(null);
			tv_center_sex.setText(null);
			tv_center_subject.setText(null);
			tv_center_city.setText(null);
			tv_top_name.setText(null);
			options = InitImageLoader.iniLoader(getActivity(), R.drawable.default_icon, imageLoader);
			imageLoader.displayImage(null, iv_center_icon,
					options);
		}else{
		tv_center_name.setText(res.getMname());
		if(res.getSex().equals("1")){
			tv_center_sex.setText("男");
		}else{
			tv_center_sex.setText("女");
		}
		tv_center_subject.setText(res.getProfessional());
		tv_center_city.setText(res.getDname());
		tv_top_name.setText(res.getMname());
		options = InitImageLoader.iniLoader(getActivity(), R.drawable.default_icon, imageLoader);
		imageLoader.displayImage(res.getImage(), iv_center_icon,
				options);
		}
		
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Always returns the one view built in onCreate, not a new inflation.
		return view;
	}
	


	public void showToast(String info){
		Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Writes all three keys to the shared preferences with commit, which is synchronous, so they
	 * can be read back straight away. Null values are stored as given.
	 */
	public void setActAndPwd(String phone ,String password,String mid){
		SharedPreferences.Editor editor=AnswerApplication.sp.edit();

		editor.putString("phone", phone);
		editor.putString("password",password);
		editor.putString("mid", mid);
		editor.commit();
	}
	
	private void updateInfo(final int code,final String value){
		// Success parses a LoginEntity. Code "40000" replaces the cached user info and shows a
		// toast that depends on whether the icon was updated, and "40007" reports that the user
		// was not found. Any other code shows nothing. Callers have already set the new text on
		// screen before this request, so a failure leaves the new value showing.
		AHttpClient client=new AHttpClient(getActivity(), "appMember/update.ph") {
			
			@Override
			public void success(String result) {
				LoginEntity entity = FastJsonUtils.parseObject(result, LoginEntity.class);
				if ("40000".equals(entity.getCode())) {
					AnswerApplication.setUserInfo(entity.getResobj());
					if (code == UPDATE_ICON_CODE) {
						showToast("头像上传成功");
					} else {
						showToast("信息修改成功");
					}		
				} else if ("40007".equals(entity.getCode())) {
					showToast("信息修改失败,没有查询到该用户信息");
				}
			}
			
			@Override
			public void failed() {
				showToast("网络不给力...");
			}
		};
		// This is null if no mid was ever saved. It is still added as the "mid" parameter.
		String mid =AnswerApplication.sp.getString("mid", null);
		
		client.addParameter("mid", mid);
		
		// Any other code posts only mid.
		switch (code) {
		case UPDATE_SUBJECT_CODE:
			client.addParameter("professional", value);
			break;
		case UPDATE_NAME_CODE:
			client.addParameter("mname", value);
			break;
		case UPDATE_ICON_CODE:
			client.addParameter("image", value);	
			break;
		case UPDATE_CITY_CODE:
			client.addParameter("dname", value);
			break;
		case UPDATE_SEX_CODE:
			client.addParameter("sex", value);
			break;
		default:
			break;
		}
	 // These are refreshed here. phone then feeds the file names that isFistExists builds on the
	 // next camera or crop action.
	 phone=AnswerApplication.sp.getString("phone", null);
	 password=AnswerApplication.sp.getString("password", null);
		client.post();
	}
	
	//城市选择
	private void showCityDialog(){
		// Position -1 means the dialog was dismissed. Any other position shows that city's dname
		// and posts its did. For example, tapping position 2 sends citylist.get(2).getDid() as
		// "dname".
		cityDialog = new ShowCityDialog(getActivity(), citylist, new ShowCityDialog.OnCityItemClickListener() {
			
			@Override
			public void onItemClick(View v, int position) {
				if(position==-1){//说明隐藏
					cityDialog.hideDialog();
				}else{
					cityDialog.hideDialog();
					CityListEntity.Resobj	resobj= citylist.get(position);
				    tv_center_city.setText(resobj.getDname());
					updateInfo(UPDATE_CITY_CODE, resobj.getDid().toString());
				    cityDialog.hideDialog();
				}
			}
		});
		cityDialog.showDialog();
	}
	//科目选择------------------------------------------
		private void showSubjectDialog(){
			// Works the same way as the city dialog. -1 dismisses it, and any other position shows
			// pname and posts the item's pid as "professional".
			subjectDialog = new ShowSubjectDialog(getActivity(),subjectlist, new ShowSubjectDialog.OnSubjecItemClickListener() {
				@Override
				public void onItemClick(View v, int position) {
				  if(position==-1){//说明隐藏
					  subjectDialog.hideDialog();
						}else{
							CareerListEntity.Resobj	resobj= subjectlist.get(position);
						    tv_center_subject.setText(resobj.getPname());
						    updateInfo(UPDATE_SUBJECT_CODE, resobj.getPid().toString());
							subjectDialog.hideDialog();
						}
				}
			});
			subjectDialog.showDialog();	
		}		
		//性别选择
		private void showGenderDialog(){
			sexdoalog=new ShowSexDialog(getActivity(), new ShowSexDialog.onItemSexLisntener() {
				
				@Override
				public void onItemSexClick(View v, int position) {
					// Positions 1 and 2 show the label and post "1" or "2". Position 3 only closes
					// the dialog, and any other position does nothing.
					switch (position) {
					case 1:
						tv_center_sex.setText("男");
						updateInfo(UPDATE_SEX_CODE,"1");
						sexdoalog.hideDialog();
						break;
					case 2:
						tv_center_sex.setText("女");
						updateInfo(UPDATE_SEX_CODE,"2");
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

		//更换头像
		private void showHeadrImgDialog(){
			// This local view shadows the fragment's field. It is inflated once per call and
			// handed to the SlideUpDialog through initView.
			View view=LayoutInflater.from(getActivity()).inflate(R.layout.select_headimg_view, null);		
			slideUpDialog = new SlideUpDialog(getActivity()) {
				
				@Override
				public View initView() {
					return view;
				}
			};
			LinearLayout camera= (LinearLayout) view.findViewById(R.id.headimg_camera);
			LinearLayout photo= (LinearLayout) view.findViewById(R.id.headimg_photo);
			Button cancel=(Button) view.findViewById(R.id.cancel);
			camera.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each option starts its external activity first and then hides the sheet. The
					// result is handled later in onActivityResult.
					startCamera();
					slideUpDialog.hideDialog();	
				}
			});
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					slideUpDialog.hideDialog();
					slideUpDialog.cancel();					
				}
			});
			
			photo.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {					
					startPhoto();
					slideUpDialog.hideDialog();
				}
			});
			slideUpDialog.showDialog();			
			
		}
		//创建文件操作
		private void isFistExists() {
			// Creates an "answer" folder under external storage if it is missing. The result of
			// mkdirs is not checked.
			File sdRoot = Environment.getExternalStorageDirectory();
			String sdCardRoot = sdRoot.getAbsolutePath();
			dirFile = new File(sdCardRoot + File.separator + "answer");

			if (!dirFile.exists())
				dirFile.mkdirs();
			// For example, with phone "123" the files are "123image.jpg" for the camera and "123
			// headIcon.jpg" for the crop. If updateInfo has not run yet, phone is null and both
			// names begin with "null".
			imageUri = Uri.fromFile(new File(dirFile, phone + "image" + ".jpg"));
			iconUri = Uri.fromFile(new File(dirFile, phone + " " + "headIcon" + ".jpg"));
		}
		
		//点击回传的操作
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {		
			switch (requestCode) {
			// Gallery results are cropped from the returned URI.
			case INTENT_REQUSET_PHOTO:
				if (Activity.RESULT_OK == resultCode) {
					if (data != null) {
						Uri originalUri = data.getData(); // 图库中图片的返回类	
						cropImageUri(originalUri);
					}
				}		
			break;
			case INTENT_REQUSET_CAMERA:
				// The camera was given EXTRA_OUTPUT, so data is not checked here. The photo is
				// read back from imageUri for cropping.
				if (Activity.RESULT_OK == resultCode) {
					cropImageUri(imageUri);
				}
				break;
				
			case INTENT_REQUSET_CROP_PHOTO:
				if (Activity.RESULT_OK == resultCode && data != null) {
					if (Activity.RESULT_OK == resultCode && data != null) {
						// The cropped bitmap is shown as a preview right away, before the upload
						// result comes back.
						Bitmap bmap = (Bitmap) data.getParcelableExtra("data");
						iv_center_icon.setImageBitmap(bmap);
					}
					bitmapUtil = new BitmapUtil(getActivity(), (Bitmap) data.getParcelableExtra("data"), handler);
					// The cropped bitmap is written to the icon file, which BitmapUtil uploads with this
					// fragment's handler.
					// UPLOAD_SUCCESS and UPLOAD_FAILED on the handler then report success or failure.
					bitmapUtil.saveBitmap2file(new File(iconUri.getPath()));
			}					
			break;
			case INTENT_REQUSET_ETID_NAME:
				// EditActivity returns the new name in the "name" extra. It updates both name
				// labels and is then posted as "mname".
				if (Activity.RESULT_OK == resultCode && data != null) {
					Bundle bun = data.getExtras();
					String name = bun.getString("name");
					tv_center_name.setText(name);
					tv_top_name.setText(name);
					updateInfo(UPDATE_NAME_CODE, name);
				}
				break;
			case INTENT_REQUSET_LOGIN_OK:
				// After a successful login, the fields are refreshed from the cached user info
				// that login stored.
				if (Activity.RESULT_OK == resultCode) {
					updataInfo(AnswerApplication.getUserInfo());					
				}
				break;
			default:
				break;
			}
	}
		/**
		 * Starts the same login request as onCreate and logout, so its result is handled under
		 * INTENT_REQUSET_LOGIN_OK.
		 */
		private void goLogin(){
			Intent intent=new Intent(getActivity(),LoginActivity.class);
			getActivity().startActivityForResult(intent, INTENT_REQUSET_LOGIN_OK);
		}
		@Override
		public void onDestroy() {
			super.onDestroy();
			// The isRecycled check keeps recycle from running twice on the same bitmap.
			if(bmap != null && !bmap.isRecycled()){
				bmap.recycle();
				bmap=null;
				
			}
		}
		
		//微信分享
		private void shareToWX(){
			ShareDialog shareDialog=new ShareDialog(getActivity());
			shareDialog.showDialog();
			shareDialog.setShareListener(new ShareDialog.ShareListener() {
				
				@Override
				public void onShare(int shareType) {
					// Only share type 2 does anything, sharing a link with the "shareFriendCircle"
					// argument. Every other type is ignored.
					if(shareType==2){
						new WXShare(getActivity()).shareLink("shareFriendCircle");
					}								
				}
			});
		}
}
