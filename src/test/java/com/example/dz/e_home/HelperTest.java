package com.example.dz.e_home;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import briletra.Helper;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

	private static String b64(String s) {
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}

	private static String signed(String method) throws Exception {
		return "accesstoken=" + URLEncoder.encode(b64("ACCESS_SALT_PLACEHOLDER#" + b64("密码1") + "#" + method), "UTF-8")
				+ "&accessid=" + URLEncoder.encode(b64("13800000000"), "UTF-8");
	}

	@Test
	public void signedUrlsCarryTheTokenInTheQuery() throws Exception {
		Helper.urls = "http://host";
		assertEquals("http://host/Banner/GetBannerList?" + signed("GetBannerList"),
				Helper.bases64("13800000000", "密码1", "Banner/GetBannerList", "GetBannerList"));
		assertEquals("http://host/User/GetUserAddressList?" + signed("GetUserAddressList"),
				Helper.bases64("13800000000", "密码1", "/User/GetUserAddressList", "GetUserAddressList"));
		assertEquals("http://host/Dict/GetDistrictList?CityID=10000010&" + signed("GetDistrictList"),
				Helper.base64("13800000000", "密码1", "Dict/GetDistrictList?CityID=10000010", "GetDistrictList"));
		assertEquals("?" + signed("UpdateUserInfo"), Helper.token("13800000000", "密码1", "UpdateUserInfo"));
	}
}
