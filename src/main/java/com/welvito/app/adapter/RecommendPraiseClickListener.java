/*
 * Handles taps on a card's praise view. In edit mode it asks the adapter to delete the item;
 * otherwise it sends a score request that toggles the like.
 */
package com.welvito.app.adapter;

import android.view.View;

import cn.welrefen.login.lib.utils.AppUtils;

class RecommendPraiseClickListener implements View.OnClickListener {

    final RecommendAdapter adapter;
    private final String id;
    private final int position;

    RecommendPraiseClickListener(RecommendAdapter adapter, String id, int position) {
        this.adapter = adapter;
        this.id = id;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Nothing is sent unless checkLoginOrRedirect returns false.
        if(!AppUtils.checkLoginOrRedirect(adapter.context)){
            if(adapter.editMode){
                adapter.sendDeleteRequest(id, position);
            }else{
                //当前是喜欢则取消喜欢
                if(adapter.getItemMap(position).get("scoreLove") != null
                        && (adapter.getItemMap(position).get("scoreLove").equals("true")
                        || adapter.getItemMap(position).get("scoreLove").equals("True"))){
                    // The liked state is read from the row's map at click time, using the same
                    // "true"/"True" test as RecommendAdapter.getView; liked items send "17" and
                    // all others "16".
                    adapter.sendScoreRequest(id, position, "17");
                }else{
                    adapter.sendScoreRequest(id, position, "16");
                }
            }
        }
    }
}
