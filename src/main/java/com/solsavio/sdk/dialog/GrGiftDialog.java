/*
 * Shows a gift list in one shared dialog. initView finds the title, close button, progress row and
 * a container, and updata asks SystemService for gift data. On success the container is refilled
 * with a GrPersonCenterGift view that is handed giftHandler, so messages it posts either store
 * refreshed GiftBean data or close the dialog. The static instance is cleared in dismiss and
 * onDetachedFromWindow so that getInstance builds a fresh dialog next time.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GiftBean;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.widget.GrPersonCenterGift;

public class GrGiftDialog extends GrSmallDialog {
	/**
	 * Shared dialog. getInstance only checks it for null, so it is reused until dismiss or detach
	 * resets it.
	 */
	private static GrGiftDialog instance;
	private TextView title;
	private LinearLayout pragressBar;
	private ImageView closeBtn;
	private RelativeLayout fragment;
	private GiftBean giftData;
	private WeakHandler giftHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			// Every message, whatever its what value, first shows the container and hides the
			// progress row.
			fragment.setVisibility(View.VISIBLE);
			pragressBar.setVisibility(View.GONE);
			switch (msg.what) {
			// gift data refreshed
			case Constants.HANDLER_AFTERGETGIFTREFRESH:
				// Only stores the new data; the gift view already shown is not rebuilt here.
				giftData = (GiftBean) msg.obj;
				break;
			// close the gift dialog
			case Constants.HANDLER_GIFT_CLOSE:
				// The container is cleared even when instance is already null and there is nothing
				// to dismiss.
				fragment.removeAllViews();
				if (instance != null) {
					instance.dismiss();
				}
				break;
			}
			// Returning false from a Handler.Callback lets the Handler's own handleMessage run as
			// well.
			return false;
		}
	});

	public GrGiftDialog(Activity context) {
		super(context);
	}

	/**
	 * An existing dialog is returned even for a different activity, so the argument only matters
	 * on the first call after a reset.
	 */
	public static GrGiftDialog getInstance(Activity activity) {
		if (instance == null) {
			instance = new GrGiftDialog(activity);
		}

		return instance;
	}

	@Override
	public void onStart() {
		// Landscape passes (0.45, 0.78) to setWindowSize; any other orientation passes (0.90,
		// 0.42).
		if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			setWindowSize(0.45, 0.78);
		}else {
			setWindowSize(0.90, 0.42);
		}
	}

	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		View rootView = inflater.inflate(GrR.layout.gr_gift,
                null);
		LogUtil.i("onCreateView");
		return rootView;
	}

	@Override
	protected void initView(View rootView) {
		title = rootView
				.findViewById(GrR.id.gr_dialog_title_bar);
		closeBtn = rootView
				.findViewById(GrR.id.gr_dialog_title_bar_button_right);
		pragressBar = rootView.findViewById(GrR
				.id.gr_ll_login_progress);
		fragment = rootView.findViewById(GrR
				.id.gr_personcenter_fragment);
		// The progress row stays visible until the gift request calls back.
		pragressBar.setVisibility(View.VISIBLE);

		closeBtn.setVisibility(View.VISIBLE);
		closeBtn.setOnClickListener(this);
	}

	@Override
	protected void updata(View rootView) {

		title.setText(GrRUtil.string("gr_personal_center_gift"));
		SystemService.getInstance().getGiftData(getActivity(), new HttpCallBack() {
			@Override
			public void onFailure(int code, String errMsg) {
				// On failure only the progress row is hidden; the container keeps whatever it held
				// before.
				pragressBar.setVisibility(View.GONE);
				ToastUtils.toastShow(GrR.string.gr_network_error);
			}

			@Override
			public void onResponse(int code, Object result) {
				fragment.setVisibility(View.VISIBLE);
				pragressBar.setVisibility(View.GONE);
				// The result must be a GiftBean; any other type throws ClassCastException here.
				giftData = (GiftBean) result;

				// Clearing first means a repeated updata replaces the gift view instead of
				// stacking a second one.
				fragment.removeAllViews();
				GrPersonCenterGift gift = new GrPersonCenterGift(getActivity());
				fragment.addView(gift);
				gift.addDataToFragment(giftData, giftHandler, getActivity());
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == closeBtn) {
			if (instance != null) {
				instance.dismiss();
			}
			// Closing always returns the user to the float menu.
			GrFloatMenuDialog.getInstance(getActivity()).show();

		}
	}

	@Override
	public void dismiss() {
		giftHandler.removeCallbacks(null);
		// Reset before super.dismiss so the next getInstance builds a new dialog.
		instance = null;
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
		GrAPI.getInstance().grUploadSDKBehavior(32);
	}

	@Override
	public void onDetachedFromWindow() {
		instance = null;
		super.onDetachedFromWindow();
	}
}
