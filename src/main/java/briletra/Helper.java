package briletra;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The backend's address, the signed-in user, and the signed URLs that the server's controllers take:
 * accesstoken = BASE64(salt#BASE64(password)#method), accessid = BASE64(userID).
 */
public class Helper {

	/** Base address of the backend, without a trailing slash; the setting ehome.server points it elsewhere. */
	public static String urls = System.getProperty("ehome.server", "http://127.0.0.1:8080");

	/**
	 * Empty until LoginActivity stores the server's UserID after a successful login. URLs signed
	 * before then carry an empty user.
	 */
	public static String userID = "";

	/**
	 * Set by LoginActivity to the password as typed, trimmed.
	 */
	public static String password = "";

	/** Stands for the server's hidden salt. */
	private static final String SALT = "ACCESS_SALT_PLACEHOLDER";

	/**
	 * A null input gives null. NO_WRAP keeps the result on one line, so no line breaks end up
	 * inside a URL.
	 */
	public static String getBASE64(String s) {
		if (s == null) {
			return null;
		}
		try {
			return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** "?accesstoken=…&accessid=…" for the given method. */
	public static String token(String userID, String password, String method) {
		// Both values are URL-encoded because Base64 can contain '+', '/' and '='. The password is
		// Base64-encoded inside the salted string, which is Base64-encoded again.
		return "?accesstoken=" + encode(getBASE64(SALT + "#" + getBASE64(password) + "#" + method))
				+ "&accessid=" + encode(getBASE64(userID));
	}

	/** urls + "/" + path, signed; further parameters are appended with "&". */
	public static String bases64(String userID, String password, String path, String method) {
		// One leading slash is dropped, so "Life/AddLifeInfo" and "/Life/AddLifeInfo" give the
		// same URL.
		String url = urls + "/" + (path.startsWith("/") ? path.substring(1) : path);
		String token = token(userID, password, method);
		// If the path already has a query, the token's "?" becomes "&". For example, "a?x=1" gives
		// "a?x=1&accesstoken=…".
		return url.contains("?") ? url + "&" + token.substring(1) : url + token;
	}

	/** The same for a path that already carries its query. */
	public static String base64(String userID, String password, String path, String method) {
		return bases64(userID, password, path, method);
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean checkConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or no active network both count as not connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** GET; the body, or null when the server answers with an error status. */
	public static String getStringFromUrl(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Asking for the status sends the request. Any status other than 200, even another
			// 2xx, gives null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// Runs on every path, including the null return and exceptions.
			connection.disconnect();
		}
	}

	public static String getAppversionCode(Context context) {
		try {
			// Returned as a string. It is empty when the package is not found, and UpdateManager's
			// Integer.parseInt then throws into its catch.
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
