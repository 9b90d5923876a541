/*
 * Checks that requests sent from the home screen carry accesstoken and accessid query values built
 * from the stored password and user ID. setUp stores the user, password and community before any
 * screen starts. assertSigned rebuilds the expected values from the same inputs, and each test
 * reads the recorded request back from the stub backend.
 */
package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.example.dz.e_home.regiseter.CommunityDistrictActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The home screen's requests carry the token the server checks: salt#BASE64(password)#method, and the user. */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestsTest {

	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(new File("src/test/resources/areaA"));
		app.pref("UserID", "13800000000").pref("Password", "密码1").pref("CommunityID", "10000001");
	}

	@After
	public void tearDown() {
		app.close();
	}

	private static String b64(String s) {
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}

	private static void assertSigned(Backend.Request request, String method) {
		// The password is encoded twice, once alone and once inside the whole token. The method is
		// the last path segment, so Banner/GetBannerList is checked against GetBannerList.
		assertEquals(b64("ACCESS_SALT_PLACEHOLDER#" + b64("密码1") + "#" + method), request.query.get("accesstoken"));
		assertEquals(b64("13800000000"), request.query.get("accessid"));
	}

	@Test
	public void signedPostsAndQueriesCarryTheTokenInTheirQuery() {
		app.start(MainActivity.class);
		Backend.Request banners = app.backend.last("Banner/GetBannerList");
		assertSigned(banners, "GetBannerList");
		assertEquals("10000001", banners.form.get("CommunityID"));

		app.click(R.id.community);
		assertEquals(CommunityDistrictActivity.class, app.current().getClass());
		Backend.Request districts = app.backend.last("Dict/GetDistrictList");
		assertSigned(districts, "GetDistrictList");
		assertEquals("10000010", districts.query.get("CityID"));
	}
}
