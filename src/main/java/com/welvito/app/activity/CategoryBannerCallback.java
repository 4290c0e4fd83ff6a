/*
 * Fills CategoryActivity's recommend area from a network result. It stores the records on the
 * activity and shows the layout when there are any. Two images and two titles are bound only when
 * exactly two records come back, and an empty result hides the layout and shows a failure message.
 */
package com.welvito.app.activity;

import android.view.View;
import android.widget.Toast;

import cn.welrefen.login.lib.ImageApplication;
import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.model.ResultData;

class CategoryBannerCallback implements ResultCallback<ResultData> {
    final CategoryActivity activity;

    CategoryBannerCallback(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResultData resultData) {
        // topItems is replaced before the check, so a null or empty result also drops the
        // activity's earlier items.
        activity.topItems = resultData.getRecords();
        if (activity.topItems != null && !activity.topItems.isEmpty()) {
            activity.recommendLayout.setVisibility(View.VISIBLE);
            // Only a result of exactly two records is drawn. With one or three records the layout
            // is shown, but its image and title views keep their earlier content.
            if (resultData.getRecords().size() == 2) {
                // A missing pic key gives an empty URL string rather than null, and a missing
                // title gives empty text.
                ImageApplication.imageLoader.displayImage(activity.topItems.get(0).get("pic") != null ? activity.topItems.get(0).get("pic").toString() : "", activity.firstImageView, ImageApplication.defaultOptions);
                ImageApplication.imageLoader.displayImage(activity.topItems.get(1).get("pic") != null ? activity.topItems.get(1).get("pic").toString() : "", activity.secondImageView, ImageApplication.defaultOptions);
                activity.firstTitleView.setText(activity.topItems.get(0).get("title") != null ? activity.topItems.get(0).get("title").toString() : "");
                activity.secondTitleView.setText(activity.topItems.get(1).get("title") != null ? activity.topItems.get(1).get("title").toString() : "");
            }
        } else {
            activity.recommendLayout.setVisibility(View.GONE);
            Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdate(ResultData resultData) {
        // An update result is reported as a failure with a message, while the failure and
        // no-network callbacks do nothing.
        Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(ResultData resultData) {

    }

    @Override
    public void onNoNetwork() {

    }
}
