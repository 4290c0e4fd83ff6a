/*
 * Picker window with two wheels, one for provinces and one for the cities of the chosen province,
 * built on the address data that AddressPickerActivity parses. Turning the province wheel refills
 * the city wheel and resets it to its first entry. Turning the city wheel only updates
 * selectedCity. Confirm returns both names to the caller.
 */
package com.welvito.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welvito.app.R;
import com.welvito.app.widget.area.ArrayWheelAdapter;
import com.welvito.app.widget.area.OnWheelChangedListener;
import com.welvito.app.widget.area.WheelView;

public class SelectAreaActivity extends AddressPickerActivity implements View.OnClickListener, OnWheelChangedListener {

	private WheelView provinceWheel;
	private WheelView cityWheel;
	private Button confirmButton;
	private Button leftButton;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window is sized from the display before the layout is set: a 1080 × 1920 display
		// gives a window 972 wide and 1152 high, fully opaque and with no dimming behind it.
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = (int) (display.getHeight() * 0.6);
		lp.width = (int) (display.getWidth() * 0.9);
		lp.alpha = 1.0f;
		lp.dimAmount = 0.0f;
		getWindow().setAttributes(lp);
		setContentView(R.layout.activity_layout_area);
		initViews();
		bindListeners();
		setupWheels();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText("请选择地区");
		leftButton = (Button) findViewById(R.id.title_left);
		leftButton.setVisibility(View.VISIBLE);
		provinceWheel = (WheelView) findViewById(R.id.id_province);
		cityWheel = (WheelView) findViewById(R.id.id_city);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
	}

	private void bindListeners() {
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		confirmButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
	}

	/**
	 * parseAddressData must run first because the province adapter reads provinceNames;
	 * updateProvince then fills the city wheel for the first province.
	 */
	private void setupWheels() {
		parseAddressData();
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceNames));
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		updateProvince();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateProvince();
		} else if (wheel == cityWheel) {
			updateCity();
		}

	}

	private void updateCity() {
		int pCurrent = cityWheel.getCurrentItem();
		selectedCity = provinceToCities.get(selectedProvince)[pCurrent];
	}

	private void updateProvince() {
		int pCurrent = provinceWheel.getCurrentItem();
		selectedProvince = provinceNames[pCurrent];
		String[] cities = provinceToCities.get(selectedProvince);
		// A province with no cities gets a single empty entry, stored back in the map, so the city
		// wheel has one row and selectedCity becomes an empty string.
		if (cities == null) {
			cities = new String[] { "" };
			provinceToCities.put(selectedProvince, cities);
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Index 0 exists in every city list, so updateCity's lookup stays in range after the list
		// changes.
		cityWheel.setCurrentItem(0);
		updateCity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			confirmSelection();
			break;
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}

	}

	private void confirmSelection() {
		Intent intent = new Intent();
		intent.putExtra("province", selectedProvince);
		intent.putExtra("city", selectedCity);
		// The result code is 1, not RESULT_OK, so the caller must check for 1 to read the extras.
		setResult(1, intent);
		finish();
	}

}
