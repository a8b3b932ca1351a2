/*
 * Typed read access to a manifest meta-data Bundle. The Bundle must not be null, because every
 * getter reads it directly.
 */
package com.solsavio.sdk.bean;

import android.os.Bundle;

/**
 * SDK配置参数, 来自 manifest 的 meta-data
 */
public class GrSDKParams {
    private Bundle params;

    public GrSDKParams(Bundle params) {
        this.params = params;
    }

    /**
     * Turns any stored type into text with String.valueOf. A missing key gives null.
     */
    public String getString(String key) {
        Object value = params.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * A missing key gives 0, and a stored number is truncated, so 3.9f gives 3. Other values are
     * trimmed and parsed, so " 12 " gives 12, while text that is not numeric throws
     * NumberFormatException.
     */
    public int getInt(String key) {
        Object value = params.get(key);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.parseInt(value.toString().trim());
    }

    /**
     * Follows the same rules as getInt but returns a float, so unparsable text throws
     * NumberFormatException.
     */
    public float getFloat(String key) {
        Object value = params.get(key);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        return Float.parseFloat(value.toString().trim());
    }
}
