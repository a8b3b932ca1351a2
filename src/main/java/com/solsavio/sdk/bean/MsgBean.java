/*
 * In-game notice list from the notice request, holding MsgDatas entries with an id, a title,
 * content, a time and an is_read flag.
 */
package com.solsavio.sdk.bean;

import java.util.List;

/**
 * 游戏内公告 (do=notice) {data:[MsgDatas]}
 */
public class MsgBean {
    /**
     * getData returns this same list, so changes a caller makes show up in the bean.
     */
    private List<MsgDatas> data;

    public List<MsgDatas> getData() {
        return data;
    }

    /**
     * 单条公告
     */
    public static class MsgDatas {
        private String id;
        private String title;
        private String content;
        private String time;
        /**
         * The read flag is an int, not a boolean.
         */
        private int is_read;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public int getIs_read() {
            return is_read;
        }
    }
}
