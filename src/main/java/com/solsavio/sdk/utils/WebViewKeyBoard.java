/*
 * Shrinks a view's height while the soft keyboard covers it and restores it when the keyboard
 * closes. assistActivity attaches a global-layout listener that stays registered with the view. On
 * each layout pass, possiblyResizeView compares the bottom of the visible window frame with the
 * last value it saw and acts only when that value changes.
 */
package com.solsavio.sdk.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏窗口中软键盘弹出时, 把视图高度缩到键盘上沿, 以免遮住网页输入框; 键盘收起后恢复
 */
public class WebViewKeyBoard {

    private final View view;
    /**
     * The layout height taken on the first pass, restored when the keyboard closes.
     */
    private int originalHeight;
    private int usableHeightPrevious;

    public static void assistActivity(View view) {
        new WebViewKeyBoard(view);
    }

    private WebViewKeyBoard(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeView();
            }
        });
    }

    private void possiblyResizeView() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // Skipping unchanged frames also keeps the requestLayout below from starting endless
        // layout passes.
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        // Only on the first pass is params.height still untouched by this class, so it is captured
        // here before any resize.
        if (usableHeightPrevious == 0) {
            originalHeight = params.height;
        }
        usableHeightPrevious = usableHeightNow;
        int screenHeight = ScreenUtils.getScreenHeight(view.getContext());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // A keyboard is assumed when more than a quarter of the screen is hidden. On a 2400 px
        // screen with the visible bottom at 1500, 900 > 600, so the height becomes 1500 minus the
        // view's top on screen. A bottom at 2300 hides only 100 px and restores the original
        // height.
        if (screenHeight - usableHeightNow > screenHeight / 4) {
            // 键盘弹出
            params.height = usableHeightNow - location[1];
        } else {
            params.height = originalHeight;
        }
        view.requestLayout();
    }
}
