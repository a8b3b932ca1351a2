/*
 * Reads the OAID from a content provider, but only after checking a system property through
 * reflection on the hidden SystemProperties class.
 */
package com.elsavia.openid.supplier;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 使用 vivo 的 IdProvider 获取OAID
 */
public final class VivoIdSupplier implements IdSupplier {

    @Override
    public final String getOaid(Context context) throws Exception {
        // 系统属性 persist.sys.identifierid.supported 为 1 时支持
        Class<?> properties = Class.forName("android.os.SystemProperties");
        String supported = (String) properties.getMethod("get", String.class, String.class)
                .invoke(null, "persist.sys.identifierid.supported", "0");
        // The default "0" stands in for a missing property, so devices without it return null
        // before any query is made.
        if (!"1".equals(supported)) return null;

        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) return null;
        try {
            // Takes the value column of the first row; an empty cursor gives null.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("value")) : null;
        } finally {
            cursor.close();
        }
    }
}
