/*
 * Base for a splash screen that fades in its image and can check for, and download, an app update.
 * Subclasses supply loadData; the animation listener, the VersionCheckTask started by
 * requestVersionInfo and the UpdateHandler in handler each receive this activity. downloadApk
 * needs apkUrl set first, queues the file with the system DownloadManager and hands progress
 * watching to a DownloadProgressTask on its own thread.
 */
package cn.welrefen.login.lib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.File;

import org.codehaus.jackson.map.ObjectMapper;

import cn.welrefen.login.lib.ResourceIds;
import cn.welrefen.login.lib.utils.AppDirs;
import cn.welrefen.login.lib.utils.TaskExecutor;

public abstract class SplashActivity extends Activity {
	/**
	 * Update result codes, protected so subclasses see the same values.
	 */
	protected static final int MSG_UPDATE_AVAILABLE = 0x11;
	protected static final int MSG_NO_UPDATE = 0x12;
	DownloadManager downloadManager;
	private ImageView splashImage;
	boolean downloadFinished = false;
	ObjectMapper mapper = new ObjectMapper();
	String apkUrl = null;
	Handler handler = new UpdateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.start_activity);
		splashImage = findViewById(ResourceIds.Id.iv_splash);
		startSplashAnimation();
	}

	/*
	 * apply splash animation to splash imageview 为闪屏图片设置渐变动画
	 */
	private void startSplashAnimation() {
		Animation alphaAnimation = AnimationUtils.loadAnimation(this,
				ResourceIds.Anim.alpha);
		// Fill-after keeps the image at the animation's last frame instead of snapping back.
		alphaAnimation.setFillEnabled(true);
		alphaAnimation.setFillAfter(true);
		splashImage.setAnimation(alphaAnimation);
		splashImage.startAnimation(alphaAnimation);
		alphaAnimation
				.setAnimationListener(new SplashAnimationListener(this));
	}

	/*
	 * subclass must implement this 子类必须实现此抽象函数
	 */
	public abstract void loadData();

	/*
	 * download apk 下载函数
	 */
	@SuppressLint("NewApi")
	final void downloadApk() {
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(apkUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The file name is appended straight to AppDirs.appDir, so appDir needs a trailing
		// separator for the file to land inside that directory.
		request.setDestinationUri(Uri.fromFile(new File("" + AppDirs.appDir
				+ "88caijing.apk")));
		File file = new File(AppDirs.appDir);
		if (!file.exists()) {
			// mkdir creates only the last directory level, so parent directories must already
			// exist.
			file.mkdir();
		}
		// 此处放入队列中执行
		long downloadId = downloadManager.enqueue(request);
		// The query is limited to this download's id and passed with it to DownloadProgressTask,
		// which runs on a new thread rather than the executor.
		Query query = new Query();
		query.setFilterById(downloadId);
		Thread thread = new Thread(new DownloadProgressTask(this, query,
				downloadId));
		thread.start();
	}

	/*
	 * Get new version info from server 版本检测任务
	 */
	final void requestVersionInfo(String versionUrl) {
		TaskExecutor.getInstance().execute(new VersionCheckTask(this, versionUrl));
	}
}
