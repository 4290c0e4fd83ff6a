/*
 * Robolectric tests of the messages tab and the chat screen against messages placed in the
 * server's store. They cover the logged-out prompt, conversation rows with unread counts and
 * paging, rows rebound to other conversations, two users writing to each other by switching the
 * saved token, and a refused older chat page. waitShown advances the main looper a quarter second
 * on each poll, because the screens show results through delayed posts; rows and text read through
 * the list's adapter, counting row 1 as the first after the header.
 */
package com.welvito.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.welrefen.login.lib.activity.UserLoginActivity;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.PreferenceHelper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvito.app.activity.ChatMsgActivity;
import com.welvito.app.activity.MessageActivity;
import com.welvito.app.widget.BadgeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.Store;

public class MessageJobsTest extends ServerTestCase {

	@Test
	public void loggedOutTheMessagesTabOffersLogin() {
		MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
		TextView prompt = activity.findViewById(R.id.empty_list_view);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		assertEquals("用户未登录，请先登录", prompt.getText().toString());
		prompt.performClick();
		assertEquals(UserLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		// Logged out, the screen sends no request at all.
		assertTrue(server.received.isEmpty());
	}

	@Test
	public void theMessagesTabListsConversationsWithUnreadCountsPagedAndARowOpensTheChat() {
		Store.User me = loggedInUser("me@example.com", "13800000000", "韩梅梅");
		// Twelve other users write once each, giving twelve conversations, ten on the first page.
		for (int i = 1; i <= 12; i++) {
			Store.User other = user("u" + i + "@example.com", "用户" + i);
			server.store.messages.add(new Store.Message(other, me, "你好" + i));
		}
		// A second message from u12 makes its unread count 2.
		server.store.messages.add(new Store.Message(server.store.users.get("u12@example.com"), me, "在吗"));
		// Me writing last to u11 makes that conversation the newest: row 1 shows 收到 with u11's one
		// unread 你好11.
		server.store.messages.add(new Store.Message(me, server.store.users.get("u11@example.com"), "收到"));

		ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class).setup();
		MessageActivity activity = screen.get();
		PullToRefreshListView refresh = activity.findViewById(R.id.pull_refresh_listview);
		ListView list = refresh.getRefreshableView();
		waitShown(() -> rows(list) == 10);
		assertEquals("用户11", text(list, 1, R.id.tvName));
		assertEquals("收到", text(list, 1, R.id.tvContent));
		assertEquals("1", text(list, 1, R.id.tvMsgNum));
		assertEquals("在吗", text(list, 2, R.id.tvContent));
		assertEquals("2", text(list, 2, R.id.tvMsgNum));

		pull(refresh, false);
		waitShown(() -> rows(list) == 12);
		// The second page adds the two oldest conversations, 用户1 last.
		assertEquals("用户1", text(list, 12, R.id.tvName));
		pull(refresh, false);
		waitShown(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		screen.pause().resume(); // back on the screen: the first page again, once
		waitShown(() -> rows(list) == 10);
		// Index 2 is the third list request; its being page 1 shows the no-more pull sent nothing.
		assertEquals("1", calls("phoneMessageService_list").get(2).param("page"));

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent chat = nextStarted(activity);
		assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is keyed by the other user's email.
		assertEquals("u11@example.com", chat.getStringExtra("id"));
		assertEquals("用户11", chat.getStringExtra("name"));
	}

	@Test
	public void aReusedConversationRowShowsItsOwnUnreadCountAndPicture() {
		Store.User me = loggedInUser("me@example.com", "13800000000", "韩梅梅");
		Store.User li = user("li@example.com", "李雷"), wang = user("wang@example.com", "王芳");
		li.pic = server.baseUrl() + "uploads/cover-green.png";
		// li has a picture and wang none, so a row rebound from li to wang must drop li's picture.
		wang.pic = null; // no picture
		server.store.messages.add(new Store.Message(li, me, "在吗"));
		// Only me writes to wang, so that conversation has no unread count; being newest, it is
		// row 1.
		server.store.messages.add(new Store.Message(me, wang, "你好")); // nothing unread
		MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
		waitShown(() -> rows(list) == 2);

		View row = list.getAdapter().getView(1, null, list); // 王芳
		list.getAdapter().getView(2, row, list); // 李雷, shown twice while scrolling
		list.getAdapter().getView(2, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tvMsgNum).getVisibility());
		// Exactly one badge showing 1, though the row was bound to 李雷 twice.
		assertEquals(Arrays.asList("1"), badges(row));
		list.getAdapter().getView(1, row, list);
		assertEquals(Arrays.asList(), badges(row));
		assertNull(((ImageView) row.findViewById(R.id.ivPreview)).getDrawable());
	}

	@Test
	public void theChatLoadsSendsWhatTheOtherUserSeesAndRefreshesWithTheReplyButRefusesAnEmptyMessage() {
		Store.User li = loggedInUser("li@example.com", "13900000000", "李雷");
		// me is logged in last, so the chat opens as me.
		Store.User me = loggedInUser("me@example.com", "13800000000", "韩梅梅");
		server.store.messages.add(new Store.Message(li, me, "在吗"));

		ChatMsgActivity chat = openChat(li);
		PullToRefreshListView refresh = chat.findViewById(R.id.msg_chat_listview);
		ListView list = refresh.getRefreshableView();
		waitShown(() -> rows(list) == 1);
		assertEquals("李雷", ((TextView) chat.findViewById(R.id.msg_chat_title_name)).getText().toString());
		assertEquals("在吗", text(list, 1, R.id.tv_content));

		int requests = server.received.size();
		click(chat, R.id.btn_send);
		assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());
		// An empty message is refused before any request.
		assertEquals(requests, server.received.size());

		send(chat, "在的");
		waitShown(() -> rows(list) == 2);
		assertEquals("在的", text(list, 2, R.id.tv_content));
		assertTrue(text(list, 2, R.id.tv_sendtime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")); // as loaded ones read
		assertEquals("", ((TextView) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		// Index 1 is the first message after the seeded one.
		Store.Message sent = server.store.messages.get(1);
		assertEquals(me, sent.from);
		assertEquals(li, sent.to);
		assertEquals("在的", sent.content);

		// Switches the account the next requests use, so the same flows run as the other user.
		logIn(li);
		ChatMsgActivity hers = openChat(me);
		ListView herList = ((PullToRefreshListView) hers.findViewById(R.id.msg_chat_listview)).getRefreshableView();
		waitShown(() -> rows(herList) == 2);
		assertEquals("在的", text(herList, 2, R.id.tv_content));
		send(hers, "好的");
		// Only the store is checked, so no looper time is needed.
		waitFor(() -> server.store.messages.size() == 3);

		logIn(me);
		// Pulling up fetches the newer messages, bringing the reply 好的 in as row 3.
		pull(refresh, false);
		waitShown(() -> rows(list) == 3);
		assertEquals("好的", text(list, 3, R.id.tv_content));
		send(chat, "再见");
		waitShown(() -> rows(list) == 4);
	}

	@Test
	public void withoutMessagesAPullEndsAndAskingForMoreSaysThereIsNoMore() {
		loggedInUser("me@example.com", "13800000000", "韩梅梅");
		MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
		PullToRefreshListView refresh = activity.findViewById(R.id.pull_refresh_listview);
		waitFor(() -> calls("phoneMessageService_list").size() == 1);
		refresh.setRefreshing(false);
		pull(refresh, true);
		waitShown(() -> !refresh.isRefreshing());
		pull(refresh, false);
		waitShown(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		// Page 2 came back empty, yet asking again requests page 2 once more rather than moving
		// on.
		pull(refresh, false);
		waitFor(() -> calls("phoneMessageService_list").size() == 4);
		assertEquals("2", calls("phoneMessageService_list").get(3).param("page")); // not page 3
	}

	@Test
	public void aRefusedOlderChatPageIsAskedForAgainAndReturningShowsTheNewestPageOnce() {
		Store.User li = loggedInUser("li@example.com", "13900000000", "李雷");
		Store.User me = loggedInUser("me@example.com", "13800000000", "韩梅梅");
		// Twelve messages: the chat shows the newest ten, and pulling down fetches the older two.
		for (int i = 1; i <= 12; i++) server.store.messages.add(new Store.Message(li, me, "消息" + i));
		ActivityController<ChatMsgActivity> screen = chat(li);
		PullToRefreshListView refresh = screen.get().findViewById(R.id.msg_chat_listview);
		ListView list = refresh.getRefreshableView();
		waitShown(() -> rows(list) == 10);
		BackendServer.Api dialog = server.apis.get("phoneMessageService_dialog");
		// A refusal reply with result F; Map.of gives an immutable map.
		server.apis.put("phoneMessageService_dialog", r -> Map.of("result", "F", "msg", "查询失败"));
		refresh.setRefreshing(false);
		pull(refresh, true); // the older page, refused: the pull ends and the page is asked for again
		// Two dialog requests: the first load and the refused older page.
		waitShown(() -> calls("phoneMessageService_dialog").size() == 2 && !refresh.isRefreshing());
		server.apis.put("phoneMessageService_dialog", dialog);
		pull(refresh, true); // the older page
		waitShown(() -> rows(list) == 12);
		screen.pause().resume();
		// Four requests: the first load, the refused page, the retried page and the reload after
		// resume; the ten newest are messages 3 to 12, so row 1 is 消息3.
		waitShown(() -> calls("phoneMessageService_dialog").size() == 4 && rows(list) == 10);
		assertEquals("消息3", text(list, 1, R.id.tv_content));
	}

	private static void send(ChatMsgActivity chat, String text) {
		type(chat, R.id.et_sendmessage, text);
		click(chat, R.id.btn_send);
	}

	private static void logIn(Store.User user) {
		PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "token", user.token);
		// Cleared so the next request reads the token just saved instead of the cached one.
		ApiUrls.cachedToken = null;
	}

	private ChatMsgActivity openChat(Store.User with) {
		return chat(with).get();
	}

	private ActivityController<ChatMsgActivity> chat(Store.User with) {
		// The same extras the messages list sends: id is the other user's email, name the real
		// name.
		Intent intent = new Intent().putExtra("id", with.email).putExtra("name", with.realname);
		return Robolectric.buildActivity(ChatMsgActivity.class, intent).setup();
	}

	/**
	 * Put in the store with only an email and a name, which is enough to be a conversation
	 * partner.
	 */
	private Store.User user(String email, String realname) {
		Store.User user = new Store.User();
		user.email = email;
		user.realname = realname;
		server.store.users.put(email, user);
		return user;
	}

	/** Like waitFor, and lets the screens' delayed posts run. */
	static void waitShown(BooleanSupplier condition) {
		waitFor(() -> {
			// Each poll runs 250 ms of main-looper time before the condition is checked.
			ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
			return condition.getAsBoolean();
		});
	}

	/** The counts the badges in the view show. */
	static List<String> badges(View view) {
		List<String> shown = new ArrayList<>();
		// Only visible BadgeViews count, so a hidden badge left in a recycled row is not reported.
		if (view instanceof BadgeView && view.getVisibility() == View.VISIBLE) shown.add(((BadgeView) view).getText().toString());
		// Walks the children depth first; the instanceof test in the loop condition stops at leaf
		// views.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) shown.addAll(badges(((ViewGroup) view).getChildAt(i)));
		return shown;
	}

	/** Rows in a pull-to-refresh list, without its header and footer. */
	static int rows(ListView list) {
		// A list with no adapter yet has zero rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text a row shows in the view id (rows count from 1, after the header). */
	static String text(ListView list, int row, int id) {
		// Builds a fresh view for the row through the adapter, so it reflects the binding, not
		// what is on screen.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}
}
