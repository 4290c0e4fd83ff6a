/*
 * Tests invoice checking and the check-history screen against the server store. identify fills the
 * invoice code and number and presses the query button. checked adds a stored check dated a number
 * of milliseconds back. shown reads the grid's laid-out children as day headers or as
 * verdict-and-number lines, and the assertions compare that list in order.
 */
package com.welvito.app.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welvito.app.R;
import com.welvito.app.ServerTestCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;
import standin.Store;

/**
 * A tall screen, so the grid lays out every row as a child and shown can read them all.
 */
@Config(qualifiers = "h1200dp")
public class InvoiceJobsTest extends ServerTestCase {
	/**
	 * One day in milliseconds: 86,400,000.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	private Store.User user() {
		return loggedInUser("han@example.com", "13900139000", "韩梅梅");
	}

	private InvoiceIdentifyActivity identify(String code, String number) {
		InvoiceIdentifyActivity activity = Robolectric.setupActivity(InvoiceIdentifyActivity.class);
		type(activity, R.id.etInvoiceCode, code);
		type(activity, R.id.etInvoiceNum, number);
		click(activity, R.id.btnSelect);
		return activity;
	}

	@Test
	public void checkSendsCodeAndNumberAndIsRecorded() {
		Store.User user = user();
		user.invNum = 2;
		identify("144031539110", "10352816");
		waitForToast("查询成功");
		BackendServer.Request sent = server.received.get(0);
		assertEquals("144031539110", sent.param("preInvoiceCode"));
		// The parameter names are the ones the server reads.
		assertEquals("10352816", sent.param("preInvoceNum"));
		// One successful check uses one of the user's remaining checks: 2 becomes 1.
		assertEquals(1, user.invNum);
		Store.InvoiceCheck check = server.store.invoiceChecks.get(0);
		assertEquals(asList(user, "144031539110", "10352816", "正常"),
				asList(check.user, check.code, check.number, check.status));
	}

	@Test
	public void emptyFieldsAndAUserWithNoChecksLeftAreRefused() {
		user();
		// Empty fields are refused on the phone with a toast and no request.
		identify("", "");
		assertEquals("发票代码或号码不能为空", ShadowToast.getTextOfLatestToast());
		identify("144031539110", "10352816");
		// The user has no checks left, so the server refuses; only this second attempt reached it,
		// and nothing was recorded.
		waitForToast("发票鉴定次数已用完，请充值");
		assertEquals(1, server.received.size());
		assertTrue(server.store.invoiceChecks.isEmpty());
	}

	@Test
	public void recordsShowUnderTheirDaysReloadOnPullAndALongPressRemovesOne() {
		Store.User user = user();
		// Ages of 30, 3, 1 and 0 days fall under the earlier, within-a-week, yesterday and today
		// headers. 正常 shows as 真, and the other statuses as 假.
		checked(user, "10352819", "红冲", 30 * DAY);
		checked(user, "10352818", "正常", 3 * DAY);
		checked(user, "10352817", "作废", DAY);
		checked(user, "10352816", "正常", 0);
		InvoiceRecordActivity activity = Robolectric.setupActivity(InvoiceRecordActivity.class);
		// Eight rows: four day headers and four checks.
		waitFor(() -> shown(activity).size() == 8);
		assertEquals(asList("今天", "真 10352816", "昨天", "假 10352817", "一周前", "真 10352818", "更早", "假 10352819"),
				shown(activity));

		// Added after the first load, so it can only appear through a reload.
		checked(user, "10352820", "正常", 0);
		PullToRefreshScrollView pull = activity.findViewById(R.id.pull_refresh_scroll);
		// Calls the pull-down listener held in the widget's field directly, as a finished pull
		// gesture would.
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ScrollView>>getField(pull, "mOnRefreshListener2")
				.onPullDownToRefresh(pull);
		waitFor(() -> shown(activity).contains("真 10352820"));

		GridView grid = activity.gridView;
		// shown reads children in order, so a row's index in that list is also its child index.
		View row = grid.getChildAt(shown(activity).indexOf("假 10352817"));
		int position = grid.getPositionForView(row);
		grid.getOnItemLongClickListener().onItemLongClick(grid, row, position, grid.getItemIdAtPosition(position));
		// Confirms the removal in the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor(() -> !shown(activity).contains("假 10352817"));
		// The yesterday header disappears with its only record, and the reloaded check joins
		// today's group.
		assertEquals(asList("今天", "真 10352820", "真 10352816", "一周前", "真 10352818", "更早", "假 10352819"),
				shown(activity));
		assertEquals(2, server.received.size());
	}

	private void checked(Store.User user, String number, String status, long ago) {
		Store.InvoiceCheck check = new Store.InvoiceCheck(user, "144031539110", number, status);
		// Moves the check's time back by the given age.
		check.time -= ago;
		server.store.invoiceChecks.add(check);
	}

	/** The grid's rows on screen: a header's day, or a check's verdict and number. */
	private static List<String> shown(InvoiceRecordActivity activity) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < activity.gridView.getChildCount(); i++) {
			View child = activity.gridView.getChildAt(i);
			// Header rows keep their header view in the tag, while check rows do not.
			if (child.getTag() instanceof View) {
				rows.add(text((View) child.getTag(), R.id.friends_list_header_text));
			} else {
				// Drops the invoice-number label so only the number follows the verdict.
				rows.add(text(child, R.id.tvIsTrue) + " " + text(child, R.id.tvInvoiceNum).replace("发票号码：", ""));
			}
		}
		return rows;
	}
}
