/*
 * Drives the login library's screens under Robolectric against the test server: registration,
 * login, password reset by SMS code, password change and the NetUtil online helper. Each test
 * types into fields and taps buttons, then checks the latest toast, the server's store, the saved
 * preferences and the activity started next. Every flow that sends a password also checks that no
 * recorded request carried it in its query string.
 */
package cn.welrefen.login.lib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import cn.welrefen.login.lib.ResourceIds.Id;
import cn.welrefen.login.lib.activity.ForgetPwdActivity;
import cn.welrefen.login.lib.activity.ModifyPwdActivity;
import cn.welrefen.login.lib.activity.UserLoginActivity;
import cn.welrefen.login.lib.activity.UserRegistActivity;
import cn.welrefen.login.lib.utils.NetUtil;
import cn.welrefen.login.lib.utils.PreferenceHelper;

import com.welvito.app.ServerTestCase;

import java.time.Duration;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.Store;

public class LoginJobsTest extends ServerTestCase {

	/**
	 * The saved token is emptied after loggedInUser, so the screens start logged out while the
	 * account exists; the tests then log in with secret1.
	 */
	private Store.User addUser(String email, String phone) {
		Store.User user = loggedInUser(email, phone, "韩梅梅");
		PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "token", "");
		return user;
	}

	/**
	 * Returns without waiting for the reply, so callers follow with waitForToast.
	 */
	private UserLoginActivity login(String account, String password) {
		UserLoginActivity activity = Robolectric.setupActivity(UserLoginActivity.class);
		type(activity, Id.et_user, account);
		type(activity, Id.et_password, password);
		click(activity, Id.bt_load);
		return activity;
	}

	@Test
	public void registerAsksForACodeThenCreatesTheUserAndOpensLoginPrefilled() {
		UserRegistActivity activity = Robolectric.setupActivity(UserRegistActivity.class);
		type(activity, Id.etMobile, "12345");
		click(activity, Id.btnCode);
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		// No request recorded proves the phone format is checked before anything is sent.
		assertTrue(server.received.isEmpty());

		type(activity, Id.etMobile, "13800138000");
		click(activity, Id.btnCode);
		// The code request runs in the background; the test waits until the store holds a code for
		// the number and then types that code.
		waitFor(() -> server.store.codes.containsKey("13800138000"));
		type(activity, Id.etEmail, "li@example.com");
		type(activity, Id.etRealname, "Li Lei, Jr");
		// The #, + and % in this password would change meaning inside an unencoded query string,
		// which is what assertNoAddressHolds guards.
		type(activity, Id.etPassword, "Xi#lin+20%24");
		// Differs from the password only in its last character, which triggers the mismatch toast.
		type(activity, Id.etConfirm, "Xi#lin+20%25");
		type(activity, Id.etCode, server.store.codes.get("13800138000"));
		click(activity, Id.bt_regist);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(activity, Id.etConfirm, "Xi#lin+20%24");
		click(activity, Id.bt_regist);
		waitForToast("注册成功");

		Store.User user = server.store.users.get("li@example.com");
		assertEquals("Li Lei, Jr", user.realname);
		assertEquals("13800138000", user.phone);
		assertEquals("Xi#lin+20%24", user.password);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("li@example.com", next.getStringExtra("username"));
		assertEquals("Xi#lin+20%24", next.getStringExtra("password"));
		assertTrue(activity.isFinishing());
		assertEquals(20, shadowOf(activity).getResultCode()); // the login screen that opened it closes

		// Nothing is typed here, so a successful login proves the screen filled its fields from
		// the username and password extras.
		Robolectric.buildActivity(UserLoginActivity.class, next).setup().get().findViewById(Id.bt_load).performClick();
		waitForToast("登录成功");
		assertNoAddressHolds("Xi#lin+20%24");
	}

	/** Passwords travel in the request body, never in an address that servers and proxies log. */
	private void assertNoAddressHolds(String password) {
		for (BackendServer.Request r : server.received) {
			// String.valueOf turns a null query into the text null, so a request without a query
			// string passes.
			assertFalse(r.query, String.valueOf(r.query).contains(password));
		}
	}

	@Test
	public void loginStoresTheToken() {
		Store.User user = addUser("han@example.com", "13900139000");
		UserLoginActivity activity = login("han@example.com", "secret1");
		waitForToast("登录成功");
		assertEquals(user.token, PreferenceHelper.getString(activity, "token", ""));
		assertTrue(activity.isFinishing());
		assertEquals("", PreferenceHelper.getString(activity, "password", "")); // not kept in plain text
		assertNoAddressHolds("secret1");
	}

	@Test
	public void loginShowsTheServersRefusalAndRefusesEmptyFields() {
		addUser("han@example.com", "13900139000");
		UserLoginActivity activity = login("han@example.com", "wrong");
		waitForToast("用户名或密码错误");
		assertEquals("", PreferenceHelper.getString(activity, "token", ""));
		assertFalse(activity.isFinishing());

		// The request count taken here must be unchanged after both empty-field taps, so those
		// checks stay local.
		int requests = server.received.size();
		type(activity, Id.et_password, "");
		click(activity, Id.bt_load);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// With both fields empty the username message wins, so the username is checked before the
		// password.
		type(activity, Id.et_user, "");
		click(activity, Id.bt_load);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(requests, server.received.size());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		addUser("han@example.com", "13900139000");
		ForgetPwdActivity activity = Robolectric.setupActivity(ForgetPwdActivity.class);
		type(activity, Id.etMobile, "13900139000");
		click(activity, Id.btnCode);
		waitFor(() -> server.store.codes.containsKey("13900139000"));
		// Spins while the main looper has nothing queued, for at most ten seconds, so the clock is
		// not advanced before the reply has been posted.
		for (long end = System.currentTimeMillis() + 10000; shadowOf(getMainLooper()).isIdle() && System.currentTimeMillis() < end;) {
			Thread.yield(); // until the reply reaches the main looper
		}
		// Runs 61 seconds of delayed main-looper work, after which the code button is expected to
		// read 重新获取 and accept taps again.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
		Button sendCode = activity.findViewById(Id.btnCode);
		assertEquals("重新获取", sendCode.getText().toString());
		assertTrue(sendCode.isClickable());
		type(activity, Id.etNewPwd, "newsecret");
		type(activity, Id.etCode, server.store.codes.get("13900139000"));
		click(activity, Id.btnOK);
		waitForToast("设置成功");
		assertTrue(activity.isFinishing());

		// Logging in by phone number with the new password checks both the reset and login by
		// phone.
		login("13900139000", "newsecret");
		waitForToast("登录成功");
		assertNoAddressHolds("newsecret");
	}

	@Test
	public void loggedInUserChangesThePassword() {
		Store.User user = addUser("han@example.com", "13900139000");
		login("han@example.com", "secret1");
		waitForToast("登录成功");

		ModifyPwdActivity activity = Robolectric.setupActivity(ModifyPwdActivity.class);
		type(activity, Id.etOldPwd, "secret1");
		type(activity, Id.etNewPwd, "longer-secret");
		type(activity, Id.etConfirmPwd, "longer-secret");
		click(activity, Id.btnOK);
		waitForToast("修改成功");
		// The user object is the store's own entry, so the change shows in its field directly.
		assertEquals("longer-secret", user.password);
		assertTrue(activity.isFinishing());
		assertNoAddressHolds("longer-secret");
	}

	@Test
	public void theIfOnlineHelpersGiveZeroForAReplyThatIsNoNumberAndOfflineOnAWorker() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(0, NetUtil.getIntIfOnline(server.baseUrl() + "phoneVersion.jhtml", context)); // a JSON reply
		// Every network the connectivity service reports is marked disconnected, so the helper
		// sees the device as offline.
		for (NetworkInfo network : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		// Called on a worker thread; the offline toast is posted to the main looper, so idle runs
		// it before the toast is read.
		FutureTask<Integer> offline = new FutureTask<>(() -> NetUtil.getIntIfOnline(server.baseUrl(), context));
		new Thread(offline).start();
		assertEquals(0, (int) offline.get());
		shadowOf(getMainLooper()).idle();
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}
}
