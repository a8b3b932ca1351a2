package com.elsavia.openid.supplier;

import android.content.Context;

/**
 * 厂商设备标识提供者
 */
public interface IdSupplier {

    /**
     * @return OAID, 不支持时返回 null; 须在非主线程调用
     */
    String getOaid(Context context) throws Exception;
}
