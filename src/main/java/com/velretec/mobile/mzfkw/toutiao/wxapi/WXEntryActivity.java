package com.velretec.mobile.mzfkw.toutiao.wxapi;

import com.solsavio.gamesdk.activity.GrWXEntryActivity;

/**
 * 微信回调Activity, 须在 包名.wxapi 下
 */
public class WXEntryActivity extends GrWXEntryActivity {
}
