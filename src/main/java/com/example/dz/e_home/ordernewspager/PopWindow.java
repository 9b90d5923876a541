/*
 * Popup listing newspaper types fetched from the server. Picking one fills the caller's two
 * TextViews with the type's name and id, passes that id to NewsPagerOnlineActivity.GetPaperPeriod,
 * and closes the popup. The constructor stores the views and builds the adapter before the fetch
 * starts. The adapter is attached only once the response has replaced the list, so the list shows
 * nothing until then, and nothing at all if the request fails.
 */
package com.example.dz.e_home.ordernewspager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.List;

import model.PaperTypelist;

public class PopWindow extends PopupWindow {
    private View dateView;
    private Activity context;
    private ListView listView;
    private MyBaseAdpter adpter;
    private List<PaperTypelist> lists = new ArrayList<PaperTypelist>();
    private Handler handler = new Handler();
    /**
     * Static, so shared by every PopWindow instance; each constructor call resets it to a fixed
     * paper name.
     */
    public static String choice="";
    public static String TypeName="";
    public static String TypeID="";
    private final int CHOOSE_PICTU = 2;
    private final int TAKE_PICTURE = 1;
    private TextView dbtype ,typeID;
    private String mOrderID ;
    /**
     * dbtype and typeID are the caller's views that receive the chosen type's name and id.
     */
    public PopWindow(Activity context, TextView dbtype, TextView typeID,View dateView,String orderID){
        this.context = context;
        this.dateView = dateView;
        mOrderID = orderID ;
        this.dbtype = dbtype ;
        this.typeID = typeID;
        choice = "生活日报";
        this.setContentView(dateView);
        adpter = new MyBaseAdpter();
        initPopuwindow();
    }

    private void initPopuwindow() {
        listView = (ListView) dateView.findViewById(R.id.type_newspager);
        GetPaperGiftList();
    }
    public void GetPaperGiftList(){
        String url = Helper.bases64(Helper.userID,Helper.password,"NewsPaper/GetPaperTypeList","GetPaperTypeList");
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST,url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result ;
                Gson json = new Gson();
                // The body must be a JSON array of PaperTypelist objects; it replaces the whole
                // list instead of adding to it.
                lists = json.fromJson(result,new TypeToken<List<PaperTypelist>>() {}.getType());
                // Attaching the adapter only now, after lists is filled, makes the ListView read
                // the new count.
                listView.setAdapter(adpter);
            }
            // Failures are ignored, so the list stays empty.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    //内部类
    public class MyBaseAdpter extends BaseAdapter {
        private Bitmap bm ;
        @Override
        public int getCount() {
            return lists.size() ;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the PaperTypelist at that position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder  ;
            // Recycled rows get their ViewHolder back from the tag, so rows are inflated and their
            // views looked up only when they are new.
            if (view == null){
                holder = new ViewHolder();
                view = context.getLayoutInflater().inflate(R.layout.listview_pagertype_adpter, null);
                holder.PaperTypeName = (TextView) view.findViewById(R.id.paperTypeName);
                holder.onclicks = (LinearLayout)view.findViewById(R.id.linear_click);
                view.setTag(holder);
            }
            else{
                holder = (ViewHolder) view.getTag();
            }
            holder.PaperTypeName.setText(lists.get(i).getPaperTypeName().toString());
                // The listener is set again on every bind, so a recycled row acts on its current
                // position i rather than the one it was first built for.
                holder.onclicks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dbtype.setText(lists.get(i).getPaperTypeName().toString());
                        typeID.setText(lists.get(i).getPaperTypeID().toString());
                        String s = lists.get(i).getPaperTypeID().toString();
                        // The chosen type id is passed on before dismiss closes the popup.
                        NewsPagerOnlineActivity.GetPaperPeriod(s);
                        dismiss();
                    }
                });

            return view;
        }
        class ViewHolder{
            TextView PaperTypeName ,PaperTypeID;
            LinearLayout onclicks ;
            BitmapUtils GiftImage ;
        }
    }
}
