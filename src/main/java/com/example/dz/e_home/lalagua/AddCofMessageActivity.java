/*
 * Posts a new text message for the user's community. The send image trims the typed text, rejects
 * empty input with a toast, and otherwise calls addCofMessage, which posts the text together with
 * the community and user IDs. The screen finishes only when the server reply signals success; on
 * any failure it stays open with the text in place so the user can try again.
 */
package com.example.dz.e_home.lalagua;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;
import briletra.WebUrl;
import util.BitMapImage;

/**
 * 发布动态
 */
public class AddCofMessageActivity extends Activity {

    private EditText editMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_add_cof_message);
        editMessage = (EditText) findViewById(R.id.edit_discuss);
        findViewById(R.id.reback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_fs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = editMessage.getText().toString().trim();
                // Whitespace-only input counts as empty because of the trim above.
                if (info.length() == 0) {
                    Toast.makeText(AddCofMessageActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                addCofMessage(info);
            }
        });
    }

    private void addCofMessage(String info) {
        String url = Helper.bases64(Helper.userID, Helper.password, WebUrl.AddCofMessage, "AddCofMessage");
        RequestParams params = new RequestParams();
        // CommunityID comes from the default preferences and is sent as an empty string when no
        // community has been stored.
        params.addBodyParameter("CommunityID", PreferenceManager.getDefaultSharedPreferences(this).getString("CommunityID", ""));
        params.addBodyParameter("UserID", Helper.userID);
        params.addBodyParameter("MessageInfo", info);
        params.addBodyParameter("MessageType", "3");
        new HttpUtils_2().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Success is judged by a plain substring test: any response body containing "true"
                // counts, and anything else shows the failure toast.
                if (responseInfo.result.contains("true")) {
                    Toast.makeText(AddCofMessageActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(AddCofMessageActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(AddCofMessageActivity.this, "发布失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
