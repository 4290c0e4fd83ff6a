/*
 * Shows and edits a company profile. onCreate binds the rows and requests the profile through a
 * RequestTask whose callbacks in this class fill the text views, review status and picture.
 * Tapping a text row opens UserInfoEditActivity with a title and a field key under request codes
 * 258–263, and the edited value comes back through onActivityResult. Tapping the photo row opens
 * PhotoPopup, whose listeners lead either to openCamera with its result in onActivityResult, or to
 * a path delivered through onNewIntent. Both photo routes show the local file and pass its path to
 * uploadPhoto.
 */
package com.welvito.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welrefen.login.lib.ImageApplication;
import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.model.ResultData;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;
import cn.welrefen.login.lib.utils.AppDirs;
import cn.welrefen.login.lib.utils.TaskExecutor;
import cn.welrefen.login.lib.utils.ToastTool;

import com.welvito.app.R;
import com.welvito.app.widget.takepic.ImageStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

public class ComponeyInfoActivity extends Activity implements View.OnClickListener,ResultCallback<ResultData>{
	/**
	 * Request codes for the picture flow; they sit apart from the edit codes 258–263, so a
	 * returned result matches exactly one branch in onActivityResult.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 256;
	private static final int PHOTO_REQUEST_TAKEPHOTO = 257;
	private RelativeLayout rl_photo,rl_componeyname,rl_introduction,rl_address,rl_person,rl_position,rl_focusarea;
	private Button back_button;
	private TextView title_text;
	private PhotoPopup photoPopup;
	private ImageView iv_photo;
	private TextView tv_componeyname,tv_introduction,tv_address,tv_orgnization,tv_position,tv_status;
	private RequestTask dataTask;
	ObjectMapper objectMapper = new ObjectMapper();
	Handler handler = new ComponeyInfoHandler(this);
	/**
	 * Absolute path of the latest camera target file. It is empty until createImageFile runs, and
	 * onActivityResult reads it when a shot comes back.
	 */
	private String imgPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_layout_componeyinfo);
		
		// Views must be bound before loadCompanyInfo runs, because its callbacks write into them.
		initViews();
		loadCompanyInfo();
	}
	private void initViews() {
		rl_photo=(RelativeLayout)findViewById(R.id.rlPhoto);
		rl_photo.setOnClickListener(this);
		rl_componeyname=(RelativeLayout)findViewById(R.id.rlComponeyName);
		rl_componeyname.setOnClickListener(this);
		rl_introduction=(RelativeLayout)findViewById(R.id.rlIntrodution);
		rl_introduction.setOnClickListener(this);
		rl_address=(RelativeLayout)findViewById(R.id.rlAddress);
		rl_address.setOnClickListener(this);
		rl_person=(RelativeLayout)findViewById(R.id.rlPerson);
		rl_person.setOnClickListener(this);
		rl_position=(RelativeLayout)findViewById(R.id.rlPosition);
		rl_position.setOnClickListener(this);
		rl_focusarea=(RelativeLayout)findViewById(R.id.rlFocusArea);
		rl_focusarea.setOnClickListener(this);
		back_button=(Button)findViewById(R.id.title_left);
		back_button.setVisibility(View.VISIBLE);
		back_button.setOnClickListener(this);
		title_text=(TextView)findViewById(R.id.title_center);
		title_text.setText(R.string.componeyinfo);
		iv_photo=(ImageView)findViewById(R.id.ivPreview);
		tv_componeyname=(TextView)findViewById(R.id.tvNameValue);
		tv_introduction=(TextView)findViewById(R.id.tvIntroductionValue);
		tv_address=(TextView)findViewById(R.id.tvAddressValue);
		tv_orgnization=(TextView)findViewById(R.id.tvOrgnizationValue);
		tv_position=(TextView)findViewById(R.id.tvPositionValue);
		tv_status=(TextView)findViewById(R.id.tvStatusVaule);
		
	}
	void loadCompanyInfo() {
		dataTask = new RequestTask(this, false, 0);
		dataTask.setCallback(this);
		dataTask.clearLoadingDialog();
		// Parameters travel as key=value strings, and the time value differs on each call. The
		// token comes from ApiUrls for this context. Because this activity is the callback, the
		// outcome arrives at onSuccess, onUpdate, onFailure or onNoNetwork below.
		dataTask.executeOnExecutor(AppConfig.executor, new String[] {
				"api=phoneUserCenterService_entInfo",
				"time=" + System.currentTimeMillis(),
				"token=" + ApiUrls.getToken(this), "version=1"});
	}
	@Override
	protected void onNewIntent(Intent intent) {
		if(intent.getStringExtra("path")!=null){
			String uri = "file://" + intent.getStringExtra("path");
			ImageApplication.imageLoader.displayImage(uri, iv_photo, ImageApplication.defaultOptions);
			uploadPhoto(intent.getStringExtra("path"));
		}
		super.onNewIntent(intent);
	}
	private void uploadPhoto(String imagePath) {
		// Passes this activity and the path to a ComponeyInfoUploadTask queued on the shared
		// TaskExecutor; this method returns without waiting for it.
		ComponeyInfoUploadTask uploadTask = new ComponeyInfoUploadTask(this, imagePath);
		TaskExecutor.getInstance().execute(uploadTask);
		
	}
	/**
	 * Bottom sheet offering camera, album and cancel. The constructor inflates the layout, starts
	 * the fade and slide-in animations and shows the sheet at once, so there is no separate show
	 * call. Each button listener receives this popup, and the popup's activity field gives back
	 * the enclosing screen.
	 */
	public class PhotoPopup extends PopupWindow {  
		final ComponeyInfoActivity activity = ComponeyInfoActivity.this;
		  
		public PhotoPopup(Context mContext, View parent) {  
			  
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
		    // PopupWindow needs a background for setOutsideTouchable to dismiss it on a touch
		    // outside, so an empty BitmapDrawable is set.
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
		    cameraButton.setOnClickListener(new InfoPhotoCameraListener(this));
		    albumButton.setOnClickListener(new InfoPhotoAlbumListener(this));
		    cancelButton.setOnClickListener(new InfoPhotoCancelListener(this));
		      
		}
		  
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.rlPhoto:
			// Each tap builds and shows a new popup; the field keeps only the latest one.
			photoPopup = new PhotoPopup(ComponeyInfoActivity.this, rl_photo);
			break;
		case R.id.rlComponeyName:
			intent.setClass(this, UserInfoEditActivity.class);
			// Each edit row sends a screen title and a profile field key. Its own request code
			// lets onActivityResult route the returned value to the matching view. For example,
			// the address row uses key "address" and code 260, which onActivityResult writes into
			// tv_address. The name and agent titles are literal strings rather than resources.
			intent.putExtra("title", "公司名称");
			intent.putExtra("key", "entname");
			startActivityForResult(intent,258);
			break;
		case R.id.rlIntrodution:
			intent.setClass(this, UserInfoEditActivity.class);
			intent.putExtra("title", getResources().getString(R.string.user_introduction));
			intent.putExtra("key", "introduction");
			startActivityForResult(intent,259);
			break;
		case R.id.rlAddress:
			intent.setClass(this, UserInfoEditActivity.class);
			intent.putExtra("title", getResources().getString(R.string.user_address));
			intent.putExtra("key", "address");
			startActivityForResult(intent,260);
			break;
		case R.id.rlPerson:
			intent.setClass(this, UserInfoEditActivity.class);
			intent.putExtra("title", "代理人");
			intent.putExtra("key", "realname");
			startActivityForResult(intent,261);
			break;
		case R.id.rlPosition:
			intent.setClass(this, UserInfoEditActivity.class);
			intent.putExtra("title", getResources().getString(R.string.user_position));
			intent.putExtra("key", "job");
			startActivityForResult(intent,262);
			break;
		case R.id.rlFocusArea:
			intent.setClass(this, UserInfoEditActivity.class);
			intent.putExtra("title", getResources().getString(R.string.focus_area));
			intent.putExtra("key", "focus");
			startActivityForResult(intent,263);
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// ImageStore is static and shared, so this reset of the count, bitmaps and selected paths
		// is seen by every other screen that uses it.
		ImageStore.count = 0;
		if (ImageStore.bitmaps != null) {
			ImageStore.bitmaps.clear();
		}
		if (ImageStore.selectedPaths != null) {
			ImageStore.selectedPaths.clear();
		}
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A shot taken (RESULT_OK) is shown and uploaded: the file imgPath held when openCamera
		// ran.
		if (requestCode == PHOTO_REQUEST_TAKEPHOTO && resultCode == RESULT_OK) {
			String uri = "file://" + imgPath;
			ImageApplication.imageLoader.displayImage(uri, iv_photo, ImageApplication.defaultOptions);
			uploadPhoto(imgPath);
		}
		// The edit screen answers with result code 1001 and a "value" extra. Codes 258–262 each
		// update one text view; 263 and any other code reach default and leave the screen
		// unchanged.
		if(resultCode==1001&&data.getCharSequenceExtra("value")!=null){
			switch (requestCode) {
			case 258:
	        	tv_componeyname.setText(data.getCharSequenceExtra("value"));
				break;
			case 259:
	        	tv_introduction.setText(data.getCharSequenceExtra("value"));
				break;
			case 260:
	        	tv_address.setText(data.getCharSequenceExtra("value"));
				break;
			case 261:
	        	tv_orgnization.setText(data.getCharSequenceExtra("value"));
				break;
			case 262:
	        	tv_position.setText(data.getCharSequenceExtra("value"));
				break;

			default:
				break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	final void openCamera() {
		// The camera is told through EXTRA_OUTPUT to write the full image into this file.
		// createImageFile has already stored the file's path in imgPath for onActivityResult.
		File file = createImageFile();
		if (file == null) {
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	}
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() {
		File image = null;
		try {
			// The 14-digit timestamp becomes the prefix. createTempFile adds its own unique
			// characters and the ".JPEG" suffix, so two shots in the same second still get
			// distinct names.
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			image = File.createTempFile(timeStamp, ".JPEG", getImageDir());
		} catch (IOException ex) {
			// No file for the camera to write to (storage unavailable): openCamera opens nothing.
			ex.printStackTrace();
			return null;
		}
		imgPath = image.getAbsolutePath();
		return image;
	}
	
	private File getImageDir() {
		// imgPath briefly holds the directory path here. createImageFile replaces it with the file
		// path only after createTempFile succeeds. The directory is created on first use.
		imgPath = AppDirs.imageDir;
		File imgDir = new File(imgPath);
		if (!imgDir.exists()) {
			imgDir.mkdirs();
		}
		return imgDir;
	}
	@Override
	public void onSuccess(ResultData result) {
		// Nothing changes when extras are null or empty. Each text field otherwise falls back to
		// the no_value string when its key is missing. For example, a map with only "entname"
		// fills the name and shows no_value in the address, introduction, agent and position
		// views.
		if(result.getExtras()!=null && !result.getExtras().isEmpty()) {
			HashMap<String,Object> map = (HashMap<String, Object>) result.getExtras();
			tv_address.setText(map.get("address")!=null? map.get("address").toString(): getResources().getString(R.string.no_value));
			tv_componeyname.setText(map.get("entname")!=null? map.get("entname").toString(): getResources().getString(R.string.no_value));
			tv_introduction.setText(map.get("introduction")!=null? map.get("introduction").toString(): getResources().getString(R.string.no_value));
			tv_orgnization.setText(map.get("realname")!=null? map.get("realname").toString(): getResources().getString(R.string.no_value));
			tv_position.setText(map.get("job")!=null? map.get("job").toString(): getResources().getString(R.string.no_value));
			// Status codes map to labels for under review ("01"), approved ("02") and rejected
			// ("03"). Any other value, or a missing one, leaves tv_status as it was.
			if(map.get("entuserstate")!=null) {
				if(map.get("entuserstate").toString().equals("01")) {
					tv_status.setText("正在审核");
				}else if(map.get("entuserstate").toString().equals("02")) {
					tv_status.setText("审核通过");
				}else if(map.get("entuserstate").toString().equals("03")) {
					tv_status.setText("审核驳回");
				}
			}
			// A server picture URL is loaded into the preview; without one, the default_100
			// drawable is set as the view background.
			if(map.get("pic")!=null) {
				String uri = map.get("pic").toString();
				ImageApplication.imageLoader.displayImage(uri, iv_photo, ImageApplication.defaultOptions);
			}else {
				iv_photo.setBackgroundResource(R.drawable.default_100);				
			}
		}
	}
	@Override
	public void onUpdate(ResultData data) {
		// Shows the nodata_fail message through ToastTool with a duration argument of 1000.
		ToastTool.makeText(ComponeyInfoActivity.this, getResources().getString(R.string.nodata_fail),
				1000).display();
	}
	@Override
	public void onFailure(ResultData result) {
		
	}
	@Override
	public void onNoNetwork() {
		
	}
}
