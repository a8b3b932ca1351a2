/*
 * Chooses a brand-specific identifier supplier once and hands OAID lookups to it. getOaid rejects
 * a null context and main-thread calls, then runs getSupplier on first use and caches the result
 * in static fields. It returns null when no supplier matched the brand or when the supplier
 * throws.
 */
package com.elsavia.openid;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.elsavia.openid.supplier.HuaweiIdSupplier;
import com.elsavia.openid.supplier.IdSupplier;
import com.elsavia.openid.supplier.LenovoIdSupplier;
import com.elsavia.openid.supplier.OppoIdSupplier;
import com.elsavia.openid.supplier.VivoIdSupplier;
import com.elsavia.openid.supplier.XiaomiIdSupplier;

/**
 * OpenID获取帮助类
 *
 * <p>根据设备品牌选择对应厂商的标识提供者获取设备标识。</p>
 *
 * <p>使用方法</p>
 * <ul>
 *  <li>1.在非主线程调用 {@link OpenIdHelper#getOaid(Context)} 方法获取OAID。</li>
 * </ul>
 *
 */
public class OpenIdHelper {

    /**
     * Cached supplier. It stays null after initialization when the brand is empty or unrecognized,
     * so later calls return null without checking the brand again.
     */
    private static IdSupplier supplier;
    /**
     * Set after the first lookup so getSupplier runs only once, even when it returned null.
     */
    private static boolean initialized;

    /**
     * 获取唯一标识
     * @param context Context
     * @return OAID，无法获取时返回 null
     */
    public synchronized static String getOaid(Context context) {
        if (context == null) throw new RuntimeException("Context is null");
        // A worker thread without a looper gets null from myLooper, which differs from the main
        // looper, so it passes this check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        if (!initialized) {
            synchronized (OpenIdHelper.class) {
                if (!initialized) {
                    supplier = getSupplier();
                    initialized = true;
                }
            }
        }
        if (supplier != null) {
            try {
                return supplier.getOaid(context);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private static IdSupplier getSupplier() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) return null;
        IdSupplier supplier = null;
        // Brands match case-insensitively and the first matching branch wins, so "HONOR" selects
        // the Huawei supplier.
        if (brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor") || brand.equalsIgnoreCase("华为")) {
            supplier = new HuaweiIdSupplier(); // HUAWEI Honor
        } else if (brand.equalsIgnoreCase("xiaomi") || brand.equalsIgnoreCase("redmi") || brand.equalsIgnoreCase("meitu") || brand.equalsIgnoreCase("小米")) {
            supplier = new XiaomiIdSupplier(); // Xiaomi Redmi Meitu
        } else if (brand.equalsIgnoreCase("vivo")) {
            supplier = new VivoIdSupplier();
        } else if (brand.equalsIgnoreCase("oppo") || brand.equalsIgnoreCase("oneplus")) {
            supplier = new OppoIdSupplier();
        } else if (brand.equalsIgnoreCase("lenovo") || brand.equalsIgnoreCase("zuk")) {
            supplier = new LenovoIdSupplier();
        }
        return supplier;
    }
}
