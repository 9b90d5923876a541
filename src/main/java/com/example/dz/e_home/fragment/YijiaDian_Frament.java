/*
 * Shows one shop's details, taken from a JSON string passed in the fragment arguments under
 * "shop": a row of images, the info text, the phone number and the address, with a tap on the
 * phone icon dialling that number. parseFamilyShop fills the existing familyShop field in place,
 * so onCreateView creates that object before parsing. initOnclick then reads the parsed object to
 * build the image views and fill the text fields.
 */
package com.example.dz.e_home.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;

import briletra.Helper;

import java.util.ArrayList;
import java.util.List;

import model.FamilyShop;
import model.ImageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import util.BitMapImage;
import util.ImageFetcher;

public class YijiaDian_Frament extends Fragment {
    private View view;
    private ImageFetcher mImageFetcher;
    private LinearLayout linearLayout;
    private FamilyShop familyShop;
    private TextView shopInfo;
    private TextView phoneNum;
    private TextView location;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_yijia_dian__frament, container, false);
        mImageFetcher = new ImageFetcher(getActivity(), 240);
        // This placeholder bitmap is set as the fetcher's loading image.
        mImageFetcher.setLoadingImage(BitMapImage.readBitMap(getActivity(), R.drawable.empty_photo));
        // The fragment expects arguments carrying a "shop" string; a missing key gives null, and
        // parseFamilyShop then returns the empty object unchanged.
        String json = getArguments().getString("shop");
        // parseFamilyShop writes into this field instead of creating its own object, so the field
        // must exist before the call.
        familyShop = new FamilyShop();
        familyShop = parseFamilyShop(json);
        initOnclick();

        return view;

    }

    private void initOnclick() {

        linearLayout=(LinearLayout) view.findViewById(R.id.image_view);
        shopInfo=(TextView)view.findViewById(R.id.shopInfo);
        phoneNum=(TextView)view.findViewById(R.id.phoneNum);
        location=(TextView)view.findViewById(R.id.location);
        ImageView phoneImage=(ImageView)view.findViewById(R.id.phoneImage);

        phoneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String num=phoneNum.getText().toString();
                // getText().toString() gives a string even when the field is blank, so the length
                // check is what stops a call to an empty "tel:" number. ACTION_CALL dials straight
                // away.
                if(num!=null && num.length()>0) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
                    startActivity(intent);
                }else{

                    Toast.makeText(getActivity(),"联系电话为空",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The image loop runs before the three text fields are set. An exception inside the loop
        // is only logged, and the info, phone and address then stay unset.
        try {
            for (int i = 0; i < familyShop.getImageUrlList().size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each image gets a fixed width of 200 pixels and wraps its height, with 10 pixels
                // of horizontal padding, inside the image_view container.
                imageView.setLayoutParams(new Gallery.LayoutParams(200, Gallery.LayoutParams.WRAP_CONTENT));
                imageView.setPadding(10, 0, 10, 0);
                mImageFetcher.loadImage(familyShop.getImageUrlList().get(i).getImageURL(), imageView);
                linearLayout.addView(imageView);
            }
            shopInfo.setText(familyShop.getShopInfo());
            phoneNum.setText(familyShop.getPhoneNum());
            location.setText(familyShop.getAddress());

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Copies each known key into familyShop, using "" for absent or JSON-null text fields and 0
     * for absent numeric image fields. Because fields are set one by one, an exception partway
     * leaves the earlier ones filled, and the same object is returned either way.
     */
    public FamilyShop parseFamilyShop(String JSON) {

        if (JSON == null) {
            return familyShop;
        }
        try {

            JSONObject jsonObject = new JSONObject(JSON);
            familyShop.setFamilyShopID(jsonObject.isNull("FamilyShopID") ? "" : jsonObject.getString("FamilyShopID"));
            familyShop.setAddress(jsonObject.isNull("Address") ? "" : jsonObject.getString("Address"));
            familyShop.setShopInfo(jsonObject.isNull("ShopInfo") ? "" : jsonObject.getString("ShopInfo"));
            familyShop.setDistrictID(jsonObject.isNull("DistrictID") ? "" : jsonObject.getString("DistrictID"));
            familyShop.setCommunityID(jsonObject.isNull("CommunityID") ? "" : jsonObject.getString("CommunityID"));
            familyShop.setPhoneNum(jsonObject.isNull("PhoneNum") ? "" : jsonObject.getString("PhoneNum"));
            familyShop.setX(jsonObject.isNull("X") ? "" : jsonObject.getString("X"));
            familyShop.setY(jsonObject.isNull("Y") ? "" : jsonObject.getString("Y"));
            familyShop.setVoteCount(jsonObject.isNull("VoteCount") ? "" : jsonObject.getString("VoteCount"));
            familyShop.setState(jsonObject.isNull("State") ? "" : jsonObject.getString("State"));


            List<ImageInfo> imageInfos = new ArrayList<>();
            // The image list is replaced only when the key is present and non-null; otherwise
            // familyShop keeps whatever list it already held.
            if (!jsonObject.isNull("ImageUrlList")) {
                JSONArray jsonArray = jsonObject.getJSONArray("ImageUrlList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    JSONObject jsonObjectImage = jsonArray.getJSONObject(i);
                    imageInfo.setImageID(jsonObjectImage.isNull("ImageID") ? "" : jsonObjectImage.getString("ImageID"));
                    imageInfo.setBusinessType(jsonObjectImage.isNull("BusinessType") ? "" : jsonObjectImage.getString("BusinessType"));
                    imageInfo.setBusinessID(jsonObjectImage.isNull("BusinessID") ? "" : jsonObjectImage.getString("BusinessID"));
                    // Numeric image fields are read as strings and parsed. A non-numeric value
                    // throws, is caught by the outer catch, and skips the rest of the images and
                    // setImageUrlList.
                    imageInfo.setImageOrder(jsonObjectImage.isNull("ImageOrder") ? 0 : Integer.parseInt(jsonObjectImage.getString("ImageOrder")));
                    // Relative image paths are made absolute: an ImageURL of "a.jpg" becomes
                    // Helper.urls followed by "a.jpg".
                    imageInfo.setImageURL(jsonObjectImage.isNull("ImageURL") ? "" : Helper.urls + jsonObjectImage.getString("ImageURL"));
                    imageInfo.setImageX(jsonObjectImage.isNull("ImageX") ? 0 : Integer.parseInt(jsonObjectImage.getString("ImageX")));
                    imageInfo.setImageY(jsonObjectImage.isNull("ImageY") ? 0 : Integer.parseInt(jsonObjectImage.getString("ImageY")));
                    imageInfos.add(imageInfo);
                }
                familyShop.setImageUrlList(imageInfos);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return familyShop;
    }
}
