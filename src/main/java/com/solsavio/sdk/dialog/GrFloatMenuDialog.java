/*
 * Shows a menu whose four main entries each report a behavior code, open another dialog and close
 * this one. One instance is kept through double-checked locking on a volatile field. A new
 * instance is built whenever the requested activity differs from the cached one's. Each create and
 * re-show runs updata, which decides whether the red packet and mini game icons appear. That
 * choice uses the session's red packet URL, a stored switch and the customer's mini game link.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.MiniGameBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;

public class GrFloatMenuDialog extends GrSmallDialog {

    private static volatile GrFloatMenuDialog instance;
    private LinearLayout homepage, msg, gift, kf;
    private TextView title;
    private ImageView closeBtn, redPacket, miniGame;
    /**
     * Mirrors the stored red packet switch; updata reloads it from SPUtil, so clearing it in
     * dismiss leaves the stored value unchanged.
     */
    private boolean isRedPacket;
    private String red_packet_url = "";

    public GrFloatMenuDialog(Activity activity) {
        super(activity);
    }

    public static GrFloatMenuDialog getInstance(Activity activity) {
        // The unlocked check avoids synchronizing on the common path; the re-check under the lock
        // keeps two threads from each building a dialog for the same activity.
        if (instance == null || instance.getActivity() != activity) {
            synchronized (GrFloatMenuDialog.class) {
                if (instance == null || instance.getActivity() != activity) {
                    instance = new GrFloatMenuDialog(activity);
                }
            }
        }
        return instance;
    }

    public void onStart() {
        onStart(0.45, 0.9);
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View v = inflater.inflate(GrR.layout.gr_float_menu, null);

        LogUtil.i("onCreateView");
        return v;
    }

    @Override
    protected void initView(View v) {
        title = v.findViewById(GrR.id.gr_dialog_title_bar);
        closeBtn = v.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        homepage = v.findViewById(GrR.id.gr_float_menu_homepage);
        msg = v.findViewById(GrR.id.gr_float_menu_msg);
        gift = v.findViewById(GrR.id.gr_float_menu_gift);
        kf = v.findViewById(GrR.id.gr_float_menu_kf);
        redPacket = v.findViewById(GrR.id.solsavio_float_menu_red_packet);
        miniGame = v.findViewById(GrR.id.solsavio_float_menu_mini_game);

        homepage.setOnClickListener(this);
        msg.setOnClickListener(this);
        gift.setOnClickListener(this);
        kf.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        title.setText(GrRUtil.string("gr_personal_center_title"));
        LoginReturn loginReturn = GrBaseInfo.getInstance().getSessionObj();
        if (loginReturn != null) {
            // A null URL becomes empty; with no session the previous value is kept.
            red_packet_url = loginReturn.getRed_packet_url() == null ? "" : loginReturn.getRed_packet_url();
        }

        isRedPacket = SPUtil.getBoolValue("gr_is_red_packet");
        String game_link = "";
        CustomerBean customerBean = GrSDK.getInstance().getCustomerBean();
        if (customerBean != null) {
            MiniGameBean miniGameBean = customerBean.getXyx_info();
            if (miniGameBean != null) {
                game_link = miniGameBean.getGame_link();
            }
        }
        // The icon needs both a non-empty URL and the switch on; for example, a URL with the
        // switch off hides it.
        if (!TextUtils.isEmpty(red_packet_url) && isRedPacket) {
            // 红包 总开关
            redPacket.setVisibility(View.VISIBLE);
            redPacket.setImageResource(GrR.drawable.solsavio_toolbar_redpacket);
            redPacket.setOnClickListener(this);
        } else {
            redPacket.setVisibility(View.GONE);
        }
        // The mini game icon is only made visible here and is never hidden in this code, so
        // without a link it keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(game_link)) {
            miniGame.setVisibility(View.VISIBLE);
            miniGame.setImageResource(GrR.drawable.solsavio_toolbar_mini_game);
            miniGame.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // This is a separate if, so a close click also runs through the else-if chain below, where
        // it matches no other view.
        if (v == closeBtn) {
            dismiss();
        }
        if (v == homepage) {
            GrAPI.getInstance().grUploadSDKBehavior(17);
            GrHomeDialog.getInstance(getActivity(), true).show();
            dismiss();
        } else if (v == msg) {
            GrAPI.getInstance().grUploadSDKBehavior(35);
            GrMsgDialog.getInstance(getActivity()).show();
            dismiss();
        } else if (v == gift) {
            GrAPI.getInstance().grUploadSDKBehavior(31);
            GrGiftDialog.getInstance(getActivity()).show();
            dismiss();
        } else if (v == kf) {
            GrAPI.getInstance().grUploadSDKBehavior(38);
            GrKeFuDialog.getInstance(getActivity(), true).show();
            dismiss();
        } else if (v == redPacket) {
            GrRedPacketDialog.getInstance(getActivity(), red_packet_url).show();
        } else if (v == miniGame) {
            new GrMiniGameDialog(getActivity()).show();
        }
    }

    /**
     * Updates both the field and the persisted switch, so the next updata makes the same icon
     * choice.
     */
    public void startRedPacketModel(boolean isRedPacket) {
        this.isRedPacket = isRedPacket;
        SPUtil.share("gr_is_red_packet", isRedPacket);
    }

    @Override
    public void dismiss() {
        isRedPacket = false;
        super.dismiss();
    }

}
