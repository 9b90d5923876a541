/*
 * Drives the community news screens through AppRunner against canned backend answers from the
 * homeinfo fixtures: the news list, its paging, the detail page with its comment box, and sharing.
 * Each test starts from a signed-in runner whose preferences supply the nickname, user name and
 * photo. What the screens sent is read back from app.backend by request path. Screens are reached
 * either by clicking through from MainActivity or by starting an activity or intent directly. Row
 * taps and the paging calls are followed by app.settle before any assertion.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.myhome.Woyao_BaoliaoActivity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import briletra.Helper;

/** News list (10 a page, load-more) and news detail (comment, reply, share). */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh runner over the homeinfo fixtures, which tearDown closes again.
		app = new AppRunner(new File("src/test/resources/homeinfo"));
		app.signIn()
				.pref("NickName", "小王").pref("UserName", "王明").pref("UserPhotoUrl", "/Upload/photo/13800000000.png");
		// The field is static, so it is cleared here; the share test then reads the service opened
		// by its own click and not one left by an earlier test.
		UMSocialService.opened = null;
	}

	@After
	public void tearDown() {
		app.close();
	}

	/** Taps data row `row` of the list: NewsListActivity listens on the row views themselves. */
	private void tapRow(int listId, int row) {
		ListView list = (ListView) app.view(listId);
		ListAdapter adapter = list.getAdapter();
		// Header views take the first adapter positions, so data row 0 sits at
		// getHeaderViewsCount(); with one header, row 2 is position 3.
		int position = row + list.getHeaderViewsCount();
		// A fresh view from getView carries the listener the adapter attaches, so clicking it
		// reaches the activity without the view being laid out in the list.
		adapter.getView(position, null, list).performClick();
		app.settle();
	}

	@Test
	public void theListShowsAPageAndATapOpensTheNewsWithItsDetailLink() {
		app.start(MainActivity.class);
		app.click(R.id.morenews);
		assertTrue(app.current() instanceof NewsListActivity);
		// last gives the latest request to that path, or null when none was sent, which
		// ownLinksEmptyTextAndRefusedCommentsAreHandled relies on; here it is the first page, for
		// community 10000001 with a page size of 10.
		Backend.Request sent = app.backend.last("News/GetNewsList");
		assertEquals("10000001", sent.param("CommunityID"));
		assertEquals("10", sent.param("QueryCount"));
		// Three rows means the fixture's whole first page, fewer than the ten asked for.
		assertEquals(3, app.rows(R.id.list));
		ListView list = (ListView) app.view(R.id.list);
		android.view.View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("春季义诊本周六举行", ((TextView) first.findViewById(R.id.news_title)).getText().toString());
		assertEquals("2", ((TextView) first.findViewById(R.id.news_time)).getText().toString());

		tapRow(R.id.list, 0);
		Activity detail = app.current();
		assertTrue(detail instanceof NewsDetailActivity);
		Intent intent = detail.getIntent();
		assertEquals("103", intent.getStringExtra("newsID"));
		assertEquals("春季义诊本周六举行", intent.getStringExtra("NewsTitle"));
		assertEquals(Helper.urls + "/Upload/news/103.png", intent.getStringExtra("NewsUrl"));
		String url = intent.getStringExtra("NewsDetailURL");
		// The access token in the link is not pinned, so only the prefix and the fixed tail are
		// checked: user, news id, URL-encoded creator and title, and a date that ends in a space.
		assertTrue(url, url.startsWith(Helper.urls + "/WebViews/NewsDetail?accesstoken="));
		assertTrue(url, url.endsWith("&userID=13800000000&newsID=103&newsCreator=%E7%89%A9%E4%B8%9A%E4%B8%AD%E5%BF%83"
				+ "&newsName=%E6%98%A5%E5%AD%A3%E4%B9%89%E8%AF%8A%E6%9C%AC%E5%91%A8%E5%85%AD%E4%B8%BE%E8%A1%8C&newsDate=2016-04-08 "));
		// The detail screen must load that same link into its WebView.
		assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void loadMoreAsksAfterTheLastNewsAndAnEmptyPageKeepsTheList() {
		NewsListActivity list = (NewsListActivity) app.start(NewsListActivity.class);
		// An empty array as the next page sends onLoadMore down its no-more-data path.
		app.backend.answer("News/GetNewsList", "[]");
		list.onLoadMore();
		app.settle();
		// Load-more asks below the smallest id shown; 101 is the third row's id, as
		// aNewsWithoutPictureOpensAndTipOffOpensTheTipOffScreen confirms for row 2.
		assertEquals("101", app.backend.last("News/GetNewsList").param("CurMinNewsID"));
		// The empty page leaves the three rows in place and only shows the toast.
		assertEquals(3, app.rows(R.id.list));
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

		// a failed refresh leaves an empty list, no crash
		app.backend.answer("News/GetNewsList", null);
		list.onRefresh();
		app.settle();
		assertEquals(0, app.rows(R.id.list));
	}

	@Test
	public void aNewsWithoutPictureOpensAndTipOffOpensTheTipOffScreen() {
		app.start(NewsListActivity.class);
		app.click(R.id.tipOff);
		assertTrue(app.current() instanceof Woyao_BaoliaoActivity);

		// The list is started again so the row tap runs on a fresh list screen, not behind the
		// tip-off screen.
		app.start(NewsListActivity.class);
		tapRow(R.id.list, 2);
		Activity detail = app.current();
		assertTrue(detail instanceof NewsDetailActivity);
		assertEquals("101", detail.getIntent().getStringExtra("newsID"));
		// Row 2 has no picture, so NewsUrl is an empty string instead of the base url plus an
		// image path as in row 0.
		assertEquals("", detail.getIntent().getStringExtra("NewsUrl"));
		app.click(R.id.reback);
		assertTrue(detail.isFinishing());
	}

	/**
	 * Starts the detail screen with the four extras the list would pass, but with a short detail
	 * URL that the share test can compare exactly.
	 */
	private Activity openDetail() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
				.putExtra("NewsDetailURL", Helper.urls + "/WebViews/NewsDetail?newsID=103")
				.putExtra("newsID", "103")
				.putExtra("NewsTitle", "春季义诊本周六举行")
				.putExtra("NewsUrl", Helper.urls + "/Upload/news/103.png");
		return app.start(intent);
	}

	@Test
	public void aCommentAndAReplyToATappedNeighbourAreSent() throws Exception {
		app.start(MainActivity.class);
		app.click(R.id.morenews);
		tapRow(R.id.list, 0);
		Activity detail = app.current();
		assertTrue(detail instanceof NewsDetailActivity);
		app.type(R.id.write, "活动很好");
		app.click(R.id.send_button);
		// The comment travels as one JSON string in NewsDiscuss; a top-level comment has level 1
		// and an empty reply target, and its nickname comes from the NickName preference set in
		// setUp.
		JSONObject comment = new JSONObject(app.backend.last("News/AddNewsDiscuss").param("NewsDiscuss"));
		assertEquals("1", comment.getString("DisLevel"));
		assertEquals("活动很好", comment.getString("DisInfo"));
		assertEquals("103", comment.getString("NewsID"));
		assertEquals("13800000000", comment.getString("DisUserID"));
		assertEquals("小王", comment.getString("NickName"));
		assertEquals("", comment.getString("ReplayUserID"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) app.view(R.id.write)).getText().toString());

		WebView web = (WebView) detail.findViewById(R.id.webview);
		// The page asks for a reply by navigating to a discusscan: link made of user id,
		// underscore and URL-encoded nickname; the WebViewClient catches it and prefills the box
		// with @nickname:.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "discusscan:13900000001_%E8%80%81%E6%9D%8E");
		assertEquals("@老李:", ((EditText) app.view(R.id.write)).getText().toString());
		// The typed reply keeps the @name: prefix, but DisInfo must hold only the message; the
		// reply is sent at level 2, with the reply user id and nickname taken from the tapped
		// link.
		app.type(R.id.write, "@老李:谢谢支持");
		app.click(R.id.send_button);
		JSONObject reply = new JSONObject(app.backend.last("News/AddNewsDiscuss").param("NewsDiscuss"));
		assertEquals("2", reply.getString("DisLevel"));
		assertEquals("谢谢支持", reply.getString("DisInfo"));
		assertEquals("13900000001", reply.getString("ReplayUserID"));
		assertEquals("老李", reply.getString("ReplayUserNickName"));
	}

	@Test
	public void ownLinksEmptyTextAndRefusedCommentsAreHandled() {
		Activity detail = openDetail();
		WebView web = (WebView) detail.findViewById(R.id.webview);
		// A discusscan link naming the signed-in user's own id leaves the box empty.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "discusscan:13800000000_%E5%B0%8F%E7%8E%8B");
		assertEquals("", ((EditText) app.view(R.id.write)).getText().toString());

		// Sending an empty box makes no request and only warns.
		app.click(R.id.send_button);
		assertNull(app.backend.last("News/AddNewsDiscuss"));
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

		// A false answer counts as a refused comment: the failure toast shows and the typed text
		// stays for another try.
		app.backend.answer("News/AddNewsDiscuss", "false");
		app.type(R.id.write, "再评论一次");
		app.click(R.id.send_button);
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
		assertEquals("再评论一次", ((EditText) app.view(R.id.write)).getText().toString());
	}

	@Test
	public void shareOffersTheNewsToWeChat() {
		openDetail();
		app.click(R.id.share_button);
		// The share click must record its service in the static opened field; the loop keeps the
		// last WeChat content among its media.
		UMSocialService share = UMSocialService.opened;
		WeiXinShareContent weixin = null;
		for (Object media : share.shareMedia) {
			if (media instanceof WeiXinShareContent) {
				weixin = (WeiXinShareContent) media;
			}
		}
		// Title, target link and image all come from the detail intent's NewsTitle, NewsDetailURL
		// and NewsUrl extras.
		assertEquals("春季义诊本周六举行", weixin.title);
		assertEquals(Helper.urls + "/WebViews/NewsDetail?newsID=103", weixin.targetUrl);
		assertEquals(Helper.urls + "/Upload/news/103.png", weixin.shareImage.url);
	}
}
