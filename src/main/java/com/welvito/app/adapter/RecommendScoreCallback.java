/*
 * Turns the outcome of a score request from RecommendAdapter into a Message for the adapter's
 * Handler. A "T" result yields what 259 for score "16" and 260 for any other score, while any
 * other result yields 258. Only onSuccess attaches a Bundle, holding the server's "msg" text and
 * the row "pos".
 */
package com.welvito.app.adapter;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.model.ResultData;

class RecommendScoreCallback implements ResultCallback<ResultData> {

    final RecommendAdapter adapter;
    private final String itemId;
    private final Message message;
    private final Bundle bundle;
    private final int position;

    RecommendScoreCallback(RecommendAdapter adapter, String itemId, Message message, Bundle bundle, int position) {
        this.adapter = adapter;
        this.itemId = itemId;
        this.message = message;
        this.bundle = bundle;
        this.position = position;
    }

    @Override
    public void onSuccess(ResultData result) {
        if(result.getResult().equals("T")) {
            if(itemId.equals("16")){
                message.what = 259;
            }else{
                message.what = 260;
            }
        }else{
            message.what = 258;
        }

        bundle.putString("msg", result.getMessage());
        bundle.putInt("pos", position);

        message.setData(bundle);
        adapter.handler.sendMessage(message);
    }

    @Override
    public void onUpdate(ResultData model) {
        // Update, failure and offline all post 258 without a data bundle, so the handler gets no
        // position in these cases.
        message.what = 258;
        adapter.handler.sendMessage(message);
    }

    @Override
    public void onFailure(ResultData error) {
        message.what = 258;
        adapter.handler.sendMessage(message);
    }

    @Override
    public void onNoNetwork() {
        message.what = 258;
        adapter.handler.sendMessage(message);
    }
}
