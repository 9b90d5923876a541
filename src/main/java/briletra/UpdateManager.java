package briletra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Checks the backend for a newer version when constructed, off the main thread. The server answers
 * Version/GetVersion with {"VersionCode": n, "DownloadUrl": "..."}; only a VersionCode above the
 * app's own brings up a dialog, any other answer or a failed request is ignored.
 */
public class UpdateManager {

	private final Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
		// The request cannot run on the main thread, so the check runs on its own thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				checkUpdate();
			}
		}).start();
	}

	private void checkUpdate() {
		try {
			// Signed with whatever user is current; before login that is an empty user.
			String url = Helper.bases64(Helper.userID, Helper.password, "Version/GetVersion", "GetVersion");
			String json = Helper.getStringFromUrl(url);
			if (json == null) {
				return;
			}
			JSONObject version = new JSONObject(json);
			int serverCode = version.getInt("VersionCode");
			int localCode = Integer.parseInt(Helper.getAppversionCode(mContext));
			if (serverCode > localCode) {
				String downloadUrl = version.optString("DownloadUrl", "");
				// A relative download path is resolved against the backend. For example,
				// "/apk/a.apk" becomes urls + "/apk/a.apk".
				if (downloadUrl.startsWith("/")) {
					downloadUrl = Helper.urls + downloadUrl;
				}
				final String apkUrl = downloadUrl;
				// The dialog must be built on the main thread, so it is posted to the main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						showNoticeDialog(apkUrl);
					}
				});
			}
		} catch (Exception e) {
			// Network errors, a bad JSON body, a missing VersionCode and an unparsable local code
			// all end here, and are only logged.
			e.printStackTrace();
		}
	}

	private void showNoticeDialog(final String apkUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件更新");
		builder.setMessage("检测到新版本，是否立即更新？");
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// With no download URL, the button only closes the dialog.
				if (apkUrl.length() > 0) {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
				}
			}
		});
		builder.setNegativeButton("以后再说", null);
		builder.show();
	}
}
