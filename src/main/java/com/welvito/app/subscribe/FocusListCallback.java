package com.welvito.app.subscribe;

import android.util.Log;
import android.widget.Toast;

import com.welvito.app.R;
import com.welvito.app.bean.FocusItem;
import com.google.gson.Gson;

import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.model.ResultData;

import java.util.ArrayList;

class FocusListCallback implements ResultCallback<ResultData> {
    final SubscribeFragment owner;

    FocusListCallback(SubscribeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSuccess(ResultData result) {

        // The old list is emptied, then replaced by a newly parsed one, so earlier selections are
        // dropped.
        owner.focusItems.clear();
        Gson gson = new Gson();

        owner.focusItems = gson.fromJson(gson.toJson(result.getRecords()),
                new FocusItemListType(this).getType());


        // A null or empty parse shows the no-data toast and leaves the grid unchanged. An empty list
        // takes the place of a null parse, since the next load and the panel's buttons use it.
        if (owner.focusItems == null || owner.focusItems.isEmpty()) {
            owner.focusItems = new ArrayList<FocusItem>();
            Toast.makeText(owner.activity, owner.getResources().getString(R.string.nodata_fail), Toast.LENGTH_SHORT)
                    .show();
        } else {
            Log.e("", "qrs-----" + owner.focusItems.get(0).getName());
            owner.updateColumnList();
        }

    }

    @Override
    public void onFailure(ResultData msg) {
        owner.scrollView.onRefreshComplete();
    }

    @Override
    public void onUpdate(ResultData values) {
        owner.scrollView.onRefreshComplete();
    }

    @Override
    public void onNoNetwork() {
        owner.scrollView.onRefreshComplete();
    }
}
