/*
 * Shows a gift-code notice whose marked-up text is passed in when the dialog is built, with the
 * whole title bar hidden. The copy button puts the gift code from the stored customer data on the
 * clipboard, shows a toast and closes the dialog. The back key does not simply close it: on key
 * release it calls GrAPI.grExit. getInstance keeps one static dialog until its window detaches.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.MiniGameBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;

public class GrGiftTipsDialog extends GrSmallDialog {

    private static final String TAG = "GrGiftTipsDialog";
    private TextView title;
    private ImageView closeBtn;
    private ImageView backBtn;
    private TextView contentTv;
    private Button copyBtn;
    private static GrGiftTipsDialog instance;
    private String content;

    public GrGiftTipsDialog(Activity activity, String content) {
        super(activity);
        this.content = content;
    }

    /**
     * The content argument only counts when a new dialog is built; while an instance exists,
     * different content is ignored.
     */
    public static GrGiftTipsDialog getInstance(Activity activity, String content) {
        if (instance == null) {
            instance = new GrGiftTipsDialog(activity, content);
        }
        return instance;
    }

    @Override
    public void onStart() {
        // Passes the fixed pair (0.65, 0.7) to the base onStart.
        onStart(0.65, 0.7);
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View rootView = inflater.inflate(GrR.layout.solsavio_gift_tips, null);
        LogUtil.i(TAG,"onCreate");
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        title = rootView
                .findViewById(GrR.id.gr_dialog_title_bar);
        closeBtn = rootView
                .findViewById(GrR.id.gr_dialog_title_bar_button_right);
        backBtn = rootView
                .findViewById(GrR.id.gr_dialog_title_bar_button_left);
        contentTv = rootView.findViewById(GrR.id.solsavio_gift_tips_content);
        copyBtn = rootView.findViewById(GrR.id.solsavio_gift_tips_copy);
        // Touches outside are ignored, so only the copy button or the back key leave this dialog.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release triggers grExit, so one press calls it once; the key-down
                // event returns false and passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    GrAPI.getInstance().grExit(getActivity());
                    return true;
                }
                return false;
            }
        });
        title.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        backBtn.setVisibility(View.GONE);
        copyBtn.setOnClickListener(this);
    }

    @Override
    protected void updata(View rootView) {
        // Opening bold tags are dropped and each closing one becomes a line break, e.g.
        // "<b>Code</b>ABC" turns into "Code<br/>ABC", shown as two plain lines.
        content = content.replace("<b>","");
        contentTv.setText(Html.fromHtml(content.replace("</b>","<br/>")));
    }

    @Override
    public void onClick(View v) {
        if (v == copyBtn) {
            // The code stays empty when the customer bean or its mini-game info is null, and the
            // empty string is then copied.
            String giftCode = "";
            CustomerBean bean = GrSDK.getInstance().getCustomerBean();
            if (null != bean){
                MiniGameBean miniGameBean = bean.getXyx_info();
                if (null != miniGameBean){
                    giftCode  = miniGameBean.getGift_code();
                }
            }
            //获取剪贴板管理器：
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData clipData = ClipData.newPlainText("kkkk", giftCode);
            // 将ClipData内容放到系统剪贴板里。
            clipboard.setPrimaryClip(clipData);
            // The toast and dismissal run after every copy, including an empty one.
            ToastUtils.toastShow(GrRUtil.string("gr_copy_code_success"));
            if (instance != null) {
                instance.dismiss();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        GrAPI.getInstance().grUploadSDKBehavior(39);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing here lets getInstance build a new dialog with new content.
        instance = null;
        super.onDetachedFromWindow();
    }
}
