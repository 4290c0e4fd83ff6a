/*
 * Fetches a registration SMS code on a worker thread with a signed GET. It reports 1 to the
 * activity's handler, with the reply's data as "code", when result is "T", and 0 otherwise.
 */
package cn.welrefen.login.lib.activity;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.AppConfig;

import java.util.Map;

class RegistCodeTask implements Runnable {
  final UserRegistActivity activity;

  private final String[] requestParams;

  RegistCodeTask(UserRegistActivity activity, final String[] getCode) {
    this.activity = activity;
    requestParams = getCode;
  }

  @Override
  public void run() {
    Message msg = Message.obtain();
    Bundle bundle = new Bundle();
    try{
      final String codeUrl = AppConfig.buildSignedUrl(requestParams);
      final String codeResponse = HttpUtil.httpGet(codeUrl);
      final Map response = activity.mapper.readValue(codeResponse, Map.class);
      bundle.putString("msg",response.get("msg").toString());
      if(response.get("result").equals("T")){
        // Message 1 makes RegistHandler start the resend countdown timer.
        bundle.putString("code",response.get("data").toString());
        msg.what=1;
      }else{
        msg.what=0;
      }
      msg.setData(bundle);
      activity.handler.sendMessage(msg);
    }catch(Exception ec){
      // Any exception, including a reply without msg or result, produces 0 with a generic
      // server-error text, which re-enables the send button.
      msg.what=0;
      bundle.putString("msg","服务器请求异常");
      msg.setData(bundle);
      activity.handler.sendMessage(msg);
      ec.printStackTrace();
    }
  }
}
