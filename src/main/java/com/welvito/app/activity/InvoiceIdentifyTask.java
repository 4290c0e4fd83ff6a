/*
 * Sends the invoice code and number from the activity's two edit boxes to the invoice-check URL
 * built from urlParams, and reports the reply to the activity's handler. Result "T" becomes 257
 * and anything else 256, with the reply's msg in the bundle. Any exception becomes 256 with a
 * fixed error text.
 */
package com.welvito.app.activity;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 发票鉴伪提交任务
 */
class InvoiceIdentifyTask implements Runnable {

    final InvoiceIdentifyActivity activity;
    private final String[] urlParams;

    InvoiceIdentifyTask(InvoiceIdentifyActivity activity, String[] urlParams) {
        this.activity = activity;
        this.urlParams = urlParams;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        String url;
        try {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            // preInvoiceCode takes the text of codeEdit, preInvoceNum that of numEdit.
            paramsMap.put("preInvoiceCode", activity.codeEdit.getText().toString());
            paramsMap.put("preInvoceNum", activity.numEdit.getText().toString());
            // The URL is built from the parameters given to the task; the form fields come from the
            // edit boxes.
            url = ApiUrls.buildSubmitInvoiceCheckUrl(urlParams);
            String result = HttpUtil.postMultipartForm(url, paramsMap);
            // readValue returns a Map cast to HashMap, and only msg and result are read. A reply
            // without result throws at the equals below and ends in the catch.
            HashMap jsonMap = (HashMap) activity.objectMapper.readValue(result, Map.class);
            bundle.putString("msg", jsonMap.get("msg") != null ? jsonMap.get("msg").toString() : null);
            if (jsonMap.get("result").equals("T")) {
                msg.what = 257;
            } else {
                msg.what = 256;
            }
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            msg.what = 256;
            bundle.putString("msg", "服务器请求异常");
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
