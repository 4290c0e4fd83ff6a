/*
 * When a hot search word is tapped, stores it as the keyword, shows it in the search box and runs
 * the search with it.
 */
package com.welvito.app.activity;

import android.view.View;
import android.widget.AdapterView;

//热搜点击监听
class HotWordClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity searchActivity;

    HotWordClickListener(SearchActivity activity){
        searchActivity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes hotList directly, with no header offset, unlike the result list.
        searchActivity.keyword = searchActivity.hotList.get(i).get("name").toString();
        searchActivity.searchEdit.setText(searchActivity.keyword);
        searchActivity.search(searchActivity.keyword);
    }
}
