/*
 * Full-screen image pager. It reads the parcelable list under the "pics" extra and, only when that
 * list has entries, hands it to an ImageDetailPagerAdapter built on the support fragment manager.
 */
package com.welvito.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.welvito.app.R;
import com.welvito.app.adapter.ImageDetailPagerAdapter;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity {

	public  ImagePagerActivity(){
		pictures = new ArrayList();
	}
	private ViewPager pager;

	private ImageDetailPagerAdapter pagerAdapter;

	public ArrayList pictures;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_imagepager);
		initViews();
	}

	private void initViews() {
		pager = (ViewPager) findViewById(R.id.pager);
		// This replaces the empty list from the constructor and can be null when the extra is
		// absent; in that case no adapter is set.
		pictures = getIntent().getParcelableArrayListExtra("pics");
		if (pictures != null && pictures.size() > 0) {
			setupPager();
		}
	}

	void setupPager() {
		pagerAdapter =new ImageDetailPagerAdapter(getSupportFragmentManager());
		pagerAdapter.setImages(pictures);
		pager.setAdapter(pagerAdapter);		
	}

}
