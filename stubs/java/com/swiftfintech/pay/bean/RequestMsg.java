// Stand-in for com.swiftfintech.pay.bean.RequestMsg (SwiftPass pay SDK, vendor SDK not served by any registry): the order handed to PayPlugin.
package com.swiftfintech.pay.bean;

/**
 * Holds the mini-program order's token, app and program ids, program type, trade type, return flag
 * and path version, each set through its own setter.
 */
public class RequestMsg {
    private String tokenId;
    private String appId;
    private String miniProgramId;
    private int miniProgramType;
    private String tradeType;
    private String isBack;
    private String pathVersion;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setIsBack(String isBack) {
        this.isBack = isBack;
    }

    public void setPathVersion(String pathVersion) {
        this.pathVersion = pathVersion;
    }
}
