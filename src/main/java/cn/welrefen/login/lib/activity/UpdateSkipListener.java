/*
 * Skip button of the update dialog: no download is started, and startup continues through the
 * activity's loadData.
 */
package cn.welrefen.login.lib.activity;

import android.content.DialogInterface;

class UpdateSkipListener implements DialogInterface.OnClickListener {
  final UpdateHandler handler;

  UpdateSkipListener(UpdateHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
      handler.activity.loadData();
  }
}
