/*
 * Checks the notice list opened from home, its paging and the empty case, then the settings
 * screens and logout, against the areaA resources. Instead of signing in through the runner, setUp
 * writes the login preferences and Helper's static user and password itself, and empties both
 * static activity lists. notices reads each data row, skipping header and footer, as content and
 * time joined by a bar, so rows compare as single strings.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dz.e_home.messagelist.MessageListsActivity;
import com.example.dz.e_home.systemsetting.AboutUsActivity;
import com.example.dz.e_home.systemsetting.NewsReminderActivity;
import com.example.dz.e_home.systemsetting.SystemSettingActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import briletra.Helper;
import util.PublicWay;
import view.XListViewSingle;

/** The notice list (from home's message icon) and the settings with about, reminders and logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeMessagesSettingsTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/areaA"));
		app.pref("FirstLogin", "fistLogin").pref("UserID", "13800000000").pref("Password", "123456")
				.pref("CommunityID", "10000001").pref("CommunityName", "阳光花园").pref("UserToken", "token-13800000000");
		// LoginState is a boolean, so it is written to the default preferences directly.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("LoginState", true).commit();
		Helper.userID = "13800000000";
		Helper.password = "123456";
		PublicWay.activityList.clear();
		PublicWay.activityListAll.clear();
	}

	@After
	public void tearDown() {
		app.close();
	}

	private String[] notices() {
		ListView list = (XListViewSingle) app.view(R.id.listview);
		// Rows exclude the list's header and footer views.
		int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		String[] texts = new String[rows];
		for (int i = 0; i < rows; i++) {
			View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
			texts[i] = ((TextView) row.findViewById(R.id.noticeContent)).getText() + "|" + ((TextView) row.findViewById(R.id.timeAgo)).getText();
		}
		return texts;
	}

	@Test
	public void noticesShowInServerOrderAndPageOnFromTheLast() {
		app.start(MainActivity.class);
		app.click(R.id.news);
		assertTrue(app.current() instanceof MessageListsActivity);
		assertEquals("13800000000", app.backend.last("Notice/GetNoticeList").param("UserID"));
		// The first page asks from an empty ID.
		assertEquals("", app.backend.last("Notice/GetNoticeList").param("CurMinNoticeID"));
		String[] shown = notices();
		assertEquals(2, shown.length);
		assertEquals("快递已到服务站|10分钟前", shown[0]);
		assertEquals("周六义诊|2天前", shown[1]);

		MessageListsActivity screen = (MessageListsActivity) app.current();
		app.backend.answer("Notice/GetNoticeList", "[{\"NoticeID\":\"50\",\"NoticeInfo\":\"停水通知\",\"TimeAgo\":\"3天前\"}]");
		screen.onLoadMore();
		app.settle();
		// Load more asks from the last notice shown, ID 51, and the new notice is appended as the
		// third row.
		assertEquals("51", app.backend.last("Notice/GetNoticeList").param("CurMinNoticeID"));
		assertEquals("停水通知|3天前", notices()[2]);

		app.backend.answer("Notice/GetNoticeList", "[]");
		screen.onLoadMore();
		app.settle();
		// After an empty page, the next request starts from 50, the new last notice, and the three
		// rows stay.
		assertEquals("50", app.backend.last("Notice/GetNoticeList").param("CurMinNoticeID"));
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(3, notices().length);

		app.backend.answer("Notice/GetNoticeList", "[{\"NoticeID\":\"53\",\"NoticeInfo\":\"新通知\",\"TimeAgo\":\"刚刚\"}]");
		screen.onRefresh();
		app.settle();
		// Refresh starts again from an empty ID and replaces the rows with the answer's one
		// notice.
		assertEquals("", app.backend.last("Notice/GetNoticeList").param("CurMinNoticeID"));
		assertEquals(1, notices().length);
		assertEquals("新通知|刚刚", notices()[0]);
	}

	@Test
	public void noNoticesShowTheEmptyPicture() {
		app.backend.answer("Notice/GetNoticeList", "[]");
		app.start(MessageListsActivity.class);
		// An empty first page shows the empty picture instead of the list.
		assertEquals(View.VISIBLE, app.view(R.id.noData).getVisibility());
		assertEquals(View.GONE, app.view(R.id.listview).getVisibility());
	}

	@Test
	public void settingsOpenAboutAndRemindersAndLogoutClearsTheLogin() {
		app.start(MainActivity.class);
		app.start(SystemSettingActivity.class);
		app.click(R.id.aboutus_id);
		assertTrue(app.current() instanceof AboutUsActivity);
		app.click(R.id.reback);
		assertTrue(app.current() instanceof SystemSettingActivity);
		app.click(R.id.tishi);
		assertTrue(app.current() instanceof NewsReminderActivity);
		// Reminders is left with the back key, About with its own back button.
		app.back();
		assertTrue(app.current() instanceof SystemSettingActivity);

		app.click(R.id.quit);
		// After a cancel, one confirm does not log out: the user stays and the screen is kept.
		app.click(R.id.cancel_button);
		app.click(R.id.confirm_button);
		assertTrue(app.current() instanceof SystemSettingActivity);
		assertEquals("13800000000", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("UserID", null));

		app.click(R.id.quit);
		// Logout needs two confirms in a row.
		app.click(R.id.confirm_button);
		app.click(R.id.confirm_button);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertNull(prefs.getString("UserID", null));
		assertNull(prefs.getString("Password", null));
		assertFalse(prefs.getBoolean("LoginState", false));
		// FirstLogin survives logout while the login data is removed.
		assertEquals("fistLogin", prefs.getString("FirstLogin", null));
		assertTrue(app.current() instanceof LoginActivity);

		// Launching again after logout opens the login screen.
		app.launch();
		assertTrue(app.current() instanceof LoginActivity);
	}
}
