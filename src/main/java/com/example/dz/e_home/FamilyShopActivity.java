/*
 * Reads CommunityID from the default shared preferences and fetches that community's family shop
 * status in the background. FamilyShopTask.parseShopJSON fills the shared familyShop and returns
 * the raw JSON, which is also stored in shop. onPostExecute then places one of two fragments:
 * YijiaDian_Frament with the full JSON into R.id.up when State is "1", or otherwise
 * YijiaDian_Frament2 with VoteCount into R.id.down. The single transaction begun in onCreate is
 * committed by the task.
 */
package com.example.dz.e_home;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.example.dz.e_home.fragment.YijiaDian_Frament;
import com.example.dz.e_home.fragment.YijiaDian_Frament2;

import briletra.Helper;

import java.io.IOException;

import model.FamilyShop;

import org.json.JSONObject;

import util.BitMapImage;

public class FamilyShopActivity extends Activity {
	/**
	 * A missing preference yields "", so the query is sent with an empty CommunityID.
	 */
	private String CommunityID = "";
	private FragmentManager manager;
	private FragmentTransaction transaction;
	
	private String shop;
	private FamilyShop familyShop;
	
	FamilyShopTask task = new FamilyShopTask(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		setContentView(R.layout.activity_yijiadian);
		CommunityID = PreferenceManager.getDefaultSharedPreferences(this).getString("CommunityID", "");
		AddItemToContainer(CommunityID);
		manager = getFragmentManager();
		// Assigned after the task starts, but onPostExecute runs on the main thread only after
		// onCreate returns, so the transaction is set by then.
		transaction = manager.beginTransaction();
		ImageView reback = (ImageView) findViewById(R.id.reback);
		
		reback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void AddItemToContainer(String CommunityID) {

		if(task.getStatus() != AsyncTask.Status.RUNNING){
			String method = "FamilyShop/GetFamilyShop?CommunityID=" + CommunityID;
			String methodname = "GetFamilyShop";
			// The request URL comes from Helper.base64, given the user ID, the password, the
			// method path with its query, and the method name.
			String url = Helper.base64(Helper.userID, Helper.password, method, methodname);
			FamilyShopTask task = new FamilyShopTask(this);
			task.execute(url);
		}
		
	}
	
	
	
	public class FamilyShopTask extends AsyncTask<String ,Integer,String>{

		private Context mContext;
		
		public FamilyShopTask(Context context) {
			mContext = context;
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			String path = null;
			try {
				shop = parseShopJSON(params[0]);
				path = shop;
				return path;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			
			try {
				// A null result means the reply could not be parsed, and nothing is shown. When
				// offline, content stays "", the JSONObject constructor throws, and the result
				// ends up null.
				if (result == null) {
					return;
				}
				// Compared as a string, so a missing State ("") or any value but "1" shows the
				// vote-count fragment.
				if("1".equals(familyShop.getState())){
					
					YijiaDian_Frament myfragment1 = new YijiaDian_Frament();
					
					Bundle bundle1 = new Bundle();
					bundle1.putString("shop", shop);
					
					myfragment1.setArguments(bundle1);
					
					transaction.replace(R.id.up, myfragment1,"up");
					transaction.commit();
				}else{
					YijiaDian_Frament2 myfragment2 = new YijiaDian_Frament2();
					Bundle bundle2 = new Bundle();
					bundle2.putString("VoteCount", familyShop.getVoteCount());
					myfragment2.setArguments(bundle2);
					transaction.replace(R.id.down, myfragment2,"down");
					transaction.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			super.onPostExecute(result);
		}
		
		public String parseShopJSON(String url) throws IOException{
			
			// A new FamilyShop is made on each call so that values from an earlier fetch don't
			// carry over.
			familyShop = new FamilyShop();
			String content = "";
			if (Helper.checkConnection(mContext)) {
				try {
					content = Helper.getStringFromUrl(url);
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
			
			if (content != null) {
				try {
					JSONObject json = new JSONObject(content);
					
					// Missing keys and JSON null both become "".
					familyShop.setVoteCount(json.isNull("VoteCount") ? "" : json.getString("VoteCount"));
					familyShop.setState(json.isNull("State") ? "" : json.getString("State"));
					
				} catch (Exception e) {
					e.printStackTrace();
					// Setting content to null is how parse failures reach onPostExecute.
					content = null;
				}
			}

			return content;
		}
	}
	
	
	
	
}
