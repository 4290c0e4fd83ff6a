/*
 * Tests the publish form end to end: filling and validating it, picking industries and an area
 * through screens started for a result, adding a cover and grid pictures from the camera answered
 * by shoot and from album screens reading a test-registered media provider, then checking what the
 * server stored and where the project shows up. Results return through answer, which hands the
 * answering screen's result code and data to the requester, while the album picker returns by
 * starting the publish screen again, delivered with controller.newIntent. Grid pictures live in
 * static ImageStore fields shared by the publish, picker and viewer screens, hence the reset
 * before each test. Every picture file holds its own path as bytes, so an upload's content names
 * the file it came from.
 */
package com.welvito.app;

import static com.welvito.app.BrowseJobsTest.row;
import static com.welvito.app.BrowseJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvito.app.activity.CommonListActivity;
import com.welvito.app.activity.FeedbackActivity;
import com.welvito.app.activity.MainActivity;
import com.welvito.app.activity.PhotoViewActivity;
import com.welvito.app.activity.PublishProjectActivity;
import com.welvito.app.activity.SelectAreaActivity;
import com.welvito.app.activity.SelectCategoryItemsActivity;
import com.welvito.app.activity.SettingActivity;
import com.welvito.app.subscribe.RecommendFragment;
import com.welvito.app.widget.area.WheelView;
import com.welvito.app.widget.takepic.ImageStore;
import com.welvito.app.widget.takepic.SelectAlbumsActivity;
import com.welvito.app.widget.takepic.SelectImagesActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Publishing a project with its cover and pictures, the album picker, the user's own lists, feedback. */
public class PublishJobsTest extends ServerTestCase {

	/** The grid's pictures live in a static store that only a destroyed publish screen empties. */
	@Before
	public void noPicturesChosen() {
		// Bitmaps, paths and count are cleared together; a stale entry from an earlier test would
		// shift every grid count asserted below.
		ImageStore.bitmaps.clear();
		ImageStore.selectedPaths.clear();
		ImageStore.count = 0;
	}

	@Test
	public void aPublishedProjectShowsInTheHomeListAndAmongMine() throws IOException {
		Store.User me = loggedInUser("li@example.com", "13800138000", "李雷");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The home screen's left title button starts the publish screen.
		click(main, R.id.title_left);
		PublishProjectActivity publish = Robolectric.buildActivity(PublishProjectActivity.class, nextStarted(main)).setup().get();
		click(publish, R.id.title_right);
		assertEquals("项目名称不能为空", ShadowToast.getTextOfLatestToast());
		// Validation stops the submit before any save request reaches the server.
		assertTrue(calls("phoneService_save").isEmpty());

		type(publish, R.id.etProjectName, "校园二手书平台");
		type(publish, R.id.etMinMoney, "50");
		type(publish, R.id.etMaxMoney, "120");
		type(publish, R.id.etIntroductrion, "学生之间买卖教材");
		type(publish, R.id.etComponeyName, "书友科技");
		type(publish, R.id.etInfoDetail, "已进入三所大学");

		click(publish, R.id.rlSelectItems);
		IntentForResult asked = shadowOf(publish).getNextStartedActivityForResult();
		SelectCategoryItemsActivity industries = Robolectric.buildActivity(SelectCategoryItemsActivity.class, asked.intent).setup().get();
		// The industry screen loads its categories from the server; all six must be in before
		// cells are tapped.
		waitFor(() -> industries.items.size() == 6);
		GridView grid = industries.findViewById(R.id.pull_refresh_grid);
		// The fourth choice goes over the limit of three and is refused with a toast, leaving
		// items 0, 2 and 4 chosen, which come back joined by commas.
		for (int i : new int[] { 0, 2, 4, 5 }) grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		assertEquals("选择行业不能超过三个哦", ShadowToast.getTextOfLatestToast());
		click(industries, R.id.btnOk);
		answer(publish, asked, industries);
		assertEquals("互联网,教育培训,新能源", text(publish, R.id.tvProjectType));

		click(publish, R.id.rlSelectArea);
		asked = shadowOf(publish).getNextStartedActivityForResult();
		SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class, asked.intent).setup().get();
		((WheelView) area.findViewById(R.id.id_province)).setCurrentItem(3);
		((WheelView) area.findViewById(R.id.id_city)).setCurrentItem(1);
		click(area, R.id.btn_confirm);
		answer(publish, asked, area);
		assertEquals("浙江省,宁波市", text(publish, R.id.tvAreaValue));

		choose(publish, R.id.rlCover, R.id.item_popupwindows_camera);
		// A canceled shot must upload nothing; the single upload counted after the second shot
		// confirms it.
		shoot(publish, null); // the camera is left without a picture
		choose(publish, R.id.rlCover, R.id.item_popupwindows_camera);
		shoot(publish, "cover");
		waitForToast("图片上传成功");
		assertEquals(1, calls("phoneService_imageUpload").size());
		((GridView) publish.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0); // the add cell
		choose(R.id.item_popupwindows_camera);
		shoot(publish, "team photo");

		click(publish, R.id.title_right);
		waitForToast("提交成功");
		assertTrue(publish.isFinishing());
		// New projects are appended, so the last one in the store is the one just submitted.
		Store.Project p = server.store.projects.get(server.store.projects.size() - 1);
		assertEquals(me, p.owner);
		assertEquals(Arrays.asList("校园二手书平台", "50", "120", "学生之间买卖教材", "书友科技", "已进入三所大学", "互联网,教育培训,新能源", "浙江省", "宁波市"),
				Arrays.asList(p.title, p.attr_financingStart, p.attr_financingEnd, p.attr_profile, p.attr_entName, p.txt, p.attr_type, p.attr_province, p.attr_city));
		// shoot wrote the given text into the camera's output file, so reading the upload back as
		// text shows which picture became the cover and which went to the grid.
		assertEquals("cover", uploaded(p.attr_procover));
		assertEquals(1, p.pics.size());
		assertEquals("team photo", uploaded(p.pics.get(0)));

		RecommendFragment recommend = (RecommendFragment) BrowseJobsTest.tab(main, 0);
		// Pulling down the recommend tab reloads it, and the new project must then come first.
		pull((PullToRefreshListView) recommend.getView().findViewById(R.id.pull_refresh_listview), true);
		waitFor(() -> !recommend.items.isEmpty() && "校园二手书平台".equals(recommend.items.get(0).get("title")));
		CommonListActivity mine = myList(3);
		waitFor(() -> mine.items.size() == 1);
		// The item's id is compared through its string form.
		assertEquals(String.valueOf(p.id), mine.items.get(0).get("id").toString());
	}

	@Test
	public void theAlbumPickerGivesTheCoverOnePictureAndTheGridAtMostNine() throws IOException {
		loggedInUser("li@example.com", "13800138000", "李雷");
		// mediaStore(2, 10) makes album 0 from entries 0 and 1 of the returned list and album 1
		// from entries 2 to 11.
		List<String> pictures = mediaStore(2, 10);
		// The controller is kept so the test can deliver a new intent and drive stop and restart
		// itself.
		ActivityController<PublishProjectActivity> controller = Robolectric.buildActivity(PublishProjectActivity.class).setup();
		PublishProjectActivity publish = controller.get();

		choose(publish, R.id.rlCover, R.id.item_popupwindows_Photo);
		SelectImagesActivity images = album(publish, 0, true);
		pick(images, 1);
		Intent back = nextStarted(images);
		assertEquals(PublishProjectActivity.class.getName(), back.getComponent().getClassName());
		// The picker returns by starting the publish screen, so its intent reaches the running
		// screen through newIntent.
		controller.newIntent(back);
		waitForToast("图片上传成功");
		// The uploaded bytes are the file's own path, here the second picture of album 0.
		assertEquals(pictures.get(1), new String(calls("phoneService_imageUpload").get(0).files.get("file"), StandardCharsets.UTF_8));

		GridView grid = publish.findViewById(R.id.noScrollgridview);
		grid.performItemClick(null, 0, 0); // the add cell
		choose(R.id.item_popupwindows_Photo);
		images = album(publish, 1, false);
		// Ten taps over album 1 select the first nine; the tenth is refused with a toast and the
		// save button counts nine.
		for (int i = 0; i < 10; i++) pick(images, i);
		assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("保存(9)", text(images, R.id.title_right));
		pick(images, 0); // at the cap, un-picking one frees a place
		assertEquals("保存(8)", text(images, R.id.title_right));
		// Re-picking picture 0 makes it last in selection order, so the selection is put in album
		// order before comparing with entries 2 to 10, album 1's first nine.
		pick(images, 0);
		click(images, R.id.title_right);
		assertEquals(pictures.subList(2, 11), sorted(ImageStore.selectedPaths, pictures));
		backTo(controller);
		// Nine pictures plus the add cell make ten cells; at nine, the add cell at position 9
		// hides its image.
		waitFor(() -> grid.getAdapter().getCount() == 10);
		assertEquals(View.GONE, grid.getAdapter().getView(9, null, grid).findViewById(R.id.item_grida_image).getVisibility());
	}

	@Test
	public void gridPicturesAreViewedAndOnlyDoneKeepsADeletion() throws IOException {
		loggedInUser("li@example.com", "13800138000", "李雷");
		mediaStore(2);
		ActivityController<PublishProjectActivity> controller = Robolectric.buildActivity(PublishProjectActivity.class).setup();
		PublishProjectActivity publish = controller.get();
		GridView grid = publish.findViewById(R.id.noScrollgridview);
		grid.performItemClick(null, 0, 0);
		choose(R.id.item_popupwindows_camera);
		controller.pause().stop().restart(); // back from the camera: restarted, then its result, then resumed
		shoot(publish, "photo");
		controller.resume();
		// One camera picture plus the add cell make two cells.
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// The add cell now sits at position 1; two album pictures bring the store to three bitmaps
		// and the grid to four cells.
		addFromTheAlbum(controller, grid, 1);
		waitFor(() -> ImageStore.bitmaps.size() == 3 && grid.getAdapter().getCount() == 4);
		List<String> three = new ArrayList<>(ImageStore.selectedPaths);

		// Position 1 is the second picture, the first one taken from the album.
		PhotoViewActivity viewer = view(publish, grid, 1);
		assertEquals(3, viewer.bitmaps.size());
		click(viewer, R.id.photo_bt_del);
		assertEquals(2, viewer.bitmaps.size());
		click(viewer, R.id.photo_bt_exit);
		assertTrue(viewer.isFinishing());
		// Exiting the viewer discards its deletion, so the store keeps all three paths.
		assertEquals(three, ImageStore.selectedPaths);

		viewer = view(publish, grid, 1);
		click(viewer, R.id.photo_bt_del);
		click(viewer, R.id.photo_bt_enter);
		// Confirming keeps the deletion of position 1, leaving the first and third paths in order.
		assertEquals(Arrays.asList(three.get(0), three.get(2)), ImageStore.selectedPaths);
		backTo(controller);
		waitFor(() -> grid.getAdapter().getCount() == 3);
	}

	@Test
	public void aPictureGoneFromThePhoneIsLeftOutAndWithoutStorageTheCameraOpensNothing() throws IOException {
		loggedInUser("li@example.com", "13800138000", "李雷");
		List<String> pictures = mediaStore(2);
		new File(pictures.get(0)).delete(); // the media store still lists it
		ActivityController<PublishProjectActivity> controller = Robolectric.buildActivity(PublishProjectActivity.class).setup();
		PublishProjectActivity publish = controller.get();
		GridView grid = publish.findViewById(R.id.noScrollgridview);
		addFromTheAlbum(controller, grid, 0);
		waitFor(() -> grid.getAdapter().getCount() == 2 && ImageStore.selectedPaths.size() == 1);
		// Only the picture whose file still exists is added: one picture plus the add cell.
		assertEquals(pictures.subList(1, 2), ImageStore.selectedPaths);

		// The folder is replaced by a plain file, so the camera tap must start nothing.
		cameraWithoutStorage(publish, R.id.rlCover);
	}

	@Test
	public void myPublishedProjectIsEditedAndAnotherDeleted() {
		Store.User me = loggedInUser("li@example.com", "13800138000", "李雷");
		// Both projects go straight into the store; the first also gets an area, a category and
		// one grid picture for the edit form to prefill.
		Store.Project first = project(me, "旧书回收站"), second = project(me, "校园跑腿");
		first.attr_province = "江苏省";
		first.attr_city = "苏州市";
		first.attr_type = "互联网";
		first.pics.add(server.baseUrl() + "uploads/show-1.png");
		CommonListActivity mine = myList(3);
		PullToRefreshListView list = mine.findViewById(R.id.pull_refresh_listview);
		waitFor(() -> rows(list) == 2);
		assertEquals("我发起的", text(mine, R.id.title_center));
		// The list shows the later-added project first.
		assertEquals("校园跑腿", text(row(list, 0), R.id.tvTitle));
		// Here the comment-count view acts as the edit button and the like-count view as the
		// delete button, as the clicks below use them.
		assertEquals("修改", text(row(list, 1), R.id.tvCommentNum));

		row(list, 1).findViewById(R.id.tvCommentNum).performClick();
		PublishProjectActivity form = Robolectric.buildActivity(PublishProjectActivity.class, nextStarted(mine)).setup().get();
		waitFor(() -> "旧书回收站".equals(text(form, R.id.etProjectName)));
		assertEquals("江苏省,苏州市", text(form, R.id.tvAreaValue));
		assertEquals("互联网", text(form, R.id.tvProjectType));
		type(form, R.id.etProjectName, "旧书回收驿站");
		click(form, R.id.title_right);
		waitForToast("提交成功");
		// The edit goes out as an update carrying the project id, not as a new save.
		assertEquals(String.valueOf(first.id), calls("phoneService_update").get(0).param("Id"));
		assertEquals("旧书回收驿站", first.title);
		assertEquals("苏州市", first.attr_city);
		assertEquals(Arrays.asList(server.baseUrl() + "uploads/show-1.png"), first.pics); // the grid was left alone

		row(list, 0).findViewById(R.id.tvEnjoyNum).performClick();
		waitForToast("删除成功");
		assertNull(server.store.project(String.valueOf(second.id)));
		assertEquals(1, rows(list));
		assertEquals("旧书回收站", text(row(list, 0), R.id.tvTitle)); // the list is not reloaded
	}

	@Test
	public void theProjectsILikedAndCommentedOnAreListed() {
		Store.User me = loggedInUser("li@example.com", "13800138000", "李雷");
		// The like and comments are put straight into the store, with no screen involved.
		server.store.project("3").likes.add(me);
		server.store.project("1").comments.add(new Store.Comment(me, "好"));
		server.store.project("2").comments.add(new Store.Comment(me, "不错"));
		// Index 1 lists liked projects and 2 commented ones, as their title checks confirm.
		CommonListActivity liked = myList(1), commented = myList(2);
		waitFor(() -> liked.items.size() == 1 && commented.items.size() == 2);
		assertEquals("我赞过的", text(liked, R.id.title_center));
		assertEquals("家用光伏储能系统", liked.items.get(0).get("title"));
		assertEquals("我的评论", text(commented, R.id.title_center));
		assertEquals("在线少儿编程课", commented.items.get(0).get("title"));
		assertEquals("社区生鲜配送平台", commented.items.get(1).get("title"));
	}

	@Test
	public void feedbackFromTheSettingsIsKeptAndEmptyFeedbackRefused() {
		Store.User me = loggedInUser("li@example.com", "13800138000", "李雷");
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		click(setting, R.id.rlFeedBack);
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, nextStarted(setting)).setup().get();
		click(feedback, R.id.btnOK);
		assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
		// Refused empty feedback sends no request at all.
		assertTrue(server.received.isEmpty());

		type(feedback, R.id.feed_content, "希望能按地区筛选项目");
		click(feedback, R.id.btnOK);
		waitForToast("提交成功");
		assertTrue(feedback.isFinishing());
		assertEquals(me, server.store.feedbacks.get(0).user);
		assertEquals("希望能按地区筛选项目", server.store.feedbacks.get(0).text);
		// Submitting feedback adds no project; the store still holds its twelve seeded ones.
		assertEquals(12, server.store.projects.size());
	}

	// ---- helpers ----

	private static CommonListActivity myList(int index) {
		// The index extra picks the list: 1 liked, 2 commented, 3 the user's own, as the title
		// checks in the tests show.
		return Robolectric.buildActivity(CommonListActivity.class, new Intent().putExtra("index", index)).setup().get();
	}

	private Store.Project project(Store.User owner, String title) {
		Store.Project p = new Store.Project();
		p.owner = owner;
		p.title = title;
		// The store's add returns the stored project, whose id the tests read afterwards.
		return server.store.add(p);
	}

	/** The screen comes to the front again after others covered it (it was stopped meanwhile). */
	private static void backTo(ActivityController<?> screen) {
		// Running stop and restart, not only resume, lets the screen's restart handling run after
		// another screen covered it; tests then wait for the grid counts.
		screen.pause().stop().restart().resume();
	}

	/** Hands the screen's result back to the screen that asked for it. */
	private static void answer(Activity screen, IntentForResult asked, Activity answering) {
		assertTrue(answering.isFinishing());
		// The result goes back on the original request intent so the requester can match it to its
		// request code.
		shadowOf(screen).receiveResult(asked.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
	}

	/** Opens the album the screen's picker lists at the position; its pictures' screen. */
	private static SelectImagesActivity album(Activity screen, int position, boolean single) {
		Intent asked = nextStarted(screen);
		// The default is the opposite of the expected value, so a missing "single" extra fails the
		// check.
		assertEquals(single, asked.getBooleanExtra("single", !single));
		SelectAlbumsActivity albums = Robolectric.buildActivity(SelectAlbumsActivity.class, asked).setup().get();
		GridView grid = albums.findViewById(R.id.gridview);
		View cell = grid.getAdapter().getView(position, null, grid);
		// Album names must follow mediaStore's order: the album label plus its index.
		assertEquals("相册" + position, text(cell, R.id.name));
		grid.performItemClick(cell, position, position);
		return Robolectric.buildActivity(SelectImagesActivity.class, nextStarted(albums)).setup().get();
	}

	/** From the grid's cell at the position, picks the first album's first two pictures and comes back. */
	private static void addFromTheAlbum(ActivityController<PublishProjectActivity> controller, GridView grid, int cell) {
		grid.performItemClick(null, cell, cell);
		choose(R.id.item_popupwindows_Photo);
		// Always the first album, in multi-pick mode.
		SelectImagesActivity images = album(controller.get(), 0, false);
		pick(images, 0);
		pick(images, 1);
		click(images, R.id.title_right);
		backTo(controller);
	}

	private static void pick(SelectImagesActivity images, int i) {
		GridView grid = images.findViewById(R.id.gridview);
		// The click goes to the cell's image view, not through the grid's item click.
		grid.getAdapter().getView(i, null, grid).findViewById(R.id.image).performClick();
		// Idles the looper so the click's effects reach the toast and the title button before
		// checks.
		waitFor(() -> true);
	}

	private static PhotoViewActivity view(PublishProjectActivity publish, GridView grid, int position) {
		grid.performItemClick(null, position, position);
		Intent open = nextStarted(publish);
		// The viewer gets the tapped position as "ID"; -1 would mean the extra was missing.
		assertEquals(position, open.getIntExtra("ID", -1));
		return Robolectric.buildActivity(PhotoViewActivity.class, open).setup().get();
	}

	/**
	 * Pictures in the phone's media store: album i ("相册i") holds counts[i] of them. Each is a file
	 * holding its own path; the paths are returned album by album.
	 */
	private static List<String> mediaStore(int... counts) throws IOException {
		List<Object[]> rows = new ArrayList<>();
		List<String> paths = new ArrayList<>();
		for (int a = 0; a < counts.length; a++) {
			for (int i = 0; i < counts[a]; i++) {
				// One file per picture in the app's cache directory, named by album and index; its
				// content is its own path so uploads can be traced back.
				File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + a + "-" + i + ".jpg");
				Files.write(file.toPath(), file.getPath().getBytes(StandardCharsets.UTF_8));
				// Row ids run from 0 across all albums, the bucket id is the album index as text,
				// and the columns follow the order mediaStoreRows documents.
				rows.add(new Object[] { rows.size(), file.getName(), file.getPath(), String.valueOf(a), "相册" + a });
				paths.add(file.getPath());
			}
		}
		// The registered provider answers every media query with all of these rows.
		mediaStoreRows(rows);
		return paths;
	}

	/** The paths in the order they stand in all. */
	private static List<String> sorted(List<String> paths, List<String> all) {
		List<String> sorted = new ArrayList<>(paths);
		// Paths missing from all get index -1 and therefore sort first.
		sorted.sort((a, b) -> all.indexOf(a) - all.indexOf(b));
		return sorted;
	}
}
