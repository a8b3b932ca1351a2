/*
 * Carries an int id and a string-keyed map of loosely typed values between SDK components; callers
 * fill it with addElement and read values back with getValueByKey. A clone gets its own map, so
 * entries can be added or removed on the copy without touching the original.
 */
package com.solsavio.gamesdk.bean;

import com.solsavio.gamesdk.base.GrConstants;

import java.util.HashMap;

/**
 * 内部交换信息基类
 */
public class GrTransferInfo implements Cloneable {
    protected int infoId;
    protected HashMap<String, Object> hashMap;

    public GrTransferInfo(int infoId) {
        this.infoId = infoId;
        hashMap = new HashMap<String, Object>();
    }

    public int getInfoId() {
        return infoId;
    }

    /**
     * Returns null, since the key is removed just before the put.
     */
    public Object addElement(String key, Object value) {
        hashMap.remove(key);
        return hashMap.put(key, value);
    }

    public Object getValueByKey(String key) {
        return hashMap.get(key);
    }

    public Object removeValueByKey(String key) {
        return hashMap.remove(key);
    }

    public void clearMap() {
        // After this the map is null, so any later get, add, remove, toString or clone on this
        // object throws NullPointerException.
        hashMap.clear();
        hashMap = null;
    }

    @Override
    public String toString() {
        return "mOrderType:" + this.infoId + "|cardId:" + this.getValueByKey(GrConstants.KEY_CARD_ID) + "|cardPass:"
                + this.getValueByKey(GrConstants.KEY_CARD_PASSWORD) + "|coinCount:" + this.getValueByKey(GrConstants.KEY_COIN_COUNT);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GrTransferInfo clone() throws CloneNotSupportedException {
        GrTransferInfo copy = (GrTransferInfo) super.clone();
        copy.infoId = this.infoId;
        // HashMap.clone is shallow: the copy gets its own map but shares the value objects.
        copy.hashMap = (HashMap<String, Object>) this.hashMap.clone();
        return copy;
    }

}
