/*
 * Lets the user pick an education level from a wheel inside a popup. The constructor resets the
 * shared choice to a default label. It then finds the two wheels in the supplied view and attaches
 * the adapter and scroll listener. Last, it starts an asynchronous POST whose JSON reply fills up
 * to eight labels, each a name with its ID appended. When a scroll ends, the wheel position
 * selects one of those labels and stores it in the static choice, which the host activity reads
 * when its confirm or next button is pressed. The wheels must exist before the listener reads
 * them, and the labels exist only once the reply has arrived.
 */
package com.example.dz.e_home.matchmaker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.example.dz.e_home.wheelview.OnWheelScrollListener;
import com.example.dz.e_home.wheelview.WheelView;
import com.example.dz.e_home.wheelview.adapter.Blind_dateschoolingAdapter;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Popup with a wheel for choosing an education level. The choice is kept in the static field
 * choice, which the hosting activity reads directly, so only one such window's selection exists
 * at any time.
 */
public class Xiangqin_schoolingPopWindow extends PopupWindow {

    private Context context;
    private String startTime;
    private WheelView dayView;
    private WheelView hourView;
    private String EducationID;
    private String EducationName;
    /**
     * Labels for wheel positions 0 to 7, filled from the first eight reply entries. They stay null
     * until the reply arrives, and also stay null when the reply has fewer entries.
     */
    private String name0;
    private String name1;
    private String name2;
    private String name3;
    private String name4;
    private String name5;
    private String name6;
    private String name7;
    private View dateView;
    /**
     * Loop counter used by the reply parser inside the callback.
     */
    private int i;
    public static String choice = "";
    private int[] timeInt;

    public Xiangqin_schoolingPopWindow(Context context, View dateView) {
        super();
        this.context = context;
        this.startTime = startTime;
        this.dateView = dateView;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        // Each new window resets the shared selection to this default, so a user who never scrolls
        // keeps this label rather than a server entry.
        choice = "初中";
        // The wheels are looked up before the request starts. The labels they map to are filled
        // later by the callback.
        initWindow();
         GetEducationList();
    }

    //学历
    public void GetEducationList() {
        String sParaTemp = "";
        // The request target is built by Helper.bases64 from the stored user ID, the password and
        // the endpoint names.
        sParaTemp = Helper.bases64(Helper.userID,Helper.password, "Love/GetEducationList","GetEducationList");
        HttpUtils_2 sendHttp = new HttpUtils_2();
        // The reply arrives asynchronously. Until it does, name0..name7 stay null, and a scroll
        // that finishes earlier keeps the previous value of choice.
        sendHttp.send(HttpRequest.HttpMethod.POST, sParaTemp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONArray jsonArray = new JSONArray(responseInfo.result);
                    for (i = 0; i < jsonArray.length(); i++) {
                        JSONObject JsonObject = jsonArray.getJSONObject(i);
                        // An absent or JSON-null field becomes an empty string, so a missing field
                        // neither throws nor ends the loop.
                        EducationID = JsonObject.isNull("EducationID") ? "" : JsonObject.getString("EducationID");
                        EducationName = JsonObject.isNull("EducationName") ? "" : JsonObject.getString("EducationName");
                        // The entry's name and ID are joined with no separator, e.g. name "AB"
                        // with ID "3" gives "AB3". Entries past index 7 are read but discarded.
                        if (i == 0) {
                            name0 = EducationName + EducationID;
                        } else if (i == 1) {
                            name1 = EducationName + EducationID;
                        } else if (i == 2) {
                            name2 = EducationName + EducationID;
                        } else if (i == 3) {
                            name3 = EducationName + EducationID;
                        } else if (i == 4) {
                            name4 = EducationName + EducationID;
                        } else if (i == 5) {
                            name5 = EducationName + EducationID;
                        } else if (i == 6) {
                            name6 = EducationName + EducationID;
                        } else if (i == 7) {
                            name7 = EducationName + EducationID;
                        }
                    }
                } catch (Exception e) {
                    // A parse error stops the loop. Labels set before it keep their values and the
                    // rest stay null.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    private void initWindow() {

        // Only dayView gets an adapter and a listener. hourView is read only when position 7 is
        // chosen.
        dayView = (WheelView) dateView.findViewById(R.id.day);
        hourView = (WheelView) dateView.findViewById(R.id.time);
        initWheel();
    }

    private void initWheel() {
        Blind_dateschoolingAdapter adapterView = new Blind_dateschoolingAdapter(context);
        dayView.setViewAdapter(adapterView);
        // scrollListener comes from a field initializer, so it is already set here: field
        // initializers run before the constructor body.
        dayView.addScrollingListener(scrollListener);

        // Fills the screen by default. The host activity replaces the height with WRAP_CONTENT
        // after construction.
        this.setContentView(dateView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }

        // Only the wheel's final position counts. The value picked is written to the static
        // choice.
        public void onScrollingFinished(WheelView wheel) {
            String previous = choice;
            // Each position maps to the label with the same index. A position above 7 leaves
            // choice unchanged.
            if (dayView.getCurrentItem() == 0) {
                choice = name0;
            } else if (1 == dayView.getCurrentItem()) {
                choice = name1;
            } else if (2 == dayView.getCurrentItem()) {
                choice = name2;
            } else if (3 == dayView.getCurrentItem()) {
                choice = name3;
            } else if (4 == dayView.getCurrentItem()) {
                choice = name4;
            } else if (5 == dayView.getCurrentItem()) {
                choice = name5;
            } else if (6 == dayView.getCurrentItem()) {
                choice = name6;
            } else if (7 == dayView.getCurrentItem() && name7 != null) {

                // Position 7 is taken only once its label exists. It gets two trailing spaces and
                // is shown in a toast, e.g. "AB7" becomes "AB7  ".
                choice = name7;
                String hour = "";
                // Positions below 2 get a leading zero, e.g. 1 gives "01" and 5 gives "5".
                if (hourView.getCurrentItem() < 2) {
                    hour = "0" + (hourView.getCurrentItem()) ;
                }else {
                    hour = "" + (hourView.getCurrentItem()) ;
                }
                choice += "  ";
                Toast.makeText(context,choice ,Toast.LENGTH_SHORT).show();
            }
            // A position whose label has not arrived yet yields null. The earlier value is
            // restored, so this path never leaves null in choice.
            if (choice == null) {
                choice = previous;
            }
        }
    };
}
