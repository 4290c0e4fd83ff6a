/*
 * Keeps SearchActivity.keyword equal to the trimmed text of the search box after every edit.
 */
package com.welvito.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

//搜索输入框文本变化监听
class SearchTextWatcher implements TextWatcher {

    private CharSequence lastSequence;

    final SearchActivity searchActivity;

    SearchTextWatcher(SearchActivity activity){
        searchActivity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        lastSequence = charSequence;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The value is read back from searchEdit rather than from the editable argument and
        // trimmed, so "  abc " becomes "abc".
        searchActivity.keyword = searchActivity.searchEdit.getText().toString().trim();
    }

}
