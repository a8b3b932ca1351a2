/*
 * Outcome of exchanging login data for a token at getToken: suc marks success, msg carries the
 * failure text, and the other fields hold user ids, names, the token, an extension, the channel
 * and two verification flags.
 */
package com.solsavio.sdk.bean;

/**
 * 登录认证结果 (/user/getToken/index.php)
 */
public class GrTokenBean {
    private boolean suc;
    private String msg;
    private int userID;
    /**
     * sdkUserID, sdkUserName, token, extension, channelID, checkVerified and verifiedPop have no
     * getters in this class.
     */
    private String sdkUserID;
    private String username;
    private String sdkUserName;
    private String token;
    private String extension;
    private String channelID;
    private int checkVerified;
    private int verifiedPop;

    /**
     * Defaults to failure; suc becomes true only through the full constructor or setSuc.
     */
    public GrTokenBean() {
        this.suc = false;
    }

    /**
     * Failure carrying a reason. GrSDK builds one of these when the auth request fails, and
     * because isSuc is false GrSDK keeps its previous token.
     */
    public GrTokenBean(String msg) {
        this.suc = false;
        this.msg = msg;
    }

    /**
     * Success constructor: sets suc to true and fills every other field except msg.
     */
    public GrTokenBean(int userID, String sdkUserID, String username, String sdkUserName, String token,
                       String extension, String channelID, int checkVerified, int verifiedPop) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUserName = sdkUserName;
        this.token = token;
        this.extension = extension;
        this.channelID = channelID;
        this.checkVerified = checkVerified;
        this.verifiedPop = verifiedPop;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getMsg() {
        return msg;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setSdkUsername(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
