/*
 * First picker screen. It reads single, index and cover index from its intent, loads albums
 * through AlbumRepository, and shows either the album grid or the no-album message.
 * AlbumClickListener reads the package fields albums, single, index and coverIndex to start
 * SelectImagesActivity. The add-picture icon is decoded into the static addPicBitmap.
 */
package com.welvito.app.widget.takepic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.welvito.app.R;

import java.util.List;

/**
 * 相册列表
 */
public class SelectAlbumsActivity extends Activity implements View.OnClickListener {

	public static final String EXTRA_IMAGE_LIST = "imagelist";

	List<Album> albums;
	AlbumAdapter albumAdapter;
	AlbumRepository albumLoader;

	GridView albumGrid;
	TextView noAlbumView;
	TextView titleView;
	private Button leftButton;
	private Button rightButton;

	int index;
	int coverIndex;// 封面图片的下标

	public static Bitmap addPicBitmap;
	boolean single = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);

		single = getIntent().getBooleanExtra("single", false);
		// -1 is the value when the extra is missing.
		index = getIntent().getIntExtra("index", -1);
		coverIndex = getIntent().getIntExtra("ivcoverIndex", -1);
		albumLoader = new AlbumRepository();
		albumLoader.init(getApplicationContext());
		loadAlbums();
		initViews();
	}

	private void loadAlbums() {
		albums = albumLoader.getAlbums(false);
		addPicBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
	}

	private void initViews() {

		leftButton = (Button) this.findViewById(R.id.title_left);
		leftButton.setVisibility(Button.VISIBLE);
		leftButton.setOnClickListener(this);

		titleView = (TextView) this.findViewById(R.id.title_center);
		titleView.setText(getResources().getString(R.string.album));

		noAlbumView = (TextView) findViewById(R.id.tv_no_album);

		albumGrid = (GridView) findViewById(R.id.gridview);
		// A null or empty list shows the message and hides the grid, so no adapter is set.
		if (albums == null || albums.size() == 0) {
			noAlbumView.setVisibility(TextView.VISIBLE);
			albumGrid.setVisibility(GridView.GONE);
		} else {
			albumGrid.setVisibility(GridView.VISIBLE);
			noAlbumView.setVisibility(TextView.GONE);
			albumAdapter = new AlbumAdapter(this, this.albums);
			albumGrid.setAdapter(albumAdapter);
		}

		albumGrid.setOnItemClickListener(new AlbumClickListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			finish();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The list is cleared and dropped when the screen is destroyed.
		albumLoader = null;
		if (albums != null) {
			albums.clear();
			albums = null;
		}
		super.onDestroy();
	}

}
