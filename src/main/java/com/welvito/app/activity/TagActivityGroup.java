/*
 * An abstract tab host that shows child activities as views inside a container the subclass
 * creates. onCreate hands setup to the subclass through initContent. switchTab fetches the
 * LocalActivityManager and the container on first use, starts the child for a tag only once, and
 * swaps that child's decor view into the container. Each child gets the tag list in its starting
 * intent, so the list must be set before a tag's first switchTab.
 */
package com.welvito.app.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class TagActivityGroup extends ActivityGroup implements OnCheckedChangeListener {

	protected abstract void initContent();

	protected abstract ViewGroup createContentContainer();
	
	private LocalActivityManager lam;
    private ArrayList<HashMap<String, String>> tagList;
    private ViewGroup contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

	public ArrayList<HashMap<String, String>> getTagList() {
		return tagList;
	}

	public void setTagList(ArrayList<HashMap<String, String>> tagList) {
		this.tagList = tagList;
	}
	
    protected void addRadioListener(int resId) {
    	// The cast needs resId to be a RadioButton in the current content view; an absent id makes
    	// findViewById return null and the next call fails.
    	RadioButton radio = (RadioButton)findViewById(resId);
    	radio.setOnCheckedChangeListener(this);
    }

    private Intent createIntent(Class<?> clazz) {
        Bundle param = new Bundle();
        // ArrayList and HashMap are Serializable, so the whole list travels under the "taglist"
        // key.
        param.putSerializable("taglist", tagList);
        return new Intent(this, clazz).putExtras(param)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    protected void switchTab(String tag, Class<?> clazz) {
        if (lam == null) {
            lam = getLocalActivityManager();
        }

        if (contentContainer == null) {
            contentContainer = createContentContainer();
        }
        // Cleared first so the container holds only the newly selected child's view.
        contentContainer.removeAllViews();

        // An existing child is reused with its state intact, and createIntent runs only on first
        // start, so later tag-list changes never reach it.
        if (lam.getActivity(tag) == null) {
            lam.startActivity(tag, createIntent(clazz));
        }

        contentContainer.addView(lam.getActivity(tag).getWindow().getDecorView(),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

}
