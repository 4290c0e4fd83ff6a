/*
 * Shows the images held in the shared ImageStore as full-screen zoomable pages in a ViewPager,
 * starting at the page given by the intent's ID extra. onCreate copies ImageStore's bitmaps and
 * selected paths into this activity's own lists and builds one black-backed PhotoView per bitmap.
 * It then hands that list of views to LoopViewPagerAdapter. The exit, delete and done buttons and
 * the page listener are each given this activity, so they can reach its public lists and
 * selectedIndex.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.welvito.app.R;
import com.welvito.app.adapter.LoopViewPagerAdapter;
import com.welvito.app.photoview.PhotoView;
import com.welvito.app.widget.takepic.ImageStore;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends Activity {

	public int selectedIndex;

	RelativeLayout rootLayout;
	ViewPager viewPager;
	LoopViewPagerAdapter pagerAdapter;
	int currentIndex;

	/**
	 * Stays null until the first bitmap is added, so with an empty ImageStore the adapter is given
	 * null.
	 */
	ArrayList<View> pageViews = null;

	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public List<String> paths = new ArrayList<String>();
	public List<String> labels = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoview);

		rootLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
		rootLayout.setBackgroundColor(0x70000000);

		// Only the list entries are copied, so later adds or removes here leave ImageStore's lists
		// unchanged, while the Bitmap objects themselves are shared.
		for (int i = 0; i < ImageStore.bitmaps.size(); i++) {
			bitmaps.add(ImageStore.bitmaps.get(i));
		}
		for (int j = 0; j < ImageStore.selectedPaths.size(); j++) {
			paths.add(ImageStore.selectedPaths.get(j));
		}

		// The starting selection index comes from ImageStore.count, not from the intent.
		selectedIndex = ImageStore.count;

		Button photo_bt_exit = (Button) findViewById(R.id.photo_bt_exit);
		photo_bt_exit.setOnClickListener(new PhotoBackClickListener(
				PhotoViewActivity.this));
		Button photo_bt_del = (Button) findViewById(R.id.photo_bt_del);
		photo_bt_del.setOnClickListener(new PhotoDeleteClickListener(
				PhotoViewActivity.this));
		Button photo_bt_enter = (Button) findViewById(R.id.photo_bt_enter);
		photo_bt_enter.setOnClickListener(new PhotoDoneClickListener(
				PhotoViewActivity.this));

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(pageChangeListener);

		// 给ViewPager添加图片集合
		for (int i = 0; i < bitmaps.size(); i++) {
			addPageView(bitmaps.get(i));
		}

		pagerAdapter = new LoopViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		Intent intent = getIntent();

		int imgID = intent.getIntExtra("ID", 0);
		// The default of 0 opens the first page when no ID extra is given.
		viewPager.setCurrentItem(imgID);

	}

	private void addPageView(Bitmap bitmap) {

		if (pageViews == null) {
			pageViews = new ArrayList<View>();
		}

		PhotoView photoView = new PhotoView(this);

		photoView.setBackgroundColor(Color.BLACK);
		photoView.setImageBitmap(bitmap);
		photoView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		pageViews.add(photoView);

	}

	/**
	 * As a field initializer this runs when the activity is constructed, so it is already set when
	 * onCreate passes it to setOnPageChangeListener.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(
			PhotoViewActivity.this);

}
