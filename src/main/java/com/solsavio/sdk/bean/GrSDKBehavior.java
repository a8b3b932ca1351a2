/*
 * Carries one SDK action id for behaviour statistics; the id can be written but not read.
 */
package com.solsavio.sdk.bean;

/**
 * SDK行为统计
 */
public class GrSDKBehavior {
    private int sdk_action_id;

    public void setSdk_action_id(int sdk_action_id) {
        this.sdk_action_id = sdk_action_id;
    }
}
