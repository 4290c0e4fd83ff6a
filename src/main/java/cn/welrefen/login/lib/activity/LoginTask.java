/*
 * Sends the login request on a worker thread. On success it saves the session values from the
 * reply to preferences, then tells the activity's handler 1 for success or 0 for failure, with the
 * server's msg or a generic notice.
 */
package cn.welrefen.login.lib.activity;

import android.os.Bundle;
import android.os.Message;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;
import cn.welrefen.login.lib.utils.PreferenceHelper;
import cn.welrefen.login.lib.utils.Constants;

import java.util.Map;

class LoginTask implements Runnable {
  final UserLoginActivity activity;

  private final String[] requestParams;

  LoginTask(UserLoginActivity activity, final String[] login) {
    this.activity = activity;
    requestParams = login;
  }

  @Override
  public void run() {
    Message msg = Message.obtain();
    Bundle bundle = new Bundle();
    try{
      final String loginUrl = AppConfig.buildSignedUrl(requestParams);
      final String loginResponse = HttpUtil.httpPost(loginUrl);
      final Map response = activity.mapper.readValue(loginResponse, Map.class);
      bundle.putString("msg",response.get("msg").toString());
      // Only result "T" counts as success. The token, tokenkey, tokenTimeout and time keys must
      // all be present; otherwise toString throws, the catch reports 0, and any keys already
      // written stay saved.
      if(response.get("result").equals("T")){
        PreferenceHelper.putString(
                activity,
                "token",
                response.get("token").toString());
        // Cleared right after the new token is stored, so ApiUrls no longer holds the value it had
        // before this login.
        ApiUrls.cachedToken = null;
        PreferenceHelper.putString(
                activity,
                "tokenkey",
                response.get("tokenkey").toString());
        PreferenceHelper.putString(
                activity,
                "tokenTimeout",
                response.get("tokenTimeout").toString());
        PreferenceHelper.putString(
                activity,
                "time",
                response.get("time").toString());
        // entuserstate is optional; when it is absent, an empty string is saved.
        PreferenceHelper.putString(
                activity,
                "entuserstate",
                response.get("entuserstate") != null
                        ? response.get("entuserstate").toString()
                        : "");
        // Set to 1 only after a successful login.
        Constants.retryCount=1;
        msg.what=1;
      }else{
        msg.what=0;
      }
      msg.setData(bundle);
      activity.handler.sendMessage(msg);
    }catch(Exception ec){
      msg.what=0;
      bundle.putString("msg","服务器请求异常");
      msg.setData(bundle);
      activity.handler.sendMessage(msg);
      ec.printStackTrace();
    }
  }
}
