/*
 * Hosts an eleven-page tabbed listing screen whose pages are TiaoZao fragments, plus a community
 * picker, a search mode and a category popup that all steer the same ViewPager. The adapter caches
 * each page's fragment in an activity field, and refreshListById, onActivityResult and the search
 * handlers reach the pages only through those fields, skipping any that are still null. Two small
 * string maps hold UI state between clicks: defaultChoose tracks the dialog selection, search mode
 * and the page saved before searching, while communityMap holds the community ID currently in
 * force. onCreate wires all click handlers first and only then builds the pager, which works
 * because the handlers read the pager and tabs fields at click time, not when they are registered.
 */
package com.example.dz.e_home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dz.e_home.fragment.TiaoZao_Buy;
import com.example.dz.e_home.fragment.TiaoZao_Clothes;
import com.example.dz.e_home.fragment.TiaoZao_Collection;
import com.example.dz.e_home.fragment.TiaoZao_Commodity;
import com.example.dz.e_home.fragment.TiaoZao_Digitalproducts;
import com.example.dz.e_home.fragment.TiaoZao_Furniture;
import com.example.dz.e_home.fragment.TiaoZao_New;
import com.example.dz.e_home.fragment.TiaoZao_Rent;
import com.example.dz.e_home.fragment.TiaoZao_Sou;
import com.example.dz.e_home.fragment.TiaoZao_Toys;
import com.example.dz.e_home.fragment.TiaoZao_TrafficTools;
import com.example.dz.e_home.fragment.TiaoZao_Used;
import com.example.dz.e_home.myhome.Wo_ChushouActivity;
import com.example.dz.e_home.myhome.Wo_QiugouActivity;

import briletra.widget.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.Map;

import util.BitMapImage;

public class CommuntryTaoActivity extends FragmentActivity{

	/**
	 * Root view of the inflated layout, kept so the category popup can be anchored to it in
	 * showAtLocation.
	 */
	private View parentView;
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;

	/**
	 * String-valued UI state: "itemchoose" is "0" or "1" for the dialog's checked row, "isSou" is
	 * "no" or "yes" for search mode, and "currentitem" is the page index saved when search mode is
	 * entered.
	 */
	private Map defaultChoose;
	/**
	 * Holds "CommunityID", either the stored community ID or an empty string once the second
	 * dialog row is chosen.
	 */
	private Map communityMap;
	private TiaoZao_Buy tiaoZao_buy;
	
	private TiaoZao_New tiaozao_new;
	private TiaoZao_Digitalproducts tiaiZao_digitalproducts;
	private TiaoZao_Rent tiaoZao_Rent;
	private TiaoZao_Furniture tiaozao_furniture;
	private TiaoZao_Commodity tiaoZao_commodity;
	private TiaoZao_Sou tiaozao_sou; 
	private TiaoZao_Used tiaozao_used;
	private TiaoZao_Clothes tiaoZao_clothes;
	private TiaoZao_Collection tiaoZao_collection;
	private TiaoZao_TrafficTools tiaozao_trafficTools;
	private TiaoZao_Toys tiaoZao_toys;
	
	/**
	 * Returns the live map itself, so callers see each later change the community dialog makes.
	 */
	public Map getCommunityMap()
	{
		return communityMap;
	}
	/**
	 * The literals 01 and 02 are octal but still equal 1 and 2; they are the request codes passed
	 * to startActivityForResult and matched in onActivityResult.
	 */
	private int sellResult=01;
	private int buyResult=02;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitMapImage.initColor(this);
		// Inflated manually rather than by layout id so the same View instance can serve as the
		// popup anchor.
		parentView=getLayoutInflater().inflate(R.layout.activity_tiaozao, null);
		setContentView(parentView);
		// Must run before initView's lookups are needed only at click time; the listeners it
		// registers dereference pager and tabs, which initView assigns immediately afterwards.
		initOnclick();
		initView();
	}
	private void initView()
	{
		ImageView reback=(ImageView)findViewById(R.id.reback);
		reback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
		pager = (ViewPager)findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		// The titles array fixes the page count at eleven, and its order must match the adapter's
		// switch cases and the popup items' setCurrentItem indices.
		pager.setAdapter( new MyAdapter(getSupportFragmentManager(),titles) );
		tabs.setViewPager(pager);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==buyResult && tiaoZao_buy!=null) {
			tiaoZao_buy.onRefresh();
		}
		if (requestCode==sellResult && tiaozao_new!=null) {
			tiaozao_new.onRefresh();
		}

	}
	/**
	 * Pushes a community ID to every page created so far and reloads it; an empty string is what
	 * the dialog passes for its second row. Pages created later do not receive this ID from here.
	 */
	public void refreshListById(String id)
	{

		if (tiaozao_new!=null) {
			tiaozao_new.setCommunityID(id);
			tiaozao_new.onRefresh();
		}
		if (tiaoZao_buy!=null) {
			tiaoZao_buy.setCommunityID(id);
			tiaoZao_buy.onRefresh();
		}
		if (tiaiZao_digitalproducts!=null) {
			tiaiZao_digitalproducts.setCommunityID(id);
			tiaiZao_digitalproducts.onRefresh();
		}
		if (tiaoZao_Rent!=null) {
			tiaoZao_Rent.setCommunityID(id);
			tiaoZao_Rent.onRefresh();
		}
		if (tiaozao_furniture!=null) {
			tiaozao_furniture.setCommunityID(id);
			tiaozao_furniture.onRefresh();
		}
		if (tiaoZao_commodity!=null) {
			tiaoZao_commodity.setCommunityID(id);
			tiaoZao_commodity.onRefresh();
		}
		if (tiaoZao_clothes!=null) {
			tiaoZao_clothes.setCommunityID(id);
			tiaoZao_clothes.onRefresh();
		}
		if (tiaoZao_collection!=null) {
			tiaoZao_collection.setCommunityID(id);
			tiaoZao_collection.onRefresh();
		}
		if (tiaozao_trafficTools!=null) {
			tiaozao_trafficTools.setCommunityID(id);
			tiaozao_trafficTools.onRefresh();
		}
		if (tiaoZao_toys!=null) {
			tiaoZao_toys.setCommunityID(id);
			tiaoZao_toys.onRefresh();
		}
		if (tiaozao_used!=null) {
			tiaozao_used.setCommunityID(id);
			tiaozao_used.onRefresh();
		}
	}
	/**
	 * Kept as a field and reused, so each click on the location bar sets fresh single-choice items
	 * on the same builder before showing it.
	 */
	AlertDialog.Builder builder;
	public void initOnclick()
	{
		final PopupWindow pop = new PopupWindow(CommuntryTaoActivity.this);          
		View view = getLayoutInflater().inflate(R.layout.item_popupwindow_tiaozao, null);  
		final LinearLayout show=(LinearLayout)view.findViewById(R.id.show);
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
		// Both keys default to an empty string when nothing has been saved, so the label and the
		// first dialog row can be blank.
		String communityName=sharedPreferences.getString("CommunityName", "");
	    final String communityId=sharedPreferences.getString("CommunityID", "");
		final TextView community=(TextView)findViewById(R.id.community);
		community.setText(communityName);
		// Looked up in the popup's own view; the activity layout has a different view under the
		// same id, fetched further down as imageView.
		final LinearLayout arraw = (LinearLayout)view.findViewById(R.id.arraw);
		defaultChoose = new HashMap();
		defaultChoose.put("itemchoose", "0");
		defaultChoose.put("isSou", "no");
		// Row 0 is the saved community name and row 1 covers all communities; the index chosen
		// here is what the dialog handler branches on.
		final  String[] builder_item = new String[] { communityName, "全部社区",};
		builder=new android.app.AlertDialog.Builder(this);
		communityMap=new HashMap();
		communityMap.put("CommunityID", communityId);
		LinearLayout jiantou=(LinearLayout)findViewById(R.id.location);
		jiantou.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Always parses "0" or "1", since only those strings are ever stored under
				// "itemchoose", so the dialog reopens with the last choice checked.
				int itemchoose = Integer.parseInt(defaultChoose.get("itemchoose").toString());
				builder.setSingleChoiceItems(builder_item, itemchoose, new AlertDialog.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						community.setText(builder_item[which]);
						dialog.dismiss();
						// For example, picking row 1 stores "1", clears CommunityID to "" and
						// reloads every created page with that empty ID; picking row 0 restores
						// the ID read from preferences when the activity was created.
						if (which==0) {		
							defaultChoose.put("itemchoose", "0");
							communityMap.put("CommunityID", communityId);
							//初始化数据	
							refreshListById(communityId);
						}else {
							defaultChoose.put("itemchoose", "1");
							communityMap.put("CommunityID", "");
							//初始化数据
							refreshListById("");
						}
					}
				});
				builder.show();
			}
		});

		final ImageView imageView=(ImageView)findViewById(R.id.arraw);
		arraw.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the category popup and stops the slide-in animation on its content so it
				// does not keep running on a hidden view.
				pop.dismiss();
				show.clearAnimation();
			}
		});
		final LinearLayout search_linear=(LinearLayout)findViewById(R.id.search_edit);
		final LinearLayout choose_linear=(LinearLayout)findViewById(R.id.choose_type);
		ImageView imageView2=(ImageView)findViewById(R.id.button2);
		final EditText str_edit=(EditText)findViewById(R.id.str_edit);
		Button search_button=(Button)findViewById(R.id.search_button);
		search_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The trimmed text is handed only to the page at index 1, which is then refreshed
				// in search mode.
				String strSearch = str_edit.getText().toString().trim();
				tiaoZao_buy.setStrSearch(strSearch);
				tiaoZao_buy.setIsSou(true);
				tiaoZao_buy.onRefresh();
			}
		});
		imageView2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// toggle between search mode and category mode
				if (defaultChoose.get("isSou").toString().equals("no")) {
					search_linear.setVisibility(View.VISIBLE);
					choose_linear.setVisibility(View.GONE);
					defaultChoose.put("isSou", "yes");
					// For example, if the user was on page 4 this stores "4", then jumps to page
					// 1; the next toggle parses "4" and returns there.
					String nCurrent = pager.getCurrentItem()+"";
					defaultChoose.put("currentitem", nCurrent);
					pager.setCurrentItem(1);
					tiaoZao_buy.setIsSou(true);
					tiaoZao_buy.onRefresh();
					// Re-attached after each programmatic page change so the tab strip reflects
					// the new current item.
					tabs.setViewPager(pager);
				} else {
					search_linear.setVisibility(View.GONE);
					choose_linear.setVisibility(View.VISIBLE);
					defaultChoose.put("isSou", "no");
					int nCurrent=Integer.parseInt(defaultChoose.get("currentitem").toString());
					tiaoZao_buy.setIsSou(false);
					// Leaving search mode reloads page 1 in normal listing mode before the pager
					// moves back to the saved page.
					tiaoZao_buy.onRefresh();
					pager.setCurrentItem(nCurrent);
					tabs.setViewPager(pager);
				}
			}
		});
		// Full screen width and content height, drawn at the top-left of the parent view when
		// shown.
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);           
		pop.setBackgroundDrawable(new BitmapDrawable());// 设置允许在外点击消失
		// Focus plus outside-touch lets a tap outside the popup or the back key close it.
		pop.setFocusable(true);    
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		ImageView reback=(ImageView)findViewById(R.id.reback);
		reback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches the arrow to its open image while the popup is showing; each category
				// item sets it back to the closed image.
				imageView.setImageBitmap(BitMapImage.readBitMap(CommuntryTaoActivity.this, R.drawable.dingweishang));
				show.startAnimation(AnimationUtils.loadAnimation(CommuntryTaoActivity.this, R.anim.activity_translate_in));
				// Gravity NO_GRAVITY with offsets 0,0 places the popup at the window's top-left
				// corner over parentView.
				pop.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
			}
		});
		TextView newest=(TextView)view.findViewById(R.id.newest);
		newest.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				show.clearAnimation();
				// Each category item below follows the same steps with its own index, 0 to 10, in
				// the same order as titles and the adapter's switch.
				pager.setCurrentItem(0);
				tabs.setViewPager(pager);
				imageView.setImageBitmap(BitMapImage.readBitMap(CommuntryTaoActivity.this, R.drawable.dingweixia));
			}
		});
		TextView buy=(TextView)view.findViewById(R.id.buy);
		buy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				show.clearAnimation();				
				pager.setCurrentItem(1);
				tabs.setViewPager(pager);
				imageView.setImageBitmap(BitMapImage.readBitMap(CommuntryTaoActivity.this, R.drawable.dingweixia));
			}
		});
		TextView digitalproducts=(TextView)view.findViewById(R.id.digitalproducts);
		digitalproducts.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				show.clearAnimation();
				pager.setCurrentItem(2);
				tabs.setViewPager(pager);
				imageView.setImageBitmap(BitMapImage.readBitMap(CommuntryTaoActivity.this, R.drawable.dingweixia));
			}
		});
		TextView rent=(TextView)view.findViewById(R.id.rent);
		rent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				show.clearAnimation();
				pager.setCurrentItem(3);
				tabs.setViewPager(pager);
				imageView.setImageBitmap(BitMapImage.readBitMap(CommuntryTaoActivity.this, R.drawable.dingweixia));
			}
		});
		TextView furniture=(TextView)view.findViewById(R.id.furniture);
		furniture.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				show.clearAnimation();
				pager.setCurrentItem(4);
				tabs.setViewPager(pager);
				imageView.setImageBitmap(BitMapImage.readBitMap(CommuntryTaoActivity.this, R.drawable.dingweixia));
			}
		});
		TextView commodity=(TextView)view.findViewById(R.id.commodity);
		commodity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				show.clearAnimation();
				pager.setCurrentItem(5);
				tabs.setViewPager(pager);
				imageView.setImageBitmap(BitMapImage.readBitMap(CommuntryTaoActivity.this, R.drawable.dingweixia));
			}
		});
		TextView clothes=(TextView)view.findViewById(R.id.clothes);
		clothes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				show.clearAnimation();
				pager.setCurrentItem(6);
				tabs.setViewPager(pager);
				imageView.setImageBitmap(BitMapImage.readBitMap(CommuntryTaoActivity.this, R.drawable.dingweixia));
			}
		});
		TextView collection=(TextView)view.findViewById(R.id.collection);
		collection.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				show.clearAnimation();
				pager.setCurrentItem(7);
				tabs.setViewPager(pager);		
				imageView.setImageBitmap(BitMapImage.readBitMap(CommuntryTaoActivity.this, R.drawable.dingweixia));
			}
		});
		TextView trafficTools=(TextView)view.findViewById(R.id.trafficTools);
		trafficTools.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				show.clearAnimation();
				pager.setCurrentItem(8);
				tabs.setViewPager(pager);
				imageView.setImageBitmap(BitMapImage.readBitMap(CommuntryTaoActivity.this, R.drawable.dingweixia));
			}
		});
		TextView toys=(TextView)view.findViewById(R.id.toys);
		toys.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				show.clearAnimation();
				pager.setCurrentItem(9); 
				tabs.setViewPager(pager);
				imageView.setImageBitmap(BitMapImage.readBitMap(CommuntryTaoActivity.this, R.drawable.dingweixia));
			}
		});
		TextView used=(TextView)view.findViewById(R.id.used);
		used.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				show.clearAnimation();
				pager.setCurrentItem(10);
				tabs.setViewPager(pager);
				imageView.setImageBitmap(BitMapImage.readBitMap(CommuntryTaoActivity.this, R.drawable.dingweixia));
			}
		});
		LinearLayout sell = (LinearLayout)findViewById(R.id.wo_chushou);
		sell.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to onActivityResult with request code 1, which refreshes the newest
				// page.
				startActivityForResult(new Intent(CommuntryTaoActivity.this, Wo_ChushouActivity.class), sellResult);
			}
		});
		LinearLayout needbuy=(LinearLayout)findViewById(R.id.wo_qiugou);
		needbuy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns with request code 2, which refreshes the page at index 1.
				startActivityForResult(new Intent(CommuntryTaoActivity.this, Wo_QiugouActivity.class), buyResult);
			}
		});
	}
	/**
	 * Removes the dimmed backdrop and pins the dialog's window to the top centre; the attributes
	 * object is written back unchanged apart from those window settings.
	 */
	private void setDialogSize(Dialog dg) {
		Window dialogWindow = dg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setAttributes(lp);
	}
	/**
	 * The index of each title is the pager position of its fragment.
	 */
	String[] titles={ "最新","求购","数码家电","房屋租赁","家居家具","生活用品","钱包服饰","文玩收藏","交通工具","母婴玩具", "其他二手"};
	

	
	/**
	 * Each page's fragment is stored in the matching activity field, so the rest of the activity
	 * can call into pages by field rather than by tag lookup.
	 */
	public class MyAdapter extends FragmentPagerAdapter {
		String[] _titles; 
		public MyAdapter(FragmentManager fm,String[] titles) {
			super(fm);
			_titles=titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return _titles[position];
		}

		@Override
		public int getCount() {
			return _titles.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The FragmentManager may return a fragment it already holds, such as one restored
			// after recreation, instead of calling getItem; capturing the returned item here keeps
			// each field pointing at the instance actually shown.
			Object item = super.instantiateItem(container, position);
			switch (position) {
			// Positions outside 0 to 10 fall to default and store nothing; getCount keeps
			// positions within that range.
			case 0: tiaozao_new = (TiaoZao_New) item; break;
			case 1: tiaoZao_buy = (TiaoZao_Buy) item; break;
			case 2: tiaiZao_digitalproducts = (TiaoZao_Digitalproducts) item; break;
			case 3: tiaoZao_Rent = (TiaoZao_Rent) item; break;
			case 4: tiaozao_furniture = (TiaoZao_Furniture) item; break;
			case 5: tiaoZao_commodity = (TiaoZao_Commodity) item; break;
			case 6: tiaoZao_clothes = (TiaoZao_Clothes) item; break;
			case 7: tiaoZao_collection = (TiaoZao_Collection) item; break;
			case 8: tiaozao_trafficTools = (TiaoZao_TrafficTools) item; break;
			case 9: tiaoZao_toys = (TiaoZao_Toys) item; break;
			case 10: tiaozao_used = (TiaoZao_Used) item; break;
			default: break;
			}
			return item;
		}

		@Override
		public Fragment getItem(int position) {
			// Called only when the FragmentManager has no fragment for the position; an existing
			// cached field is reused, otherwise a new page is created and stored in that field.
			Fragment fragment = null;
			switch (position) {
			case 0:
				if(tiaozao_new==null){
					tiaozao_new=new TiaoZao_New();
				}
				fragment = tiaozao_new;
				break;
			case 1:
				if (tiaoZao_buy==null) {
					tiaoZao_buy = new TiaoZao_Buy();
				}
				
				fragment=tiaoZao_buy;
				break;
			case 2:
				if(tiaiZao_digitalproducts==null){
					tiaiZao_digitalproducts=new TiaoZao_Digitalproducts();
				}
				fragment =tiaiZao_digitalproducts;
				break;
			case 3:
				if (tiaoZao_Rent==null) {
					tiaoZao_Rent = new TiaoZao_Rent();
				}
				fragment = tiaoZao_Rent;
				break;
			case 4:
				if (tiaozao_furniture==null) {
					tiaozao_furniture = new TiaoZao_Furniture();
				}
				fragment = tiaozao_furniture;
				break;
			case 5:
				if (tiaoZao_commodity==null) {
					tiaoZao_commodity = new TiaoZao_Commodity();
				}
				fragment = tiaoZao_commodity;
				break;
			case 6:
				if (tiaoZao_clothes==null) {
					tiaoZao_clothes = new TiaoZao_Clothes();
				}
				fragment = tiaoZao_clothes;
				break;
			case 7:
				if (tiaoZao_collection==null) {
					tiaoZao_collection = new TiaoZao_Collection();
				}
				fragment = tiaoZao_collection;
				break;
			case 8:
				if (tiaozao_trafficTools==null) {
					tiaozao_trafficTools = new TiaoZao_TrafficTools();
				}
				fragment = tiaozao_trafficTools;
				break;
			case 9:
				if (tiaoZao_toys==null) {
					tiaoZao_toys = new TiaoZao_Toys();
				}
				fragment = tiaoZao_toys;
				break;
			case 10:
				if (tiaozao_used==null) {
					tiaozao_used = new TiaoZao_Used();
				}
				fragment = tiaozao_used;
				break;
			default:
				break;
			}
			// Any position outside 0 to 10 returns null, but getCount limits positions to the
			// eleven titles.
			return fragment;
		}
	}
}
