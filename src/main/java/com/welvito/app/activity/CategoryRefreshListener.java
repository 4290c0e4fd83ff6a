/*
 * Reloads the industry list on SelectCategoryItemsActivity whenever the user pulls down its scroll
 * view.
 */
package com.welvito.app.activity;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

//下拉刷新
class CategoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final SelectCategoryItemsActivity activity;

    CategoryRefreshListener(SelectCategoryItemsActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.loadIndustries();
    }
}
