/*
 * Returns the OAID last saved in PreferenceStore, such as the value stored by BaiduAction's
 * listener.
 */
package com.baidu.mobads.action.oaid;

import android.content.Context;

import com.baidu.mobads.action.util.PreferenceStore;

/**
 * 读取已保存的oaid
 */
public class OaidReader {

    public static String readOaid(Context context) {
        return PreferenceStore.getOaid(context);
    }
}
