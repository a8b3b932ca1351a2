/*
 * Reads the OAID by binding to an OpenDeviceIdService through an explicit action and package, then
 * calling getOaid on the AIDL proxy inside ServiceBinder.read.
 */
package com.elsavia.openid.supplier;

import android.content.Context;
import android.content.Intent;

import openid.remote.aidl.service.OpenDeviceIdService;

/**
 * 使用华为 HMS 的 OpenDeviceIdentifierService 获取OAID
 */
public final class HuaweiIdSupplier implements IdSupplier {

    @Override
    public final String getOaid(Context context) throws Exception {
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        return ServiceBinder.read(context, intent, binder -> OpenDeviceIdService.Stub.asInterface(binder).getOaid());
    }
}
