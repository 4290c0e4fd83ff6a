/*
 * Shows the user's editable personal details and avatar. onCreate requests personalInfo, and
 * onSuccess fills each field, falling back to no_value. Tapping a row opens UserInfoEditActivity
 * with a title, a field key and one request code from 258 to 263. A 1001 result copies the
 * returned "value" into the matching text. The photo row opens a popup: a camera shot saved to
 * photoPath, or a path delivered to onNewIntent, is shown at once and uploaded. onDestroy resets
 * the shared ImageStore state.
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
import android.view.View.OnClickListener;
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

public class UserInfoActivity extends Activity implements OnClickListener,
		ResultCallback<ResultData> {
	private static final int REQUEST_PICK_PHOTO = 0x0100;
	/**
	 * Request code for the camera; onActivityResult checks it together with RESULT_OK.
	 */
	private static final int REQUEST_CAPTURE_PHOTO = 0x0101;

	private Button btnLeft;

	private TextView titleText;
	private RelativeLayout photoLayout;
	private RelativeLayout nameLayout;
	private RelativeLayout introLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout orgLayout;
	private RelativeLayout positionLayout;
	private RelativeLayout focusAreaLayout;

	private TextView nameValueText;
	private TextView introValueText;
	private TextView addressValueText;
	private TextView orgValueText;
	private TextView positionValueText;
	private ImageView avatarImage;

	/**
	 * Replaced on each tap of the photo row; the popup shows itself in its constructor.
	 */
	private PhotoPopupWindow photoPopup;
	private RequestTask loadTask;
	
	ObjectMapper mapper = new ObjectMapper();
	Handler handler = new UserInfoHandler(this);
	/**
	 * Set to the image directory by getPhotoDir, then to the new file by createImageFile; read
	 * when the camera returns.
	 */
	private String photoPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_userinfo);
		initViews();
		loadUserInfo();
	}

	private void initViews() {
		photoLayout = (RelativeLayout) findViewById(R.id.rlPhoto);
		photoLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.rlName);
		nameLayout.setOnClickListener(this);
		introLayout = (RelativeLayout) findViewById(R.id.rlIntrodution);
		introLayout.setOnClickListener(this);
		addressLayout = (RelativeLayout) findViewById(R.id.rlAddress);
		addressLayout.setOnClickListener(this);
		orgLayout = (RelativeLayout) findViewById(R.id.rlOrgnization);
		orgLayout.setOnClickListener(this);
		positionLayout = (RelativeLayout) findViewById(R.id.rlPosition);
		positionLayout.setOnClickListener(this);
		focusAreaLayout = (RelativeLayout) findViewById(R.id.rlFocusArea);
		focusAreaLayout.setOnClickListener(this);

		btnLeft = (Button) findViewById(R.id.title_left);
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(R.string.userinfo);
		avatarImage = (ImageView) findViewById(R.id.ivPreview);
		nameValueText = (TextView) findViewById(R.id.tvNameValue);
		introValueText = (TextView) findViewById(R.id.tvIntroductionValue);
		addressValueText = (TextView) findViewById(R.id.tvAddressValue);
		orgValueText = (TextView) findViewById(R.id.tvOrgnizationValue);
		positionValueText = (TextView) findViewById(R.id.tvPositionValue);
	}
	void loadUserInfo() {
		loadTask = new RequestTask(this,false, 0);
		loadTask.setCallback(this);
		loadTask.clearLoadingDialog();
		loadTask.executeOnExecutor(
				AppConfig.executor,
				new String[] { "api=phoneUserCenterService_personalInfo",
						"time=" + System.currentTimeMillis(),
						"token=" + ApiUrls.getToken(this), "version=1"});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent.getStringExtra("path") != null) {

			ImageApplication.imageLoader.displayImage("file://"+intent.getStringExtra("path"),
					avatarImage, ImageApplication.defaultOptions);
			uploadPhoto(intent.getStringExtra("path"));
		}
		super.onNewIntent(intent);
	}

	private void uploadPhoto(String photoPath) {
		ImageUploadTask task = new ImageUploadTask(this,photoPath);
		// The upload runs as an ImageUploadTask on the shared TaskExecutor instance and is not
		// awaited here.
		TaskExecutor.getInstance().execute(task);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rlPhoto:
			// The constructor shows the popup at the bottom of photoLayout's window.
			photoPopup = new PhotoPopupWindow(this, photoLayout);
			break;
		case R.id.rlName:
			intent.setClass(this, UserInfoEditActivity.class);
			intent.putExtra("title", getResources().getString(R.string.user_name));
			intent.putExtra("key", "realname");
			// Each row passes its own request code, 258 to 263, and "key" names the field being
			// edited.
			startActivityForResult(intent, 258);			
			break;
		case R.id.rlIntrodution:
			intent.setClass(this, UserInfoEditActivity.class);
			intent.putExtra("title", getResources().getString(R.string.user_introduction));
			intent.putExtra("key", "introduction");
			startActivityForResult(intent, 259);			
			break;
		case R.id.rlAddress:
			intent.setClass(this, UserInfoEditActivity.class);
			intent.putExtra("title", getResources().getString(R.string.user_address));
			intent.putExtra("key", "address");
			startActivityForResult(intent, 260);		
			break;
		case R.id.rlOrgnization:
			intent.setClass(this, UserInfoEditActivity.class);
			intent.putExtra("title", getResources().getString(R.string.user_orgnization));
			intent.putExtra("key", "entname");
			startActivityForResult(intent, 261);			
			break;
		case R.id.rlPosition:
			intent.setClass(this, UserInfoEditActivity.class);
			intent.putExtra("title", getResources().getString(R.string.user_position));
			intent.putExtra("key", "job");
			startActivityForResult(intent, 262);			
			break;
		case R.id.rlFocusArea:
			intent.setClass(this, UserInfoEditActivity.class);
			intent.putExtra("title", getResources().getString(R.string.focus_area));
			intent.putExtra("key", "focus");
			startActivityForResult(intent, 263);				
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// ImageStore's state is static and shared, so it is reset here: count goes to zero and the
		// two collections are cleared when they exist.
		ImageStore.count = 0;
		if (ImageStore.bitmaps != null)
			ImageStore.bitmaps.clear();
		if (ImageStore.selectedPaths != null)
			ImageStore.selectedPaths.clear();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A shot taken (RESULT_OK): the file at photoPath is displayed and uploaded.
		if (requestCode == REQUEST_CAPTURE_PHOTO && resultCode == RESULT_OK) {
			ImageApplication.imageLoader.displayImage("file://"+photoPath,
					avatarImage, ImageApplication.defaultOptions);
			uploadPhoto(photoPath);
		}
		// The edit screen reports a saved value with result code 1001 and a "value" extra.
		if (resultCode == 1001&&data.getCharSequenceExtra("value")!=null) {
			// Only codes 258 to 262 have a case; a value returned for 263 updates no text.
			switch (requestCode) {
			case 258:
				nameValueText.setText(data.getCharSequenceExtra("value"));
				break;
			case 259:
				introValueText.setText(data.getCharSequenceExtra("value"));
				break;
			case 260:
				addressValueText.setText(data.getCharSequenceExtra("value"));
				break;
			case 261:
				orgValueText.setText(data.getCharSequenceExtra("value"));
				break;
			case 262:
				positionValueText.setText(data.getCharSequenceExtra("value"));
				break;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	final void takePhoto() {
		File photo = createImageFile();
		if (photo == null) {
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes into that file, so on return the image is read
		// from photoPath, not from the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));

		startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
	}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() {
		// The timestamp is only a name prefix; createTempFile adds random characters and ".JPEG",
		// so two shots in the same second still get different files.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		File photo = null;
		try {
			photo = File.createTempFile(timeStamp, ".JPEG", getPhotoDir());
		} catch (IOException e) {
			// No file for the camera to write to (storage unavailable): takePhoto opens nothing.
			e.printStackTrace();
			return null;
		}
		// Kept in the field because the camera result carries no path back.
		photoPath = photo.getAbsolutePath();
		return photo;
	}

	private File getPhotoDir() {
		// photoPath holds the directory for a moment; it stays that way if createTempFile then
		// fails.
		photoPath = AppDirs.imageDir;
		File dir = new File(photoPath);
		if (!dir.exists()) {
			// The result of mkdirs is not checked; if the directory is still missing,
			// createTempFile throws and the catch returns null.
			dir.mkdirs();
		}
		return dir;
	}

	@Override
	public void onSuccess(ResultData resultData) {
		// Null or empty extras change nothing. Otherwise five fields are filled, each falling back
		// to no_value, and a missing picture sets the default background.
		if (resultData.getExtras() != null&&!resultData.getExtras().isEmpty()) {
			HashMap<String, Object> map = (HashMap<String, Object>) resultData.getExtras();
			addressValueText.setText(map.get("address") != null ? map.get(
					"address").toString() : getResources().getString(R.string.no_value));
			nameValueText.setText(map.get("realname") != null ? map.get(
					"realname").toString() : getResources().getString(R.string.no_value));
			introValueText.setText(map.get("introduction") != null ? map.get(
					"introduction").toString() : getResources().getString(R.string.no_value));
			orgValueText.setText(map.get("entname") != null ? map.get("entname")
					.toString() : getResources().getString(R.string.no_value));
			positionValueText.setText(map.get("job") != null ? map.get("job")
					.toString() : getResources().getString(R.string.no_value));
			if (map.get("pic") != null)
				ImageApplication.imageLoader.displayImage(map.get("pic").toString(),
						avatarImage, ImageApplication.defaultOptions);
			else {
				avatarImage.setBackgroundResource(R.drawable.default_100);
			}
		}
	}

	/**
	 * Failure and no-network are ignored: the screen keeps whatever it showed.
	 */
	@Override
	public void onFailure(ResultData result) {

	}

	@Override
	public void onUpdate(ResultData result) {
		// An update result is shown as the nodata_fail toast, with 1000 passed as its duration.
		ToastTool.makeText(this, getResources().getString(R.string.nodata_fail),1000)
		.display();
	}

	@Override
	public void onNoNetwork() {
		
	}

	/**
	 * A bottom sheet that builds and shows itself in its constructor, offering camera, album and
	 * cancel; the activity field exposes the enclosing activity.
	 */
	public class PhotoPopupWindow extends PopupWindow {
		final UserInfoActivity activity = UserInfoActivity.this;

		@SuppressWarnings("deprecation")
		public PhotoPopupWindow(Context context, View parent) {

			View view = View.inflate(context, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_bottom_in_2));

			// Full width and content height, anchored to the bottom of the screen below.
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.WRAP_CONTENT);
			// Being focusable and touchable outside, together with a non-null background drawable,
			// lets outside taps and the back key dismiss the popup.
			setFocusable(true);
			setOutsideTouchable(true);
			setBackgroundDrawable(new BitmapDrawable());

			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			// The buttons are wired after showing; this still works because they belong to the
			// same content view.
			Button cameraButton = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button albumButton = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button cancelButton = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			// Each listener is given this popup instance.
			cameraButton.setOnClickListener(new CameraClickListener(this));
			albumButton.setOnClickListener(new AlbumPickClickListener(this));
			cancelButton.setOnClickListener(new DialogCancelClickListener(this));
		}
	}
}
