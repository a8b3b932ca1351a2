/*
 * Asks the server whether a newer app version exists and reports the result to a listener as one
 * of three type codes. When there is an update, it shows a dialog whose update button hands the
 * download to GrVersionUpdateService. The flow runs checkUpdate, then showUpdateDialog from the
 * response callback, then startDownload on each press of the button. A forced update shows a
 * dialog that cannot be cancelled or skipped.
 */
package com.solsavio.sdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrUpdateBean;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.interfaces.GrUpdateListener;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.GrVersionUpdateService;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.LogUtil;

import java.io.File;

/**
 * 检查游戏新版本: 有新版本时弹出更新提示, 强制更新不可跳过; 立即更新交给GrVersionUpdateService下载
 */
public class GrCheckUpdate {

    // 更新标识(GrUpdateListener.onResult)
    public static final int VERSION_SAME = 0;
    public static final int UN_FORCE_UPDATE = 1;
    public static final int FORCE_UPDATE = 2;

    // 下载通知id, 重复下载同一个id会取消前一次下载
    private static final int NOTIFY_ID = 0x6701;

    private static GrCheckUpdate instance;

    private GrCheckUpdate() {
    }

    public static GrCheckUpdate getInstance() {
        if (instance == null) {
            instance = new GrCheckUpdate();
        }
        return instance;
    }

    public void checkUpdate(final Activity activity, String userName, final GrUpdateListener listener) {
        SystemService.getInstance().checkAppUpdate(activity, Constants.CHECK_APP_UPDATE, userName, new HttpCallBack() {
            @Override
            public void onResponse(int statusCode, Object json) {
                GrUpdateBean bean = (GrUpdateBean) json;
                int type = VERSION_SAME;
                // An update needs ret 1 and a non-empty url; anything else, including a null bean,
                // counts as VERSION_SAME. For example, ret 1 with force 1 and a url gives
                // FORCE_UPDATE, while ret 1 with force 0 and a url gives UN_FORCE_UPDATE.
                if (bean != null && bean.getRet() == 1 && !TextUtils.isEmpty(bean.getUrl())) {
                    type = bean.getForce() == 1 ? FORCE_UPDATE : UN_FORCE_UPDATE;
                }
                LogUtil.i("checkUpdate type:" + type);
                // The listener hears the type before any dialog appears; the failure path below
                // also reports VERSION_SAME, so each callback path informs the listener once.
                if (listener != null) {
                    listener.onResult(type);
                }
                // The dialog is skipped for a finishing activity, so no window is attached to an
                // activity that is going away.
                if (type != VERSION_SAME && !activity.isFinishing()) {
                    showUpdateDialog(activity, bean, type == FORCE_UPDATE);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtil.i("checkUpdate fail:" + msg);
                if (listener != null) {
                    listener.onResult(VERSION_SAME);
                }
            }
        });
    }

    private void showUpdateDialog(final Activity activity, final GrUpdateBean bean, final boolean force) {
        View view = activity.getLayoutInflater().inflate(GrR.layout.gr_version_update, null);
        TextView title = view.findViewById(GrR.id.gr_title);
        TextView content = view.findViewById(GrR.id.gr_version_update);
        title.setText(force ? GrR.string.gr_important_update : GrR.string.gr_update_tip);
        StringBuilder text = new StringBuilder();
        text.append(activity.getString(force ? GrR.string.gr_version_force_normal : GrR.string.gr_version_intro_normal,
                bean.getVersion()));
        if (!TextUtils.isEmpty(bean.getContent())) {
            text.append("\n").append(bean.getContent());
        }
        text.append("\n").append(activity.getString(force ? GrR.string.gr_version_force_normal_2
                : GrR.string.gr_version_intro_normal_2));
        content.setText(text);

        // With force set, the back key cannot close the dialog and only the update button is
        // offered; outside taps never close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(!force)
                .setPositiveButton(GrR.string.gr_update_now, null);
        if (!force) {
            builder.setNegativeButton(GrR.string.gr_cancel, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // The button listener is replaced only after show, because getButton returns null before
        // that. A listener set this way does not dismiss the dialog on its own, which is what
        // keeps the forced dialog open.
        dialog.show();
        // 强制更新时提示框不关闭, 再次点击重新下载
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload(activity, bean);
                if (!force) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void startDownload(Activity activity, GrUpdateBean bean) {
        File dir = activity.getExternalFilesDir(null);
        // External app storage can be unavailable, in which case the call returns null, so the
        // internal files directory is used instead.
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        Intent intent = new Intent(activity, GrVersionUpdateService.class);
        intent.putExtra("url", bean.getUrl());
        intent.putExtra("sdCardPath", dir.getPath() + Constants.SOLSAVIO_PATH);
        // The name joins the package and the version; for example, package a.b and version 3.1
        // give a.b_3.1.apk, so different versions never share a file name.
        intent.putExtra("name", activity.getPackageName() + "_" + bean.getVersion() + ".apk");
        intent.putExtra("size", bean.getSize());
        intent.putExtra("notifyId", NOTIFY_ID);
        activity.startService(intent);
    }
}
