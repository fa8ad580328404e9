/*
 * Tests the received and sent gift lists: opening from home with the loading dialog, row
 * formatting, and the sender avatar starting another plugin. It also covers paging by pull-up to
 * the last page, reloading by pull-down, pulls that come too early or fail, and the per-user cache
 * of the first page. Expected counts follow the data file: three rows per page and seven received
 * gifts in all.
 */
package com.mellatra.plugin.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.mellatra.core.BaseApplication;
import com.mellatra.plugin.Screens;
import com.mellatra.plugin.client.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GiftTest extends Screens {
	private static final String API = "http://test-server.example/api/";
	/**
	 * Entry addresses passed as the host intent's entry extra, one for each list.
	 */
	private static final String RECEIVED = API + "gift?method=getitems&TargetID=1093";
	private static final String SENT = API + "gift?method=getitems&UserID=1046";

	private static Activity open(Class<?> screen, String entry) throws Exception {
		return start(hostIntent(screen.getName(), entry));
	}

	private static boolean loading() {
		// The latest dialog is the screen's loading dialog; this throws if no dialog has been
		// shown in the test.
		return ShadowDialog.getLatestDialog().isShowing();
	}

	@Test
	public void receivedGiftsOpenFromHome() throws Exception {
		Activity home = launch();
		home.findViewById(R.id.button2).performClick();
		Activity gifts = follow(home);
		// GoTo shows the dialog before sending, so it is already up when setup returns.
		assertTrue(loading());
		idleUntil(() -> rows(gifts).getCount() > 0 && !loading());
		assertEquals(3, rows(gifts).getCount());
		View row = rows(gifts).getView(0, null, null);
		assertEquals("1,234.57", text(row, R.id.tv_amount));
		assertEquals("生日快乐", text(row, R.id.tv_descriptions));
		assertEquals("2026-11-20 14:30", text(row, R.id.tv_created));
		// The second gift's description view is hidden rather than shown empty.
		assertEquals(View.GONE,
				rows(gifts).getView(1, null, null).findViewById(R.id.tv_descriptions).getVisibility());
	}

	@Test
	public void sentGiftAvatarRunsTheRecipientsPlugin() throws Exception {
		Activity gifts = open(SenderActivity.class, SENT);
		idleUntil(() -> rows(gifts).getCount() > 0 && !loading());
		View row = rows(gifts).getView(0, null, null);
		assertEquals("王芳", text(row, R.id.tv_realname));
		assertEquals("(1093)", text(row, R.id.tv_userid));
		row.findViewById(R.id.iv_icon).performClick();
		// The start goes through the application, as RunPlugins does, so it is read from the
		// application's shadow, not the activity's.
		Intent plugin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.mellatra.plugin.lawyer", plugin.getComponent().getPackageName());
		assertEquals("com.mellatra.plugin.lawyer.DetailActivity", plugin.getComponent().getClassName());
		assertEquals("1093", plugin.getStringExtra("PrimaryKey"));
	}

	@Test
	public void pullUpPagesToTheLastAndPullDownReloads() throws Exception {
		Activity gifts = open(ReceiveActivity.class, RECEIVED);
		idleUntil(() -> rows(gifts).getCount() > 0 && !loading());
		pull(gifts, true);
		// The second page adds three rows, making six, and pull-up stays enabled.
		idleUntil(() -> rows(gifts).getCount() == 6 && !loading());
		assertEquals(6, rows(gifts).getCount());
		assertEquals(Mode.BOTH, list(gifts).getMode());
		pull(gifts, true);
		idleUntil(() -> rows(gifts).getCount() == 7 && !loading());
		// The third page brings only one row, which ends paging: pull-up is turned off.
		assertEquals(Mode.PULL_FROM_START, list(gifts).getMode());
		// on the last page a pull-up sends no request
		pull(gifts, true);
		// No dialog means that no request was sent for this pull.
		assertFalse(loading());
		settle();
		assertEquals(7, rows(gifts).getCount());
		pull(gifts, false);
		// Pull-down reloads from the first page, replacing the seven rows with three.
		idleUntil(() -> rows(gifts).getCount() == 3 && !loading());
		assertEquals(3, rows(gifts).getCount());
	}

	@Test
	public void pullsBeforeTheAnswerOrThatFailEndAndLoseNoPage() throws Exception {
		pullsEndAndLoseNoPage(open(ReceiveActivity.class, RECEIVED));
		pullsEndAndLoseNoPage(open(SenderActivity.class, SENT));
	}

	private static void pullsEndAndLoseNoPage(Activity gifts) throws Exception {
		// Sent right after opening, before the first page arrives; the list must still end at the
		// first page's three rows.
		pull(gifts, true);
		idleUntil(() -> rows(gifts).getCount() == 3 && !loading());
		// With the server down the next pull-up fails; the finally block restarts the server so
		// later tests have one.
		stopServer();
		try {
			pull(gifts, true);
			idleUntil(() -> !loading());
		} finally {
			startServer();
		}
		// The failed pull must end the refreshing state.
		assertFalse(list(gifts).isRefreshing());
		pull(gifts, true);
		// The next pull-up still fetches page two, so the failed fetch did not count as a page.
		idleUntil(() -> rows(gifts).getCount() == 6 && !loading());
		assertEquals(6, rows(gifts).getCount());
	}

	@Test
	public void firstPageIsCachedPerUserAndKeptWhenAFetchFails() throws Exception {
		Activity first = open(ReceiveActivity.class, RECEIVED);
		idleUntil(() -> rows(first).getCount() > 0 && !loading());
		Activity failing = open(ReceiveActivity.class, API + "gift?method=none");
		// The failing address answers with an error, yet the first page cached by the earlier
		// screen shows at once and is still there after the failure.
		assertEquals(3, rows(failing).getCount());
		idleUntil(() -> !loading());
		assertEquals(3, rows(failing).getCount());

		((BaseApplication) RuntimeEnvironment.getApplication()).setUserid(1093L);
		// A different user id finds no cached page, so each user has their own cache entry.
		assertEquals(0, rows(open(ReceiveActivity.class, API + "gift?method=none")).getCount());
	}
}
