/*
 * Shows a titled notice with a single confirm button whose effect depends on tipType: 0 ends the
 * app process, and any other value just closes the dialog. The back key follows the same rule and
 * does nothing for type 0. initView caches the title, button and back icon, so updata relies on it
 * having run first. updata hides the back icon and fills in the title and message.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;

public class GrTipsContentDialog extends GrSmallDialog {
    /**
     * Overwritten by every getInstance call, so it holds only the most recently built dialog.
     */
    private static GrTipsContentDialog instance;
    private String msg;
    private TextView title;
    private Button confirm;
    private ImageView back;
    private int tipType = 0;

    public GrTipsContentDialog(Activity context, String msg, int tipType) {
        super(context, GrR.style.gr_LoginDialog_red);
        this.msg = msg;
        this.tipType = tipType;
    }

    /**
     * Always builds a new dialog rather than reusing the stored one.
     */
    public static GrTipsContentDialog getInstance(Activity context, String msg, int tipType) {
        instance = new GrTipsContentDialog(context, msg, tipType);
        return instance;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(GrR.layout.gr_fcm_limt_tips, null);
        LogUtil.i("onCreateView");
        return view;
    }

    @Override
    protected void initView(View view) {
        title = view.findViewById(GrR.id.gr_dialog_title_bar);
        confirm = view.findViewById(GrR.id.gr_fcm_limt_confirm_btn);
        back = view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
    }

    @Override
    protected void updata(View view) {
        back.setVisibility(View.GONE);
        // GrRUtil.string returns a resource id here, which the activity resolves to text.
        title.setText(getActivity().getString(GrRUtil.string("gr_fcm_tips_limt_title")));
        ((TextView) view.findViewById(GrR.id.gr_fcm_limt_tips_content)).setText(msg);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipType == 0) {
                    System.exit(0);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onStart() {
        // Passes two size ratios to the base overload instead of calling super.onStart(), then
        // turns off cancel-on-outside-touch on the object it returns.
        onStart(0.43, 0.9).setCanceledOnTouchOutside(false);
    }

    /**
     * With type 0, back is ignored, so the confirm button is the only way out.
     */
    private void dialogHide() {
        if (tipType != 0) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dialogHide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogHide();
        }
        // Returning false leaves the key event unconsumed.
        return false;
    }
}
