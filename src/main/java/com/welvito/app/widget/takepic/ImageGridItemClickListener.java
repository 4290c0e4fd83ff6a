package com.welvito.app.widget.takepic;

import android.view.View;
import android.widget.AdapterView;

import com.welvito.app.R;

/**
 * A tap on a cell outside its picture counts as a tap on the picture.
 */
class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
	final SelectImagesActivity activity;

	ImageGridItemClickListener(SelectImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		view.findViewById(R.id.image).performClick();
	}
}
