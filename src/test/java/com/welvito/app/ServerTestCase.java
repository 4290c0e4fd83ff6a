package com.welvito.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppDirs;
import cn.welrefen.login.lib.utils.PreferenceHelper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;
import standin.Store;

/** Runs each test against a fresh stand-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start();
		ApiUrls.cachedToken = null;
		// LocalActivityManager (the tab host's child screens) launches through ActivityThread, which
		// under this flag asks the package manager for the SDK sandbox; Robolectric can't answer.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A user the stand-in knows, logged in on this device as the login screen leaves it. */
	protected Store.User loggedInUser(String email, String phone, String realname) {
		Store.User user = new Store.User();
		user.email = email;
		user.phone = phone;
		user.realname = realname;
		user.password = "secret1";
		user.token = "token-" + phone;
		server.store.users.put(email, user);
		server.store.tokens.put(user.token, user);
		PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "token", user.token);
		return user;
	}

	/** The phone's media store, holding one picture per row: id, name, path, bucket id, bucket name. */
	protected static void mediaStoreRows(List<Object[]> rows) {
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
				MatrixCursor cursor = new MatrixCursor(projection);
				rows.forEach(cursor::addRow);
				return cursor;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	/** Runs the main looper until the condition holds (background work reports through it). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps the view that opens the photo popup, then the popup's button. */
	protected static void choose(Activity screen, int view, int button) {
		click(screen, view);
		choose(button);
	}

	protected static void choose(int button) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
	}

	/** The camera writes the picture into the file the screen gave it and reports back; null: nothing taken. */
	protected static void shoot(Activity screen, String picture) throws IOException {
		IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Uri file = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (picture != null) Files.write(new File(file.getPath()).toPath(), picture.getBytes(StandardCharsets.UTF_8));
		shadowOf(screen).receiveResult(shot.intent, picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
	}

	/** Taps the view's camera button while the phone's storage takes no file (a file stands where the pictures' folder goes): no camera opens. */
	protected static void cameraWithoutStorage(Activity screen, int view) throws IOException {
		File folder = new File(AppDirs.imageDir);
		AppDirs.deleteDir();
		folder.delete();
		folder.getParentFile().mkdirs();
		Files.write(folder.toPath(), new byte[0]);
		try {
			while (shadowOf(screen).getNextStartedActivityForResult() != null) { } // those started before
			choose(screen, view, R.id.item_popupwindows_camera);
			assertNull(shadowOf(screen).getNextStartedActivityForResult());
		} finally {
			folder.delete();
		}
	}

	/** A pull down (or up) released: the list's listener is told, as a touch would tell it. */
	@SuppressWarnings("unchecked")
	protected static void pull(PullToRefreshListView list, boolean down) {
		PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(list, "mOnRefreshListener2");
		if (down) listener.onPullDownToRefresh(list);
		else listener.onPullUpToRefresh(list);
	}

	/** The requests of the api, in the order they came. */
	protected List<BackendServer.Request> calls(String api) {
		List<BackendServer.Request> calls = new ArrayList<>();
		for (BackendServer.Request r : server.received) if (api.equals(r.param("api"))) calls.add(r);
		return calls;
	}

	/** What the stand-in holds at an upload's URL, as text. */
	protected String uploaded(String url) {
		byte[] b = url == null ? null : server.store.uploads.get(url.substring(url.lastIndexOf('/') + 1));
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}
}
