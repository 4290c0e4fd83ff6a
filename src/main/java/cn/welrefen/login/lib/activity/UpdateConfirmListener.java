/*
 * Confirm button of the update dialog. It toasts a background-download notice, calls loadData so
 * startup continues, and then starts the APK download through downloadApk.
 */
package cn.welrefen.login.lib.activity;

import android.content.DialogInterface;
import android.widget.Toast;

 class UpdateConfirmListener implements DialogInterface.OnClickListener {
  final UpdateHandler handler;

  UpdateConfirmListener(UpdateHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Toast.makeText(handler.activity, "后台下载中...", Toast.LENGTH_LONG)
        .show();

      handler.activity.loadData();
    // 开始下载
    handler.activity.downloadApk();

  }
}
