/*
 * Drives the project details screen, its picture pager, the comment screen and the share popup
 * under Robolectric against the test server, whose store is seeded with the projects these ids
 * name. Each next screen is built from the intent the previous one started, so navigation is
 * checked through intent contents and extras rather than a real transition. Network results come
 * back on the main looper, so every check on server-side state (likes, messages, comments) follows
 * a waitFor on the toast or row count that marks the request as finished. Shares are read from the
 * static UMSocialService.shared list, one entry per share in call order.
 */
package com.welvito.app;

import static com.welvito.app.BrowseJobsTest.row;
import static com.welvito.app.BrowseJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.welrefen.login.lib.utils.AppConfig;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvito.app.activity.DiscussActivity;
import com.welvito.app.activity.ImagePagerActivity;
import com.welvito.app.activity.ProjectDetailsActivity;
import com.welvito.app.photoview.PhotoView;
import com.welvito.app.widget.SharePopupWindow;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** A project's details, pictures, like, message to the owner, comments and sharing. */
public class ProjectJobsTest extends ServerTestCase {

	/**
	 * The screen loads the project asynchronously, so the helper waits until the title is filled
	 * before handing the activity back; waitFor idles the main looper and gives up after ten
	 * seconds.
	 */
	private ProjectDetailsActivity details(String id) {
		ProjectDetailsActivity details = Robolectric.buildActivity(ProjectDetailsActivity.class, new Intent().putExtra("id", id)).setup().get();
		waitFor(() -> !text(details, R.id.tvTitle).isEmpty());
		return details;
	}

	@Test
	public void detailsShowTheProjectAndItsPictures() {
		ProjectDetailsActivity details = details("1");
		assertEquals("社区生鲜配送平台", text(details, R.id.tvTitle));
		assertEquals("连接本地农场与城市社区的生鲜配送服务", text(details, R.id.tvIntroduction));
		assertEquals("公司：鲜达科技有限公司", text(details, R.id.tvComponeyName));
		assertEquals("地区：浙江,杭州", text(details, R.id.tvAddress));
		assertEquals("融资金额￥：100万~300万", text(details, R.id.tvMoney));
		assertEquals("互联网", text(details, R.id.tvItemOne));
		assertEquals("现代农业", text(details, R.id.tvItemTwo));
		// Only two category labels carry text; the third must be hidden, not left blank.
		assertEquals(View.GONE, details.findViewById(R.id.tvItemThree).getVisibility());
		assertEquals("覆盖杭州二十个社区，日订单三千单。", text(details, R.id.wvInfoValue).trim());
		assertEquals("1", text(details, R.id.tv_collection));
		assertEquals("1", text(details, R.id.tv_comment));
		ListView dynamics = (ListView) details.findViewById(R.id.lvDynamicValue);
		assertEquals(2, dynamics.getAdapter().getCount());
		// getView with a null convertView inflates a fresh row from the adapter, so the row can be
		// read without the ListView having laid out its children.
		View first = dynamics.getAdapter().getView(0, null, dynamics);
		assertEquals("2015-02-10", text(first, R.id.tvTime));
		assertEquals("完成天使轮融资", text(first, R.id.tvValue));

		click(details, R.id.tvShow);
		Intent show = nextStarted(details);
		// The pager must receive absolute URLs on the server's base address, in this order.
		assertEquals(Arrays.asList(server.baseUrl() + "uploads/show-1.png", server.baseUrl() + "uploads/show-2.png"),
				show.getStringArrayListExtra("pics"));
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, show).setup().get();
		assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
		// so this finds the fragment showing the first picture.
		PhotoView photo = (PhotoView) pager.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().findViewById(R.id.image);
		// A 320-pixel-wide bitmap means the first picture was fetched from the server and decoded
		// into the PhotoView.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 320);
	}

	@Test
	public void detailsLikeLeaveTheOwnerAMessageAndOpenTheComments() {
		// The user logs in before the screen opens, so its like and message requests carry this
		// user's token.
		Store.User user = loggedInUser("li@example.com", "13800138000", "李雷");
		ProjectDetailsActivity details = details("3");
		Store.Project project = server.store.project("3");
		// The like button toggles: the first tap records the user among the project's likes and
		// switches the icon to the selected drawable, the second removes the like, leaving the set
		// empty.
		click(details, R.id.tv_collection);
		waitForToast("喜欢成功");
		assertTrue(project.likes.contains(user));
		assertEquals(R.drawable.action_collection_select, BrowseJobsTest.icon(details.getWindow().getDecorView(), R.id.tv_collection));
		click(details, R.id.tv_collection);
		waitForToast("已取消喜欢");
		assertTrue(project.likes.isEmpty());

		click(details, R.id.tvLeaveMsg);
		// The message dialog is the latest AlertDialog shown; its custom view is the EditText the
		// text is typed into.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("留言", shadowOf(dialog).getTitle());
		((EditText) shadowOf(dialog).getView()).setText("想了解储能电池的成本");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("留言成功");
		// Each test starts a fresh server whose messages list is empty, so the one sent here sits
		// at index 0, from the sender to the project's owner.
		Store.Message message = server.store.messages.get(0);
		assertEquals(user, message.from);
		assertEquals(project.owner, message.to);
		assertEquals("想了解储能电池的成本", message.content);

		// The comment counter opens the discussion screen for the same project id.
		click(details, R.id.tv_comment);
		Intent comments = nextStarted(details);
		assertEquals(DiscussActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("3", comments.getStringExtra("id"));
	}

	@Test
	public void commentsAreListedWrittenAndRepliedTo() {
		Store.User user = loggedInUser("li@example.com", "13800138000", "李雷");
		Store.Project project = server.store.project("1");
		DiscussActivity discuss = Robolectric.buildActivity(DiscussActivity.class, new Intent().putExtra("id", "1")).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) discuss.findViewById(R.id.pull_refresh_listview);
		// Project 1 is seeded with one comment, which must be loaded before the list is checked.
		waitFor(() -> rows(list) == 1);
		assertEquals("王芳", text(row(list, 0), R.id.iv_name));
		assertEquals("冷链怎么解决？", text(row(list, 0), R.id.iv_content));
		assertEquals("2015-03-02 10:00", text(row(list, 0), R.id.iv_time));

		click(discuss, R.id.edittext_layout);
		// The comment box opens as a popup; the same content view is used for every send below.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.btn_send).performClick();
		waitForToast("评论内容不能为空");
		// An empty send is refused with a toast and leaves the project with its single seeded
		// comment.
		assertEquals(1, project.comments.size());
		type(popup, "Team of 5, pilot line in Q3");
		waitFor(() -> rows(list) == 2);
		// The store appends while the list shows newest first, so the new comment is row 0 here
		// but index 1 in project.comments.
		assertEquals("Team of 5, pilot line in Q3", text(row(list, 0), R.id.iv_content)); // newest first
		assertEquals("李雷", text(row(list, 0), R.id.iv_name));
		assertEquals(user, project.comments.get(1).user);

		// Row 1 holds the older seeded comment; the position passed for it is 2, one past its row
		// index. Tapping it makes the next send a reply.
		list.getRefreshableView().performItemClick(row(list, 1), 2, 2);
		type(popup, "同问");
		waitFor(() -> rows(list) == 3);
		// A reply is stored as the typed text, then "//@", the quoted author's name, a colon and
		// the quoted content.
		assertEquals("同问//@王芳:冷链怎么解决？", project.comments.get(2).text);
		assertEquals("同问//@王芳:冷链怎么解决？", text(row(list, 0), R.id.iv_content));
		type(popup, "下一轮融资什么时候开始");
		waitFor(() -> rows(list) == 4);
		assertEquals("下一轮融资什么时候开始", project.comments.get(3).text); // plain again after a reply
	}

	@Test
	public void shareHandsTheProjectToEachTarget() {
		// The shared list is static and outlives tests, so it is emptied first for indexes 0 to 5
		// to match the six targets below.
		UMSocialService.shared.clear();
		ProjectDetailsActivity details = details("1");
		int[] targets = { R.id.share_weixin, R.id.share_wxpyq, R.id.share_sina, R.id.share_qq, R.id.share_qzone, R.id.share_sms };
		// A null toast is expected for SMS: after ShadowToast.reset with no toast shown,
		// getTextOfLatestToast returns null.
		String[] toasts = { "开始分享", "开始分享", "分享完成", "分享完成", "分享完成", null };
		for (int i = 0; i < targets.length; i++) {
			// Resetting makes each iteration read only the toast caused by its own target.
			ShadowToast.reset();
			click(details, R.id.title_right);
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			popup.getContentView().findViewById(targets[i]).performClick();
			// Idles the main looper once so work posted by the click runs before the checks.
			waitFor(() -> true);
			assertFalse(popup.isShowing());
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}

		// The share link is the API base from AppConfig followed by the project id and ".jhtml".
		String title = "社区生鲜配送平台", text = "连接本地农场与城市社区的生鲜配送服务", link = AppConfig.apiUrl + "1.jhtml";
		String cover = server.baseUrl() + "uploads/cover-green.png";
		SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS };
		assertEquals(6, UMSocialService.shared.size());
		for (int i = 0; i < platforms.length; i++) {
			UMSocialService.Share share = UMSocialService.shared.get(i);
			assertEquals(platforms[i], share.platform);
			// Sina gets text and link in one content string plus the cover; SMS gets one string of
			// title, dash, link, text and a fixed suffix; the rest get title, text, link and cover
			// as separate fields.
			if (share.platform == SHARE_MEDIA.SINA) {
				assertEquals(text + link, share.content);
				assertEquals(cover, share.imageUrl);
			} else if (share.platform == SHARE_MEDIA.SMS) {
				assertEquals(title + "-" + link + text + "...@项目融资", share.content);
			} else {
				assertEquals(Arrays.asList(title, text, link, cover), Arrays.asList(share.title, share.content, share.targetUrl, share.imageUrl));
			}
		}

		// the window made from a title and picture alone, with no link or summary
		new SharePopupWindow(details, "", cover, "", title).showAtBottom(details.getWindow().getDecorView());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_sms).performClick();
		waitFor(() -> UMSocialService.shared.size() == 7);
		// With empty link and summary, the SMS content collapses to the title, the dash and the
		// suffix.
		assertEquals(title + "-...@项目融资", UMSocialService.shared.get(6).content);
	}

	/** Types the comment into the open comment box and sends it. */
	private static void type(View popup, String comment) {
		((EditText) popup.findViewById(R.id.et_sendmessage)).setText(comment);
		// Tests keep one popup view and send through it repeatedly.
		popup.findViewById(R.id.btn_send).performClick();
	}
}
