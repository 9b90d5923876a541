package briletra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking form POSTs for the callers that run their own background thread; each returns the body.
 */
public class HttpPostUtils {

	/**
	 * Posts userID=phone and password=BASE64(pwd), the fields of Login/ValidateLogin, to url
	 * (Login/ChangePsd). The Login controller takes no access token, so method is not sent.
	 */
	public static String loginPost(String phone, String pwd, String url, String method) throws IOException {
		// The server takes the password as Base64, as LoginActivity sends it. Both values are
		// URL-encoded because they form the body.
		String body = "userID=" + encode(phone) + "&password=" + encode(Helper.getBASE64(pwd));
		return post(url, body);
	}

	/** Posts prefix + json with the json URL-encoded, e.g. "UserInfo=" + json. */
	public static String readContentFromPost(String json, String url, String prefix) throws IOException {
		// prefix is sent unencoded, so it must already be form-safe, "=" included.
		return post(url, prefix + encode(json));
	}

	/** Posts UserID and SecKillID. */
	public static String zhifutzPost(String userID, String secKillID, String url) throws IOException {
		return post(url, "UserID=" + encode(userID) + "&SecKillID=" + encode(secKillID));
	}

	private static String post(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// For an error status this throws IOException. Unlike Helper.getStringFromUrl,
			// failures reach the caller as exceptions, not null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				result.write(buffer, 0, n);
			}
			in.close();
			return result.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	private static String encode(String s) throws IOException {
		// A null value is sent as an empty field.
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}
}
