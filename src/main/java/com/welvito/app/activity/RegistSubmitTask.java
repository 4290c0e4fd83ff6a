/*
 * Posts the company registration form to a signed URL built from params: names and phone from
 * three edit boxes plus the three uploaded image addresses. The reply's result "T" becomes 257 and
 * anything else 256, sent to the activity's handler with the reply's msg. ComponeyRegistHandler
 * toasts it and, on 257, stores the new user state and closes the page.
 */
package com.welvito.app.activity;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业认证页提交表单任务（含已上传图片的地址）
 */
class RegistSubmitTask implements Runnable {

    final ComponeyRegistActivity activity;
    private final String[] params;

    RegistSubmitTask(ComponeyRegistActivity activity, String[] params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        String url = "";
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        try {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            // Field names and boxes cross over: realname takes et_Username, and entname takes
            // et_realname.
            paramsMap.put("realname", activity.et_Username.getText().toString());
            paramsMap.put("phone", activity.et_mobile.getText().toString());
            paramsMap.put("entname", activity.et_realname.getText().toString());
            // icurl, taxurl and orgcodeurl come from icUrl, taxUrl and orgCodeUrl. RegistUploadImageTask
            // fills these for image slots 1, 2 and 3. A slot not yet uploaded sends whatever its
            // field holds.
            paramsMap.put("icurl", activity.icUrl);
            paramsMap.put("taxurl", activity.taxUrl);
            paramsMap.put("orgcodeurl", activity.orgCodeUrl);
            url = AppConfig.buildSignedUrl(params);
            String result = HttpUtil.postMultipartForm(url, paramsMap);
            HashMap jsonMap = (HashMap) activity.objectMapper.readValue(result, Map.class);
            // msg is read without a null check, so a reply lacking it throws and is reported
            // through the catch as 256 with the fixed error text.
            bundle.putString("msg", jsonMap.get("msg").toString());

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
