/*
 * Gift-pack list from the gamecode request, holding GiftDatas entries that carry a name, a count,
 * an end date, two integer flags, a code and one more text field.
 */
package com.solsavio.sdk.bean;

import java.util.List;

/**
 * 礼包列表 (do=gamecode) {data:[GiftDatas]}
 */
public class GiftBean {
    /**
     * getData returns this same list object, so changes a caller makes to it also change this
     * bean.
     */
    private List<GiftDatas> data;

    public List<GiftDatas> getData() {
        return data;
    }

    /**
     * 单个礼包
     */
    public static class GiftDatas {
        private String name;
        private String num;
        private String e_date;
        /**
         * had and is_bp are plain integers that are not interpreted in this class.
         */
        private int had;
        private int is_bp;
        private String code;
        private String hd;

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getE_date() {
            return e_date;
        }

        public int getHad() {
            return had;
        }

        public int getIs_bp() {
            return is_bp;
        }

        public String getCode() {
            return code;
        }

        public String getHd() {
            return hd;
        }
    }
}
