package com.baidu.mobads.action.g;

import android.content.Context;

import com.baidu.mobads.action.i.PreferenceStore;

/**
 * 读取已保存的oaid
 */
public class OaidReader {

    public static String readOaid(Context context) {
        return PreferenceStore.getOaid(context);
    }
}
