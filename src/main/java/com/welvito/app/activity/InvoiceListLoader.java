/*
 * Fetches one page of the invoice list, numbered by currentPage, on a background thread. It hands
 * the raw JSON to the activity's handler under data, with 257 when result is T and 256 otherwise.
 * Only result is read here, so the handler must parse data itself.
 */
package com.welvito.app.activity;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.utils.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取发票的类
 */
class InvoiceListLoader implements Runnable {
    final InvoiceRecordActivity activity;

    InvoiceListLoader(InvoiceRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        try {
            String url = ApiUrls.buildListInvoiceCheckUrl(
                    "api=invoiceService_list",
                    "time=" + System.currentTimeMillis(),
                    "token=" + ApiUrls.getToken(activity),
                    "version=1",
                    "page=" + activity.currentPage
            );
            String responseString = cn.welrefen.login.lib.net.HttpUtil.httpGet(url);
            HashMap jsonMap = (HashMap) activity.objectMapper.readValue(responseString, Map.class);
            // The raw reply is stored before result is checked, so a 256 reply still carries data
            // but no msg.
            bundle.putString("data", responseString);
            if (jsonMap.get("result").equals("T")) {
                message.what = 257;
            } else {
                message.what = 256;
            }
            message.setData(bundle);
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            // Depending on where the failure happened, data may already be in the bundle; msg is
            // always the fixed error text.
            message.what = 256;
            bundle.putString("msg", "服务器请求异常");
            message.setData(bundle);
            activity.handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
