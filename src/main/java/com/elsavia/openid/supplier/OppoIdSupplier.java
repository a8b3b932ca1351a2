/*
 * Gets the OAID from an OpenID service bound by explicit component. The service call needs the
 * caller's package name, the SHA-1 of its signing certificate (which signatureSha1 computes) and
 * the identifier type.
 */
package com.elsavia.openid.supplier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elsavia.openid.device.oppo.OpenIdService;

import java.security.MessageDigest;

/**
 * 使用 OPPO/一加 的 HeyTap OpenID 服务获取OAID
 */
public final class OppoIdSupplier implements IdSupplier {

    @Override
    public final String getOaid(Context context) throws Exception {
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        // 参数: 包名, 签名证书 SHA1, 标识类型 OUID (即OAID)
        return ServiceBinder.read(context, intent, binder -> OpenIdService.OpenIdStub.asInterface(binder)
                .getOpenId(context.getPackageName(), signatureSha1(context), "OUID"));
    }

    private static String signatureSha1(Context context) throws Exception {
        PackageInfo info = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        // Only the first entry is used; GET_SIGNATURES fills signatures with the app's signing
        // certificates.
        byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Each byte becomes two lowercase hex digits, e.g. byte 0x0A gives 0a, so a 20-byte
            // SHA-1 yields a 40-character string.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
