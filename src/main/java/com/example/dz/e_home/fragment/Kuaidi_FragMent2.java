/*
 * Shows a community shop's phone number and address, fetched from the server for the CommunityID
 * stored in the default shared preferences. onCreateView inflates the layout, starts a
 * FamilyShopTask through AddItemToContainer and makes the phone row dial the number. The task
 * downloads and parses JSON on a background thread into the shared familyShop field. onPostExecute
 * then copies the phone and address into the text views on the UI thread, and the click handler
 * reads the same field.
 */
package com.example.dz.e_home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;

import briletra.Helper;

import java.io.IOException;

import model.FamilyShop;

import org.json.JSONObject;

public class Kuaidi_FragMent2 extends Fragment {
    /**
     * Only its status is read, in AddItemToContainer; each request runs on a new task, because an
     * AsyncTask instance can execute only once.
     */
    FamilyShopTask task = new FamilyShopTask(getActivity());
    private View view ;
    /**
     * parseShopJSON replaces this with a new object on the background thread each time it runs;
     * onPostExecute and the phone click handler read it afterwards.
     */
    private FamilyShop familyShop;

    public Kuaidi_FragMent2() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.activity_kuaidi__frag_ment2, container, false);
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Empty string when no community has been stored; it is still sent as the query value.
        String communityID = preference.getString("CommunityID", "");
        AddItemToContainer(communityID);
        LinearLayout phone =(LinearLayout) view.findViewById(R.id.phone);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(familyShop.getPhoneNum() != null){
                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // requires the CALL_PHONE permission.
                    Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+familyShop.getPhoneNum()));
                    startActivity(intent);
                }else{
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(getActivity(),"联系电话为空",0).show();
                }

            }
        });
        return view;
    }
    private void AddItemToContainer(String CommunityID) {
        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            // Server route and query; for CommunityID 12 this is
            // FamilyShop/GetFamilyShop?CommunityID=12, which Helper.base64 combines with the
            // credentials and method name into the request URL.
            String method = "FamilyShop/GetFamilyShop?CommunityID=" + CommunityID;
            String methodname = "GetFamilyShop";
            String url = Helper.base64(Helper.userID, Helper.password, method, methodname);

            FamilyShopTask task = new FamilyShopTask(getActivity());
            task.execute(url);
        }
    }

    public class FamilyShopTask extends AsyncTask<String, Integer, String> {
        private Context mContext;
        public FamilyShopTask(Context context) {
            this.mContext = context;
        }
        @Override
        protected String doInBackground(String... params) {
            String msg = null;
            try {
                msg = parseShopJSON(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return msg;
        }
        @Override
        protected void onPostExecute(String result) {
            // result is not used here; the views are filled from familyShop, which parseShopJSON
            // set before this runs on the UI thread.
            TextView phone = (TextView) view.findViewById(R.id.phonenum);
            phone.setText(familyShop.getPhoneNum());
            TextView address = (TextView) view.findViewById(R.id.address);
            address.setText(familyShop.getAddress());
            super.onPostExecute(result);
        }
        public String parseShopJSON(String url) throws IOException {
            familyShop=new FamilyShop();
            // Starts empty, so with no connection or a failed download the JSONObject constructor
            // below throws, the exception is caught and familyShop gets no phone or address.
            String jsonString = "";
            if (Helper.checkConnection(mContext)) {
                try {
                    jsonString = Helper.getStringFromUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (jsonString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // A JSON null becomes an empty string rather than the text null.
                    familyShop.setPhoneNum(jsonObject.isNull("PhoneNum") ? "" : jsonObject.getString("PhoneNum"));
                    familyShop.setAddress(jsonObject.isNull("Address") ? "" : jsonObject.getString("Address"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The raw response is returned as the task result, which onPostExecute does not read.
            return jsonString;
        }
    }
}
