/*
 * Second picker screen. It shows one album's images through ImageGridAdapter, built from the
 * intent's image list, single flag, index and cover index. On save it copies the grid's picks into
 * ImageStore.selectedPaths, up to nine in total. While ImageStore.needPublish is true, a save also
 * starts PublishProjectActivity and clears the flag. Back and save both finish the screen.
 */
package com.welvito.app.widget.takepic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.welvito.app.R;
import com.welvito.app.activity.PublishProjectActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectImagesActivity extends Activity implements View.OnClickListener {

	public static final String EXTRA_IMAGE_LIST = "imagelist";

	List<ImageItem> imageList;

	ImageGridAdapter adapter;
	AlbumRepository repository;

	GridView gridView;

	Handler handler = new SelectImagesHandler(this);

	TextView rightText;
	TextView titleText;

	private Button leftButton;
	private Button rightButton;

	private int index;
	private int coverIndex;// 封面图片的下标
	private boolean single = false;// 此次选择图片是否只选择一张

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		repository = AlbumRepository.getInstance();
		repository.init(getApplicationContext());
		// Unchecked cast. The extra is the album's image list sent by AlbumClickListener.
		imageList = (List<ImageItem>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);
		initViews();
	}

	private void initViews() {
		single = getIntent().getBooleanExtra("single", false);
		index = getIntent().getIntExtra("index", -1);
		coverIndex = getIntent().getIntExtra("ivcoverIndex", -1);

		leftButton = (Button) this.findViewById(R.id.title_left);
		leftButton.setVisibility(Button.VISIBLE);
		leftButton.setOnClickListener(this);

		titleText = (TextView) this.findViewById(R.id.title_center);
		titleText.setText("图片");

		rightButton = (Button) this.findViewById(R.id.title_right);
		rightButton.setVisibility(Button.VISIBLE);
		rightButton.setText("保存");
		rightButton.setBackgroundDrawable(null);

		rightButton.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// rightText looks up the same R.id.title_right view as rightButton, so the text and
		// visibility set here apply to that button.
		rightText = (TextView) findViewById(R.id.title_right);
		rightText.setText(getResources().getString(R.string.cancel));
		rightText.setVisibility(rightText.GONE);
		// The index extra becomes the adapter's pickMode, which picks the target screen in single
		// mode.
		adapter = new ImageGridAdapter(this, imageList, handler, single, index);
		adapter.setCoverIndex(coverIndex);
		gridView.setAdapter(adapter);
		adapter.setSelectionListener(new SelectionCountListener(this));

		gridView.setOnItemClickListener(new ImageGridItemClickListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			ArrayList<String> list = new ArrayList<String>();
			// Only the map's values, the chosen paths, are copied into the list.
			Iterator<String> it = adapter.selectedPaths.values().iterator();
			for (; it.hasNext();) {
				list.add(it.next());
			}

			// The flag is cleared right after the start, so only a save made while it is true
			// opens the publish screen.
			if (ImageStore.needPublish) {
				Intent intent = new Intent(SelectImagesActivity.this,
						PublishProjectActivity.class);
				startActivity(intent);
				ImageStore.needPublish = false;
			}
			for (int i = 0; i < list.size(); i++) {
				// Adds until the shared list reaches nine. For example, 7 already stored and 4
				// picked adds only 2. Paths already in the list are not checked for again.
				if (ImageStore.selectedPaths.size() < 9) {
					ImageStore.selectedPaths.add(list.get(i));
				}
			}

			finish();
			break;
		}
	}

}
