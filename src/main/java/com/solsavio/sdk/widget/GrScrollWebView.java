/*
 * Reports WebView scrolling as one of three events (end of content, top, or an ordinary change),
 * chosen in onScrollChanged from the content height scaled to pixels and the current scroll
 * position. Only one listener is kept: setting another replaces it, and null turns reporting off.
 */
package com.solsavio.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滑动到顶部/底部的 WebView (注册协议)
 */
public class GrScrollWebView extends WebView {

    private OnScrollChangeListener onScrollChangeListener;

    public GrScrollWebView(Context context) {
        super(context);
    }

    public GrScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        // 内容总高度 - 已显示到的位置
        float contentHeight = getContentHeight() * getScale();
        float currentHeight = getHeight() + getScrollY();
        // The end is checked first, so a page shorter than the view reports onPageEnd even at
        // scroll 0, never onPageTop.
        if (contentHeight - currentHeight <= 1) {
            onScrollChangeListener.onPageEnd();
        } else if (getScrollY() == 0) {
            onScrollChangeListener.onPageTop();
        } else {
            onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onPageEnd();

        void onPageTop();
    }
}
