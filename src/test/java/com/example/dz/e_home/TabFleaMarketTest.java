/*
 * Tests the flea market screen and its goods page against the recording backend, with a signed-in
 * user whose CommunityName pref is set. Each test reads back the list requests through asked(),
 * which turns every Flea/GetFGoodsMainInfo call into a "type/community/cursor" string. It reads a
 * tab's rows through page(n), the ViewPager child at that index. The tests cover the lists loaded
 * on opening and paging through the list footer. They also cover an empty category, the category
 * popup, the community filter, search with its own paging, and the reload after returning from the
 * sell screen.
 */
package com.example.dz.e_home;

import static com.example.dz.e_home.TabListsTest.all;
import static com.example.dz.e_home.TabListsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.dz.e_home.myhome.Wo_ChushouActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import briletra.Helper;

/** The flea market: its eleven category tabs, paging, the community filter, search and the goods page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TabFleaMarketTest {

	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/tabs"));
		// This name is what the community view shows on opening.
		app.signIn()
				.pref("CommunityName", "阳光花园");
	}

	@After
	public void tearDown() {
		app.close();
	}

	/** The goods lists asked for, as "GoodsTypeID/CommunityID/CurMinGoodsID". */
	private List<String> asked() {
		List<String> out = new ArrayList<>();
		for (Backend.Request r : app.backend.requests()) {
			if (r.path.equals("Flea/GetFGoodsMainInfo")) {
				// A missing parameter prints as "null" and an empty one as nothing. So
				// "10000102/10000001/" had CurMinGoodsID sent empty, while
				// "10000101/10000001/null" had no CurMinGoodsID at all.
				out.add(r.param("GoodsTypeID") + "/" + r.param("CommunityID") + "/" + r.param("CurMinGoodsID"));
			}
		}
		return out;
	}

	/**
	 * The child index is taken as the tab position; the tests only read pages already built in
	 * order.
	 */
	private View page(int position) {
		return ((ViewGroup) app.view(R.id.pager)).getChildAt(position);
	}

	@Test
	public void newestGoodsAreListedPagedAndOpened() {
		app.start(MainActivity.class);
		app.click(R.id.relativelayout_shrink);
		app.click(R.id.menu_place);
		assertTrue(app.current() instanceof CommuntryTaoActivity);
		assertEquals("阳光花园", ((TextView) app.view(R.id.community)).getText().toString());
		// Opening asks for two lists: the first tab with an empty cursor, and the tab beside it,
		// which the ViewPager builds offscreen, with no cursor.
		assertEquals(Arrays.asList("10000102/10000001/", "10000101/10000001/null"), asked());
		assertEquals(Arrays.asList("九成新儿童自行车", "闲置电饭煲一台"), texts(page(0), R.id.title));
		assertEquals(Arrays.asList("120", "50"), texts(page(0), R.id.price));

		// From here on every goods list gets this one-item page, until the next answer call.
		app.backend.answer("Flea/GetFGoodsMainInfo", "[{\"GoodsInfoID\":\"1000\",\"InfoTitle\":\"旧书一箱\",\"Price\":\"20\"}]");
		all(page(0), R.id.xlistview_footer_content).get(0).performClick();
		app.settle();
		// The cursor is the smallest GoodsInfoID listed so far. The first page holds 1002 and
		// 1001, so 1001 is sent, and the new item 1000 is appended after them.
		assertEquals("10000102/10000001/1001", asked().get(asked().size() - 1));
		assertEquals(Arrays.asList("九成新儿童自行车", "闲置电饭煲一台", "旧书一箱"), texts(page(0), R.id.title));

		// An empty page adds no rows and only shows a toast.
		app.backend.answer("Flea/GetFGoodsMainInfo", "[]");
		all(page(0), R.id.xlistview_footer_content).get(0).performClick();
		app.settle();
		assertEquals("没有更多商品了", ShadowToast.getTextOfLatestToast());
		assertEquals(3, texts(page(0), R.id.title).size());

		((View) all(page(0), R.id.title).get(0).getParent().getParent()).performClick();
		app.settle();
		// Clicking the first title's grandparent, its row, opens that item's goods page with
		// GoodsInfoID 1002.
		assertTrue(app.current() instanceof SellInfoActivity);
		assertEquals("1002", app.current().getIntent().getStringExtra("GoodsInfoID"));
		WebView web = (WebView) app.view(R.id.webview);
		assertEquals(Helper.urls + "/WebViews/FGoodsDetail?GoodsInfoID=1002", shadowOf(web).getLastLoadedUrl());
		// The WebViewClient is called directly to stand for a tel: link tapped in the page; the
		// app must answer with a dial intent for that number.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:13800000000");
		Intent dial = shadowOf(app.current()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000000", dial.getDataString());
	}

	@Test
	public void emptyCategoryShowsThePicture() {
		app.backend.answer("Flea/GetFGoodsMainInfo", "[]");
		app.start(CommuntryTaoActivity.class);
		// With no goods the picture replaces the list rather than showing an empty list.
		assertEquals(View.VISIBLE, all(page(0), R.id.pic).get(0).getVisibility());
		assertEquals(View.GONE, all(page(0), R.id.listView).get(0).getVisibility());
	}

	@Test
	public void categoryPopupAndCommunityFilterRefreshEveryOpenTab() {
		app.start(CommuntryTaoActivity.class);
		// The arrow opens the category popup; choosing furniture moves the pager to page 4, and
		// settle lets that page ask for category 10000013.
		app.click(R.id.arraw);
		app.click(R.id.furniture);
		assertEquals(4, ((ViewPager) app.view(R.id.pager)).getCurrentItem());
		app.settle();
		assertTrue(asked().contains("10000013/10000001/null"));

		int before = asked().size();
		// Item 1 of the community dialog is "all communities". It sends an empty CommunityID, and
		// every tab built so far asks again, each type once. containsAll ignores order and extra
		// requests.
		app.click(R.id.location);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		app.settle();
		assertEquals("全部社区", ((TextView) app.view(R.id.community)).getText().toString());
		List<String> again = asked().subList(before, asked().size());
		assertTrue(again.toString(), again.containsAll(Arrays.asList("10000102//", "10000101//null", "10000011//null",
				"10000013//null", "10000014//null")));
	}

	@Test
	public void searchListsMatchesAndPagesOn() {
		app.start(CommuntryTaoActivity.class);
		// button2 toggles search: the search box appears and the pager moves to page 1, where
		// results are listed.
		app.click(R.id.button2);
		assertEquals(View.VISIBLE, app.view(R.id.search_edit).getVisibility());
		assertEquals(1, ((ViewPager) app.view(R.id.pager)).getCurrentItem());

		app.type(R.id.str_edit, "自行车");
		app.click(R.id.search_button);
		Backend.Request sent = app.backend.last("Flea/SearchFleaGoods");
		assertEquals("自行车", sent.param("SearchInfo"));
		assertEquals("10000001", sent.param("CommunityID"));
		assertEquals(Arrays.asList("九成新儿童自行车"), texts(page(1), R.id.title));

		app.backend.answer("Flea/SearchFleaGoods", "[{\"GoodsInfoID\":\"990\",\"InfoTitle\":\"儿童自行车头盔\",\"Price\":\"30\"}]");
		all(page(1), R.id.xlistview_footer_content).get(0).performClick();
		app.settle();
		// Search pages on with CurMinTipoffID set to the smallest listed ID, here 1002 from the
		// single first result.
		assertEquals("1002", app.backend.last("Flea/SearchFleaGoods").param("CurMinTipoffID"));
		assertEquals(Arrays.asList("九成新儿童自行车", "儿童自行车头盔"), texts(page(1), R.id.title));

		// A second press hides the search box and returns to page 0.
		app.click(R.id.button2);
		assertEquals(View.GONE, app.view(R.id.search_edit).getVisibility());
		assertEquals(0, ((ViewPager) app.view(R.id.pager)).getCurrentItem());
	}

	@Test
	public void sellingRefreshesTheNewestList() {
		app.start(CommuntryTaoActivity.class);
		int before = asked().size();
		app.click(R.id.wo_chushou);
		assertTrue(app.current() instanceof Wo_ChushouActivity);
		app.back();
		assertTrue(app.current() instanceof CommuntryTaoActivity);
		// The first request after returning from the sell screen is the newest list again with an
		// empty cursor, meaning it was reloaded from the start.
		assertEquals("10000102/10000001/", asked().get(before));
	}
}
