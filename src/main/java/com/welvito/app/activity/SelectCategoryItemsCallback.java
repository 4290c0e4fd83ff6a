/*
 * Turns the industry records from a network result into FocusItem objects on
 * SelectCategoryItemsActivity and refreshes its grid through updateAdapter. When no items result,
 * it shows a failure message and stops the pull-to-refresh. The other callbacks only stop the
 * refresh.
 */
package com.welvito.app.activity;

import android.widget.Toast;

import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.model.ResultData;

import com.google.gson.Gson;

class SelectCategoryItemsCallback implements ResultCallback<ResultData> {
    final SelectCategoryItemsActivity activity;

    SelectCategoryItemsCallback(SelectCategoryItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResultData resultData) {
        // Empties the old list object before Gson's new list replaces it; no records keep it empty.
        activity.items.clear();
        Gson gson = new Gson();
        if (resultData.getRecords() != null) {
            // The records are written to JSON and read back so Gson can build FocusItem objects
            // from them, using the List<FocusItem> type from FocusItemListToken.
            activity.items = gson.fromJson(gson.toJson(resultData.getRecords()), new FocusItemListToken(SelectCategoryItemsCallback.this).getType());
        }
        // The success path only calls updateAdapter, while an empty result also stops the refresh
        // indicator here.
        if (activity.items != null && !activity.items.isEmpty()) {
            activity.updateAdapter();
        } else {
            Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
            activity.scrollView.onRefreshComplete();
        }
    }

    /**
     * Update, failure and no network all just call scrollView.onRefreshComplete().
     */
    @Override
    public void onUpdate(ResultData resultData) {
        activity.scrollView.onRefreshComplete();
    }

    @Override
    public void onFailure(ResultData resultData) {
        activity.scrollView.onRefreshComplete();
    }

    @Override
    public void onNoNetwork() {
        activity.scrollView.onRefreshComplete();
    }
}
