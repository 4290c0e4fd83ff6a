/*
 * Installs a downloaded APK: on the main looper, it turns the download id carried in msg.obj into
 * a Uri through DownloadManager and starts a view intent typed as a package archive.
 */
package cn.welrefen.login.lib;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Installs the update: the message's obj is the id of the finished download of the APK.
 */
public class MessageHandler extends Handler {

	public MessageHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		Context context = ImageApplication.appContext;
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri apk = manager.getUriForDownloadedFile((Long) msg.obj);
		if (apk != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(apk, "application/vnd.android.package-archive");
			// NEW_TASK is required because the start comes from the application context, and the
			// read grant lets the installer open the content Uri.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
		}
	}
}
