/*
 * Polls the system DownloadManager every two seconds on a worker thread until the download
 * matching the query reports success. It then sets the activity's shared downloadFinished flag and
 * posts the download id to the application-wide message handler.
 */
package cn.welrefen.login.lib.activity;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Message;

import cn.welrefen.login.lib.ImageApplication;

 class DownloadProgressTask implements Runnable {
   final SplashActivity activity;

  private final DownloadManager.Query query;
  private final long downloadId;

  DownloadProgressTask(SplashActivity activity, DownloadManager.Query query, long downloadId) {
    this.activity = activity;
    this.query = query;
    this.downloadId = downloadId;
  }

  @Override
  public void run() {
    // One Message is obtained before the loop and is sent at most once, because the flag set
    // alongside it ends the loop.
    Message message = Message.obtain();
    // 每两秒查询一次下载状态，直到下载完成
    while (!activity.downloadFinished) {
      Cursor cursor = activity.downloadManager.query(query);
      int statusColumn = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
      // An empty cursor makes moveToNext false, so a row that is still pending, running or failed
      // just waits for the next poll.
      if (cursor.moveToNext() && cursor.getInt(statusColumn) == DownloadManager.STATUS_SUCCESSFUL) {
        activity.downloadFinished = true;
        message.obj = downloadId;
        ImageApplication.messageHandler.sendMessage(message);
      }
      cursor.close();
      try {
        Thread.sleep(2000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
