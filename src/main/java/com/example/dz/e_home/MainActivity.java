/*
 * Builds the app's home screen and fetches its network content. onCreate reads the user, password,
 * community and token from default SharedPreferences and copies the credentials into Helper's
 * static fields. It then calls getInfoFormWeb, which starts the banner and news POST requests and
 * builds a two-tab pager. A popup window holds a menu whose children are mapped by index to
 * intentActivity, and the shared flag areMenusShowing decides whether the next toggle shows or
 * hides it. Pull-to-refresh repeats the loading and ends the refresh after one second, and
 * pressing back twice within two seconds exits the process.
 */
package com.example.dz.e_home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.fragment.ActivitysFragMent;
import com.example.dz.e_home.fragment.NeighborFragment;
import com.example.dz.e_home.lalagua.ChattingMainActivity;
import com.example.dz.e_home.lalagua.common.App;
import com.example.dz.e_home.lalagua.common.RongCloudEvent;
import com.example.dz.e_home.matchmaker.LoveMainActivity;
import com.example.dz.e_home.messagelist.MessageListsActivity;
import com.example.dz.e_home.myhome.WodeActivity;
import com.example.dz.e_home.myhome.Woyao_BaoliaoActivity;
import com.example.dz.e_home.ordernewspager.NewsPagerMainActivity;
import com.example.dz.e_home.regiseter.CommunityDistrictActivity;
import com.example.dz.e_home.secondkillcontroller.Yiyuan_MiaoshaActivity;
import com.example.dz.e_home.washclothes.WashingActivity;
import com.example.dz.e_home.yipintegong.DailySuppliesActivity;
import com.example.dz.e_home.yipintegong.YPViewPagerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import briletra.Helper;
import briletra.UpdateManager;
import briletra.widget.PagerSlidingTabStrip;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import menu.animation.EnlargeAnimationOut;
import menu.animation.SpringAnimation;
import menu.animation.ZoomAnimation.Direction;
import menu.utility.DeviceUtility;

import model.Banner;
import model.ImageInfo;
import model.NewsList;

import org.json.JSONArray;
import org.json.JSONObject;

import util.BitMapImage;
import util.PublicWay;

import view.RefreshableView;

/**
 * Implements RefreshListener so that mRefreshableView can call onRefresh when the user pulls down.
 */
public class MainActivity extends FragmentActivity implements RefreshableView.RefreshListener
{
	private TextView communityNameText;

	//图片下拉刷新控件
	private RefreshableView mRefreshableView;


	/**
	 * Created in initpop and shown at the bottom of parentView. It is dismissed when a menu launch
	 * animation ends, and SpringAnimation also receives it on the hide path.
	 */
	private PopupWindow pop = null;
	/**
	 * Root of the inflated layout, kept so that onclicks can look up its children and the popup
	 * has a view to anchor to.
	 */
	private View parentView;
	private ViewGroup menusWrapper; // 包含每个菜单的容器
	/**
	 * Starts false. It is flipped by showLinearMenus and also by every SpringMenuLauncher click,
	 * so both paths share one show/hide state.
	 */
	private boolean areMenusShowing; // 菜单是否显示
	private View shrinkRelativeLayout;
	private View shrinkRelativeLayout1;
	/**
	 * Content view of the popup, inflated in initpop. initViews reads the menu views from it, so
	 * it must be assigned before initViews runs.
	 */
	private View view;
	/**
	 * Empty until onCreate reads it from preferences. It is sent as a body parameter in both the
	 * banner and the news requests, so it must be read before getInfoFormWeb.
	 */
	private String CommunityID = "";


	private String userID = "";


	/**
	 * Replaced as a whole by the Gson result on each successful banner response.
	 */
	private List<Banner> bannerList;

	// 导航的三张新闻图片
	private ImageView xinwen1_pic, xinwen2_pic, xinwen3_pic;
	// 导航的三个新闻标题
	private TextView xinwen1_title, xinwen2_title, xinwen3_title;
	// ViewPager 的页卡集合
	private ActivitysFragMent fragMent1;
	private NeighborFragment fragMent2;
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	/**
	 * Also fixes the page count of MyAdapters: index 0 and index 1 match the two fragments created
	 * in getItem.
	 */
	String[] titles = { "活动吧", "邻里圈" };
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		BitMapImage.initColor(this);

		// Inflated with no parent and kept in parentView, because both onclicks and the popup
		// anchor need this root.
		parentView = getLayoutInflater().inflate(R.layout.activity_main, null);
		setContentView(parentView);
		
		bannerList = new ArrayList<Banner>();

		PublicWay.activityListAll.add(this);
		PublicWay.activityList.add(this);
		// Must come after setContentView, because initViews looks up relativelayout_shrink in the
		// activity layout as well as in the popup.
		initpop();
		// Assigns the three news image and title fields before getInfoFormWeb runs, so they exist
		// when the news callback fills them.
		onclicks();
		mRefreshableView = (RefreshableView) findViewById(R.id.refresh_root);
		mRefreshableView.setRefreshListener(this);

		// The pager and tabs are looked up before getInfoFormWeb, because initView inside it uses
		// both.
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);


		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		userID 		= preferences.getString("UserID", "");
		CommunityID = preferences.getString("CommunityID", "");
		// The request builders read Helper.userID and Helper.password rather than taking
		// parameters, so these must be set before getInfoFormWeb. A missing preference leaves them
		// as empty strings.
		Helper.userID = userID;
		Helper.password = preferences.getString("Password", "");

		// When offline this only shows a toast: no request is sent and the pager gets no adapter.
		getInfoFormWeb();

		//显示小区名称
		String communityName = preferences.getString("CommunityName", "");
		communityNameText = (TextView)findViewById(R.id.communityName);
		communityNameText.setText(communityName);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("数据加载中...");
		// The dialog cannot be cancelled by the user. The delayed runnable below closes it after
		// 2000 ms, whether or not the requests have finished.
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Passes an empty string when no token has been saved.
		connect(preferences.getString("UserToken", ""));
		// The Handler is created on the main thread, so the runnable that dismisses the dialog
		// also runs there.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				progressDialog.dismiss();
			}
		}, 2000);
	}

	/**
	 * Both requests are asynchronous, and initView runs at once without waiting for them.
	 * onRefresh calls this again, so every refresh also builds a new UpdateManager and a new pager
	 * adapter.
	 */
	public void getInfoFormWeb() {
		if (Helper.checkConnection(this)) {
			// 检查更新
			new UpdateManager(this);
			//加载焦点图
			getBannersInfoFromWeb();

			//加载新闻
			getNewsInfoFromWeb();

			initView();


		} else {
			Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Helper.bases64 builds the request URL from the stored credentials, the service path and the
	 * method name, and CommunityID is the only body parameter. onFailure is empty, so a failed
	 * request leaves the banner area as it was.
	 */
	public void getBannersInfoFromWeb() {
		//获取焦点图
		String serveURL = "Banner/GetBannerList";
		String method = "GetBannerList";
		String url = Helper.bases64(Helper.userID, Helper.password,serveURL, method);
		RequestParams params = new RequestParams();
		params.addBodyParameter("CommunityID", CommunityID);
		HttpUtils_2 httpUtisl = new HttpUtils_2();
		httpUtisl.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() 
		{

			// 加载成功之后执行以下方法(result属性就是返回的json数据)
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) 
			{	
				try 
				{
					if(responseInfo.result != null) 
					{
						Gson gson = new Gson();//将json转为一个list
						// If the result is not a JSON array of banners, Gson throws. The catch
						// below prints the error and no adapter is built.
						bannerList = gson.fromJson(responseInfo.result,new TypeToken<List<Banner>>() {}.getType());
						ViewPager viewPager = (ViewPager)findViewById(R.id.viewPager);
						ViewGroup viewGroup = (ViewGroup)findViewById(R.id.viewGroup);
						// Gives the parsed list, the banner pager and its view group to
						// YPViewPagerAdapter with the tag "main". The adapter object itself is not
						// stored.
						new YPViewPagerAdapter(viewPager,viewGroup,MainActivity.this,bannerList,"main");

					}

				}
				catch (Exception e) 
				{			
					e.printStackTrace();
				}
			}
			// 加载失败之后调用
			@Override
			public void onFailure(HttpException error, String msg) 
			{

			}
		});
	}

	/**
	 * Unlike the banner request, the URL here is Helper.urls plus a path, and authentication
	 * travels as body parameters. accesstoken is Base64 of salt + "#" + Base64(password) + "#" +
	 * method, and accessid is Base64 of the user ID. For method GetNewsList the token is
	 * Base64(salt#Base64(pw)#GetNewsList). QueryCount 3 asks the server for three items.
	 */
	public void getNewsInfoFromWeb() {
		String url = Helper.urls + "/News/GetNewsList";
		// Both are final so the callbacks can use them. newsLists is local to this call, so each
		// refresh starts from an empty list.
		final BitmapUtils utils = new BitmapUtils(this);
		final List<NewsList> newsLists=new ArrayList<NewsList>();

		RequestParams params = new RequestParams();
		params.addBodyParameter("CommunityID", CommunityID);
		params.addBodyParameter("QueryCount", 3 + "");

		String method = "GetNewsList";
		String salt = "ACCESS_SALT_PLACEHOLDER";
		String password = Helper.password;
		password = Helper.getBASE64(password);
		String accessToken = Helper.getBASE64(salt + "#" + password + "#" + method);
		params.addBodyParameter("accesstoken", accessToken);
		params.addBodyParameter("accessid", Helper.getBASE64(Helper.userID));

		HttpUtils_2 http = new HttpUtils_2();
		//发送请求
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			// 加载成功之后调用
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 这个result就是返回的json数据
				try 
				{
					if(responseInfo.result != null) 
					{
						// Each array entry becomes a NewsList. Null text fields become "", and the
						// image info is set only when MImageInfo is present.
						JSONArray jsonArray = new JSONArray(responseInfo.result);

						for (int i = 0; i < jsonArray.length(); i++) 
						{
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							NewsList newsList=new NewsList();
							ImageInfo imageInfo = new ImageInfo();
							//解析数据

							newsList.setNewsID(jsonObject.isNull("NewsID")?"":jsonObject.getString("NewsID"));//The news'ID
							newsList.setNewsTitle(jsonObject.isNull("NewsTitle")?"":jsonObject.getString("NewsTitle"));//The news'title
							newsList.setCreator(jsonObject.isNull("Creator")?"":jsonObject.getString("Creator"));//The creator's name
							newsList.setCreateDate(jsonObject.isNull("CreateDate")?"":jsonObject.getString("CreateDate"));//The created time
							// When MImageInfo is absent, the item's image info stays unset, and
							// its slot below gets no picture, title or click handler.
							if (jsonObject.isNull("MImageInfo")==false) {

								JSONObject jsonObject_image = jsonObject.getJSONObject("MImageInfo");
								imageInfo.setImageURL(jsonObject_image.isNull("ImageURL")?"":jsonObject_image.getString("ImageURL"));//图片地址
								newsList.setMImageInfo(imageInfo);
							}
							newsLists.add(newsList);
						}

						// Item 0 goes to xinwen1_pic, xinwen1_title and the xinwen1 layout. Items
						// 1 and 2 go to the second and third views and to the news2 and news3
						// layouts.
						if (newsLists.size()!=0) 
						{
							//加载图片和新闻标题
							if (newsLists.get(0).getMImageInfo()!=null) 
							{
								// Image URLs from the server are relative, so Helper.urls is put
								// in front before BitmapUtils loads the image into the view.
								utils.display(xinwen1_pic, Helper.urls + newsLists.get(0).getMImageInfo().getImageURL());
								xinwen1_title.setText(newsLists.get(0).getNewsTitle());

								LinearLayout news1 = (LinearLayout)findViewById(R.id.xinwen1);
								news1.setOnClickListener(new OnClickListener() 
								{
									
									@Override
									public void onClick(View v) 
									{
										Intent intent = new Intent();
										// Builds the detail URL from Helper.bases64 for
										// WebViews/NewsDetail, then appends userID, newsID, the
										// URL-encoded creator and title, and the shortened date.
										String newsID = newsLists.get(0).getNewsID();
										String newsCreator = "";
										String newsName = "";
										String newsDate = "";
										String serveURL2 = "WebViews/NewsDetail";
										String method2 = "NewsDetail";
										try 
										{
											// UTF-8 URL encoding keeps spaces, '&' and non-ASCII
											// characters in the creator and title from breaking
											// the query string. If encoding throws, the catch
											// prints the error and no activity starts.
											newsCreator = URLEncoder.encode(newsLists.get(0).getCreator(), "UTF-8");
											newsName = URLEncoder.encode(newsLists.get(0).getNewsTitle(), "UTF-8");
											String crtDate = newsLists.get(0).getCreateDate();
											// Keeps at most the first 11 characters: a
											// 19-character date becomes 11 characters, an
											// 8-character one stays whole, and an empty one stays
											// empty.
											newsDate = crtDate.substring(0, Math.min(11, crtDate.length()));
											String dT_2 = Helper.bases64(Helper.userID, Helper.password,serveURL2, method2);
											String newsDetailURL = dT_2+"&userID="+Helper.userID+"&newsID="+ newsID + "&newsCreator="+newsCreator+"&newsName="+newsName+"&newsDate="+newsDate;
											// The detail screen receives the built URL, the news
											// ID, the raw title and the full image URL.
											intent.putExtra("NewsDetailURL", newsDetailURL);
											intent.putExtra("newsID", newsID);
											intent.putExtra("NewsTitle", newsLists.get(0).getNewsTitle());
											intent.putExtra("NewsUrl", Helper.urls + newsLists.get(0).getMImageInfo().getImageURL());
											intent.setClass(MainActivity.this, NewsDetailActivity.class);
											startActivity(intent);
										} 
										catch (UnsupportedEncodingException e) 
										{
											e.printStackTrace();
										}


									}
								});
							}
							//加载图片和新闻标题
							if (newsLists.get(1).getMImageInfo()!=null) 
							{
								// Same steps as the first slot, using item 1 and the second set of
								// views.
								utils.display(xinwen2_pic, Helper.urls + newsLists.get(1).getMImageInfo().getImageURL());
								xinwen2_title.setText(newsLists.get(1).getNewsTitle());
								LinearLayout news1 = (LinearLayout)findViewById(R.id.news2);
								news1.setOnClickListener(new OnClickListener() 
								{
									
									@Override
									public void onClick(View v) 
									{
										Intent intent = new Intent();
										String newsID = newsLists.get(1).getNewsID();
										String newsCreator = "";
										String newsName = "";
										String newsDate = "";
										String serveURL2 = "WebViews/NewsDetail";
										String method2 = "NewsDetail";
										try 
										{
											newsCreator = URLEncoder.encode(newsLists.get(1).getCreator(), "UTF-8");
											newsName = URLEncoder.encode(newsLists.get(1).getNewsTitle(), "UTF-8");
											String crtDate = newsLists.get(1).getCreateDate();
											newsDate = crtDate.substring(0, Math.min(11, crtDate.length()));
											String dT_2 = Helper.bases64(Helper.userID, Helper.password,serveURL2, method2);
											String newsDetailURL = dT_2+"&userID="+Helper.userID+"&newsID="+newsID + "&newsCreator="+newsCreator+"&newsName="+newsName+"&newsDate="+newsDate;
											intent.putExtra("NewsDetailURL", newsDetailURL);
											intent.putExtra("newsID", newsID);
											intent.putExtra("NewsTitle", newsLists.get(1).getNewsTitle());
											intent.putExtra("NewsUrl", Helper.urls + newsLists.get(1).getMImageInfo().getImageURL());
											intent.setClass(MainActivity.this, NewsDetailActivity.class);
											startActivity(intent);
										} 
										catch (UnsupportedEncodingException e) 
										{
											e.printStackTrace();
										}

									}
								});
							}
							//加载图片和新闻标题
							if (newsLists.get(2).getMImageInfo()!=null) 
							{
								// Same steps as the first slot, using item 2 and the third set of
								// views.
								utils.display(xinwen3_pic, Helper.urls + newsLists.get(2).getMImageInfo().getImageURL());
								xinwen3_title.setText(newsLists.get(2).getNewsTitle());
								LinearLayout news1 = (LinearLayout)findViewById(R.id.news3);
								news1.setOnClickListener(new OnClickListener() {
									// 跳转到3 号新闻的详情页 的html
									@Override
									public void onClick(View v) 
									{
										Intent intent = new Intent();
										String newsID = newsLists.get(2).getNewsID();
										String newsCreator = "";
										String newsName = "";
										String newsDate = "";
										String serveURL2 = "WebViews/NewsDetail";
										String method2 = "NewsDetail";
										try 
										{
											newsCreator = URLEncoder.encode(newsLists.get(2).getCreator(), "UTF-8");
											newsName = URLEncoder.encode(newsLists.get(2).getNewsTitle(), "UTF-8");
											String crtDate = newsLists.get(2).getCreateDate();
											newsDate = crtDate.substring(0, Math.min(11, crtDate.length()));
											String dT_2 = Helper.bases64(Helper.userID, Helper.password,serveURL2, method2);
											String newsDetailURL = dT_2+"&userID="+Helper.userID+"&newsID="+ newsID + "&newsCreator="+newsCreator+"&newsName="+newsName+"&newsDate="+newsDate;
											intent.putExtra("NewsDetailURL", newsDetailURL);
											intent.putExtra("newsID", newsID);
											intent.putExtra("NewsTitle", newsLists.get(2).getNewsTitle());
											intent.putExtra("NewsUrl", Helper.urls + newsLists.get(2).getMImageInfo().getImageURL());
											intent.setClass(MainActivity.this, NewsDetailActivity.class);
											startActivity(intent);
										} 
										catch (UnsupportedEncodingException e) 
										{
											e.printStackTrace();
										}
									}
								});
							}

						};

					}
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) 
			{
			}
		});

	}

	/**
	 * Each call creates a new adapter on the support fragment manager. The adapter is set before
	 * the tab strip is bound to the pager.
	 */
	private void initView() {
		pager.setAdapter(new MyAdapters(getSupportFragmentManager(), titles));
		tabs.setViewPager(pager);
	}

	/**
	 * Full width and content height. The BitmapDrawable background, together with focusable and
	 * outside-touchable, lets a touch outside the popup close it. initViews runs last because it
	 * reads from view.
	 */
	public void initpop(){
		pop = new PopupWindow(this);
		view = getLayoutInflater().inflate(R.layout.item_popwindows_main, null);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		initViews();
	}


	/**
	 * 连接融云服务器（仅在主进程中连接）
	 * 
	 * @param token
	 *            用户身份令牌（Token）。
	 */
	private void connect(String token) {
		// Connects only when the current process name equals the package name, that is, in the
		// main process. Other processes of the app skip the connection.
		if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
			RongIM.connect(token, new RongIMClient.ConnectCallback() 
			{
				/**
				 * Token 错误
				 */
				@Override
				public void onTokenIncorrect() {
					// A rejected token is only logged, and onError below does nothing, so a failed
					// connection changes nothing on this screen.
					Log.d("LoginActivity", "--onTokenIncorrect");
				}

				/**
				 * 连接融云成功
				 * 
				 * @param userid
				 *            当前 token 对应的用户 id
				 */
				@Override
				public void onSuccess(String userid) {

					// After a successful connection, RongCloudEvent registers its listeners using
					// this activity.
					new RongCloudEvent(MainActivity.this).setOtherListener();
				}

				/**
				 * 连接融云失败
				 * 
				 * @param errorCode
				 *            错误码
				 */
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {

				}
			});
		}
	}


	/**
	 * Binds the news image and title fields used by the news callback, and sets each home shortcut
	 * to start its activity.
	 */
	private void onclicks()
	{

		ImageView news = (ImageView)parentView.findViewById(R.id.news);
		news.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,MessageListsActivity.class));
			}
		});
		//新闻图片

		xinwen1_pic = (ImageView)parentView.findViewById(R.id.xinwen1_pic);
		// These three fields must be bound before any news response arrives, because the callback
		// writes into them.
		xinwen2_pic = (ImageView)parentView.findViewById(R.id.xinwen2_pic);
		xinwen3_pic = (ImageView)parentView.findViewById(R.id.xinwen3_pic);
		//新闻图片下的介绍
		xinwen1_title = (TextView)parentView.findViewById(R.id.xinwen1_title);
		xinwen2_title = (TextView)parentView.findViewById(R.id.xinwen2_title);
		xinwen3_title = (TextView)parentView.findViewById(R.id.xinwen3_title);
		//爆料点击
		LinearLayout tipOff = (LinearLayout)findViewById(R.id.tipOff);
		tipOff.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(MainActivity.this,Woyao_BaoliaoActivity.class));
			}
		});
		//小区点击
		LinearLayout community = (LinearLayout)findViewById(R.id.community);
		community.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.putExtra("Mark", "mainActivity");
				intent.setClass(MainActivity.this,CommunityDistrictActivity.class);
				startActivity(intent);		
			}
		});

		//更多的消息点击
		ImageView morenews = (ImageView)findViewById(R.id.morenews);
		morenews.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, NewsListActivity.class);
				startActivity(intent);
			}
		});
		//****************************************这个view主要是使界面打开的就在顶上****************************************
		//获取界面最上层的view，然后获取焦点就Ok了
		RelativeLayout rl_layout = (RelativeLayout)findViewById(R.id.title);
		rl_layout.setFocusable(true);
		rl_layout.setFocusableInTouchMode(true);
		rl_layout.requestFocus();

		LinearLayout dingbao = (LinearLayout)findViewById(R.id.dingbao);
		dingbao.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(MainActivity.this,NewsPagerMainActivity.class));
			}
		});


		//代交费点击
		LinearLayout jiaofei = (LinearLayout)findViewById(R.id.jiaofei);
		jiaofei.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(MainActivity.this,LifePayActivity.class));
			}
		});
		//代取快递点击
		LinearLayout kuaidi = (LinearLayout)findViewById(R.id.kuaidi);
		kuaidi.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(MainActivity.this,Kuaidi_DshouActivity.class));
			}
		});

		LinearLayout duihuan = (LinearLayout)findViewById(R.id.jifen);
		duihuan.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(MainActivity.this,DailySuppliesActivity.class));
			}
		});



		//洗衣点击
		LinearLayout xiyi = (LinearLayout)findViewById(R.id.xiyi);
		xiyi.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(MainActivity.this,WashingActivity.class));
			}
		});
		//相亲点击
		LinearLayout xiangqin = (LinearLayout)findViewById(R.id.hongniang);
		xiangqin.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(MainActivity.this,LoveMainActivity.class));
			}
		});
		//百事通点击
		LinearLayout baishitong = (LinearLayout)findViewById(R.id.xiaomi);
		baishitong.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(MainActivity.this,HaoMaTongActivity.class));
			}
		});

		//秒杀点击
		LinearLayout gengduo = (LinearLayout)findViewById(R.id.miaosha);
		gengduo.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(MainActivity.this,Yiyuan_MiaoshaActivity.class));
			}
		});		

	}

	/**
	 * One instance is attached to each popup menu child. Each click flips areMenusShowing first,
	 * so the flag changes even when only a toast appears. ChatActivity and HelpYouDoActivity show
	 * a toast; any other class gets the grow-out animation, and its activity starts when the
	 * animation ends.
	 */
	private class SpringMenuLauncher implements OnClickListener 
	{
		private final Class<?> cls;


		private SpringMenuLauncher(Class<?> cls) {
			this.cls = cls;
		}

		@Override
		public void onClick(View v) {
			areMenusShowing = !areMenusShowing;
			if (cls == ChatActivity.class) 
			{
				Toast.makeText(MainActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
			} 
			else if(cls == HelpYouDoActivity.class)
			{
				Toast.makeText(MainActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
			}
			else
			{
				startSpringMenuAnimations(v, cls);	
			}
		}
	}

	/**
	 * Wires the popup's parent layout and the main layout's shrink view to show the popup and
	 * toggle the menus. The shrink view inside the popup only toggles them.
	 */
	private void initViews() {
		menusWrapper = (ViewGroup) view.findViewById(R.id.menus_wrapper);

		shrinkRelativeLayout = findViewById(R.id.relativelayout_shrink);
		shrinkRelativeLayout1 = view.findViewById(R.id.relativelayout_shrink1);
		//整个布局改成一个重要按钮，
		RelativeLayout poparent = (RelativeLayout)view.findViewById(R.id.parent);
		poparent.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				showLinearMenus();
			}
		});
		
		
		shrinkRelativeLayout = findViewById(R.id.relativelayout_shrink);
		shrinkRelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				showLinearMenus();
			}
		});
		shrinkRelativeLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showLinearMenus();
			}
		});
		// Child i launches intentActivity[i], so the wrapper's child order must match the array,
		// and the wrapper must not have more children than the array's five entries. The array is
		// a field initializer, so it is already set when onCreate runs.
		for (int i = 0; i < menusWrapper.getChildCount(); i++) {
			menusWrapper.getChildAt(i).setOnClickListener(new SpringMenuLauncher(intentActivity[i]));
		}
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// MobclickAgent.onResume and onPause are called in pairs from the matching lifecycle
		// methods.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);

	}

	/**
	 * Chooses the direction from the flag, then flips it. Starting from false, the first call runs
	 * SHOW and sets true; the next runs HIDE, passing pop, and sets false. The screen size is
	 * passed to each animation.
	 */
	private void showLinearMenus() {
		int[] size = DeviceUtility.getScreenSize(this);
		if (!areMenusShowing) {
			SpringAnimation.startAnimations(menusWrapper, Direction.SHOW, size, null);
		} else {
			SpringAnimation.startAnimations(menusWrapper, Direction.HIDE, size, pop);
		}
		areMenusShowing = !areMenusShowing;
	}
	/**
	 * Created on the main thread when the activity is constructed. Any message it receives ends
	 * the pull-to-refresh.
	 */
	Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			mRefreshableView.finishRefresh();
		}
	};

	@Override
	public void onRefresh(RefreshableView view) {
		if(Helper.checkConnection(this))
		{
			getInfoFormWeb();
		}
		else
			Toast.makeText(this,"请检查网络",Toast.LENGTH_SHORT).show();
		// The refresh indicator closes after 1000 ms whether or not the requests have returned;
		// responses that arrive later still update the views.
		handlers.sendEmptyMessageDelayed(1, 1000);
	}



	/**
	 * The order must match the children of menus_wrapper, because initViews maps them by index.
	 */
	private Class<?>[] intentActivity = { FamilyShopActivity.class, CommuntryTaoActivity.class,
		ChattingMainActivity.class, HelpYouDoActivity.class, WodeActivity.class };

	/**
	 * Plays a 300 ms enlarge animation with an anticipate tension of 2. The target activity
	 * starts, and the popup is dismissed, only when the animation ends.
	 */
	private void startSpringMenuAnimations(View v, final Class<?> cls) {
		Animation growOut = new EnlargeAnimationOut(300);
		growOut.setInterpolator(new AnticipateInterpolator(2));
		growOut.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startActivity(new Intent(MainActivity.this, cls));

				pop.dismiss();
			}
		});
		v.startAnimation(growOut);
	}

	/**
	 * Static, so it is shared by every instance of this activity. The timer task resets it 2000 ms
	 * after the first back press.
	 */
	private static Boolean isExit = false;
	Timer tExit = new Timer();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	

		// The first back press sets the flag and shows a hint. A second press within the 2000 ms
		// window finishes the activity and ends the process with System.exit(0). Every key, back
		// included, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true; // 准备退出
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false; // 取消退出
					}
				}, 2000);
			} else {
				finish();
				System.exit(0);
			}
		}
		return false;
	}


	
	/**
	 * The page count and the tab titles both come from the titles array passed in. getItem creates
	 * each fragment once and caches it in an activity field, so adapters built on later refreshes
	 * reuse the same instances. Any position other than 0 or 1 returns null.
	 */
	public  class MyAdapters extends FragmentPagerAdapter
	{
		String[] _titles;
		public MyAdapters(FragmentManager fm,String[] titles) {
			super(fm);
			this._titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return _titles[position];
		}

		@Override
		public int getCount() {
			return _titles.length;
		}

		@SuppressWarnings("deprecation")
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {

			case 0:
				if (fragMent1==null) {
					fragMent1 = new ActivitysFragMent();
				}
				fragment = fragMent1;
				break;
			case 1:
				if (fragMent2==null) {
					fragMent2 = new NeighborFragment();
				}
				fragment = fragMent2;
				break;

			}
			return fragment;
		}
	}

}
