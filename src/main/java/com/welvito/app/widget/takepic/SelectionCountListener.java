package com.welvito.app.widget.takepic;

import android.view.View;

/**
 * Shows the save button with the number of pictures chosen in all (this page and earlier ones),
 * and hides it while nothing is chosen on this page.
 */
class SelectionCountListener implements ImageGridAdapter.SelectionListener {
	final SelectImagesActivity activity;

	SelectionCountListener(SelectImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(int selectedCount) {
		if (activity.adapter.selectedCount > 0) {
			activity.rightText.setText("保存(" + selectedCount + ")");
			activity.rightText.setVisibility(View.VISIBLE);
		} else {
			activity.rightText.setVisibility(View.GONE);
		}
	}
}
