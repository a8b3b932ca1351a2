/*
 * Base contract that the shown plugin interfaces extend. It lets a caller ask whether a named
 * method is supported.
 */
package com.solsavio.sdk.pluginInterface;

/**
 * 插件基础接口
 */
public interface GRPlugin {

    boolean isSupportMethod(String methodName);
}
