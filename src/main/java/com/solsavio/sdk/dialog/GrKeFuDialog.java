/*
 * Customer-service dialog offering a phone line, an online service page, a chat-client option and
 * a version label. updata builds the label from GrControlCenter's version and the game version,
 * and reads the service phone number from SPUtil. onClick dials that number, opens
 * GrOnlineServiceActivity, or shows GrOnlineServiceDialog when the chat client checked by
 * AppUtils.isQQClientAvailable is installed. getInstance keeps one static dialog per activity and
 * records whether closing returns to the float menu.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.plugin.SolsavioTTChannel;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;

public class GrKeFuDialog extends GrSmallDialog {

    private static GrKeFuDialog instance;
    private TextView title;
    private ImageView closeBtn;
    private LinearLayout phoneLayout;
    private LinearLayout onlineLayout;
    private LinearLayout onlineLayoutQQ;
    private boolean back;
    private String phone;
    private TextView phoneTv;
    private TextView versionText;

    public GrKeFuDialog(Activity activity) {
        super(activity);
    }

    /**
     * A new dialog is built when none exists or the activity changed; back is overwritten on every
     * call.
     */
    public static GrKeFuDialog getInstance(Activity activity, boolean back) {
        if (instance == null || instance.getActivity() != activity) {
            instance = new GrKeFuDialog(activity);
        }
        instance.back = back;
        return instance;
    }

    @Override
    public void onStart() {
        // Passes the fixed pair (0.45, 0.9) to the base onStart.
        onStart(0.45, 0.9);
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_kefu, null);
    }

    @Override
    protected void initView(View rootView) {
        title = rootView.findViewById(GrR.id.gr_dialog_title_bar);
        closeBtn = rootView
                .findViewById(GrR.id.gr_dialog_title_bar_button_right);
        phoneLayout = rootView.findViewById(GrR.id.gr_kefu_phone_layout_dialog);
        onlineLayout = rootView.findViewById(GrR.id.gr_kefu_online_layout_dialog);
        onlineLayoutQQ = rootView.findViewById(GrR.id.gr_kefu_qqonline_layout_dialog);
        phoneTv = rootView.findViewById(GrR.id.gr_kefu_phone_tv_dialog);
        versionText = rootView.findViewById(GrR.id.gr_kefu_sdkversion);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        onlineLayout.setOnClickListener(this);
        onlineLayoutQQ.setOnClickListener(this);
    }

    @Override
    protected void updata(View rootView) {

        String versionDesc = "";
        if (GrConnectSDK.getInstance().isSupportThird()) {
            // The prefix is D when third-party mode is supported and Y otherwise, and T is added
            // in front when SolsavioTTChannel is supported. For example, version 1.2 with game
            // version 3.0 in both modes gives "TD1.2", then a newline and "( 3.0 )".
            versionDesc = "D" + GrControlCenter.getInstance().getVersion() + "\n  ( " + AppUtils.getSolsavioGameVersion(getActivity()) + " ) ";
        } else {
            versionDesc = "Y" + GrControlCenter.getInstance().getVersion() + "\n  ( " + AppUtils.getSolsavioGameVersion(getActivity()) + " ) ";
        }
        if (SolsavioTTChannel.getInstance().isSupported()) {
            versionDesc = "T" + versionDesc;
        }
        versionText.setText(versionDesc);
        title.setText(GrRUtil.string("gr_personal_center_link"));//客服
        // An empty or missing number leaves the label blank, and the phone field is set only when
        // a number exists.
        if (TextUtils.isEmpty(SPUtil.getString("solsavio_kfaddress_phonenum"))) {
            phoneTv.setText("");
        } else {
            phone = SPUtil.getString("solsavio_kfaddress_phonenum");
            phoneTv.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            if (instance != null) {
                instance.dismiss();
            }
            // Only when opened with back set does closing return to the float menu.
            if (back) {
                GrFloatMenuDialog.getInstance(getActivity()).show();
            }

        }
        if (v == phoneLayout) {
            GrAPI.getInstance().grUploadSDKBehavior(40);
            try{
                // The number is read again at tap time, and an empty one shows a coming-soon toast
                // instead of dialling.
                if (SPUtil.getString("solsavio_kfaddress_phonenum").equals("")) {
                    ToastUtils.toastShow(GrRUtil.string("gr_coming_soon"));
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in; it places no
                    // call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SPUtil.getString("solsavio_kfaddress_phonenum")));
                    getActivity().startActivity(intent);
                }
            }catch (Exception e){
                // Any exception here, such as no app handling ACTION_DIAL, is printed and
                // swallowed so the dialog stays open.
                e.printStackTrace();
            }
        }
        if (v == onlineLayout) {
            GrAPI.getInstance().grUploadSDKBehavior(42);
            Intent intent = new Intent(getActivity(), GrOnlineServiceActivity.class);
            getActivity().startActivity(intent);
        }
        if (v == onlineLayoutQQ) {
            //判断是否安装qq
            boolean qqClientAvailable = AppUtils.isQQClientAvailable(getActivity());
            // Returns with a toast when the client is missing, so behavior code 41 is only
            // reported after the dialog is shown.
            if (!qqClientAvailable) {
                ToastUtils.toastShow(GrRUtil.string("gr_install_qq"));
                return;
            }
            new GrOnlineServiceDialog(getActivity(), 2).show();
            GrAPI.getInstance().grUploadSDKBehavior(41);
        }
    }

    @Override
    public void show() {
        super.show();
        GrAPI.getInstance().grUploadSDKBehavior(39);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing here lets getInstance build a fresh dialog next time.
        instance = null;
        super.onDetachedFromWindow();
    }
}
