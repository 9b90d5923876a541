/*
 * Adapts a list of addresses to sliding rows. Each row shows a name, a phone number and a joined
 * address, marks the default address in red, and offers delete and edit buttons. Delete asks for
 * confirmation, then posts the address ID and drops the item only when the reply body is "true".
 * Edit stores the row's address in the static modifyAddress and starts the modify screen. As a
 * slide listener, the adapter remembers the last expanded row and collapses it when another row
 * slides.
 */
package listview.swipemenulistview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dz.e_home.R;
import com.example.dz.e_home.useraddress.WashLocationModifyActivity;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import briletra.Helper;

import java.util.ArrayList;
import java.util.List;

import model.Address;

public class PrivateListingAdapter extends BaseAdapter implements
		SlideView.OnSlideListener {
	private static final String TAG = "SlideAdapter";

	private List<Address> mMessageItems = new ArrayList<Address>();
	public String flag = "";
	private LayoutInflater mInflater;
	private SlideView mLastSlideViewWithStatusOn;
	private Context mContext;
	public Activity activity;
	/**
	 * Static, so the address set by an edit click stays readable from other classes until the next
	 * edit click.
	 */
	public static Address modifyAddress;

	/**
	 * Keeps the caller's list itself, so later deletes remove from that same list; no refresh is
	 * triggered here.
	 */
	public void setmMessageItems(List<Address> mMessageItems) {
		this.mMessageItems = mMessageItems;
	}

	public PrivateListingAdapter(Context context, Activity ac, String fl) {
		flag = fl;
		activity = ac;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		
		// A null list is swapped for an empty one, so the count is 0 and later calls find a list.
		if (mMessageItems == null) {
			mMessageItems = new ArrayList<Address>();
			return mMessageItems.size();

		}
		return mMessageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast relies on every recycled row being a SlideView built below.
		SlideView slideView = (SlideView) convertView;
		ViewHolder holder;
		if (slideView == null) {
			View itemView = mInflater.inflate(R.layout.item_list_app, null);
			slideView = new SlideView(mContext);
			slideView.setContentView(itemView);
			holder = new ViewHolder(slideView);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		final Address item = mMessageItems.get(position);
		item.slideView = slideView;
		// A recycled row may still be open from its previous item, so it is collapsed on each
		// bind.
		item.slideView.shrink();

		holder.userName.setText(item.getContactUser());
		holder.phone.setText(item.getContactPhone());
		SpannableString span = new SpannableString("[默认]" + item.getDistrictName()
				+ item.getCommunityName() + item.getAddress());
		// Characters 0 to 4 cover the four-character bracketed prefix, which is shown in red.
		span.setSpan(new ForegroundColorSpan(Color.RED), 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Only an IsDefault of exactly "1" gets the prefix; null or any other value shows the
		// plain joined address.
		if ("1".equals(item.getIsDefault())) {
			holder.address.setText(span);
		} else {
			holder.address.setText(item.getDistrictName()
					+ item.getCommunityName() + item.getAddress());
		}

		// Listeners are set again on every bind, so a recycled row acts on its current item.
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new AlertDialog.Builder(mContext)
						.setMessage("你确定要删除改地址吗?")
						.setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {
										// The reply removes this item itself, so the same address
										// is removed even if the list changes before it arrives.
										delete(position, item);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								}).show();

			}
		});
		
		
		holder.editHolder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();				
				// Reads the list by the bound position at click time rather than using the
				// captured item.
				modifyAddress = mMessageItems.get(position);
				intent.setClass(mContext, WashLocationModifyActivity.class);
				mContext.startActivity(intent);
			}
		});

		slideView.setOnSlideListener(PrivateListingAdapter.this, activity,
				item.getContactUser(), item.getContactPhone(),
				item.getDistrictName() + item.getCommunityName()
						+ item.getAddress(), flag);
		return slideView;
	}

	/*
	 * 删除地址
	 */
	public void delete(final int position, final Address item) {
		// The request URL comes from Helper.bases64, built from the stored user ID, the password,
		// the action path and the action name.
		String url = Helper.bases64(Helper.userID, Helper.password,
				"User/DeleteUserAddress", "DeleteUserAddress");
		RequestParams params = new RequestParams();
		params.addBodyParameter("AddressID", item.getAddressID());
		HttpUtils_2 httpUtils = new HttpUtils_2();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Any reply other than the exact body "true" counts as failure and leaves
						// the list unchanged.
						if ("true".equals(responseInfo.result)) {
							// List.remove(Object) matches by equals. An item that is no longer
							// present leaves the list unchanged, and the success toast still
							// shows.
							mMessageItems.remove(item);
							notifyDataSetChanged();
							Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(HttpException e, String responseInfo) {
						Toast.makeText(mContext, "删除失败，请检查网络",
								Toast.LENGTH_SHORT).show();

					}
				});
	}

	// 侧滑接口
	@Override
	public void onSlide(View view, int status) {
		// Collapses the previously expanded row only when a different row slides; the same row
		// sliding again is left alone.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: 已展开
		if (status == 2) {
			// Other statuses leave the stored row as it is.
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	/**
	 * Caches each created row's child views so recycled rows skip repeated lookups.
	 */
	private static class ViewHolder {
		public ViewHolder(View view) {
			parentView = (RelativeLayout) view.findViewById(R.id.parentView);
			userName = (TextView) view.findViewById(R.id.userName);
			defaultimage = (ImageView) view.findViewById(R.id.defaultimage);

			phone = (TextView) view.findViewById(R.id.phone);
			address = (TextView) view.findViewById(R.id.address);
			deleteHolder = (ViewGroup) view.findViewById(R.id.delete);
			editHolder = (ViewGroup) view.findViewById(R.id.edit);
		}

		public RelativeLayout parentView;
		public TextView userName;
		public ImageView defaultimage;
		public TextView phone;
		public TextView address;
		public ViewGroup deleteHolder;
		public ViewGroup editHolder;
	}
}
