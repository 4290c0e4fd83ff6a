/*
 * Checks the launch flow against the server. The splash gets the release version from the server
 * and either moves on to the tab group or, for a newer version, shows an update dialog. That
 * dialog's buttons either skip ahead or queue a download that ends in an install request. splash
 * sets the version the server reports and idles until a request arrives and either a next activity
 * or a dialog exists; every test starts with it. assertShows ties each tab index to the activity
 * the group's local activity manager holds and to the one view in the container.
 */
package com.welvito.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;

import cn.welrefen.login.lib.ImageApplication;

import com.welvito.app.activity.CategoryActivity;
import com.welvito.app.activity.MainActivity;
import com.welvito.app.activity.MessageActivity;
import com.welvito.app.activity.MyActivityGroup;
import com.welvito.app.activity.UserCenterActivity;
import com.welvito.app.activity.WelcomeActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends ServerTestCase {

	/** Runs the splash to its end, with the server offering releaseVersion. */
	private WelcomeActivity splash(String releaseVersion) {
		// Set before the activity is built so the splash's request already sees it.
		server.store.releaseVersion = releaseVersion;
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		// Runs main-looper tasks posted up to three seconds ahead, which lets delayed splash steps
		// fire.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		waitFor(() -> !server.received.isEmpty());
		// Either outcome ends the splash: a started activity for an equal version, the dialog for
		// a newer one.
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
		return welcome;
	}

	@Test
	public void sameVersionGoesOnToTheFourTabsAndBackTwiceLeaves() {
		WelcomeActivity welcome = splash("1.0");
		// Unlike the peek in splash, getNextStartedActivity consumes the intent.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MyActivityGroup.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		MyActivityGroup group = Robolectric.buildActivity(MyActivityGroup.class, next).setup().get();
		ViewGroup container = (ViewGroup) group.findViewById(R.id.container);
		assertShows(group, container, 0, MainActivity.class);
		// Tab index follows the button number: radio_button1 is tab 1 and radio_button0 is tab 0.
		// So for i = 3 the expected tab is (3 + 1) % 4 = 0, back on MainActivity.
		int[] tabs = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button0 };
		Class<?>[] screens = { CategoryActivity.class, MessageActivity.class, UserCenterActivity.class, MainActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			((RadioButton) group.findViewById(tabs[i])).performClick();
			assertShows(group, container, (i + 1) % 4, screens[i]);
		}

		// The first back press only shows the press-again-to-exit toast and keeps the group open;
		// the second one finishes it.
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", waitForLatestToast());
		assertFalse(group.isFinishing());
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(group.isFinishing());
	}

	@Test
	public void newerVersionAsksAndSkipGoesOn() {
		WelcomeActivity welcome = splash("2.0");
		// While the update dialog is open, nothing has been started yet.
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否更新？", shadowOf(dialog).getMessage());
		// The negative button skips the update and continues to the tab group without any
		// download.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> true);
		assertEquals(MyActivityGroup.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionConfirmedIsDownloadedAndInstalled() {
		WelcomeActivity welcome = splash("2.0");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		// The positive choice shows a downloading-in-background toast and still moves on to the
		// tab group.
		assertEquals("后台下载中...", ShadowToast.getTextOfLatestToast());
		assertEquals(MyActivityGroup.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

		DownloadManager manager = (DownloadManager) welcome.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager downloads = shadowOf(manager);
		// Exactly one request is queued; its id, read from the first row of an unfiltered query,
		// fetches the request itself.
		assertEquals(1, downloads.getRequestCount());
		Cursor queued = manager.query(new DownloadManager.Query());
		queued.moveToFirst();
		DownloadManager.Request request = downloads.getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
		assertEquals(server.baseUrl() + "download/app.apk", shadowOf(request).getUri().toString());
		// Marking the download successful is what makes the app start the install intent below.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

		// The install intent is started from the application context rather than the splash
		// activity, so it is read from the application's shadow.
		waitFor(() -> shadowOf((android.app.Application) ImageApplication.appContext).peekNextStartedActivity() != null);
		Intent install = shadowOf((android.app.Application) ImageApplication.appContext).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNotNull(install.getData());
	}

	/** The container holds just the window of the tab's screen. */
	private static void assertShows(MyActivityGroup group, ViewGroup container, int tab, Class<?> screen) {
		// The group registers each tab's activity as contentActivity plus the tab index, e.g.
		// contentActivity2 for the message screen.
		Activity shown = group.getLocalActivityManager().getActivity("contentActivity" + tab);
		assertTrue(screen.isInstance(shown));
		// Exactly one child: a previous tab's window left in the container would fail this count.
		assertEquals(1, container.getChildCount());
		assertEquals(shown.getWindow().getDecorView(), container.getChildAt(0));
	}

	private static String waitForLatestToast() {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
