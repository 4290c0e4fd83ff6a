/*
 * Submits the password change on a worker thread: signed URL, POST, then JSON parse. It sends
 * message 1 for result "T" and 0 otherwise, with the server's msg text attached.
 */
package cn.welrefen.login.lib.activity;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.AppConfig;

import java.util.Map;

class ModifyPwdTask implements Runnable {
  final ModifyPwdActivity activity;

  private final String[] requestParams;

  ModifyPwdTask(ModifyPwdActivity activity, final String[] modify) {
    this.activity = activity;
    requestParams = modify;

  }

  @Override
  public void run() {
    Message msg = Message.obtain();
    Bundle bundle = new Bundle();
    try {
      final String modifyUrl = AppConfig.buildSignedUrl(requestParams);
      final String modifyResponse = HttpUtil.httpPost(modifyUrl);
      final Map response = activity.mapper.readValue(modifyResponse, Map.class);
      // If msg or result is missing, the exception path sends 0 with a generic server-error text
      // instead.
      bundle.putString("msg", response.get("msg").toString());
      if (response.get("result").equals("T")) {
        msg.what = 1;
      } else {
        msg.what = 0;
      }
      msg.setData(bundle);
      activity.handler.sendMessage(msg);
    } catch (Exception ec) {
      // Any failure in signing, the network or parsing also maps to 0, which ModifyPwdHandler
      // shows as a toast.
      msg.what = 0;
      bundle.putString("msg", "服务器请求异常");
      msg.setData(bundle);
      activity.handler.sendMessage(msg);
      ec.printStackTrace();
    }
  }
}
