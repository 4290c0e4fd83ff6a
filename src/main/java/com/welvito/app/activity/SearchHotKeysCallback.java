/*
 * Stores the hot search records on SearchActivity and posts code 5, so SearchMessageHandler
 * redraws the hot list.
 */
package com.welvito.app.activity;

import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.model.ResultData;

/**
 * 获取热搜,最新搜索关键词接口回调
 */
class SearchHotKeysCallback implements ResultCallback<ResultData> {

    final SearchActivity searchActivity;

    SearchHotKeysCallback(SearchActivity activity){
        searchActivity=activity;
    }


    @Override
    public void onSuccess(ResultData resultData) {
        searchActivity.hotList = resultData.getRecords();
        // The redraw happens in the handler's refreshHotList rather than here. Update, failure and
        // no-network callbacks leave hotList unchanged.
        searchActivity.handler.sendEmptyMessage(5);
    }

    @Override
    public void onUpdate(ResultData resultData) {

    }

    @Override
    public void onFailure(ResultData resultData) {

    }

    @Override
    public void onNoNetwork() {

    }
}
