/*
 * Shows one circle-of-friends post, which arrives as JSON in the "cof" intent extra, and lets the
 * user like it, comment on it and reply to other comments. onCreate decodes the post and calls
 * initControls, which finds the views, fills them and prepares the shared draft comment cofd.
 * onCreate then fetches the like list and the comment list. Every request is a POST with the same
 * accesstoken/accessid pair, and its success callback hands the raw response to initDzlb or
 * initPlxqList, which rewrite the like names, the counts and the comment list. Clicks on the
 * comment bar and on comment rows switch cofd between a level "1" comment to the post author and a
 * level "2" reply to a commenter, and the send button posts cofd as it stands at that moment.
 */
package com.example.dz.e_home.lalagua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.List;

import model.CircleOfFriends;
import model.CofDiscuss;
import model.ImageInfo;
import model.SetGoodLog;

import util.BitMapImage;
import util.Utils;

/**
 * 功能介绍：动态详情
 **/
public class DynamicDetail extends Activity
{
    /**
     * Loads the author avatar, the post images and the avatar in every comment row, so it is
     * created at the start of initControls, before any display call.
     */
    private BitmapUtils bitmapUtils;

    private TextView textNickName,textMessageInfo,textDisCount,textGoodCount, textBq0, textBq1, textBq2,textBq3,textAgo,textDzry;
    private ImageView imgUser,imgDt0,imgDt1,imgDt2,imgDt3,imgGood,imgSendDiscuss,imgAdd,imgDis,img_back;
    private ListView plistView;
    private LinearLayout linContent,linTitle,linImg,linDz,linPl;
    private EditText editDiscess;

    /**
     * The post decoded from the intent, used by almost every method for its MessageID, author and
     * content; the "cof" extra must be present before initControls runs.
     */
    private CircleOfFriends cof = null;
    /**
     * Comments from the latest GetCofMessageDisList response; the adapter reads this field
     * directly, and it stays null until the first response arrives.
     */
    private List<CofDiscuss> lcofd = null;
    private SharedPreferences sharedPreferences;

    /**
     * Replaced with a fresh instance each time the comment list is reloaded.
     */
    private listAdapter adapter = null;

    /**
     * The draft comment sent by addCofDiscuss. initControls fills the sender fields once, clicks
     * later change DisLevel and the ReplayUser fields, and DisInfo is set just before sending; the
     * same object is reused for every send.
     */
    private CofDiscuss cofd = new CofDiscuss();

    private Gson gson = new Gson();

    /**
     * Full image URLs handed to DynamicPicDetailActivity; while it is empty, tapping the image
     * area does nothing.
     */
    private ArrayList<String> itemDatalist = new ArrayList<String>();

    /**
     * Whether the current user has liked the post. It starts from the post's AlreadyGood value and
     * becomes true after a successful AddGoodLog; no code path here sets it back to false.
     */
    private Boolean isGood = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BitMapImage.initColor(this);
        setContentView(R.layout.activity_dynamic_detail);

        String strCof = this.getIntent().getStringExtra("cof");

        // A TypeToken gives Gson the target type; the extra must be a JSON object matching
        // CircleOfFriends.
        cof = gson.fromJson(strCof, new TypeToken<CircleOfFriends>() {}.getType());
        // Runs before the two fetches because their callbacks write into views that initControls
        // looks up, and both requests read cof.
        initControls();

        //获取点赞列表
        getCofMessageGoodLogList();
        //获取评论列表
        getCofMessageDisList();
    }

    /**
     * 功能介绍：初始化控件
     **/
    public void initControls()
    {
        // Finds the views, wires the click handlers, seeds cofd and renders the post; bitmapUtils
        // has to exist before any of the display calls below.
        bitmapUtils = new BitmapUtils(this);
        textNickName = (TextView)findViewById(R.id.text_nickname);
        textMessageInfo = (TextView)findViewById(R.id.text_messageinfo);
        textDisCount = (TextView)findViewById(R.id.text_discount);
        textGoodCount = (TextView)findViewById(R.id.text_goodcount);

        imgUser = (ImageView)findViewById(R.id.img_user);
        imgDt0 = (ImageView)findViewById(R.id.img_dt0);
        imgDt1 = (ImageView)findViewById(R.id.img_dt1);
        imgDt2 = (ImageView)findViewById(R.id.img_dt2);
        imgDt3 = (ImageView)findViewById(R.id.img_dt3);
        imgGood = (ImageView)findViewById(R.id.img_good);

        linContent = (LinearLayout)findViewById(R.id.lin_content);
        linTitle = (LinearLayout)findViewById(R.id.lin_title);
        textBq0 = (TextView)findViewById(R.id.text_bq0);
        textBq1 = (TextView)findViewById(R.id.text_bq1);
        textBq2 = (TextView)findViewById(R.id.text_bq2);
        textBq3 = (TextView)findViewById(R.id.text_bq3);
        textAgo = (TextView)findViewById(R.id.text_ago);
        textDzry = (TextView)findViewById(R.id.text_dzry);
        plistView = (ListView)findViewById(R.id.list_view);

        imgDis = (ImageView)findViewById(R.id.img_discuss);
        editDiscess = (EditText)findViewById(R.id.edit_discuss);
        imgSendDiscuss = (ImageView)findViewById(R.id.img_senddiscuss);

        img_back = (ImageView)findViewById(R.id.reback);
        linImg = (LinearLayout)findViewById(R.id.lin_img);
        linDz = (LinearLayout)findViewById(R.id.lin_dz);
        linPl = (LinearLayout)findViewById(R.id.lin_pl);

        imgAdd = (ImageView)findViewById(R.id.add);
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DynamicDetail.this, AddCofMessageActivity.class));
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                DynamicDetail.this.finish();
            }
        });

        linImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picture viewer opens only when the post had one to four images, since only
                // then does itemDatalist receive URLs.
                if (itemDatalist.size() != 0)
                {
                    Intent intent = new Intent(DynamicDetail.this, DynamicPicDetailActivity.class);
                    intent.putStringArrayListExtra("imagePath", itemDatalist);
                    startActivity(intent);
                }
            }
        });

        //初始化cofd
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // By default the draft is a level "1" comment addressed to the post author. The sender's
        // identity comes from the default SharedPreferences keys UserID, NickName and
        // UserPhotoUrl, and a missing key becomes an empty string.
        cofd.setMessageID(cof.getMessageID());
        cofd.setDisLevel("1");
        cofd.setDisUserID(sharedPreferences.getString("UserID", ""));
        cofd.setDisUserName(sharedPreferences.getString("NickName", ""));
        cofd.setNickName(sharedPreferences.getString("NickName", ""));
        cofd.setUserPhotoUrl(Helper.urls + sharedPreferences.getString("UserPhotoUrl", ""));
        cofd.setReplayUserID(cof.getUserID());
        cofd.setReplayUserNickName(cof.getNickName());

        imgSendDiscuss.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The trim makes whitespace-only input count as empty. The toast wording depends
                // on whether cofd currently targets a comment ("1") or a reply.
                String strDiscuss = editDiscess.getText().toString().trim();
                if(strDiscuss == null || strDiscuss.length() == 0)
                {
                    if(cofd.getDisLevel().equals("1"))
                        Toast.makeText(DynamicDetail.this, "不能输入空的评论", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(DynamicDetail.this, "不能输入空的回复", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // DisInfo is set only here, just before posting, so cofd keeps its current
                    // reply target while the text changes.
                    cofd.setDisInfo(strDiscuss);
                    addCofDiscuss();
                }
            }
        });

        //加载动态内容
        textNickName.setText(cof.getNickName());
        textMessageInfo.setText(cof.getMessageInfo());
        // Only the exact string "1" counts as already liked; any other value shows the not-liked
        // icon.
        if(cof.getAlreadyGood().equals("1"))
        {
            isGood = true;
            imgGood.setImageResource(R.drawable.dtdzh);
        }
        else
        {
            isGood = false;
            imgGood.setImageResource(R.drawable.dtdzd);
        }
        linDz.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Duplicate likes are blocked by the local flag alone, without asking the server.
                if (isGood)
                {
                    Toast.makeText(DynamicDetail.this, "已点赞，不能重复点赞", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    addGoodLog();
                }
            }
        });

        // Tapping the comment bar points the draft back at the post author, undoing any reply
        // target chosen from a comment row.
        linPl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                editDiscess.setHint("评论:");
                cofd.setDisLevel("1");
                cofd.setReplayUserID(cof.getUserID());
                cofd.setReplayUserNickName(cof.getNickName() );
            }
        });

        // These are the counts carried by the post itself; initPlxqList and initDzlb later
        // overwrite them with the sizes of the fetched lists.
        textDisCount.setText(cof.getDisCount());
        textGoodCount.setText(cof.getGoodCount());
        textAgo.setText(cof.getTimeAgo());
        //用户头像
        bitmapUtils.display(imgUser, Helper.urls + cof.getUserPhotoUrl());   //头像
        //动态图片数量
        List<ImageInfo> tempImg = cof.getImageList();
        // Only one to four images are handled. Each branch fills imgDt0 onward and itemDatalist in
        // the same order; for example, two images load imgDt0 and imgDt1 and put two URLs in the
        // list. Zero images, or more than four, display nothing and leave itemDatalist empty.
        if (tempImg.size() == 1)
        {
            bitmapUtils.display(imgDt0, Helper.urls + tempImg.get(0).getImageURL()); //第一张图片
            itemDatalist.add(Helper.urls + tempImg.get(0).getImageURL());
        }
        else if (tempImg.size() == 2)
        {
            bitmapUtils.display(imgDt0, Helper.urls + tempImg.get(0).getImageURL());
            bitmapUtils.display(imgDt1, Helper.urls + tempImg.get(1).getImageURL());
            itemDatalist.add(Helper.urls + tempImg.get(0).getImageURL());
            itemDatalist.add(Helper.urls + tempImg.get(1).getImageURL());
        }
        else if (tempImg.size() == 3)
        {
            bitmapUtils.display(imgDt0, Helper.urls + tempImg.get(0).getImageURL());
            bitmapUtils.display(imgDt1, Helper.urls + tempImg.get(1).getImageURL());
            bitmapUtils.display(imgDt2, Helper.urls + tempImg.get(2).getImageURL());
            itemDatalist.add(Helper.urls + tempImg.get(0).getImageURL());
            itemDatalist.add(Helper.urls + tempImg.get(1).getImageURL());
            itemDatalist.add(Helper.urls + tempImg.get(2).getImageURL());
        }
        else if (tempImg.size() == 4)
        {
            bitmapUtils.display(imgDt0, Helper.urls + tempImg.get(0).getImageURL());
            bitmapUtils.display(imgDt1, Helper.urls + tempImg.get(1).getImageURL());
            bitmapUtils.display(imgDt2, Helper.urls + tempImg.get(2).getImageURL());
            bitmapUtils.display(imgDt3, Helper.urls + tempImg.get(3).getImageURL());
            itemDatalist.add(Helper.urls + tempImg.get(0).getImageURL());
            itemDatalist.add(Helper.urls + tempImg.get(1).getImageURL());
            itemDatalist.add(Helper.urls + tempImg.get(2).getImageURL());
            itemDatalist.add(Helper.urls + tempImg.get(3).getImageURL());
        }
        //情感标签
        String strULabelList =  cof.getULabelList();
        // All four label slots are cleared first, so slots without a label stay blank.
        textBq0.setText("");
        textBq1.setText("");
        textBq2.setText("");
        textBq3.setText("");
        // A trailing comma is stripped before splitting. For example, "a,b," becomes "a,b", which
        // gives two labels, so textBq0 and textBq1 get text and the border background. Five or
        // more labels match no branch, so nothing is shown.
        if (strULabelList != null && strULabelList.length() > 0)
        {
            if (strULabelList.charAt(strULabelList.length() - 1) == ',')
            {
                strULabelList = strULabelList.substring(0, strULabelList.length() - 1);
            }
            String[] uLabels = strULabelList.split(",");
            if (uLabels.length == 1)
            {
                textBq0.setText(uLabels[0]);
                textBq0.setBackgroundResource(R.drawable.layout_border3);
            }
            else if (uLabels.length == 2)
            {
                textBq0.setText(uLabels[0]);
                textBq1.setText(uLabels[1]);
                textBq0.setBackgroundResource(R.drawable.layout_border3);
                textBq1.setBackgroundResource(R.drawable.layout_border3);
            }
            else if (uLabels.length == 3)
            {
                textBq0.setText(uLabels[0]);
                textBq1.setText(uLabels[1]);
                textBq2.setText(uLabels[2]);
                textBq0.setBackgroundResource(R.drawable.layout_border3);
                textBq1.setBackgroundResource(R.drawable.layout_border3);
                textBq2.setBackgroundResource(R.drawable.layout_border3);
                textBq3.setText("");
            }
            else if (uLabels.length == 4)
            {
                textBq0.setText(uLabels[0]);
                textBq1.setText(uLabels[1]);
                textBq2.setText(uLabels[2]);
                textBq3.setText(uLabels[3]);
                textBq0.setBackgroundResource(R.drawable.layout_border3);
                textBq1.setBackgroundResource(R.drawable.layout_border3);
                textBq2.setBackgroundResource(R.drawable.layout_border3);
                textBq3.setBackgroundResource(R.drawable.layout_border3);
            }
        }
    }

    /**
     * Function:接口调用section
     **/
    //添加用户点赞
    public void addGoodLog()
    {
        // Records a like for this post by the current Helper.userID; on success it updates the
        // icon and reloads the like list.
        String url = Helper.urls + "/CircleOfFriends/AddGoodLog";
        RequestParams params = new RequestParams();

        // The token joins "demouser", the Helper.getBASE64 form of Helper.password and the action
        // name with "#", then passes the whole string through Helper.getBASE64 again. Every
        // request in this class builds it this way, with its own action name as the last part.
        String s = "demouser#" + Helper.getBASE64(Helper.password) + "#AddGoodLog";
        params.addBodyParameter("accesstoken", Helper.getBASE64(s));
        params.addBodyParameter("accessid", Helper.getBASE64(Helper.userID));
        params.addBodyParameter("MessageID", cof.getMessageID());
        params.addBodyParameter("UserId", Helper.userID);

        HttpUtils_2 http = new HttpUtils_2();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Success is judged by the raw response containing the substring "true". Any other
                // response, and any network failure, leaves the flag and the icon unchanged
                // without telling the user.
                if(responseInfo.result.contains("true"))
                {
                    Toast.makeText(DynamicDetail.this, "点赞成功", Toast.LENGTH_SHORT).show();
                    isGood = true;
                    imgGood.setImageResource(R.drawable.dtdzh);
                    // Reloading the like list refreshes the names and the count from the server
                    // instead of adjusting them locally.
                    getCofMessageGoodLogList();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    //发布评论
    public void addCofDiscuss()
    {
        String url = Helper.urls + "/CircleOfFriends/AddCofDiscuss";
        RequestParams params = new RequestParams();

        String s = "demouser#" + Helper.getBASE64(Helper.password) + "#AddCofDiscuss";
        params.addBodyParameter("accesstoken", Helper.getBASE64(s));
        params.addBodyParameter("accessid", Helper.getBASE64(Helper.userID));
        // DisTime and TimeAgo are both set to Utils.getFormatToday at the moment of sending.
        cofd.setDisTime(Utils.getFormatToday());
        cofd.setTimeAgo(Utils.getFormatToday());
        // The whole draft goes to the server as one JSON field, so its current DisLevel and
        // ReplayUser fields decide whether it is stored as a comment or as a reply.
        String jsoncofd = gson.toJson(cofd);
        params.addBodyParameter("CofDiscuss", jsoncofd);

        HttpUtils_2 http = new HttpUtils_2();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(responseInfo.result.contains("true"))
                {
                    Toast.makeText(DynamicDetail.this, "发布成功", Toast.LENGTH_SHORT).show();
                    // After a successful send, the input is cleared, the soft keyboard is toggled
                    // with HIDE_NOT_ALWAYS, and the list is reloaded. cofd keeps its target, so
                    // the next send goes to the same person until a click changes it.
                    editDiscess.setText("");
                    InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    getCofMessageDisList();
                }
                else
                {
                    Toast.makeText(DynamicDetail.this, "发布失败，请检查网络后发布", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(DynamicDetail.this, "发布失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取评论列表
    public void getCofMessageDisList()
    {
        String url = Helper.urls + "/CircleOfFriends/GetCofMessageDisList";
        RequestParams params = new RequestParams();

        String s = "demouser#" + Helper.getBASE64(Helper.password) + "#GetCofMessageDisList";
        params.addBodyParameter("accesstoken", Helper.getBASE64(s));
        params.addBodyParameter("accessid", Helper.getBASE64(Helper.userID));
        // The list is requested for this post's MessageID together with the current user's id.
        params.addBodyParameter("MessageID", cof.getMessageID());
        params.addBodyParameter("UserId", Helper.userID);

        HttpUtils_2 http = new HttpUtils_2();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A failed request is ignored, so the list keeps its earlier content.
                initPlxqList(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    public void initPlxqList(String jsonPlxq)
    {
        // The response must be a JSON array of CofDiscuss. Each load replaces lcofd, builds a new
        // adapter and sets the comment count to the size of the list.
        lcofd = gson.fromJson(jsonPlxq, new TypeToken<List<CofDiscuss>>() {}.getType());
        adapter = new listAdapter();
        plistView.setAdapter(adapter);
        textDisCount.setText(lcofd.size() + "");

        // This must come after setAdapter, because setListViewHeight measures the rows through
        // lv.getAdapter().
        setListViewHeight(plistView);
    }

    //获取点赞列表
    public void getCofMessageGoodLogList()
    {
        String url = Helper.urls + "/CircleOfFriends/GetCofMessageGoodLogList";
        RequestParams params = new RequestParams();

        String s = "demouser#" + Helper.getBASE64(Helper.password) + "#GetCofMessageGoodLogList";
        params.addBodyParameter("accesstoken", Helper.getBASE64(s));
        params.addBodyParameter("accessid", Helper.getBASE64(Helper.userID));
        params.addBodyParameter("MessageID", cof.getMessageID());
        params.addBodyParameter("UserId", Helper.userID);

        HttpUtils_2 http = new HttpUtils_2();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The raw response goes straight to initDzlb; a failure changes nothing on screen.
                initDzlb(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    public void initDzlb(String jsonDzlb)
    {
        List<SetGoodLog> listGood = new ArrayList<>();
        // The empty ArrayList above is replaced by the parsed result; the response must be a JSON
        // array of SetGoodLog.
        listGood = gson.fromJson(jsonDzlb, new TypeToken<List<SetGoodLog>>() {}.getType());
        String strDzry = "";
        // Names are joined with ", " except after the last one. For example, users A and B give
        // "A, B 觉得很赞", while an empty list leaves only " 觉得很赞" and a count of 0.
        for(int i = 0; i < listGood.size(); i++)
        {
            if(i != (listGood.size() - 1))
                strDzry += (listGood.get(i).getUserName() + ", ");
            else
                strDzry += listGood.get(i).getUserName();
        }
        strDzry += " 觉得很赞";
        textDzry.setText(strDzry);
        // The like count shown is the length of the fetched list, not the count carried by the
        // post.
        textGoodCount.setText(listGood.size() + "");
    }

    /**
     * 根据所有列表项的高度设置ListView的高度
     **/
    private void setListViewHeight(ListView lv)
    {
        // Sets the ListView's height to the sum of all row heights plus the dividers between rows,
        // so every row is laid out at once. For example, three rows of 100 px with a 2 px divider
        // give 300 + 2*2 = 304.
        ListAdapter la = lv.getAdapter();
        if (null == la)
        {
            return;
        }
        int h = 0;
        int cnt = la.getCount();
        for (int i = 0; i < cnt; i++)
        {
            // Each row is inflated fresh, with no recycled view, and measured with measure(0, 0),
            // which is an UNSPECIFIED spec, so each row reports its natural height.
            View item = la.getView(i, null, lv);
            item.measure(0, 0);
            h += item.getMeasuredHeight();
        }

        ViewGroup.LayoutParams lp = lv.getLayoutParams();
        lp.height = h + (lv.getDividerHeight() * (cnt - 1));
        lv.setLayoutParams(lp);
    }

    /**
     * Reads lcofd directly, so it must only be attached after lcofd has been assigned, as
     * initPlxqList does. getItemId returns 0 for every row.
     */
    public class listAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return lcofd.size();
        }

        @Override
        public Object getItem(int position)
        {
            return lcofd.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are inflated once and then reused; the ViewHolder saved in the tag avoids
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_pllb, null);
                viewHolder = new ViewHolder();

                viewHolder.textNickName = (TextView)convertView.findViewById(R.id.text_nickname);
                viewHolder.textMessageInfo = (TextView)convertView.findViewById(R.id.text_messageinfo);
                viewHolder.imgUser = (ImageView)convertView.findViewById(R.id.img_user);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.textNickName.setText(lcofd.get(position).getDisUserName());

            // Level "2" rows are shown as "回复 name： text", with the name of the person replied to.
            // Every other level is shown as "评论:" followed by the text.
            if(lcofd.get(position).getDisLevel().equals("2"))
            {
                String strHf = "回复 " + lcofd.get(position).getReplayUserNickName() + "： " + lcofd.get(position).getDisInfo() ;
                viewHolder.textMessageInfo.setText(strHf);
            }
            else
            {
                viewHolder.textMessageInfo.setText("评论:" + lcofd.get(position).getDisInfo() );
            }

            bitmapUtils.display(viewHolder.imgUser, Helper.urls +lcofd.get(position).getUserPhotoUrl());  /*item项的点击事件*/

            // The listener is set again on every bind, so it captures this row's position even
            // when the view is recycled.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users may not reply to their own comments; this is checked by comparing the
                    // commenter's id with the stored UserID.
                    String plrUserId = lcofd.get(position).getDisUserID();
                    String userId = sharedPreferences.getString("UserID", "");
                    if (plrUserId.equals(userId)) {
                        Toast.makeText(DynamicDetail.this, "不能回复自己的评论", Toast.LENGTH_SHORT).show();
                    } else {
                        InputMethodManager inputManager = (InputMethodManager) editDiscess.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(editDiscess, 0);

                        editDiscess.setHint("回复:" + lcofd.get(position).getDisUserName());
                        // Points the draft at this commenter as a level "2" reply. It stays that
                        // way until the comment bar or another row is tapped, so the next send
                        // posts a reply.
                        cofd.setDisLevel("2");
                        cofd.setReplayUserID(lcofd.get(position).getDisUserID());
                        cofd.setReplayUserNickName(lcofd.get(position).getDisUserName());
                    }
                }
            });
            return convertView;
        }
        /**
         * Holds the row's views, stored in the row's tag, so recycled rows skip the lookups.
         */
        class ViewHolder
        {
            TextView textNickName,textMessageInfo;
            ImageView imgUser;
        }
    }

}
