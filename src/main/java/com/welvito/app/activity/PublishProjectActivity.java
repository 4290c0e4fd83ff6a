/*
 * A form that creates a project, or loads an existing one when an "id" extra is given, with a
 * cover image, a grid of up to nine photos, category, area and text fields. Clicks open a cover
 * popup (camera or album) or the category and area pickers, whose answers return through
 * onActivityResult, or they submit once validateForm passes. Photo paths and bitmaps live in the
 * static ImageStore. ImageGridAdapter draws its bitmaps plus one add tile, onResume reloads them,
 * and onDestroy empties the store. Loading, cover upload and submit each show loadingDialog and
 * then run a task on TaskExecutor that is given this activity.
 */
package com.welvito.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welrefen.login.lib.ImageApplication;
import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.progress.LoadingDialog;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppDirs;
import cn.welrefen.login.lib.utils.AppUtils;
import cn.welrefen.login.lib.utils.KeyboardUtils;
import cn.welrefen.login.lib.utils.TaskExecutor;

import com.welvito.app.R;
import com.welvito.app.bean.ProjectDetail;
import com.welvito.app.widget.takepic.ImageStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.map.ObjectMapper;

public class PublishProjectActivity extends Activity implements View.OnClickListener {
	/**
	 * onActivityResult handles only TAKE_PHOTO, TAKE_COVER, CATEGORY and AREA. All codes must stay
	 * distinct so results are not confused.
	 */
	private static final int REQUEST_TAKE_PHOTO = 0x101;
	private static final int REQUEST_TAKE_COVER = 0x102;
	private static final int REQUEST_ALBUM = 0x105;
	private static final int REQUEST_PICK_IMAGE = 0x103;
	private static final int REQUEST_CATEGORY = 0x104;

	private static final int REQUEST_PREVIEW = 0x109;
	private static final int REQUEST_SHOOT = 0x108;

	private static final int REQUEST_AREA = 0x110;

	ProjectDetail project;

	CoverPopupWindow coverPopup;

	GridView gridView;
	ImageGridAdapter imageAdapter;

	String province;
	String city;

	ObjectMapper jsonMapper = new ObjectMapper();

	String coverUrl;
	/**
	 * The latest captured or delivered image path. Each capture overwrites it, so grid photos and
	 * cover captures share this field.
	 */
	String imagePath;
	String projectId;
	String userToken;

	private RequestTask dataTask;

	LoadingDialog loadingDialog;

	private Button leftButton;
	private Button rightButton;

	private TextView titleCenterView;
	TextView typeView;
	TextView areaView;
	EditText nameEditText;
	EditText minMoneyEditText;
	EditText maxMoneyEditText;
	EditText introEditText;
	EditText companyEditText;
	EditText detailEditText;

	private RelativeLayout coverLayout;
	private RelativeLayout typeLayout;
	private RelativeLayout areaLayout;
	ImageView coverView;

	Handler handler = new PublishProjectHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_publish);

		// A null id means a new, empty form. Any non-null id, even a blank one, triggers
		// loadProjectDetail.
		projectId = getIntent().getStringExtra("id");
		// The token is read once here, so it keeps the value it had when the screen opened.
		userToken = ApiUrls.getToken(this);

		initViews();
		if (projectId != null) {
			loadProjectDetail();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		KeyboardUtils.hideSoftKeyboard(companyEditText, this);
		// A "path" extra is a cover image delivered to this running instance. The upload starts
		// before the local display, and both use that path.
		this.imagePath = intent.getStringExtra("path");
		if (intent.getStringExtra("path") != null) {
			uploadCover();
			ImageApplication.imageLoader.displayImage("file://" + intent.getStringExtra("path"), coverView, ImageApplication.defaultOptions);
		}
		super.onNewIntent(intent);
	}

	private void initViews() {

		loadingDialog = new LoadingDialog(this, getResources().getString(R.string.loading));

		this.typeLayout = (RelativeLayout) findViewById(R.id.rlSelectItems);
		typeLayout.setOnClickListener(this);
		this.areaLayout = (RelativeLayout) findViewById(R.id.rlSelectArea);
		areaLayout.setOnClickListener(this);
		
		this.typeView = (TextView) findViewById(R.id.tvProjectType);
		this.areaView = (TextView) findViewById(R.id.tvAreaValue);
		this.nameEditText = (EditText) findViewById(R.id.etProjectName);
		this.minMoneyEditText = (EditText) findViewById(R.id.etMinMoney);
		this.maxMoneyEditText = (EditText) findViewById(R.id.etMaxMoney);
		this.introEditText = (EditText) findViewById(R.id.etIntroductrion);
		this.companyEditText = (EditText) findViewById(R.id.etComponeyName);
		this.detailEditText = (EditText) findViewById(R.id.etInfoDetail);

		this.coverLayout = (RelativeLayout) findViewById(R.id.rlCover);
		this.coverView = (ImageView) findViewById(R.id.ivCover);
		coverLayout.setOnClickListener(this);

		leftButton = (Button) findViewById(R.id.title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		rightButton = (Button) findViewById(R.id.title_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.complete);
		// Removing the background leaves the right button as plain "complete" text.
		rightButton.setBackgroundDrawable(null);
		rightButton.setOnClickListener(this);

		titleCenterView = (TextView) findViewById(R.id.title_center);
		titleCenterView.setText(R.string.create_project);

		gridView = (GridView) findViewById(R.id.noScrollgridview);
		// A transparent selector hides the pressed highlight on grid cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageAdapter = new ImageGridAdapter(this);
		// Bitmap loading starts on a worker thread before the adapter is attached.
		imageAdapter.refresh();
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new PublishImageClickListener(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.rlCover:
			KeyboardUtils.hideSoftKeyboard(companyEditText, this);
			// Building the popup also shows it at the bottom of coverLayout; true marks a cover
			// pick, not a grid photo.
			coverPopup = new CoverPopupWindow(this, coverLayout, true);
			break;
		case R.id.rlSelectItems:
			intent.setClass(this, SelectCategoryItemsActivity.class);
			startActivityForResult(intent, REQUEST_CATEGORY);
			break;
		case R.id.rlSelectArea:
			intent.setClass(this, SelectAreaActivity.class);
			startActivityForResult(intent, REQUEST_AREA);
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// Submit starts only after validation, which shows its own toast on failure.
			if (validateForm()) {
				submitProject();
			}
			break;
		default:
			break;
		}
	}

	private boolean validateForm() {
		boolean validateFlag = false;

		// Only the name is checked: "   " trims to empty, shows a toast and returns false.
		if (nameEditText.getText().toString() == null || nameEditText.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "项目名称不能为空", Toast.LENGTH_SHORT).show();
			return validateFlag;
		} else {
			validateFlag = true;
		}

		return validateFlag;
	}

	/**
	 * Returns "" for null and the input unchanged otherwise.
	 */
	public String normalizeText(String content) {
		String normalized = null;
		if (content == null) {
			normalized = "";
		} else {
			normalized = content;
			int len = content.length();
			for (int i = len - 1; i > 0; i--) {
				content.charAt(i);
			}
		}
		return normalized;
	}

	@Override
	protected void onResume() {
		// Reloads the grid bitmaps whenever the activity comes to the front, after any result, so
		// ImageStore changes made elsewhere appear.
		imageAdapter.refresh();
		super.onResume();
	}

	//拍照
	void openCamera(boolean cover) {
		// A null file means the temp file could not be created, so the camera is not opened.
		File file = createImageFile();
		if (file == null) {
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to this file, so the result is read
		// from imagePath rather than from the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// The flag only picks the request code, which decides whether the result becomes the cover
		// or a grid photo.
		if (cover) {
			startActivityForResult(intent, REQUEST_TAKE_COVER);
		} else {
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() {
		// A 14-digit timestamp prefix; createTempFile adds random digits, so two shots in the same
		// second get different names.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		File image = null;
		try {
			image = File.createTempFile(timeStamp, ".JPEG", getImageDir());
		} catch (IOException e) {
			// No file for the camera to write to (storage unavailable): openCamera opens nothing.
			e.printStackTrace();
			return null;
		}
		// getImageDir has just set imagePath to the directory, and this line replaces it, so after
		// success imagePath names the new file.
		imagePath = image.getAbsolutePath();
		return image;
	}

	private File getImageDir() {
		imagePath = AppDirs.imageDir;
		File file = new File(imagePath);
		// Creates the whole directory tree when it is missing.
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_TAKE_PHOTO:
			// The grid is capped at nine. With nine paths already stored, a new capture is left on
			// disk but not added. onResume runs after this method and reloads the bitmaps.
			if (ImageStore.selectedPaths.size() < 9 && resultCode == RESULT_OK) {
				ImageStore.selectedPaths.add(imagePath);
			}
			break;
		case REQUEST_TAKE_COVER:
			// A capture that did not return RESULT_OK leaves the cover as it was.
			if (resultCode != RESULT_OK) {
				break;
			}
			// The captured file is shown first and then uploaded; a cancelled capture was already
			// skipped above.
			ImageApplication.imageLoader.displayImage("file://" + imagePath, coverView, ImageApplication.defaultOptions);
			uploadCover();
			break;
		case REQUEST_CATEGORY:
			// A cancelled picker returns null data and shows a toast; the previous type text
			// stays.
			if (data != null && data.getStringExtra("result") != null) {
				typeView.setText(data.getStringExtra("result"));	
			} else {
				Toast.makeText(this, "未选择任何行业", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case REQUEST_AREA:
			// For example, "A" and "B" display "A,B". A cancelled picker leaves province, city and
			// the text unchanged.
			if (data != null && data.getStringExtra("province") != null) {
				this.province = data.getStringExtra("province");
				this.city = data.getStringExtra("city");
				areaView.setText(new StringBuilder(this.province).append(",").append(this.city).toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The store is static, so it is reset here so that the next screen starts with no photos.
		ImageStore.count = 0;
		if (ImageStore.bitmaps != null) {
			ImageStore.bitmaps.clear();
		}
		if (ImageStore.selectedPaths != null) {
			ImageStore.selectedPaths.clear();
		}
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	public class ImageGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean deleteMode;
		private int selectedPosition = -1;
		Handler handler = new ImageLoadHandler(this);
		final PublishProjectActivity activity = PublishProjectActivity.this;

		public ImageGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isDeleteMode() {
			return deleteMode;
		}

		public void setDeleteMode(boolean deleteMode) {
			this.deleteMode = deleteMode;
		}

		public void refresh() {
			loadImages();
		}

		public int getCount() {
			// One cell more than the bitmaps: with 3 bitmaps there are 4 cells, and the last is
			// the add tile.
			return ImageStore.bitmaps.size() + 1;
		}

		public Object getItem(int i) {
			return null;
		}

		public long getItemId(int i) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The add tile sits at index size. When size is 9 it is hidden, so no tenth photo can
			// be added from the grid.
			if (position == ImageStore.bitmaps.size()) {
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 9) {
					holder.imageView.setVisibility(View.GONE);
				}
			} else {
				holder.imageView.setImageBitmap(ImageStore.bitmaps.get(position));
			}
			// Square tiles a quarter of the screen width minus 20 px; a 1080 px screen gives 250
			// px.
			int w = AppUtils.getScreenWidth(PublishProjectActivity.this);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(w / 4 - 20, w / 4 - 20);
			holder.imageView.setLayoutParams(new AbsListView.LayoutParams(params));

			return convertView;
		}

		public void loadImages() {
			// Each refresh starts a new thread, and onResume calls refresh every time the screen
			// returns.
			new Thread(new BitmapLoadTask(this)).start();
		}

		public class ViewHolder {
			public ImageView imageView;
		}

	}

	/**
	 * Constructing this popup shows it. fromCover is kept on the popup alongside the activity, and
	 * both are reached through the instance handed to the button listeners.
	 */
	public class CoverPopupWindow extends PopupWindow {
		boolean fromCover;
		final PublishProjectActivity activity = PublishProjectActivity.this;

		@SuppressWarnings("deprecation")
		public CoverPopupWindow(Context ctx, View parent, boolean fromCover) {
			super();
			this.fromCover = fromCover;
			View view = View.inflate(ctx, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background together with focusable and outside-touchable lets an outside touch or
			// Back dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button cameraButton = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button albumButton = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button cancelButton = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			// Listeners attached after showing still work, since clicks arrive later on the main
			// thread.
			cameraButton.setOnClickListener(new PickDialogCameraListener(this));

			albumButton.setOnClickListener(new PickDialogAlbumListener(this));
			cancelButton.setOnClickListener(new PickDialogCancelListener(this));
		}
	}

	/**
	 * Runs only when an id was passed; the dialog is shown before the task is queued.
	 */
	private void loadProjectDetail() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}

		ProjectDetailLoadTask task = new ProjectDetailLoadTask(this);
		TaskExecutor.getInstance().execute(task);

	}

	/**
	 * Called after a cover capture and when a path arrives through onNewIntent; the task reads the
	 * current imagePath.
	 */
	private void uploadCover() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}

		ImageUploadTask task = new ImageUploadTask(this);
		TaskExecutor.getInstance().execute(task);
	}

	/**
	 * Called only after validateForm passes.
	 */
	private void submitProject() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}

		ProjectSubmitTask task = new ProjectSubmitTask(this);
		TaskExecutor.getInstance().execute(task);
	}

}
