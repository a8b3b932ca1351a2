/*
 * Read-only mini-game data nested in CustomerBean: a game link, a gift code and an integer popup
 * time.
 */
package com.solsavio.sdk.bean;

/**
 * 小游戏信息 (客服接口 xyx_info)
 */
public class MiniGameBean {
    private String game_link;
    private String gift_code;
    private int pop_time;

    public String getGame_link() {
        return game_link;
    }

    public String getGift_code() {
        return gift_code;
    }

    public int getPop_time() {
        return pop_time;
    }
}
