package com.welvito.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.PreferenceHelper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
