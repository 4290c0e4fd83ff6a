/*
 * Recomputes the total whenever the quantity field changes: count is parsed from numberEdit, and
 * count times price is formatted through the price string resource.
 */
package com.welvito.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.welvito.app.R;

class PriceTextWatcher implements TextWatcher {
    final ReChargeActivity activity;

    PriceTextWatcher(ReChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field leaves count and the total text at their last values.
        if (activity.numberEdit.getText().length() == 0) {
            return;
        }
        // Integer.valueOf throws on non-digit text or on a number beyond int range, such as
        // 99999999999.
        activity.count = Integer.valueOf(activity.numberEdit.getText().toString());
        activity.totalMoneyText.setText(String.format(activity.getString(R.string.price,
                Double.valueOf(activity.count * activity.price))));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
