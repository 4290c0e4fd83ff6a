/*
 * Robolectric tests of the recommend and subscribe tabs of the main screen, the category screen
 * with its per-industry project list, and keyword search. They poll until lists fill, then check
 * the rows' texts and icons, the paging and filter parameters the server received, the likes and
 * subscriptions in the store, and the activity started next. The helpers locate rows past the
 * pull-to-refresh header, find tab fragments by the tags a ViewPager's fragment adapter gives
 * them, rebind row views to mimic recycling, and advance the main looper's clock for delayed
 * posts.
 */
package com.welvito.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.welrefen.login.lib.ResourceIds;
import cn.welrefen.login.lib.activity.UserLoginActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvito.app.activity.CategoryActivity;
import com.welvito.app.activity.CommonListActivity;
import com.welvito.app.activity.MainActivity;
import com.welvito.app.activity.ProjectDetailsActivity;
import com.welvito.app.activity.SearchActivity;
import com.welvito.app.subscribe.RecommendFragment;
import com.welvito.app.subscribe.SubscribeFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.BackendServer;
import standin.Store;

/** The home lists, categories and search, against the projects seeded from stubs/data/projects.json. */
public class BrowseJobsTest extends ServerTestCase {

	@Test
	public void recommendLoadsPagesLikesAndOpensARow() {
		// Likes need a login; the returned user is what the store's like sets are checked against.
		Store.User user = loggedInUser("li@example.com", "13800138000", "李雷");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		RecommendFragment recommend = (RecommendFragment) tab(main, 0);
		PullToRefreshListView list = (PullToRefreshListView) recommend.getView().findViewById(R.id.pull_refresh_listview);
		// Ten items on page one with two pages in all; the next page brings the count to 12.
		waitFor(() -> recommend.items.size() == 10);
		assertEquals(2, recommend.totalPages);
		assertEquals("风电运维无人机", text(row(list, 0), R.id.tvTitle)); // newest first

		// false asks for the next page, true refreshes from page 1.
		pull(list, false);
		waitFor(() -> recommend.items.size() == 12);
		assertEquals("2", lastCall("phoneSearchService_indexrecommend").param("page"));
		pull(list, false);
		// The no-more toast is a delayed post, so the clock is advanced before waiting for it; the
		// last request still carrying page 2 shows no page 3 was asked for.
		later();
		waitForToast("没有更多数据了");
		assertEquals("2", lastCall("phoneSearchService_indexrecommend").param("page"));

		// Project 12 is the newest and so sits in row 0.
		Store.Project newest = server.store.project("12");
		row(list, 0).findViewById(R.id.tvEnjoyNum).performClick();
		waitForToast("喜欢成功");
		assertTrue(newest.likes.contains(user));
		assertEquals(R.drawable.action_collection_select, icon(row(list, 0), R.id.tvEnjoyNum));
		pull(list, true);
		// The refresh reloads page 1, and the like count in row 0 must now come from the server.
		waitFor(() -> recommend.items.size() == 10 && "1".equals(text(row(list, 0), R.id.tvEnjoyNum)));
		row(list, 0).findViewById(R.id.tvEnjoyNum).performClick();
		waitForToast("已取消喜欢");
		assertFalse(newest.likes.contains(user));
		assertEquals(R.drawable.action_collection_unselect, icon(row(list, 0), R.id.tvEnjoyNum));

		// Position 2 is item 1 because position 0 is the header, and item 1 is project 11, the
		// second newest.
		list.getRefreshableView().performItemClick(row(list, 1), 2, 2);
		Intent details = nextStarted(main);
		assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("11", details.getStringExtra("id"));
	}

	@Test
	public void aTokenTheServerRefusesOpensTheLoginAndTheNewLoginIsUsed() throws Exception {
		Store.User user = loggedInUser("li@example.com", "13800138000", "李雷");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		RecommendFragment recommend = (RecommendFragment) tab(main, 0);
		PullToRefreshListView list = (PullToRefreshListView) recommend.getView().findViewById(R.id.pull_refresh_listview);
		waitFor(() -> recommend.items.size() == 10);
		// The client still holds the token, but the server now refuses it.
		server.store.tokens.remove(user.token); // the server has forgotten the login

		row(list, 0).findViewById(R.id.tvEnjoyNum).performClick();
		// The refusal arrives in the background, so the test waits until a start has been
		// recorded.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent login = nextStarted(main);
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		// a second refusal (two requests at once) reaches the login screen on top instead of a new one
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, main.getPackageManager().getActivityInfo(login.getComponent(), 0).launchMode);
		UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
		type(activity, ResourceIds.Id.et_user, "li@example.com");
		type(activity, ResourceIds.Id.et_password, "secret1");
		click(activity, ResourceIds.Id.bt_load);
		waitForToast("登录成功");

		row(list, 0).findViewById(R.id.tvEnjoyNum).performClick();
		waitForToast("喜欢成功");
		// The like sent after the new login must carry the token that login saved, not the refused
		// one.
		assertEquals(user.token, lastCall("phoneService_score").param("token"));
		assertTrue(server.store.project("12").likes.contains(user));
	}

	@Test
	public void aReplyWithoutMsgStillLoadsAndOneWithoutResultCountsAsNoNetwork() throws Exception {
		BackendServer.Api recommend = server.apis.get("phoneSearchService_indexrecommend");
		// Wraps the stored handler: its reply is taken as a mutable map and the msg key is removed
		// before it is returned.
		server.apis.put("phoneSearchService_indexrecommend", r -> {
			Map<?, ?> reply = (Map<?, ?>) recommend.handle(r);
			reply.remove("msg");
			return reply;
		});
		RecommendFragment fragment = (RecommendFragment) tab(Robolectric.setupActivity(MainActivity.class), 0);
		waitFor(() -> fragment.items.size() == 10);

		// A reply map with no result key at all; the refresh must then show the network failure
		// toast.
		server.apis.put("phoneSearchService_indexrecommend", r -> new HashMap<String, Object>());
		pull((PullToRefreshListView) fragment.getView().findViewById(R.id.pull_refresh_listview), true);
		waitForToast("网络连接失败");
	}

	@Test
	public void subscribeTabListsTheSubscribedIndustriesAndThePanelChangesThem() {
		Store.User user = loggedInUser("li@example.com", "13800138000", "李雷");
		// Subscribed in the store before the screen opens, so the first load lists 新能源's three
		// projects.
		server.store.subscriptions(user).add(server.store.industry("新能源"));
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		SubscribeFragment subscribe = (SubscribeFragment) tab(main, 1);
		View root = subscribe.getView();
		waitFor(() -> subscribe.dataList.size() == 3);
		assertEquals("风电运维无人机", subscribe.dataList.get(0).get("title"));

		root.findViewById(R.id.alert_window_imagebtn).performClick();
		GridView grid = (GridView) root.findViewById(R.id.pull_refresh_grid);
		// The panel lists six industries; the delayed post that shows its scroll view is run next.
		waitFor(() -> subscribe.focusItems.size() == 6);
		later();
		assertEquals(View.VISIBLE, root.findViewById(R.id.pull_refresh_scroll).getVisibility());
		// Grid child 4 is 新能源 and child 0 is 互联网; the subscribed industry starts selected.
		assertEquals("新能源", text(grid.getChildAt(4), R.id.tvTitle));
		assertTrue(subscribe.focusItems.get(4).isSelected());
		assertFalse(subscribe.focusItems.get(0).isSelected());
		grid.performItemClick(grid.getChildAt(0), 0, 0); // 互联网 on
		grid.performItemClick(grid.getChildAt(4), 4, 4); // 新能源 off
		root.findViewById(R.id.btnOk).performClick();
		// The store must end with only 互联网, and the list must reload with that industry's five
		// projects.
		waitFor(() -> server.store.subscriptions(user).size() == 1 && subscribe.dataList.size() == 5);
		assertEquals("互联网", server.store.subscriptions(user).iterator().next().name);
		assertEquals(View.VISIBLE, root.findViewById(R.id.pull_refresh_listview).getVisibility());
		assertEquals("智能温室控制系统", subscribe.dataList.get(0).get("title"));

		server.store.subscriptions(user).clear(); // 互联网 cancelled on the category tab
		root.findViewById(R.id.alert_window_imagebtn).performClick();
		waitFor(() -> subscribe.focusItems.size() == 6);
		later();
		// Cleared only on the server; reopening the panel must re-read the subscriptions and show
		// 互联网 in the unselected black.
		assertEquals(main.getResources().getColor(R.color.common_black), ((TextView) grid.getChildAt(0).findViewById(R.id.tvTitle)).getCurrentTextColor());
	}

	@Test
	public void subscribePanelAsksForALogin() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// No loggedInUser here, so the panel button starts the login screen instead.
		tab(main, 1).getView().findViewById(R.id.alert_window_imagebtn).performClick();
		assertEquals(UserLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void categoryShowsTheBannerAndIndustriesSubscribesAndOpensAnIndustry() {
		Store.User user = loggedInUser("li@example.com", "13800138000", "李雷");
		// A null picture lets the recycled-row check see whether the adapter clears an old
		// picture.
		server.store.industry("现代农业").pic = null; // no picture
		CategoryActivity category = Robolectric.setupActivity(CategoryActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) category.findViewById(R.id.pull_refresh_listview);
		// Waits until the industry list is filled and the banner's second title is set.
		waitFor(() -> list.getRefreshableView().getCount() == 8 && !"".equals(text(category, R.id.tvSecondTitle)));
		later();
		assertNull(reusedPreview(list, 1, 6)); // 互联网's row shown again for 现代农业
		assertEquals(View.VISIBLE, category.findViewById(R.id.llRecommend).getVisibility());
		assertEquals("智能问诊小程序", text(category, R.id.tvFirstTitle)); // the most liked
		assertEquals("电动车换电网络", text(category, R.id.tvSecondTitle));
		category.findViewById(R.id.ivFirst).performClick();
		// The first banner image opens project 4.
		assertEquals("4", nextStarted(category).getStringExtra("id"));

		Store.Industry energy = server.store.industry("新能源");
		assertEquals("新能源", text(row(list, 4), R.id.tvTitle));
		assertEquals("订阅", text(row(list, 4), R.id.tvSubscribe));
		row(list, 4).findViewById(R.id.tvSubscribe).performClick();
		waitForToast("已订阅");
		assertTrue(server.store.subscriptions(user).contains(energy));
		// The label flips to 取消订阅 only after the delayed posts have run.
		later();
		assertEquals("取消订阅", text(row(list, 4), R.id.tvSubscribe));
		row(list, 4).findViewById(R.id.tvSubscribe).performClick();
		waitForToast("已取消");
		assertFalse(server.store.subscriptions(user).contains(energy));

		// Position 5 is item 4 plus the header row.
		list.getRefreshableView().performItemClick(row(list, 4), 5, 5);
		Intent open = nextStarted(category);
		assertEquals(CommonListActivity.class.getName(), open.getComponent().getClassName());
		CommonListActivity projects = Robolectric.buildActivity(CommonListActivity.class, open).setup().get();
		assertEquals("新能源", text(projects, R.id.title_center));
		waitFor(() -> projects.items.size() == 3);
		assertEquals("风电运维无人机", projects.items.get(0).get("title")); // newest first
		projects.findViewById(R.id.tvHotSort).performClick();
		waitFor(() -> "电动车换电网络".equals(projects.items.get(0).get("title"))); // the one liked
		// Gives project 3 a comment; the comment sort must then put 家用光伏储能系统 first.
		server.store.project("3").comments.add(new Store.Comment(user, "好项目"));
		projects.findViewById(R.id.tvCommontSort).performClick();
		waitFor(() -> "家用光伏储能系统".equals(projects.items.get(0).get("title")));
		// The industry is sent by name in industryId.
		assertEquals("新能源", lastCall("phoneSearchService_categorylist").param("industryId"));
		// Eight more 新能源 projects make eleven, so page 1 holds ten and page 2 the eleventh.
		for (int i = 1; i <= 8; i++) {
			Store.Project p = new Store.Project();
			p.owner = server.store.users.get("zhang@welvito.example");
			p.title = "储能电站" + i;
			p.attr_type = "新能源";
			server.store.add(p);
		}
		PullToRefreshListView projectList = (PullToRefreshListView) projects.findViewById(R.id.pull_refresh_listview);
		pull(projectList, true);
		waitFor(() -> projects.items.size() == 10);
		pull(projectList, false);
		waitFor(() -> projects.items.size() == 11);
		projects.findViewById(R.id.tvTimeSort).performClick(); // a new sort starts again at page 1
		waitFor(() -> "1".equals(lastCall("phoneSearchService_categorylist").param("page")) && projects.items.size() == 10);

		server.store.tokens.remove(user.token); // the login expired: the subscribe is refused
		// Row 4 shows 订阅 again after the cancel, so this tap subscribes; the refusal both toasts
		// and opens the login.
		row(list, 4).findViewById(R.id.tvSubscribe).performClick();
		waitForToast("订阅失败");
		assertEquals(UserLoginActivity.class.getName(), nextStarted(category).getComponent().getClassName());

		server.store.industries.clear(); // a pull that finds no industries ends, showing none
		list.setRefreshing(false);
		pull(list, true);
		waitFor(() -> !list.isRefreshing());
		assertEquals(0, rows(list));
	}

	@Test
	public void aBannerOfOneProjectOpensItFromTheFirstImageOnly() {
		// Only project 4 is left, so the banner has one project and the second image has none to
		// open.
		server.store.projects.removeIf(p -> p.id != 4);
		CategoryActivity category = Robolectric.setupActivity(CategoryActivity.class);
		waitFor(() -> category.findViewById(R.id.llRecommend).getVisibility() == View.VISIBLE);
		category.findViewById(R.id.ivSecond).performClick();
		// No start was recorded, so nextStarted gives null.
		assertNull(nextStarted(category));
		category.findViewById(R.id.ivFirst).performClick();
		assertEquals("4", nextStarted(category).getStringExtra("id"));
	}

	@Test
	public void searchFindsTheProjectsOfAKeywordPageByPageAndOpensOne() {
		// Ten more titles containing 智能, without covers; with the three seeded matches they give
		// 13 results, ten on page 1.
		for (int i = 1; i <= 10; i++) {
			Store.Project p = new Store.Project();
			p.owner = server.store.users.get("zhang@welvito.example");
			p.title = "智能硬件" + i;
			p.attr_procover = null; // no cover
			server.store.add(p);
		}
		SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
		click(search, R.id.title_right);
		waitForToast("请输入搜索关键词");
		// The empty keyword is refused before any request is sent.
		assertTrue(server.received.isEmpty());

		EditText keyword = (EditText) search.findViewById(R.id.title_center);
		keyword.setText("智能");
		shadowOf(search).setCurrentFocus(keyword);
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.listview_search_result);
		waitFor(() -> rows(list) == 10);
		// The last added project is the newest and comes first.
		assertEquals("智能硬件10", text(row(list, 0), R.id.tvTitle));
		pull(list, false);
		waitFor(() -> rows(list) == 13); // and 智能问诊小程序, 智能温室控制系统, 风电运维无人机 (of 巡风智能)
		assertEquals("智能", lastCall("phoneSearchService_search").param("keyword"));
		assertEquals("2", lastCall("phoneSearchService_search").param("page"));
		assertNull(reusedPreview(list, 13, 1)); // 风电运维无人机's row shown again for 智能硬件10

		list.getRefreshableView().performItemClick(row(list, 0), 1, 1);
		// Row 0 is the last added project, whose id equals the store's project count.
		assertEquals(String.valueOf(server.store.projects.size()), nextStarted(search).getStringExtra("id"));

		keyword.setText("剧本"); // the search button starts a new keyword at page 1
		click(search, R.id.title_right);
		waitFor(() -> rows(list) == 1);
		// The new keyword starts again at page 1 and replaces the 13 rows with one.
		assertEquals("1", lastCall("phoneSearchService_search").param("page"));
		assertEquals("剧本杀连锁门店", text(row(list, 0), R.id.tvTitle));
	}

	// ---- helpers ----

	/** Runs what the main looper has queued for the next second (messages sent with a delay). */
	static void later() {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/** The fragment of the home tab (0 recommend, 1 subscribe). */
	static Fragment tab(MainActivity main, int index) {
		// A ViewPager's FragmentPagerAdapter tags each fragment android:switcher:<pager
		// id>:<position>, so the tab can be found without a reference to the adapter.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
	}

	/** The row view of item i (the list's row 0 is the pull-to-refresh header). */
	static View row(PullToRefreshListView list, int i) {
		ListView rows = list.getRefreshableView();
		// Indexes are relative to the first visible row, plus one for the header: item 4 with row
		// 0 visible is child 5, and a row off screen gives null.
		return rows.getChildAt(i + 1 - rows.getFirstVisiblePosition());
	}

	/** The picture a row of the list shows once its view, bound to item from (from 1), is reused for item to. */
	static android.graphics.drawable.Drawable reusedPreview(PullToRefreshListView list, int from, int to) {
		ListView rows = list.getRefreshableView();
		// The view made for from is passed back as the convertView for to, as the list does when
		// it recycles a row.
		View reused = rows.getAdapter().getView(to, rows.getAdapter().getView(from, null, rows), rows);
		return ((ImageView) reused.findViewById(R.id.ivPreview)).getDrawable();
	}

	/** The number of item rows the list shows. */
	static int rows(PullToRefreshListView list) {
		ListView rows = list.getRefreshableView();
		// getCount includes header and footer rows, which are subtracted.
		return rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	/** The resource the view's left drawable was made from. */
	static int icon(View parent, int id) {
		// Index 0 of the compound drawables is the left one; the shadow reports the resource it
		// was inflated from.
		return shadowOf(((TextView) parent.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	/** The last request of the api. */
	BackendServer.Request lastCall(String api) {
		List<BackendServer.Request> calls = calls(api);
		// With no calls to the api the list is empty, and get(-1) throws
		// IndexOutOfBoundsException.
		return calls.get(calls.size() - 1);
	}
}
