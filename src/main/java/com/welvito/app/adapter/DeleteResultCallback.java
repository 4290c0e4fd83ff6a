/*
 * Reports a request's outcome to the host RecommendAdapter by filling in a prepared Message and
 * sending it through the host's handler field. onSuccess sets what to 257 only when the result
 * string equals "T", and 256 otherwise, and attaches the server message under "msg" and the row
 * position under "pos". Every other callback sends 256 with no data bundle.
 */
package com.welvito.app.adapter;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.model.ResultData;

/**
 * 将请求结果通过适配器的 Handler 发送出去
 */
class DeleteResultCallback implements ResultCallback<ResultData> {

    final RecommendAdapter host;
    private final Message message;
    private final Bundle bundle;
    private final int position;

    DeleteResultCallback(RecommendAdapter host, Message message, Bundle bundle, int position) {
        this.host = host;
        this.message = message;
        this.bundle = bundle;
        this.position = position;
    }

    @Override
    public void onSuccess(ResultData result) {
        // getResult() is compared to "T" directly, so a null result string throws here.
        if (result.getResult().equals("T")) {
            message.what = 257;
        } else {
            message.what = 256;
        }

        bundle.putString("msg", result.getMessage());
        bundle.putInt("pos", position);
        message.setData(bundle);
        host.handler.sendMessage(message);
    }

    @Override
    public void onUpdate(ResultData t) {
        message.what = 256;
        host.handler.sendMessage(message);
    }

    @Override
    public void onFailure(ResultData t) {
        message.what = 256;
        host.handler.sendMessage(message);
    }

    @Override
    public void onNoNetwork() {
        message.what = 256;
        host.handler.sendMessage(message);
    }
}
