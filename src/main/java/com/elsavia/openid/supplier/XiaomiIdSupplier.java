/*
 * Gets the OAID by creating an IdProviderImpl through reflection and calling its getOAID(Context);
 * a missing class or method surfaces as a thrown exception.
 */
package com.elsavia.openid.supplier;

import android.content.Context;

/**
 * 使用小米系统的 IdProviderImpl 获取OAID
 */
public final class XiaomiIdSupplier implements IdSupplier {

    @Override
    public final String getOaid(Context context) throws Exception {
        Class<?> provider = Class.forName("com.android.id.impl.IdProviderImpl");
        return (String) provider.getMethod("getOAID", Context.class).invoke(provider.newInstance(), context);
    }
}
