/*
 * Drives the user centre and the screens it opens against the server's in-memory store. It covers
 * the logged-out and logged-in centre, editing personal and company details, uploading pictures
 * from the album picker or the camera, settings and logout, and the recharge and pay screens. Each
 * test seeds server.store directly, builds a screen with Robolectric and builds the next one from
 * the intent it started. opens clicks a view and checks the started screen. edit runs the shared
 * field editor and hands its result back. pickFromTheAlbum walks both picker screens, whose
 * outcome returns to the caller as a new intent that the test delivers through a kept
 * ActivityController.
 */
package com.welvito.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import cn.welrefen.login.lib.activity.ModifyPwdActivity;
import cn.welrefen.login.lib.activity.UserLoginActivity;
import cn.welrefen.login.lib.utils.PreferenceHelper;

import com.welvito.app.activity.AboutUsActivity;
import com.welvito.app.activity.CommonListActivity;
import com.welvito.app.activity.CommonProblemActivity;
import com.welvito.app.activity.ComponeyInfoActivity;
import com.welvito.app.activity.ComponeyRegistActivity;
import com.welvito.app.activity.InvoiceIdentifyActivity;
import com.welvito.app.activity.PayMethodActivity;
import com.welvito.app.activity.ReChargeActivity;
import com.welvito.app.activity.SettingActivity;
import com.welvito.app.activity.UserCenterActivity;
import com.welvito.app.activity.UserInfoActivity;
import com.welvito.app.activity.UserInfoEditActivity;
import com.welvito.app.widget.takepic.SelectAlbumsActivity;
import com.welvito.app.widget.takepic.SelectImagesActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

public class UserCenterJobsTest extends ServerTestCase {

	@Test
	public void loggedOutTheUserCentreShowsTheLoginButtonAndEachRowOpensLogin() {
		// No user is logged in here, so the centre shows the login button and hides the user
		// panel.
		UserCenterActivity centre = Robolectric.setupActivity(UserCenterActivity.class);
		assertEquals(View.VISIBLE, centre.findViewById(R.id.btnLogin).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.rluser).getVisibility());
		// Every row, not only the button, leads to login while logged out.
		for (int row : new int[] { R.id.btnLogin, R.id.rlInvoiceIdentify, R.id.rlCharge, R.id.rlUserInfo, R.id.rlComponeyInfo }) {
			opens(centre, row, UserLoginActivity.class);
		}
		// The logged-out centre sends no request at all.
		assertTrue(server.received.isEmpty());
	}

	@Test
	public void loggedInTheUserCentreShowsTheUserAndEachRowOpensItsScreen() {
		Store.User me = loggedInUser("han@example.com", "13800000000", "韩梅梅");
		me.address = "北京";
		me.introduction = "做投资";
		me.invNum = 5;
		me.usertype = null; // an account the server gives no type
		// The avatar bytes are stored under their file name and served at uploads/ under the
		// server's base URL, which is the URL the user record carries.
		server.store.uploads.put("han.jpg", new byte[] { 1, 2, 3 });
		me.pic = server.baseUrl() + "uploads/han.jpg";

		UserCenterActivity centre = Robolectric.setupActivity(UserCenterActivity.class);
		// The user's details arrive from the server after setup, so the test waits for the name
		// before reading the other fields.
		waitFor(() -> "韩梅梅".equals(text(centre, R.id.tvName)));
		assertEquals(View.GONE, centre.findViewById(R.id.btnLogin).getVisibility());
		assertEquals("北京", text(centre, R.id.tvAddress));
		assertEquals("做投资", text(centre, R.id.tvIntroduction));
		// The remaining-checks line embeds invNum, here 5.
		assertEquals("发票鉴定剩余次数：5", text(centre, R.id.tvNum));
		// The avatar is fetched from the server, and its URL is then kept in preferences under
		// userPhoto.
		waitFor(() -> server.received.stream().anyMatch(r -> r.path.equals("/uploads/han.jpg")));
		assertEquals(me.pic, PreferenceHelper.getString(centre, "userPhoto", ""));

		opens(centre, R.id.rlInvoiceIdentify, InvoiceIdentifyActivity.class);
		opens(centre, R.id.rlCharge, ReChargeActivity.class);
		opens(centre, R.id.rlUserInfo, UserInfoActivity.class);
		opens(centre, R.id.rlComponeyInfo, ComponeyRegistActivity.class);
		opens(centre, R.id.rlSetting, SettingActivity.class);
		// The list screen receives the index extra: 3 from rlMyPublish, 1 from rlMyEnjoy, 2 from
		// rlMyComment. A missing extra reads as 0 and would fail.
		assertEquals(3, opens(centre, R.id.rlMyPublish, CommonListActivity.class).getIntExtra("index", 0));
		assertEquals(1, opens(centre, R.id.rlMyEnjoy, CommonListActivity.class).getIntExtra("index", 0));
		assertEquals(2, opens(centre, R.id.rlMyComment, CommonListActivity.class).getIntExtra("index", 0));
	}

	@Test
	public void personalDetailsLoadAndAnEditedFieldIsSavedAndShown() {
		Store.User me = loggedInUser("han@example.com", "13800000000", "韩梅梅");
		me.address = "北京";
		me.job = "经理";
		UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
		// The details load asynchronously; waiting on the address means the response has been
		// applied.
		waitFor(() -> "北京".equals(text(info, R.id.tvAddressValue)));
		assertEquals("韩梅梅", text(info, R.id.tvNameValue));
		assertEquals("经理", text(info, R.id.tvPositionValue));
		// The introduction was never set, so the screen shows its none-yet placeholder.
		assertEquals("暂无", text(info, R.id.tvIntroductionValue));

		edit(info, R.id.rlAddress, "地址", "上海");
		// The edit reaches the store and, once the result is handed back, the screen.
		assertEquals("上海", me.address);
		assertEquals("上海", text(info, R.id.tvAddressValue));
	}

	@Test
	public void aNewAvatarFromTheAlbumOrTheCameraIsUploadedAndSaved() throws IOException {
		Store.User me = loggedInUser("han@example.com", "13800000000", "韩梅梅");
		picturesInTheAlbum("album picture");
		// The controller is kept because the picker returns by starting this screen again, and
		// only the controller can deliver that new intent.
		ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
		UserInfoActivity info = controller.get();

		// Opens the photo menu on the row and picks its album entry.
		choose(info, R.id.rlPhoto, R.id.item_popupwindows_Photo);
		controller.newIntent(pickFromTheAlbum(info, 0));
		waitForToast("更新成功");
		// The uploaded avatar holds the album file's text, proving the chosen file was the one
		// sent.
		assertEquals("album picture", uploaded(me.pic));

		choose(info, R.id.rlPhoto, R.id.item_popupwindows_camera);
		// A null picture stands for a cancelled camera; the next shot supplies real content.
		shoot(info, null);
		choose(info, R.id.rlPhoto, R.id.item_popupwindows_camera);
		shoot(info, "camera picture");
		waitFor(() -> "camera picture".equals(uploaded(me.pic)));
		// Two uploads: the album picture and the second camera shot.
		assertEquals(2, calls("phoneService_imageUpload").size()); // the cancelled camera uploaded nothing
		cameraWithoutStorage(info, R.id.rlPhoto);
	}

	@Test
	public void withoutACompanyTheRequestGoesWithThreeCertificatesAndTheUserCentreThenOpensTheCompanyPage() throws IOException {
		Store.User me = loggedInUser("han@example.com", "13800000000", "韩梅梅");
		// Album positions 0, 1 and 2: the loop picks position i, so "unused" at position 1 is
		// never chosen because the second cover comes from the camera.
		picturesInTheAlbum("licence", "unused", "code");
		UserCenterActivity centre = Robolectric.setupActivity(UserCenterActivity.class);
		Intent form = opens(centre, R.id.rlComponeyInfo, ComponeyRegistActivity.class);
		// Kept as a controller so picker results can come back through newIntent.
		ActivityController<ComponeyRegistActivity> controller = Robolectric.buildActivity(ComponeyRegistActivity.class, form).setup();
		ComponeyRegistActivity regist = controller.get();
		cameraWithoutStorage(regist, R.id.ivCover2);
		int[] covers = { R.id.ivCover1, R.id.ivCover2, R.id.ivCover3 };
		for (int i = 0; i < covers.length; i++) {
			if (i == 1) { // the tax certificate from the camera
				choose(regist, covers[i], R.id.item_popupwindows_camera);
				shoot(regist, "tax");
			} else {
				choose(regist, covers[i], R.id.item_popupwindows_Photo);
				controller.newIntent(pickFromTheAlbum(regist, i));
			}
			// A final copy for the lambda, since i changes; each successful upload adds one toast,
			// so after the third cover the count is 3.
			int shown = i + 1;
			waitFor(() -> ShadowToast.shownToastCount() == shown);
			assertEquals("上传照片成功", ShadowToast.getTextOfLatestToast());
		}

		type(regist, R.id.etRealname, "维维科技");
		type(regist, R.id.etUsername, "李雷");
		// A seven-digit number fails the format check on the phone: the toast appears and no
		// request reaches the server.
		type(regist, R.id.etMobile, "1380000");
		int requests = server.received.size();
		click(regist, R.id.bt_regist);
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(requests, server.received.size());

		type(regist, R.id.etMobile, "13900000000");
		click(regist, R.id.bt_regist);
		// A valid eleven-digit number goes through, and the form closes after the success toast.
		waitForToast("注册成功");
		assertTrue(regist.isFinishing());
		Store.EntRequest sent = me.entRequest;
		assertEquals("维维科技", sent.entname);
		assertEquals("李雷", sent.realname);
		assertEquals("13900000000", sent.phone);
		// Each certificate URL resolves to the bytes of the picture chosen for its cover, in order
		// licence, tax, code.
		assertEquals("licence", uploaded(sent.icurl));
		assertEquals("tax", uploaded(sent.taxurl));
		assertEquals("code", uploaded(sent.orgcodeurl));
		// Sending the request moves the user's company state to "01".
		assertEquals("01", me.entuserstate);

		// The same centre, clicked again after the request, now starts the company page instead of
		// the registration form.
		opens(centre, R.id.rlComponeyInfo, ComponeyInfoActivity.class);
	}

	@Test
	public void theCompanyPageShowsTheDetailsAndReviewStateAndSavesEditsAndANewPhoto() throws IOException {
		Store.User me = loggedInUser("han@example.com", "13800000000", "韩梅梅");
		me.entname = "维维科技";
		// State "02" is shown as approved in review.
		me.entuserstate = "02";
		ComponeyInfoActivity company = Robolectric.setupActivity(ComponeyInfoActivity.class);
		waitFor(() -> "审核通过".equals(text(company, R.id.tvStatusVaule)));
		assertEquals("维维科技", text(company, R.id.tvNameValue));
		// The organisation line shows the user's name, and the unset address shows the none-yet
		// placeholder.
		assertEquals("韩梅梅", text(company, R.id.tvOrgnizationValue));
		assertEquals("暂无", text(company, R.id.tvAddressValue));

		edit(company, R.id.rlComponeyName, "公司名称", "维维网络");
		assertEquals("维维网络", me.entname);
		assertEquals("维维网络", text(company, R.id.tvNameValue));

		choose(company, R.id.rlPhoto, R.id.item_popupwindows_camera);
		shoot(company, null);
		choose(company, R.id.rlPhoto, R.id.item_popupwindows_camera);
		shoot(company, "office");
		waitFor(() -> "office".equals(uploaded(me.pic)));
		// One upload only: the cancelled shot sent nothing.
		assertEquals(1, calls("phoneService_imageUpload").size()); // the cancelled camera uploaded nothing
		cameraWithoutStorage(company, R.id.rlPhoto);
	}

	@Test
	public void settingsLogOutOpenThePasswordChangeTheProblemsAndAboutWithTheVersion() {
		loggedInUser("han@example.com", "13800000000", "韩梅梅");
		UserCenterActivity centre = Robolectric.setupActivity(UserCenterActivity.class);
		click(centre, R.id.rlSetting);
		// Opened for a result; the kept intent is used below to hand the settings screen's result
		// back to the centre.
		IntentForResult opened = shadowOf(centre).getNextStartedActivityForResult();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, opened.intent).setup().get();
		opens(setting, R.id.rlModifyPwd, ModifyPwdActivity.class);
		opens(setting, R.id.rlProblems, CommonProblemActivity.class);
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, opens(setting, R.id.rlAbout, AboutUsActivity.class)).setup().get();
		// The about screen shows the app version, here V1.0.
		assertEquals("V1.0", text(about, R.id.tvVersionNum));

		click(setting, R.id.btnLogout);
		assertTrue(setting.isFinishing());
		// Logout clears the saved token and closes the settings screen.
		assertEquals("", PreferenceHelper.getString(setting, "token", ""));
		// Handing back a cancelled result is enough for the centre to refresh into its logged-out
		// look.
		shadowOf(centre).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, centre.findViewById(R.id.btnLogin).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.rluser).getVisibility());
	}

	@Test
	public void rechargeStepsTheQuantityTheTotalFollowsAndThePayMethodShowsItAndTheChoice() {
		ReChargeActivity recharge = Robolectric.setupActivity(ReChargeActivity.class);
		// The starting quantity is 1 at 1.50 each.
		assertEquals("￥1.50", text(recharge, R.id.tvTotalMoney));
		type(recharge, R.id.etRechargeNum, ""); // a cleared quantity keeps the last one
		click(recharge, R.id.tvSubstrict);
		// At quantity 1 the minus button is refused with a must-be-greater-than-1 toast.
		assertEquals("购买数量必须大于1", ShadowToast.getTextOfLatestToast());
		// Three presses of plus and one of minus: 1, 2, 3, 4, then back to 3.
		click(recharge, R.id.tvAdd);
		click(recharge, R.id.tvAdd);
		click(recharge, R.id.tvAdd);
		click(recharge, R.id.tvSubstrict);
		assertEquals("3", text(recharge, R.id.etRechargeNum));
		// 3 × 1.50 = 4.50.
		assertEquals("￥4.50", text(recharge, R.id.tvTotalMoney));
		type(recharge, R.id.etRechargeNum, "10");
		// Typed quantities recompute the total too: 10 × 1.50 = 15.00.
		assertEquals("￥15.00", text(recharge, R.id.tvTotalMoney));
		// Clearing keeps 10, so 15.00 is what the pay screen receives.
		type(recharge, R.id.etRechargeNum, "");

		click(recharge, R.id.btnOK);
		PayMethodActivity pay = Robolectric.buildActivity(PayMethodActivity.class, nextStarted(recharge)).setup().get();
		assertEquals("￥15.00", text(pay, R.id.tvTotalMoney));
		// The choice is read from the background drawable's resource id; Alipay is chosen by
		// default.
		assertEquals(R.drawable.icon_choose, shadowOf(pay.findViewById(R.id.tvAlipay).getBackground()).getCreatedFromResId());
		click(pay, R.id.rlWeixinpay);
		// Choosing WeChat Pay swaps the two markers, so only one method is chosen at a time.
		assertEquals(R.drawable.icon_unchoose, shadowOf(pay.findViewById(R.id.tvAlipay).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.icon_choose, shadowOf(pay.findViewById(R.id.tvWeixin).getBackground()).getCreatedFromResId());
	}

	/** Clicks the view; returns the screen it started, which must be the one given. */
	private static Intent opens(Activity screen, int view, Class<?> next) {
		click(screen, view);
		// nextStarted is used, so a click that started nothing fails here.
		Intent started = nextStarted(screen);
		assertEquals(next.getName(), started.getComponent().getClassName());
		return started;
	}

	/** Opens the editor from the row, saves the value there and hands the editor's result back. */
	private void edit(Activity screen, int row, String title, String value) {
		click(screen, row);
		// Opened for a result so the editor's outcome can be passed back by hand.
		IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
		UserInfoEditActivity editor = Robolectric.buildActivity(UserInfoEditActivity.class, opened.intent).setup().get();
		// The editor's title names the field, which confirms the row opened the right one.
		assertEquals(title, text(editor, R.id.title_center));
		type(editor, R.id.etValue, value);
		// The title bar's right button saves the value.
		click(editor, R.id.title_right);
		waitForToast("更新成功");
		assertTrue(editor.isFinishing());
		// Feeds the editor's result code and data into the screen's result handling, which is what
		// makes the new value show there.
		shadowOf(screen).receiveResult(opened.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	/** Goes through the album list and the album's pictures; returns what the picker sends back. */
	private static Intent pickFromTheAlbum(Activity screen, int picture) {
		SelectAlbumsActivity albums = Robolectric.buildActivity(SelectAlbumsActivity.class, nextStarted(screen)).setup().get();
		((GridView) albums.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		SelectImagesActivity images = Robolectric.buildActivity(SelectImagesActivity.class, nextStarted(albums)).setup().get();
		GridView grid = images.findViewById(R.id.gridview);
		// The row view is built straight from the adapter, so the picture can be clicked without
		// the grid laying it out.
		grid.getAdapter().getView(picture, null, grid).findViewById(R.id.image).performClick();
		Intent back = nextStarted(images);
		// The picker answers by starting the calling screen's class with the chosen picture.
		assertEquals(screen.getClass().getName(), back.getComponent().getClassName());
		return back;
	}

	/** Pictures in one album of the phone's media store, each a file holding the given text. */
	private static void picturesInTheAlbum(String... pictures) throws IOException {
		List<Object[]> rows = new ArrayList<>();
		for (int i = 0; i < pictures.length; i++) {
			// Files go in the app's cache directory as picture0.jpg, picture1.jpg and so on.
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture" + i + ".jpg");
			// Each file holds its text as UTF-8, which later lets an upload be matched to the
			// picture it came from.
			Files.write(file.toPath(), pictures[i].getBytes(StandardCharsets.UTF_8));
			// One row per picture, with the same last two values in every row so that all fall in
			// a single album.
			rows.add(new Object[] { i, file.getName(), file.getPath(), "1", "Camera" });
		}
		mediaStoreRows(rows);
	}
}
