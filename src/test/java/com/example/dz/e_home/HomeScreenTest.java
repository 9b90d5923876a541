/*
 * Exercises the home screen for a signed-in user with a stored community and chat token, over the
 * areaA fixtures. Most tests click and then read the intent the click asked for without entering
 * the target screen. startedBy clicks, and awaitStart advances the main looper in 50 ms steps, up
 * to 40 times, until the application records a started activity. Static state that outlives a test
 * is reset at both ends: PublicWay's activity lists and RongIM's call log in setUp, and
 * MainActivity's private static isExit flag by reflection in tearDown.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.dz.e_home.lalagua.ChattingMainActivity;
import com.example.dz.e_home.matchmaker.LoveMainActivity;
import com.example.dz.e_home.messagelist.MessageListsActivity;
import com.example.dz.e_home.myhome.WodeActivity;
import com.example.dz.e_home.myhome.Woyao_BaoliaoActivity;
import com.example.dz.e_home.ordernewspager.NewsPagerMainActivity;
import com.example.dz.e_home.regiseter.CommunityDistrictActivity;
import com.example.dz.e_home.secondkillcontroller.Yiyuan_MiaoshaActivity;
import com.example.dz.e_home.washclothes.WashingActivity;
import com.example.dz.e_home.yipintegong.DailySuppliesActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import briletra.Helper;
import io.rong.imkit.RongIM;
import util.PublicWay;
import view.RefreshableView;

/** The home screen: banners, top news, tabs, tiles, the "+" menu, refresh, back; the banner page. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/areaA"));
		app.pref("FirstLogin", "fistLogin").pref("UserID", "13800000000").pref("Password", "123456")
				.pref("CommunityID", "10000001").pref("CommunityName", "阳光花园").pref("UserToken", "token-13800000000");
		PublicWay.activityList.clear();
		PublicWay.activityListAll.clear();
		// The call log is checked later for the connect call made with the stored UserToken.
		RongIM.calls.clear();
	}

	@After
	public void tearDown() throws Exception {
		// isExit is private and static, so it is reset here to give the next test's back press the
		// same starting state as this one's.
		Field exit = MainActivity.class.getDeclaredField("isExit");
		exit.setAccessible(true);
		exit.set(null, false);
		app.close();
	}

	/** Clicks without following: returns the screen the click asks for (waiting out animations), or null. */
	private Intent startedBy(int id) {
		app.view(id).performClick();
		return awaitStart();
	}

	private Intent awaitStart() {
		for (int i = 0; i < 40; i++) {
			// Idling in steps lets delayed animations finish before the click's intent is looked
			// for; 40 steps come to about two seconds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null) {
				// The matching for-result record is drained from the current activity so that a
				// later check cannot read it.
				shadowOf(app.current()).getNextStartedActivityForResult();
				return started;
			}
		}
		// null means no screen was asked for within the window, as for the menu entry that has no
		// target.
		return null;
	}

	private static String screen(Intent intent) {
		// Screens are compared by class name, taken from the intent's component.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void homeShowsTheCommunityBannersAndTopNewsAndOpensThem() {
		app.start(MainActivity.class);
		assertEquals("阳光花园", ((TextView) app.view(R.id.communityName)).getText().toString());
		assertEquals("10000001", app.backend.last("Banner/GetBannerList").param("CommunityID"));
		// Home asks for three top news and sends the user id Base64-encoded as accessid.
		Backend.Request news = app.backend.last("News/GetNewsList");
		assertEquals("3", news.param("QueryCount"));
		assertEquals(Helper.getBASE64("13800000000"), news.param("accessid"));
		assertNotNull(app.backend.last("Version/GetVersion"));
		assertTrue(RongIM.calls.contains("connect token-13800000000"));
		assertEquals("义诊活动", ((TextView) app.view(R.id.xinwen1_title)).getText().toString());
		assertEquals("电梯检修", ((TextView) app.view(R.id.xinwen2_title)).getText().toString());
		assertEquals("垃圾分类", ((TextView) app.view(R.id.xinwen3_title)).getText().toString());
		// viewGroup holds one child per banner: two here, none when the banner request fails.
		assertEquals(2, ((ViewGroup) app.view(R.id.viewGroup)).getChildCount());
		ViewPager tabs = (ViewPager) app.view(R.id.pager);
		assertEquals("活动吧", tabs.getAdapter().getPageTitle(0));
		assertEquals("邻里圈", tabs.getAdapter().getPageTitle(1));

		Intent detail = startedBy(R.id.news2);
		assertEquals(NewsDetailActivity.class.getName(), screen(detail));
		assertEquals("32", detail.getStringExtra("newsID"));
		assertTrue(detail.getStringExtra("NewsDetailURL").contains("/WebViews/NewsDetail?"));
		// The link is built from the second news item: id 32 plus its creator, title and a date
		// ending in a space.
		assertTrue(detail.getStringExtra("NewsDetailURL").endsWith("&newsID=32&newsCreator=%E7%89%A9%E4%B8%9A"
				+ "&newsName=%E7%94%B5%E6%A2%AF%E6%A3%80%E4%BF%AE&newsDate=2016-04-06 "));

		ViewPager banners = (ViewPager) app.view(R.id.viewPager);
		// Two banners: the page shown and both its neighbours each hold a view of their own.
		assertEquals(3, banners.getChildCount());
		// Clicking the first banner view asks for the banner page; the intent's LifeID extra also
		// ends the banner URL.
		banners.getChildAt(0).performClick();
		Intent banner = awaitStart();
		assertEquals(BannerDetailActivity.class.getName(), screen(banner));
		assertTrue(banner.getStringExtra("BannerUrl").startsWith(Helper.urls + "/WebViews/BannerDetail?bannerID="));
		assertTrue(banner.getStringExtra("BannerUrl").endsWith("&userID=13800000000&lifeID=" + banner.getStringExtra("LifeID")));

		// Starting the returned intent checks that the banner page loads exactly that URL and that
		// back returns home.
		app.start(banner);
		WebView web = (WebView) app.view(R.id.webview);
		assertEquals(banner.getStringExtra("BannerUrl"), shadowOf(web).getLastLoadedUrl());
		app.click(R.id.reback);
		assertTrue(app.current() instanceof MainActivity);
	}

	@Test
	public void everyTileAndMenuItemOpensItsScreen() {
		app.start(MainActivity.class);
		// Each row pairs a tile id with the screen it should open; AppRunner.name of the id labels
		// any failure.
		Object[][] tiles = { { R.id.dingbao, NewsPagerMainActivity.class }, { R.id.jiaofei, LifePayActivity.class },
				{ R.id.kuaidi, Kuaidi_DshouActivity.class }, { R.id.jifen, DailySuppliesActivity.class },
				{ R.id.xiyi, WashingActivity.class }, { R.id.hongniang, LoveMainActivity.class },
				{ R.id.xiaomi, HaoMaTongActivity.class }, { R.id.miaosha, Yiyuan_MiaoshaActivity.class },
				{ R.id.tipOff, Woyao_BaoliaoActivity.class }, { R.id.community, CommunityDistrictActivity.class },
				{ R.id.news, MessageListsActivity.class }, { R.id.morenews, NewsListActivity.class } };
		for (Object[] tile : tiles) {
			Intent started = startedBy((Integer) tile[0]);
			assertEquals(AppRunner.name((Integer) tile[0]), ((Class<?>) tile[1]).getName(), screen(started));
			if (tile[1] == CommunityDistrictActivity.class) {
				assertEquals("mainActivity", started.getStringExtra("Mark"));
			}
		}

		// The five entries of the expanded menu in order; the fourth opens nothing and only shows
		// a toast.
		Class<?>[] menu = { FamilyShopActivity.class, CommuntryTaoActivity.class, ChattingMainActivity.class, null, WodeActivity.class };
		for (int i = 0; i < menu.length; i++) {
			// The + menu is opened again for each entry before its child is clicked.
			startedBy(R.id.relativelayout_shrink);
			ViewGroup wrapper = (ViewGroup) app.view(R.id.menus_wrapper);
			assertEquals(5, wrapper.getChildCount());
			wrapper.getChildAt(i).performClick();
			Intent started = awaitStart();
			if (menu[i] == null) {
				assertEquals(null, started);
				assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
			} else {
				assertEquals(menu[i].getName(), screen(started));
			}
		}
	}

	@Test
	public void pullToRefreshReloadsAndBackOnceOnlyWarns() {
		MainActivity main = (MainActivity) app.start(MainActivity.class);
		int before = app.backend.requests().size();
		// A refresh sends exactly one banner request and one news request, counted in the log
		// slice after this point.
		main.onRefresh((RefreshableView) app.view(R.id.refresh_root));
		app.settle();
		int banners = 0;
		int news = 0;
		for (Backend.Request request : app.backend.requests().subList(before, app.backend.requests().size())) {
			banners += request.path.equals("Banner/GetBannerList") ? 1 : 0;
			news += request.path.equals("News/GetNewsList") ? 1 : 0;
		}
		assertEquals(1, banners);
		assertEquals(1, news);

		// A single back press only warns, and the screen stays open.
		app.back();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		assertTrue(app.current() instanceof MainActivity);
	}

	@Test
	public void fewerNewsOrAFailedRequestLeaveHomeUsable() {
		// With one news item, the first title shows and the second stays empty; banners answered
		// with null leave no indicator children.
		app.backend.answer("News/GetNewsList", "[{\"NewsID\":\"40\",\"NewsTitle\":\"唯一新闻\",\"Creator\":\"物业\","
				+ "\"CreateDate\":\"2016-05-01 08:00:00\",\"MImageInfo\":{\"ImageURL\":\"/Upload/news/40.png\"}}]");
		app.backend.answer("Banner/GetBannerList", null);
		Activity main = app.start(MainActivity.class);
		assertEquals("唯一新闻", ((TextView) app.view(R.id.xinwen1_title)).getText().toString());
		assertEquals("", ((TextView) app.view(R.id.xinwen2_title)).getText().toString());
		assertEquals(0, ((ViewGroup) app.view(R.id.viewGroup)).getChildCount());
		assertEquals(NewsDetailActivity.class.getName(), screen(startedBy(R.id.xinwen1)));
		// The tile click only records an intent, so home is still the current activity.
		assertEquals(main, app.current());
	}
}
