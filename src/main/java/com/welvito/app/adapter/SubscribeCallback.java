/*
 * Converts the result of a subscribe or unsubscribe request from CategoryAdapter into a Message
 * for the adapter's Handler. The action is 0 or 1, as passed to sendSubscribeRequest. A "T" result
 * maps 0 to what 257 and 1 to 260; any other result maps 0 to 256 and 1 to 261. Only onSuccess
 * adds a Bundle, which holds the row "pos".
 */
package com.welvito.app.adapter;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.model.ResultData;

class SubscribeCallback implements ResultCallback<ResultData> {

    final CategoryAdapter adapter;
    private final int action;
    private final Message message;
    private final Bundle bundle;
    private final int position;

    SubscribeCallback(CategoryAdapter adapter, int action, Message message, Bundle bundle, int position) {
        this.adapter = adapter;
        this.action = action;
        this.message = message;
        this.bundle = bundle;
        this.position = position;
    }

    @Override
    public void onSuccess(ResultData result) {
        if(result.getResult().equals("T")) {
            if(action == 0){
                message.what = 257;
            }else if(action == 1){
                message.what = 260;
            }
        }else{
            if(action == 0){
                message.what = 256;
            }else if(action == 1){
                message.what = 261;
            }
        }

        // Success and failure replies both carry the position, so the handler can find the row to
        // update.
        bundle.putInt("pos", position);

        message.setData(bundle);
        adapter.handler.sendMessage(message);
    }

    @Override
    public void onUpdate(ResultData model) {
        // Update, failure and offline report the same codes as a non-"T" result, but without a
        // position bundle.
        if(action == 0){
            message.what = 256;
        }else if(action == 1){
            message.what = 261;
        }

        adapter.handler.sendMessage(message);
    }

    @Override
    public void onFailure(ResultData error) {
        if(action == 0){
            message.what = 256;
        }else if(action == 1){
            message.what = 261;
        }

        adapter.handler.sendMessage(message);
    }

    @Override
    public void onNoNetwork() {
        if(action == 0){
            message.what = 256;
        }else if(action == 1){
            message.what = 261;
        }

        adapter.handler.sendMessage(message);
    }
}
