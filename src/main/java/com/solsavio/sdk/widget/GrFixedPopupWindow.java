package com.solsavio.sdk.widget;

import android.widget.PopupWindow;

/**
 * 悬浮窗口的基类 (悬浮球、防沉迷提示)
 */
public class GrFixedPopupWindow extends PopupWindow {
}
