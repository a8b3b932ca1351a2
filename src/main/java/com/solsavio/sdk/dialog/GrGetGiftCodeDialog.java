/*
 * Shows a non-cancelable gift dialog that opens in a "getting code" state, then asks SystemService
 * for the gift code using the hd value from the GiftBean entry. Depending on the reply, it either
 * shows the returned code with a copy button or closes with a failure toast. The code and hd
 * values are static fields, so every instance shares the values of the dialog constructed last.
 * Copying puts the code on the clipboard and closes the dialog.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GiftBean;
import com.solsavio.sdk.bean.GiftCodeBean;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.ToastUtils;

public class GrGetGiftCodeDialog extends GrSmallDialog {
    private ImageView close;
    private TextView title;
    private TextView giftNameTv;
    private TextView giftCodeTv;
    private RelativeLayout gettingCodeLayout;
    private RelativeLayout giftTitleLayout;
    private Button btnCopy;
    /**
     * Starts as the entry's code and is overwritten by the server's code in onResponse; the copy
     * button reads it at click time, so it copies the latest value.
     */
    private static String giftCodeStr;
    private static String giftHDStr;

    public GrGetGiftCodeDialog(Activity act, GiftBean.GiftDatas data) {
        super(act);
        GrGetGiftCodeDialog.giftCodeStr = data.getCode();
        GrGetGiftCodeDialog.giftHDStr = data.getHd();
    }

    @Override
    public void onStart() {
        onStart(0.45, 0.9);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(GrR.layout.gr_getgiftcode_pop, null);
    }

    @Override
    protected void initView(View view) {
        gettingCodeLayout = view.findViewById(GrR.id.gr_relat_getgift_getting);//正在获取页布局
        giftTitleLayout = view.findViewById(GrR.id.gr_relat_gifttitle);//领取成功页布局

        giftNameTv = view.findViewById(GrR.id.gr_giftname_detail);//礼品名字
        giftCodeTv = view.findViewById(GrR.id.gr_giftcode);//礼品码显示
        btnCopy = view.findViewById(GrR.id.gr_getgiftcode_copy);//复制按钮

        title = view.findViewById(GrR.id.gr_dialog_title_bar);//标题
        close = view.findViewById(GrR.id.gr_dialog_title_bar_button_right);//关闭按钮

        // The close button is hidden in updata and cancelling is off, so the dialog closes only
        // through the copy button or the request callbacks.
        setCancelable(false);
    }

    /**
     * 更新UI
     */
    @Override
    protected void updata(View view) {
        title.setText("礼包");
        close.setVisibility(View.GONE);
        // A null code shows the loading layout and hides the copy button until the request
        // answers; an empty string skips both this branch and the one below.
        if (giftCodeStr == null) {//无礼包码，
            gettingCodeLayout.setVisibility(View.VISIBLE);
            giftTitleLayout.setVisibility(View.GONE);
            btnCopy.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(giftCodeStr)) {
            giftCodeTv.setText(Html.fromHtml(giftCodeStr));
        }

        btnCopy.setOnClickListener(new View.OnClickListener() {//复制按钮
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("kkk", giftCodeStr));
                ToastUtils.toastShow(GrRUtil.string("gr_copy_code_success"));
                dismiss();
            }
        });

        // Every updata call sends a new request; the response is cast to GiftCodeBean.
        SystemService.getInstance().getGiftCodeData(getActivity(), giftHDStr, new HttpCallBack() {
            @Override
            public void onResponse(int reqCode, Object response) {
                GiftCodeBean bean = (GiftCodeBean) response;
                giftCodeStr = bean.getCode();

                // A non-empty code reveals the result layout and copy button; ret "1" then shows
                // the code, and any other ret closes the dialog with the gift-fail toast.
                if (!TextUtils.isEmpty(giftCodeStr)) {
                    gettingCodeLayout.setVisibility(View.GONE);
                    giftTitleLayout.setVisibility(View.VISIBLE);
                    btnCopy.setVisibility(View.VISIBLE);
                    if (bean.getRet().equals("1")) {
                        giftCodeTv.setText(bean.getCode());
                    } else {
                        dismiss(); // 无关闭按钮且不可取消
                        ToastUtils.toastShow(GrRUtil.string("gr_error_get_gift_fail"));
                    }
                } else {
                    // An empty or null code closes the dialog with a failure toast.
                    gettingCodeLayout.setVisibility(View.GONE);
                    dismiss(); // 无关闭按钮且不可取消
                    ToastUtils.toastShow("领取失败！");
                }
            }

            @Override
            public void onFailure(int reqCode, String errMsg) {
                // Network failures also close the dialog, since it offers no other way out.
                dismiss();
                ToastUtils.toastShow(GrRUtil.string("gr_network_error_get_fail"));
            }
        });
    }


}
