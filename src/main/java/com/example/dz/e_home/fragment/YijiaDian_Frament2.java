/*
 * Shows the vote count for the shop of the user's community and lets the user vote for it once.
 * The calls form a chain. onCreateView calls GetFamilyShop, whose success callback fills
 * familyShop and calls FamilyShopVoteValidate. Validation either wires the button to
 * FamilyShopVote or marks it as already voted. Both later requests read familyShop's ID, so they
 * depend on the first callback having run.
 */
package com.example.dz.e_home.fragment;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import model.FamilyShop;

public class YijiaDian_Frament2 extends Fragment {

    private View view;
    private String voteCount;
    private Button button;
    private TextView num;
    private FamilyShop familyShop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_yijia_dian__frament2, container, false);
        voteCount = getArguments().getString("VoteCount");
        button=(Button)view.findViewById(R.id.kt);
        num=(TextView)view.findViewById(R.id.num);

        GetFamilyShop();

        return view;
    }

    public void GetFamilyShop(){

        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        String url=Helper.bases64(Helper.userID, Helper.password, "FamilyShop/GetFamilyShop","GetFamilyShop");
        RequestParams params=new RequestParams();
        // The community comes from the default SharedPreferences, with "" sent when no CommunityID
        // is stored.
        params.addBodyParameter("CommunityID", sharedPreferences.getString("CommunityID",""));


        HttpUtils_2 httpUtils=new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Gson json=new Gson();
                // Gson fills FamilyShop by matching JSON keys to its field names; the shown count
                // comes from the server, not from the fragment arguments.
                familyShop=json.fromJson(responseInfo.result,FamilyShop.class);
                num.setText(familyShop.getVoteCount());
                FamilyShopVoteValidate();
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    public void FamilyShopVoteValidate(){

        String url=Helper.bases64(Helper.userID, Helper.password, "FamilyShop/FamilyShopVoteValidate","FamilyShopVoteValidate");

        RequestParams params=new RequestParams();
        params.addBodyParameter("userID",Helper.userID);
        params.addBodyParameter("familyShopID",familyShop.getFamilyShopID());

        HttpUtils_2 httpUtils=new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // Only the exact reply "true" enables voting. Any other text shows the
                // already-voted look, and no click listener is attached in that case.
                if("true".equals(responseInfo.result)){

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                FamilyShopVote();
                        }
                    });

                }else{

                    button.setBackgroundColor(Color.parseColor("#E6E6E6"));

                    button.setText("您已投票");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }


    /**
     * Sends this user's vote for familyShop. On a "true" reply it shows the new count by adding
     * one to the count fetched earlier instead of fetching it again, so "12" is shown as 13. A
     * non-numeric count throws, is logged, and leaves the button enabled.
     */
    public void FamilyShopVote(){

        String url=Helper.bases64(Helper.userID, Helper.password, "FamilyShop/FamilyShopVote","FamilyShopVote");

        RequestParams params=new RequestParams();
        params.addBodyParameter("userID",Helper.userID);
        params.addBodyParameter("familyShopID",familyShop.getFamilyShopID());

        HttpUtils_2 httpUtils=new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if ("true".equals(responseInfo.result)){

                    // The toast needs a context, and the callback may arrive after the fragment
                    // has been detached.
                    if (getActivity() != null) Toast.makeText(getActivity(),"投票成功",Toast.LENGTH_SHORT).show();
                    try {
                        int count = Integer.parseInt(familyShop.getVoteCount())+1;
                        num.setText(count+"");
                        button.setBackgroundColor(Color.parseColor("#E6E6E6"));
                        button.setClickable(false);
                    }catch (Exception e){

                        e.printStackTrace();
                    }
                }


            }

            // A failed vote request shows nothing and leaves the button clickable.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

}
