/*
 * Opens ProjectDetailsActivity for a tapped search result, passing the result's id as a string
 * extra.
 */
package com.welvito.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

//搜索结果列表点击监听
class ProjectItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    ProjectItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(activity, ProjectDetailsActivity.class);
        // The list reports one row ahead of resultList, so position i maps to index i-1; position
        // 1 opens the first result.
        intent.putExtra("id", activity.resultList.get(i-1).get("id").toString());//传递id到详情页面
        activity.startActivity(intent);
    }
}
