/*
 * Fetches version info on a worker thread and tells the splash handler whether an update exists.
 * Success, mismatch and error each send exactly one message.
 */
package cn.welrefen.login.lib.activity;

import android.os.Message;
import android.text.TextUtils;

import cn.welrefen.login.lib.net.HttpUtil;
import cn.welrefen.login.lib.utils.AppUtils;

import java.util.Map;

class VersionCheckTask implements Runnable {
  final SplashActivity activity;

  private final String versionUrl;

  VersionCheckTask(SplashActivity activity, final String versionUrl) {
    this.activity = activity;
    this.versionUrl = versionUrl;
  }

  @Override
  public void run() {
    Message message = Message.obtain();
    try {
      final String versionResponse = HttpUtil.httpGet(versionUrl);
      Map versionInfo = activity.mapper.readValue(versionResponse, Map.class);
      String remoteAppVersion = (String) versionInfo.get("ver");
      // Any difference from the installed version name counts as an update, not only a higher one:
      // remote 1.0 against installed 1.1 still gives MSG_UPDATE_AVAILABLE. A missing ver gives
      // MSG_NO_UPDATE.
      if (remoteAppVersion != null
              && !TextUtils.equals(remoteAppVersion, AppUtils.getAppVersionName(activity))) {
        message.what = SplashActivity.MSG_UPDATE_AVAILABLE;
        // apkUrl is stored before the message is sent, so it is already set when the dialog can
        // trigger a download.
        activity.apkUrl = (String) versionInfo.get("url");
        activity.handler.sendMessage(message);
      } else {
        message.what = SplashActivity.MSG_NO_UPDATE;
        activity.handler.sendMessage(message);
      }
    } catch (Exception ec) {
      // Failures fall back to MSG_NO_UPDATE, so startup still reaches loadData.
      message.what = SplashActivity.MSG_NO_UPDATE;
      activity.handler.sendMessage(message);
      ec.printStackTrace();
    }
  }
}
