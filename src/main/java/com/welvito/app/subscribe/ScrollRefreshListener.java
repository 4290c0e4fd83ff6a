/*
 * Pulling the industry scroll panel reloads the industry list through the owner fragment; the
 * callbacks of that request end the pull indicator.
 */
package com.welvito.app.subscribe;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ScrollRefreshListener implements
        PullToRefreshBase.OnRefreshListener<ScrollView> {
    final SubscribeFragment owner;

    ScrollRefreshListener(SubscribeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        owner.loadIndustries();
    }
}
