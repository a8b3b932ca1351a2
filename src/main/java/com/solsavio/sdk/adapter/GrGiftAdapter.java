/*
 * Shows a list of gift entries as rows, each with a name, a remaining count, an end date and one
 * action button whose label and enabled state depend on the gift type and on the entry. Callers
 * supply the list, the type, the handler and (through addData only) the host activity; each call
 * replaces the held state and redraws. The adapter keeps the caller's list reference, not a copy.
 * A button click opens either a phone-binding dialog or a gift-code dialog on the stored activity,
 * then posts HANDLER_GIFT_CLOSE to the handler.
 */
package com.solsavio.sdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GiftBean;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.dialog.GrBindingPhoneDialog;
import com.solsavio.sdk.dialog.GrGetGiftCodeDialog;

import java.util.ArrayList;
import java.util.List;

public class GrGiftAdapter extends BaseAdapter{
	
	/**
	 * Starts empty so getCount returns 0 before data arrives; any list passed in later must be
	 * non-null or getCount throws.
	 */
	private List<GiftBean.GiftDatas> giftDatas = new ArrayList<GiftBean.GiftDatas>(); 
	private int giftType;//礼包的类型
	/**
	 * Set only by addData, so addData must run before any button is clicked, because both dialogs
	 * are built on this activity.
	 */
	private Activity activity;
	private WeakHandler personHandler;
	
	public GrGiftAdapter(WeakHandler personHandler) {
		this.personHandler = personHandler;
	}
	
	public void addData(List<GiftBean.GiftDatas> giftDatas,Activity activity,int giftType,WeakHandler personHandler){
		this.giftType =giftType;
		this.activity = activity;
		this.personHandler = personHandler;
		this.giftDatas = giftDatas;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Unlike addData, this keeps the previously stored activity.
	 */
	public void changeData(List<GiftBean.GiftDatas> giftDatas,int giftType,WeakHandler personHandler){
		this.giftType =giftType;
		this.giftDatas = giftDatas;
		this.personHandler = personHandler;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return giftDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return giftDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row inflates its views once and caches them in a holder stored as the view tag; a
		// recycled row reuses that holder.
		if (convertView == null) { 
			viewHolder = new ViewHolder();  
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView= inflater.inflate(GrR.layout.gr_listview_fragment_personcenter_gift, parent, false);
			viewHolder.gameIcon = convertView.findViewById(GrR.id.gr_gift_gameicon);
			viewHolder.giftName = convertView.findViewById(GrR.id.gr_tv_gift_name);
			viewHolder.giftSurplus = convertView.findViewById(GrR.id.gr_tv_gift_surplus);
			viewHolder.giftDeadline = convertView.findViewById(GrR.id.gr_tv_gift_deadline);
			viewHolder.getGift = convertView.findViewById(GrR.id.gr_btn_getgift);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final GiftBean.GiftDatas data = giftDatas.get(position);
		viewHolder.giftName.setText(data.getName());
		viewHolder.giftSurplus.setText("剩余量:"+data.getNum());
		viewHolder.giftDeadline.setText("截止日期:"+data.getE_date());
		// A type of 1000 always shows an enabled "view" button and ignores the claimed and
		// remaining state.
		if(giftType == 1000){
			viewHolder.getGift.setVisibility(View.VISIBLE);
			viewHolder.getGift.setEnabled(true);
			viewHolder.getGift.setText("查看");
		}else{
			viewHolder.getGift.setVisibility(View.VISIBLE);
			// The checks run in order, so an entry with had 1 and num "0" shows the
			// already-claimed label. Remaining count is compared as the text "0", so getNum must
			// be non-null here.
			if(data.getHad() == 1){
				viewHolder.getGift.setEnabled(false);
				viewHolder.getGift.setText("已领取");
			}else if(data.getNum().equals("0"))  {
				viewHolder.getGift.setEnabled(false);
				viewHolder.getGift.setText("已领完");
			} else{
				viewHolder.getGift.setEnabled(true);
				viewHolder.getGift.setText("领取");
			}
		}
		
		// The listener is set on every bind so it captures this position's data; a recycled button
		// would otherwise act on an earlier row's gift.
		viewHolder.getGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Binding is demanded only when the gift sets is_bp to 1 and the session's bind
				// flag is anything other than "1".
				if(data.getIs_bp() == 1 && !GrBaseInfo.getInstance().getSessionObj().getBindPhone().equals("1")){
					GrBindingPhoneDialog.getInstance(activity, 1).show();
					// Both branches post the close message after showing their dialog.
					personHandler.sendEmptyMessage(Constants.HANDLER_GIFT_CLOSE);
				}else{
					GrAPI.getInstance().grUploadSDKBehavior(34);
					new GrGetGiftCodeDialog(activity,data).show();
					personHandler.sendEmptyMessage(Constants.HANDLER_GIFT_CLOSE);
				}
			}
		});
		return convertView;
	} 
	
	
	
	class ViewHolder{
		ImageView gameIcon;
		TextView giftName;
		TextView giftSurplus;
		TextView giftDeadline;
		Button getGift;
	} 
	
	
}
