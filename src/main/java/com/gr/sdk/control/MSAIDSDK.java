/*
 * Fetches the device OAID through OpenIdHelper on a pool thread and shares it under
 * Constants.SOLSAVIO_OAID, storing an empty string when none comes back. getOAID only starts the
 * work and returns at once. isInited turns true only after the value has been stored, and
 * isSupported tells whether that value was non-empty, so callers should wait for isInited before
 * trusting isSupported.
 */
package com.gr.sdk.control;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.openid.OpenIdHelper;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRMSAID;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.SolsaVioThreadManager;

/**
 * 移动安全联盟(MSA) oaid 插件: 在子线程通过厂商服务获取 oaid, 保存到 SOLSAVIO_OAID (Util.getMSADeviceParams 读取)
 */
public class MSAIDSDK implements GRMSAID {

    /**
     * Both flags are written on the pool thread and read by callers on other threads, hence
     * volatile.
     */
    private volatile boolean inited;
    private volatile boolean supported;

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public void getOAID() {
        final Context context = GrSDK.getInstance().getApplication();
        // 厂商服务不能在主线程获取
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String oaid = OpenIdHelper.getOaid(context);
                LogUtil.i("msa oaid : " + oaid);
                supported = !TextUtils.isEmpty(oaid);
                SPUtil.share(Constants.SOLSAVIO_OAID, supported ? oaid : "");
                inited = true;
            }
        });
    }

    @Override
    public boolean isSupported() {
        return supported;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
