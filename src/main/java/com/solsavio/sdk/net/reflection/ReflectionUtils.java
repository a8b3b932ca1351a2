package com.solsavio.sdk.net.reflection;

import java.lang.reflect.Type;

/**
 * 反射工具
 */
public class ReflectionUtils {

    /**
     * 取得用于JSON映射的类型 (调用方传入的 Class 或 ParameterizedType 直接可用)
     */
    public static Type discoverType(Type type) {
        return type;
    }
}
