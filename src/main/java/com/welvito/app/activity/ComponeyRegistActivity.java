/*
 * Collects a company registration: a company name, a contact and a mobile number, plus three cover
 * images. Tapping a cover opens PhotoPopup carrying that cover's code 257–259. The photo comes
 * back either from the camera into onActivityResult, with the code as request code, or as a "path"
 * extra with an "ivcoverIndex" into onNewIntent. Both routes show the image and call uploadCover
 * with 1, 2 or 3, which shows the loader and queues a RegistUploadImageTask. The register button's
 * RegistSubmitListener can use validateInput, showProgressDialog and submitRegistration. imagePath
 * is shared by the camera and album routes.
 */
package com.welvito.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.welrefen.login.lib.ImageApplication;
import cn.welrefen.login.lib.progress.LoadingDialog;
import cn.welrefen.login.lib.utils.AppConfig;
import cn.welrefen.login.lib.utils.AppDirs;
import cn.welrefen.login.lib.utils.AppUtils;
import cn.welrefen.login.lib.utils.KeyboardUtils;
import cn.welrefen.login.lib.utils.TaskExecutor;

import com.welvito.app.R;
import com.welvito.app.widget.takepic.ImageStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;

public class ComponeyRegistActivity extends Activity implements View.OnClickListener {
	private ImageView iv_cover1,iv_cover2,iv_cover3;
	private Button btn_regist;
	EditText et_realname,et_Username,et_mobile;
	private TextView title_text;
	ObjectMapper objectMapper = new ObjectMapper();
	Handler handler = new ComponeyRegistHandler(this);
	/**
	 * Set to the camera target by createImageFile, and to the "path" extra by onNewIntent, even
	 * when that extra is null. The camera branch of onActivityResult reads it.
	 */
	String imagePath;
	/**
	 * Each cover code serves both as the camera request code and as the ivcoverIndex returned with
	 * an album pick, so one value names the image view a photo belongs to.
	 */
	private static final int COVER1_REQUEST = 257;
	private static final int COVER2_REQUEST = 258;
	private static final int COVER3_REQUEST = 259;
	/**
	 * Accepted by onActivityResult and handled as no-ops.
	 */
	private static final int REQUEST_264 = 264;
	private static final int REQUEST_265 = 265;
	ProgressDialog progressDialog;
	LoadingDialog loader;
	private PhotoPopup photoPopup;
	String icUrl, taxUrl,orgCodeUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_layout_componeyregist);
		
		initViews();
		// The loader is built after the views; uploadCover checks it for null before showing it.
		loader = new LoadingDialog(this, getResources().getString(R.string.loading));
	}
	private void initViews() {
		title_text=(TextView)findViewById(R.id.title_center);
		title_text.setText("企业注册");
		// back_button is declared further down the class, which Java allows for fields.
		back_button=(Button)findViewById(R.id.title_left);
		back_button.setVisibility(View.VISIBLE);
		btn_regist=(Button)findViewById(R.id.bt_regist);
		iv_cover1 = (ImageView) findViewById(R.id.ivCover1);
		iv_cover2 = (ImageView) findViewById(R.id.ivCover2);
		iv_cover3 = (ImageView) findViewById(R.id.ivCover3);
		et_realname = (EditText) findViewById(R.id.etRealname);
		et_Username = (EditText) findViewById(R.id.etUsername);
		et_mobile = (EditText) findViewById(R.id.etMobile);
		back_button.setOnClickListener(this);
		// The register button uses a separate listener object; the back button and the three
		// covers share this activity's onClick.
		btn_regist.setOnClickListener(clickListener);
		iv_cover1.setOnClickListener(this);
		iv_cover2.setOnClickListener(this);
		iv_cover3.setOnClickListener(this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		imagePath = intent.getStringExtra("path");
		int ivcoverIndex = intent.getIntExtra("ivcoverIndex", -1);
		if (intent.getStringExtra("path") != null) {
			// An ivcoverIndex of -1, the default when the extra is absent, matches no cover, so
			// nothing is shown or uploaded.
			if (ivcoverIndex == COVER1_REQUEST) {
				String uri = "file://" + intent.getStringExtra("path");
				ImageApplication.imageLoader.displayImage(uri, iv_cover1, ImageApplication.defaultOptions);
				uploadCover(1);
			}else if(ivcoverIndex == COVER2_REQUEST){
				String uri = "file://" + intent.getStringExtra("path");
				ImageApplication.imageLoader.displayImage(uri, iv_cover2, ImageApplication.defaultOptions);
				uploadCover(2);
			}else if(ivcoverIndex == COVER3_REQUEST){
				String uri = "file://" + intent.getStringExtra("path");
				ImageApplication.imageLoader.displayImage(uri, iv_cover3, ImageApplication.defaultOptions);
				uploadCover(3);
			}
		}
		super.onNewIntent(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	private Button back_button;
	/**
	 * Built while the activity object is constructed, before onCreate has bound any view;
	 * initViews attaches it to the register button.
	 */
	private View.OnClickListener clickListener=new RegistSubmitListener(this);
	/**
	 * Same bottom sheet as the profile screen, but it carries a status flag and the cover code to
	 * its camera and pick listeners, so the chosen photo reaches the right image view.
	 */
	public class PhotoPopup extends PopupWindow {  
		  boolean status;
		  final ComponeyRegistActivity activity = ComponeyRegistActivity.this;
		  
		public PhotoPopup(Context mContext, View parent,boolean status,int ivCoverindex) {  
			  this.status=status;
		    View view = View  
		            .inflate(mContext, R.layout.item_popupwindows, null);  
		    view.startAnimation(AnimationUtils.loadAnimation(mContext,  
		            R.anim.fade_ins));  
		    LinearLayout ll_popup = (LinearLayout) view  
		            .findViewById(R.id.ll_popup);  
		    ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,  
		            R.anim.push_bottom_in_2));  
		  
		    setWidth(LayoutParams.FILL_PARENT);  
		    setHeight(LayoutParams.WRAP_CONTENT);  
		    setFocusable(true);  
		    setOutsideTouchable(true);  
		    setBackgroundDrawable(new BitmapDrawable());  
		    setContentView(view);  
		    showAtLocation(parent, Gravity.BOTTOM, 0, 0);  
		    update();  
		  
		    Button cameraButton = (Button) view  
		            .findViewById(R.id.item_popupwindows_camera);   
		    Button albumButton = (Button) view  
		            .findViewById(R.id.item_popupwindows_Photo);  
		    Button cancelButton = (Button) view  
		            .findViewById(R.id.item_popupwindows_cancel);  
		    cameraButton.setOnClickListener(new RegistPhotoCameraListener(this, ivCoverindex));
		    albumButton.setOnClickListener(new RegistPhotoPickListener(this, ivCoverindex));
		    cancelButton.setOnClickListener(new RegistPhotoCancelListener(this));
		      
		}
		  
	}
	/**
	 * The parameters are passed unchanged to a RegistSubmitTask queued on the shared TaskExecutor;
	 * this method returns without waiting for it.
	 */
	void submitRegistration(String... params) {
		RegistSubmitTask registSubmitTask = new RegistSubmitTask(this, params);
		TaskExecutor.getInstance().execute(registSubmitTask);
	}

	/**
	 * A new spinner dialog that cannot be dismissed by tapping outside is made on each call.
	 * onDestroy cancels only the last one stored in progressDialog.
	 */
	final void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("注册中...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	/**
	 * Checks run in a fixed order, and only the first failure is toasted. For example, with the
	 * company name and mobile both empty, only the empty-name message appears. The mobile number
	 * is trimmed before the pattern check.
	 */
	final Boolean validateInput() {
		Boolean isPass = true;
		if ("".equals(et_realname.getText().toString().trim())) {
			isPass = false;
			Toast.makeText(this, "企业名称不能为空", Toast.LENGTH_SHORT).show();
		}else if("".equals(et_mobile.getText().toString().trim())){
			isPass = false;
			Toast.makeText(this, "手机不能为空", Toast.LENGTH_SHORT).show();
		}else if(!AppUtils.matchesPhone(et_mobile.getText().toString().trim(),AppConfig.Patterns.phonePattern)){
			isPass = false;
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
		}else if("".equals(et_Username.getText().toString().trim())){
			isPass = false;
			Toast.makeText(this, "联系人不能为空", Toast.LENGTH_SHORT).show();
		}
		return isPass;
	}

	void uploadCover(int coverIndex) {
		if (loader != null) {//加载数据前，显示加载对话框。
			loader.show();
		}
		// The task gets the cover number 1–3, not the request code 257–259.
		RegistUploadImageTask uploadTask = new RegistUploadImageTask(this,coverIndex);
		TaskExecutor.getInstance().execute(uploadTask);
	}
	@Override
		public void onClick(View v) {
			// The soft keyboard is hidden first so that it does not cover the popup, which is
			// anchored to the tapped image.
			switch (v.getId()) {
			case R.id.ivCover1:
				KeyboardUtils.hideSoftKeyboard(et_realname,ComponeyRegistActivity.this);
				photoPopup = new PhotoPopup(ComponeyRegistActivity.this, iv_cover1,true,COVER1_REQUEST);
				break;
			case R.id.ivCover2:
				KeyboardUtils.hideSoftKeyboard(et_realname,ComponeyRegistActivity.this);
				photoPopup = new PhotoPopup(ComponeyRegistActivity.this, iv_cover2,true,COVER2_REQUEST);
				break;
			case R.id.ivCover3:
				KeyboardUtils.hideSoftKeyboard(et_realname,ComponeyRegistActivity.this);
				photoPopup = new PhotoPopup(ComponeyRegistActivity.this, iv_cover3,true,COVER3_REQUEST);
				break;
			case R.id.title_left:
				finish();
				break;
			default:
				break;
			}
		}
		
		void openCamera(boolean status,int ivCoverIndex) {
			// createImageFile stores the target path in imagePath before the camera starts, so the
			// result handler can find the file.
			File file = createImageFile();
			if (file == null) {
				return;
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			// The capture starts only when status is true; onClick always builds the popup with
			// true. The cover code becomes the request code.
			if(status){
				startActivityForResult(intent, ivCoverIndex);
			}
		}

		@SuppressLint("SimpleDateFormat")
		private File createImageFile() {
			File image = null;
			try {
				// The 14-digit timestamp prefix plus createTempFile's unique characters keeps
				// names distinct within one second.
				String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				image = File.createTempFile(timeStamp, ".JPEG", getImageDir());
			} catch (IOException ex) {
				// No file for the camera to write to (storage unavailable): openCamera opens nothing.
				ex.printStackTrace();
				return null;
			}
			imagePath = image.getAbsolutePath();
			return image;
		}
		
		private File getImageDir() {
			// imagePath holds the directory until createImageFile replaces it with the file path
			// on success. The directory is created on first use.
			imagePath = AppDirs.imageDir;
			File imgDir = new File(imagePath);
			if (!imgDir.exists()) {
				imgDir.mkdirs();
			}
			return imgDir;
		}
		/**
		 * Displays and uploads a shot taken (RESULT_OK) for the matching cover, as the album path
		 * in onNewIntent does. Codes 264 and 265 are accepted and ignored.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Cancelled or failed captures stop here, so no cover is changed or uploaded.
			if (resultCode != RESULT_OK) {
				return;
			}
			switch (requestCode) {
			case COVER1_REQUEST://拍照
				// imagePath still holds the file created by openCamera, as long as no album pick
				// has replaced it since.
				String uri = "file://" + imagePath;
				ImageApplication.imageLoader.displayImage(uri, iv_cover1, ImageApplication.defaultOptions);
				uploadCover(1);
				break;
			case COVER2_REQUEST:
				String uri2 = "file://" + imagePath;
				ImageApplication.imageLoader.displayImage(uri2, iv_cover2, ImageApplication.defaultOptions);
				uploadCover(2);
				break;
			case COVER3_REQUEST:
				String uri3 = "file://" + imagePath;
				ImageApplication.imageLoader.displayImage(uri3, iv_cover3, ImageApplication.defaultOptions);
				uploadCover(3);
				break;
			case REQUEST_264:
				break;
			case REQUEST_265:
				break;
			default:
				break;

			}
		}

		@Override
		protected void onDestroy() {
			// Cancels a registration dialog that may still be showing before the window goes away.
			if(progressDialog!=null){
				progressDialog.cancel();
			}
		    // ImageStore is static and shared, so this reset clears the picture selection state
		    // for every screen that uses it.
		    ImageStore.count=0;
			if(ImageStore.bitmaps!=null){
				ImageStore.bitmaps.clear();
			}
			if(ImageStore.selectedPaths!=null){
				ImageStore.selectedPaths.clear();
			}
			super.onDestroy();
		}

}
