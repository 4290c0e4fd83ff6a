package cn.welrefen.login.lib.activity;

import android.os.Message;
import android.text.TextUtils;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

class VersionCheckTask implements Runnable {
  final SplashActivity activity;

  private final String requestData;

  VersionCheckTask(SplashActivity activity, final String requestData) {
    this.activity = activity;
    this.requestData = requestData;
  }

  @Override
  public void run() {
    Message message = Message.obtain();
    try {
      final String version = HttpUtil.httpGet(requestData);
      HashMap hashMap = (HashMap) activity.mapper.readValue(version, Map.class);
      String remoteAppVersion = (String) hashMap.get("ver");
      if (remoteAppVersion != null
              && !TextUtils.equals(remoteAppVersion, AppUtils.getAppVersionName(activity))) {
        message.what = 17;
        activity.apkUrl = (String) hashMap.get("url");
        activity.handler.sendMessage(message);
      } else {
        message.what = 18;
        activity.handler.sendMessage(message);
      }
    } catch (Exception ec) {
      message.what = 18;
      activity.handler.sendMessage(message);
      ec.printStackTrace();
    }
  }
}
