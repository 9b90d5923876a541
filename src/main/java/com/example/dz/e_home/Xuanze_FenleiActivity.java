/*
 * Lets the user pick one of nine categories for a flea-market listing prepared by earlier screens,
 * then posts the listing and uploads each selected image. Category tiles set a label in a popup;
 * its next button starts a timer and calls postData, which maps the label to a GoodsTypeID, sends
 * the goods request and one upload per bitmap in Bimp.tempSelectBitmap. Each callback whose body
 * contains true bumps the shared string counter in countMap, and the timer compares it with the
 * expected total to show the success panel or give up.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import briletra.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import model.CountDownTimer;

import org.json.JSONException;
import org.json.JSONObject;

import util.Bimp;
import util.BitMapImage;
import util.FileUtils;
import util.PublicWay;

public class Xuanze_FenleiActivity extends Activity {
	private View parentView;
	private PopupWindow pop;
	private View view;
	
	/**
	 * Shared success counter, kept as a string under the key count; it starts at "0" in onCreate
	 * and is read by the timer and written by every request callback.
	 */
	private Map countMap;
	private LinearLayout confirm;
	private LinearLayout success;
	private TextView leixing;
	private ProgressDialog pd;
	/**
	 * Image names from the previous screen; sent as ArrayList.toString, for example [a.jpg,
	 * b.jpg].
	 */
	ArrayList<String> ImageListName = null;
	JSONObject FGoodsMainInfo = null;
	JSONObject FGoodDetailInfo = null;
	/**
	 * Prefix for the uploaded file names built in postData.
	 */
	private String BusinessID;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		parentView = getLayoutInflater().inflate(R.layout.activity_xuanze__fenlei, null);
		setContentView(parentView);
		Intent intent = getIntent();
		ImageListName = intent.getStringArrayListExtra("ImageListName");
		BusinessID = intent.getStringExtra("BusinessID");
		try {
			// A malformed JSON extra is only logged, which leaves that object null for postData.
			FGoodsMainInfo = new JSONObject(intent.getStringExtra("FGoodsMainInfo"));
			FGoodDetailInfo = new JSONObject(intent.getStringExtra("FGoodDetailInfo"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ImageView reback = (ImageView)findViewById(R.id.reback);
		reback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Registers this screen so the popup's know button can finish it along with the other
		// listed screens.
		PublicWay.activityList.add(this);
		// init must run before onclick and before any tap, since the tile listeners use pop and
		// leixing, which init creates.
		init();
		onclick();
		
		countMap = new HashMap();
		countMap.put("count", "0");
		// Created here, before any tap can reach the next button that shows it; the user cannot
		// cancel it.
		pd = new ProgressDialog(this);
		pd.setMessage("您的出售信息正在发布中，请等待。。。");
		pd.setCancelable(false);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Bimp holds the image selection in static state, so it is reset when this screen goes
		// away.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
	}
	
	
	/**
	 * Each tile writes its bracketed label into the popup and shows the popup centred; postData
	 * matches these exact strings, so a label change here needs the same change there.
	 */
	public void onclick(){
		LinearLayout shouji_sm = (LinearLayout)findViewById(R.id.shouji_sm);
		shouji_sm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
				leixing.setText("[手机数码]");
				
			}
		});
		LinearLayout xianzhi_jd = (LinearLayout)findViewById(R.id.xianzhi_jd);
		xianzhi_jd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leixing.setText("[闲置家电]");
				pop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
				
			}
		});
		LinearLayout jiaju_jj = (LinearLayout)findViewById(R.id.jiaju_jj);
		jiaju_jj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leixing.setText("[家具/家居]");
				pop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
				
			}
		});
		LinearLayout shenghuo_yp = (LinearLayout)findViewById(R.id.shenghuo_yp);
		shenghuo_yp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leixing.setText("[生活用品]");
				pop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
				
			}
		});
		LinearLayout xiebao_fs = (LinearLayout)findViewById(R.id.xiebao_fs);
		xiebao_fs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leixing.setText("[鞋包服饰]");
				pop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
				
			}
		});
		LinearLayout guwan_sc = (LinearLayout)findViewById(R.id.guwan_sc);
		guwan_sc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leixing.setText("[古玩收藏]");
				pop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
				
			}
		});
		LinearLayout jiaotong_gj = (LinearLayout)findViewById(R.id.jiaotong_gj);
		jiaotong_gj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leixing.setText("[交通工具]");
				pop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
				
			}
		});
		LinearLayout muying_wj = (LinearLayout)findViewById(R.id.muying_wj);
		muying_wj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leixing.setText("[母婴玩具]");
				pop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
				
			}
		});
		LinearLayout qita_es = (LinearLayout)findViewById(R.id.qita_es);
		qita_es.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leixing.setText("[其他二手]");
				pop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
				
			}
		});
		
	}
    public void postData(){ 
    	
    	// Trimmed label text from the popup; a value matching none of the nine labels leaves any
    	// GoodsTypeID already in FGoodsMainInfo untouched.
    	final String strType = leixing.getText().toString().trim();
    	
    	try {
    		if(strType.equals("[手机数码]"))
    		{
    			FGoodsMainInfo.put("GoodsTypeID", "10000010");
    		}
    		if(strType.equals("[闲置家电]"))
    		{
    			FGoodsMainInfo.put("GoodsTypeID", "10000011");
    		}
    		if(strType.equals("[家具/家居]"))
    		{
    			FGoodsMainInfo.put("GoodsTypeID", "10000012");
    		}
    		if(strType.equals("[生活用品]"))
    		{
    			FGoodsMainInfo.put("GoodsTypeID", "10000013");
    		}
    		if(strType.equals("[鞋包服饰]"))
    		{
    			FGoodsMainInfo.put("GoodsTypeID", "10000014");
    		}
    		if(strType.equals("[古玩收藏]"))
    		{
    			FGoodsMainInfo.put("GoodsTypeID", "10000015");
    		}
    		if(strType.equals("[交通工具]"))
    		{
    			FGoodsMainInfo.put("GoodsTypeID", "10000016");
    		}
    		if(strType.equals("[母婴玩具]"))
    		{
    			FGoodsMainInfo.put("GoodsTypeID", "10000017");
    		}
    		if(strType.equals("[其他二手]"))
    		{
    			FGoodsMainInfo.put("GoodsTypeID", "10000018");
    		}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	RequestParams params = new RequestParams();
		// The token is the Base64 of the prefix, the Base64 of Helper.password and the action name
		// joined with #, and accessid is the Base64 of Helper.userID.
		params.addBodyParameter("accesstoken", Helper.getBASE64("TOKEN_PREFIX#" + Helper.getBASE64(Helper.password) + "#AddFleaGoods"));
		params.addBodyParameter("accessid", Helper.getBASE64(Helper.userID));
		params.addBodyParameter("FGoodsMainInfo", FGoodsMainInfo.toString());
		params.addBodyParameter("FGoodDetailInfo", FGoodDetailInfo.toString());
		params.addBodyParameter("ImageList", ImageListName.toString());
		final HttpUtils_2 http = new HttpUtils_2();
		// Sent alongside the image uploads below; none waits for another, so callbacks may arrive
		// in any order and only the total count matters.
		http.send(HttpRequest.HttpMethod.POST, Helper.urls + "/Flea/AddFleaGoods", params,
		        new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("Xuanze_FenleiActivity AddFleaGoods success");
						// Only a body containing true counts as success; anything else leaves the
						// counter as it is.
						if(responseInfo.result.contains("true")){
							int count = Integer.parseInt(countMap.get("count").toString());
							count++;
							countMap.put("count", count + "");
						}
				
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.d("Xuanze_FenleiActivity AddFleaGoods failure");
					}
				});
		
		
		Calendar cal = Calendar.getInstance();
		final String year = String.valueOf(cal.get(Calendar.YEAR));
		
		for(int i=0;i < Bimp.tempSelectBitmap.size();i++)
		{
			
			String filePath = Bimp.tempSelectBitmap.get(i).getImagePath();
			// With no dot in the path, lastIndexOf gives -1 and the suffix becomes the whole path.
			String suffix = filePath.substring(filePath.lastIndexOf('.') + 1);
			final String filePath1 = "/Images/" + year + "/FleaMarket/" + BusinessID + "0" + (i+1) + "."
					+ suffix;
			// Names follow BusinessID + 0 + position: for BusinessID B7 and a first image p.jpg
			// this gives B701.jpg, and the tenth image gives B7010.jpg.
			final String filename = BusinessID + "0" + (i+1) + "."
					+ suffix;
			
			String[] filename1 = filePath.split("/");
			final String newfilepath = Environment.getExternalStorageDirectory().getPath() + "/" + filename;
			Bitmap bitMapItem = Bimp.tempSelectBitmap.get(i).getBitmap();
			// The bitmap is saved at quality 100 to the external storage root under that name, and
			// that file is what gets uploaded.
			FileUtils.bitMapToFile(bitMapItem, newfilepath, 100);
			
			RequestParams paramsTemp = new RequestParams();
			paramsTemp.addBodyParameter("biztype", "2");
			final File file2 = new File(newfilepath);
			// The multipart part is named after the file itself and sent with biztype 2.
			paramsTemp.addBodyParameter(filename,file2);
			http.send(HttpRequest.HttpMethod.POST, Helper.urls + "/UpLoad/UploadFile", paramsTemp,
			        new RequestCallBack<String>() {
	
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.d("Xuanze_FenleiActivity Wo_chushou picture upload success");
							if(responseInfo.result.contains("true")){
								int count = Integer.parseInt(countMap.get("count").toString());
								count++;
								countMap.put("count", count + "");
							}
							// The temporary file is deleted whether the upload succeeds or fails.
							file2.delete();
							
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtils.d("Xuanze_FenleiActivity Wo_chushou picture upload failure");
							file2.delete();
							
						}
					});
			
		}
		
		
    	
    }
	/**
	 * 初始化popwindow
	 */
	public void init() {
		pop = new PopupWindow(this);
		view = getLayoutInflater().inflate(R.layout.xuanzefl_item_popupwindows, null);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, with setOutsideTouchable, touches outside the
		// popup dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		// confirm and success are two panels inside the popup: next hides the first, and the
		// second is shown once all requests are counted.
		confirm=(LinearLayout)view.findViewById(R.id.confirm);
		success=(LinearLayout)view.findViewById(R.id.success);
		Button back = (Button) view.findViewById(R.id.backstep);
		Button next = (Button) view.findViewById(R.id.nextstep);
		Button know = (Button) view.findViewById(R.id.know);
		leixing = (TextView) view.findViewById(R.id.leixing);
		know.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				// Finishes every registered screen except MainActivity, this one included.
				for(int i=0;i<PublicWay.activityList.size();i++){
					if (!(PublicWay.activityList.get(i) instanceof MainActivity))
						PublicWay.activityList.get(i).finish();
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm.setVisibility(android.view.View.GONE);
				pd.show();
				// one goods request plus one upload per image must succeed
				final int count = Bimp.tempSelectBitmap.size() + 1;
				// The timer starts before postData so it covers every request. Each tick compares
				// the counter with the expected total; with two images the total is 3, and once
				// three callbacks have reported true the dialog closes, the timer stops and the
				// success panel appears.
				new CountDownTimer(10000, 1000) {
				    @Override
				    public void onTick(long millisUntilFinished) {
				    	LogUtils.d(countMap.get("count").toString()+"upload count");
				    	if(count == Integer.parseInt(countMap.get("count").toString()))
						{
							pd.dismiss();
							this.cancel();
							success.setVisibility(android.view.View.VISIBLE);
						}
				    }
	
				    @Override
				    public void onFinish() {
				    	// At the end, any count other than the total closes the popup and dialog,
				    	// shows a failure toast and finishes the screen; an exact match shows
				    	// success.
				    	if(count != Integer.parseInt(countMap.get("count").toString()))
						{
				    		pop.dismiss();
				    		pd.dismiss();
				    		Toast.makeText(Xuanze_FenleiActivity.this, "您的出售信息发布失败,请检查网络", Toast.LENGTH_SHORT).show();
				    		Xuanze_FenleiActivity.this.finish();
						}
				    	else
				    	{
				    		pd.dismiss();
				    		success.setVisibility(android.view.View.VISIBLE);
				    	}
				    }
				}.start();
				postData();
				
			}
		});
	}

	

}
