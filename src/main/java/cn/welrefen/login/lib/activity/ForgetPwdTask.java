/*
 * Performs the password reset on a worker thread. It signs the parameters into a URL, POSTs it,
 * parses the JSON reply, and posts MSG_RESET_SUCCESS or MSG_RESET_FAILED with the server's msg
 * text to the activity's handler.
 */
package cn.welrefen.login.lib.activity;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.AppConfig;

import java.util.Map;

class ForgetPwdTask implements Runnable {
  final ForgetPwdActivity activity;

  private final String[] requestParams;

  ForgetPwdTask(ForgetPwdActivity activity, final String[] requestParams) {
    this.activity = activity;
    this.requestParams = requestParams;
  }

  @Override
  public void run() {
    Message msg = Message.obtain();
    Bundle bundle = new Bundle();
    try {
      String forgetUrl = AppConfig.buildSignedUrl(requestParams);
      String forgetResponse = HttpUtil.httpPost(forgetUrl);
      Map response = activity.mapper.readValue(forgetResponse, Map.class);
      bundle.putString("msg", response.get("msg").toString());
      // Only the string "T" counts as success. Any other value gives MSG_RESET_FAILED, and a
      // missing key throws into the catch.
      if (response.get("result").equals("T")) {
        msg.what = ForgetPwdActivity.MSG_RESET_SUCCESS;
      } else {
        msg.what = ForgetPwdActivity.MSG_RESET_FAILED;
      }
      msg.setData(bundle);
      activity.handler.sendMessage(msg);
    } catch (Exception ec) {
      // Network, parse and missing-field errors all end here, and the message text becomes a
      // generic server-error notice.
      msg.what = ForgetPwdActivity.MSG_RESET_FAILED;
      bundle.putString("msg", "服务器请求异常");
      msg.setData(bundle);
      activity.handler.sendMessage(msg);
      ec.printStackTrace();
    }
  }
}
