/*
 * Requests an SMS verification code off the UI thread. It signs the given parameters into a URL,
 * issues a GET, parses the JSON reply with the activity's mapper, and reports to the activity's
 * handler with MSG_CODE_SENT or MSG_SEND_CODE_FAILED.
 */
package cn.welrefen.login.lib.activity;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.AppConfig;

import java.util.Map;

class ForgetPwdCodeTask implements Runnable {
  final ForgetPwdActivity activity;

  private final String[] requestParams;

  ForgetPwdCodeTask(ForgetPwdActivity activity, final String[] requestParams) {
    this.activity = activity;
    this.requestParams = requestParams;
  }

  @Override
  public void run() {
    Message msg = Message.obtain();
    Bundle bundle = new Bundle();
    try {
      String codeUrl = AppConfig.buildSignedUrl(requestParams);
      String codeResponse = HttpUtil.httpGet(codeUrl);
      Map response = activity.mapper.readValue(codeResponse, Map.class);
      // If the reply lacks "msg" or "result", the exception lands in the catch below, which still
      // sends one failure message.
      bundle.putString("msg", response.get("msg").toString());
      if (response.get("result").equals("T")) {
        // Only a "T" result passes the reply's data field along under the key "code".
        bundle.putString("code", response.get("data").toString());
        msg.what = ForgetPwdActivity.MSG_CODE_SENT;
      } else {
        msg.what = ForgetPwdActivity.MSG_SEND_CODE_FAILED;
      }
      msg.setData(bundle);
      activity.handler.sendMessage(msg);
    } catch (Exception ec) {
      msg.what = ForgetPwdActivity.MSG_SEND_CODE_FAILED;
      bundle.putString("msg", "服务器请求异常");
      msg.setData(bundle);
      activity.handler.sendMessage(msg);
      ec.printStackTrace();
    }
  }
}
