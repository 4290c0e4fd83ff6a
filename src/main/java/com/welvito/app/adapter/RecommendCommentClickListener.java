/*
 * Handles taps on a recommended card's comment-count view. When the login check lets the tap
 * through, it opens an activity for the card's id: PublishProjectActivity in edit mode and
 * DiscussActivity otherwise.
 */
package com.welvito.app.adapter;

import android.content.Intent;
import android.view.View;

import cn.welrefen.login.lib.utils.AppUtils;

import com.welvito.app.activity.DiscussActivity;
import com.welvito.app.activity.PublishProjectActivity;

class RecommendCommentClickListener implements View.OnClickListener {

    final RecommendAdapter adapter;
    private final String id;

    RecommendCommentClickListener(RecommendAdapter adapter, String id) {
        this.adapter = adapter;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        // The activity starts only when checkLoginOrRedirect returns false; when it returns true,
        // the tap does nothing further here.
        if(!AppUtils.checkLoginOrRedirect(adapter.context)){
            if(adapter.editMode){
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.setClass(adapter.context, PublishProjectActivity.class);
                adapter.context.startActivity(intent);
            }else{
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.setClass(adapter.context, DiscussActivity.class);
                adapter.context.startActivity(intent);
            }
        }
    }
}
