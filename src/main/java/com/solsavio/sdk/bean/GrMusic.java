/*
 * Music switch message whose read-only action text is open or close.
 */
package com.solsavio.sdk.bean;

/**
 * 游戏音乐开关 {action: open/close}
 */
public class GrMusic {
    private String action;

    public String getAction() {
        return action;
    }
}
