/*
 * Covers the app's start: the first-run guide, the login screen, a stored login and the links to
 * password recovery and registration, all against the areaA stub backend. Each test arranges
 * preferences through app.pref before launching, and steers login answers with app.backend.answer
 * before the click. Tests then check which screen follows, what the login request sent, and what
 * ended up in default preferences and in Helper's static fields. setUp clears static state that
 * would otherwise carry over between tests: Helper's credentials, PublicWay's activity lists and
 * RongIM's recorded calls.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.dz.e_home.appstartpager.ViewPagerActivity;
import com.example.dz.e_home.regiseter.RegisetrActivity;

import java.io.File;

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

/** The start: splash, guide, login. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/areaA"));
		Helper.userID = "";
		Helper.password = "";
		PublicWay.activityList.clear();
		PublicWay.activityListAll.clear();
		RongIM.calls.clear();
	}

	@After
	public void tearDown() {
		app.close();
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Clicks, then waits until the request to path has reached the backend and its answer is handled. */
	private void clickAndAwait(int id, String path) throws InterruptedException {
		app.view(id).performClick();
		// Polls up to 100 times, 50 ms apart (about five seconds), because the request is not
		// recorded yet when performClick returns; settle then runs the handling of the answer.
		for (int i = 0; i < 100 && app.backend.last(path) == null; i++) {
			Thread.sleep(50);
		}
		app.settle();
	}

	private void login(String user, String password) throws InterruptedException {
		app.type(R.id.userID, user);
		app.type(R.id.passWord, password);
		clickAndAwait(R.id.login, "Login/ValidateLogin");
	}

	@Test
	public void theFirstStartShowsTheGuideWhoseLastPageLeadsToLogin() {
		app.launch();
		assertTrue(app.current() instanceof ViewPagerActivity);
		ViewPager pager = (ViewPager) app.view(R.id.vp_activity);
		// The guide has four pages; moving to index 3, the last, is where tvInNew is clicked.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		app.settle();
		app.click(R.id.tvInNew);
		assertTrue(app.current() instanceof LoginActivity);
		// Leaving the guide stores FirstLogin as "fistLogin", the value the other tests preset so
		// launch skips the guide.
		assertEquals("fistLogin", prefs().getString("FirstLogin", null));
	}

	@Test
	public void aLoginStoresTheUserAndOpensHome() throws Exception {
		app.pref("FirstLogin", "fistLogin");
		app.launch();
		assertTrue(app.current() instanceof LoginActivity);
		login("13800000000", "123456");

		Backend.Request sent = app.backend.last("Login/ValidateLogin");
		assertEquals("13800000000", sent.param("userID"));
		// The request carries the password encoded with Helper.getBASE64, while the Password
		// preference keeps it as typed.
		assertEquals(Helper.getBASE64("123456"), sent.param("password"));
		SharedPreferences p = prefs();
		assertTrue(p.getBoolean("LoginState", false));
		assertEquals("123456", p.getString("Password", null));
		String[][] stored = { { "UserID", "13800000000" }, { "PhoneNumber", "13800000000" }, { "CommunityID", "10000001" },
				{ "CommunityName", "阳光花园" }, { "UserToken", "token-13800000000" }, { "NickName", "小王" }, { "UserName", "王明" },
				{ "UserPhotoUrl", "/Upload/photo/13800000000.png" }, { "UserSex", "男" }, { "QianMing", "邻里互助" },
				{ "ULevelName", "普通会员" }, { "UPoints", "100" }, { "ULabelList", "读书,跑步" } };
		for (String[] pair : stored) {
			assertEquals(pair[0], pair[1], p.getString(pair[0], null));
		}
		// The JSON preference holds the user record, so its token appears there too.
		assertTrue(p.getString("JSON", "").contains("\"UserToken\":\"token-13800000000\""));
		assertEquals("13800000000", Helper.userID);
		assertEquals("123456", Helper.password);
		assertTrue(app.current() instanceof MainActivity);
		assertEquals("阳光花园", ((TextView) app.view(R.id.communityName)).getText().toString());
		// The token from the login answer is used to connect RongIM.
		assertTrue(RongIM.calls.contains("connect token-13800000000"));
	}

	@Test
	public void aRefusedOrFailedLoginStaysAndStoresNothing() throws Exception {
		app.pref("FirstLogin", "fistLogin");
		app.start(LoginActivity.class);
		// A "false" answer is a refusal and gives the wrong-credentials toast; a null answer below
		// gives the network toast instead.
		app.backend.answer("Login/ValidateLogin", "false");
		login("13800000000", "654321");
		assertTrue(app.current() instanceof LoginActivity);
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());

		app.backend.answer("Login/ValidateLogin", null);
		login("13800000000", "123456");
		assertTrue(app.current() instanceof LoginActivity);
		assertEquals("登录失败，请检查网络", ShadowToast.getTextOfLatestToast());

		// After both failures nothing is stored, and LoginState is absent rather than false.
		assertNull(prefs().getString("UserID", null));
		assertFalse(prefs().contains("LoginState"));
		assertEquals("", Helper.userID);
	}

	@Test
	public void anEmptyFieldIsRefusedBeforeAnyRequest() {
		app.start(LoginActivity.class);
		// The first click has an empty password and the second a user ID of one space; both are
		// stopped before any request is sent.
		app.type(R.id.userID, "13800000000");
		app.click(R.id.login);
		app.type(R.id.userID, " ");
		app.type(R.id.passWord, "123456");
		app.click(R.id.login);
		assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(app.backend.requests().isEmpty());
		assertTrue(app.current() instanceof LoginActivity);
	}

	@Test
	public void aStoredLoginGoesStraightHomeAndNoneGoesToLogin() {
		app.pref("FirstLogin", "fistLogin").pref("UserID", "13800000000").pref("Password", "123456")
				.pref("CommunityID", "10000001").pref("CommunityName", "阳光花园");
		// Stored credentials without LoginState still open the login screen.
		app.launch();
		assertTrue(app.current() instanceof LoginActivity);

		// With LoginState true, launch goes home, restores Helper.userID and asks for banners of
		// the stored community.
		prefs().edit().putBoolean("LoginState", true).commit();
		app.launch();
		assertTrue(app.current() instanceof MainActivity);
		assertEquals("13800000000", Helper.userID);
		assertEquals("10000001", app.backend.last("Banner/GetBannerList").param("CommunityID"));
	}

	@Test
	public void loginLeadsToPasswordRecoveryAndRegistration() {
		app.start(LoginActivity.class);
		app.click(R.id.losepwd);
		assertTrue(app.current() instanceof ForgetPasswordActivity);
		app.back();
		app.click(R.id.resgiter);
		assertTrue(app.current() instanceof RegisetrActivity);
	}
}
