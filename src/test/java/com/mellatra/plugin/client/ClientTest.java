/*
 * Tests the client plugin's screens against the server's data. It covers the home buttons, the
 * peer list's rows and empty state, a peer's detail, the company page reached from home or from a
 * host intent, and the action bar's home action on every screen. Texts are compared exactly, so
 * changing the data file or a display format changes these asserts.
 */
package com.mellatra.plugin.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.mellatra.core.BaseApplication;
import com.mellatra.plugin.Screens;
import com.mellatra.plugin.gift.ReceiveActivity;
import com.mellatra.plugin.gift.SenderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ClientTest extends Screens {
	/**
	 * Ends at userid=, so appending a numeric user id forms one company query.
	 */
	private static final String COMPANY = "http://test-server.example/api/Account?method=GetInfo&userid=";

	private static BaseApplication app() {
		return (BaseApplication) RuntimeEnvironment.getApplication();
	}

	private static Activity openPeerList() throws Exception {
		Activity home = launch();
		home.findViewById(R.id.button1).performClick();
		Activity list = follow(home);
		// Rows only appear after the request returns, so a non-empty adapter marks the end of the
		// first load; an empty answer would wait the full 10 s.
		idleUntil(() -> rows(list).getCount() > 0);
		return list;
	}

	@Test
	public void homeButtonsOpenTheirScreens() throws Exception {
		Activity home = launch();
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3 };
		Class<?>[] screens = { ListActivity.class, ReceiveActivity.class, EnterpriseDetailActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			Button button = home.findViewById(buttons[i]);
			assertTrue(button.getText().length() > 0);
			button.performClick();
			// Each click starts one intent, and getNextStartedActivity takes them one per loop in
			// click order.
			assertEquals(screens[i].getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void peerListShowsTheFallbackUsersPeers() throws Exception {
		Activity list = openPeerList();
		// No user id was set here, yet after the list loads the application holds 1046;
		// Robolectric gives each test a fresh application, so the id starts at 0.
		assertEquals(1046L, app().getUserid());
		assertEquals(3, rows(list).getCount());
		View row = rows(list).getView(0, null, null);
		assertEquals("王芳", text(row, R.id.tv_realname));
		assertEquals("86", text(row, R.id.tv_intimacy));
		assertEquals("(2093)", text(row, R.id.tv_userid));
		// a null rank shows 0; a null or zero BUserID gives way to PeerUserID
		assertEquals("0", text(rows(list).getView(1, null, null), R.id.tv_intimacy));
		assertEquals("(1007)", text(rows(list).getView(1, null, null), R.id.tv_userid));
		assertEquals("(1012)", text(rows(list).getView(2, null, null), R.id.tv_userid));
		assertEquals(View.GONE, list.findViewById(R.id.no_data).getVisibility());
	}

	@Test
	public void emptyPeerListShowsNoData() throws Exception {
		app().setUserid(1093L);
		// Started directly instead of from home; the user id set above decides which peers are
		// fetched.
		Activity list = start(new Intent(app(), ListActivity.class));
		// An empty answer adds no rows to wait for, so a fixed settle is used instead of
		// idleUntil.
		settle();
		assertEquals(0, rows(list).getCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_data).getVisibility());
	}

	@Test
	public void tappedPeerOpensItsDetail() throws Exception {
		Activity list = openPeerList();
		ListView view = list(list).getRefreshableView();
		// Position 1 after the headers is the second row, whose null rank also shows as 0 on the
		// detail screen.
		view.performItemClick(null, view.getHeaderViewsCount() + 1, 0);
		Activity detail = follow(list);
		assertEquals("我对李强", text(detail.getWindow().getDecorView(), R.id.tv_peer_user));
		assertEquals("0", text(detail.getWindow().getDecorView(), R.id.tv_intimacy_value));
		ImageView mine = detail.findViewById(R.id.iv_head1);
		ImageView peer = detail.findViewById(R.id.iv_head2);
		// Avatars load through the image loader on its own threads, so the test waits until both
		// views hold a drawable.
		idleUntil(() -> mine.getDrawable() != null && peer.getDrawable() != null);
		assertNotNull(mine.getDrawable());
		assertNotNull(peer.getDrawable());
	}

	@Test
	public void companyInfoShowsTheCompany() throws Exception {
		Activity home = launch();
		home.findViewById(R.id.button3).performClick();
		Activity company = follow(home);
		View v = company.getWindow().getDecorView();
		idleUntil(() -> text(v, R.id.tv_corp_name).length() > 0);
		assertEquals("明达贸易有限公司", text(v, R.id.tv_corp_name));
		assertEquals("李强", text(v, R.id.tv_real_name));
		// The region code and number are joined by space, dash, space; the next test covers a
		// number without a region code.
		assertEquals("021 - 12345678", text(v, R.id.tv_telephone));
		assertEquals("南京路100号", text(v, R.id.tv_address));
		assertEquals("专营绿茶二十年", text(v, R.id.tv_detail));
		assertEquals("茶叶", text(v, R.id.tv_main_products));
		assertEquals("上海", text(v, R.id.tv_area));
	}

	@Test
	public void phoneWithoutRegionCodeAndAnswerWithoutCompany() throws Exception {
		View v = start(hostIntent(EnterpriseDetailActivity.class.getName(), COMPANY + 1012))
				.getWindow().getDecorView();
		idleUntil(() -> text(v, R.id.tv_telephone).length() > 0);
		assertEquals("13800138000", text(v, R.id.tv_telephone));

		View none = start(hostIntent(EnterpriseDetailActivity.class.getName(), COMPANY + 1046))
				.getWindow().getDecorView();
		// For user 1046 the answer has no company, so nothing appears to wait for and every field
		// must stay empty.
		settle();
		assertEquals("", text(none, R.id.tv_corp_name));
		assertEquals("", text(none, R.id.tv_telephone));
	}

	@Test
	public void actionBarHomeClosesEachScreen() throws Exception {
		Class<?>[] screens = { ListActivity.class, DetailActivity.class, EnterpriseDetailActivity.class,
				ReceiveActivity.class, SenderActivity.class };
		for (Class<?> screen : screens) {
			// Every screen gets the same extras, entry, avatarUri and PrimaryKey, so each one can
			// be created.
			Activity a = start(hostIntent(screen.getName(), COMPANY + 1007).putExtra("PrimaryKey", "1093"));
			((ViewGroup) a.findViewById(R.id.actionBar1)).getChildAt(0).performClick();
			// Child 0 of the action bar is its home button, so a finishing activity shows that
			// BackAction ran.
			assertTrue(screen.getName(), a.isFinishing());
		}
	}
}
