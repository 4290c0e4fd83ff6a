/*
 * Posts the registration request on a worker thread and reports to the activity's handler: 2 when
 * result is "T", 0 otherwise, carrying the server's msg text.
 */
package cn.welrefen.login.lib.activity;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.AppConfig;

import java.util.Map;

class RegistTask implements Runnable {
  final UserRegistActivity activity;

  private final String[] requestParams;

  RegistTask(UserRegistActivity activity, final String[] regist) {
    this.activity = activity;
    requestParams = regist;
  }

  @Override
  public void run() {
    Message msg = Message.obtain();
    Bundle bundle = new Bundle();
    try{
      final String registUrl = AppConfig.buildSignedUrl(requestParams);
      final String registResponse = HttpUtil.httpPost(registUrl);
      final Map response = activity.mapper.readValue(registResponse, Map.class);
      bundle.putString("msg",response.get("msg").toString());
      if(response.get("result").equals("T")){
        // Using 2 rather than 1 keeps this result apart from RegistCodeTask's code-sent message,
        // which goes to the same handler.
        msg.what=2;
      }else{
        msg.what=0;
      }
      msg.setData(bundle);
      activity.handler.sendMessage(msg);
    }catch(Exception ec){
      // Any exception also sends 0, with a generic server-error text.
      msg.what=0;
      bundle.putString("msg","服务器请求异常");
      msg.setData(bundle);
      activity.handler.sendMessage(msg);
      ec.printStackTrace();
    }
  }
}
