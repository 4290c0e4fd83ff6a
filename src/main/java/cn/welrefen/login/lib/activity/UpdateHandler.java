/*
 * Turns VersionCheckTask results into UI actions on the main thread. For an available update it
 * shows a non-cancelable dialog whose confirm and skip buttons both lead to loadData; for no
 * update it calls loadData directly.
 */
package cn.welrefen.login.lib.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

 class UpdateHandler extends Handler {
  final SplashActivity activity;

  UpdateHandler(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case SplashActivity.MSG_UPDATE_AVAILABLE: // 询问用户是否更新
        try {
          // setCancelable(false) means the back key cannot dismiss the dialog, so one of its two
          // buttons decides the next step.
          new AlertDialog.Builder(activity)
              .setMessage("发现新版本，是否更新？")
              .setTitle("提示")
              .setCancelable(false)
              .setPositiveButton("确定", new UpdateConfirmListener(this))
              .setNegativeButton("跳过", new UpdateSkipListener(this))
              .show();
        } catch (Exception ie) {
          ie.printStackTrace();
        }
        break;
      case SplashActivity.MSG_NO_UPDATE: // 加载数据
        activity.loadData();
        break;
      default:
        break;
    }
  }
}
