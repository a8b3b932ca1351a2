/*
 * Login response from sdk_passport.php, reused as the in-memory record of the role the player
 * entered. ret, error, msg and hidewindow are read-only, while uid, uname, sessionid, fcm,
 * bindPhone, check_verified and red_packet_url have setters. The fields from level through
 * zhuansheng_lv are set after the player enters the game. GrBaseInfo keeps the current instance as
 * its session object.
 */
package com.solsavio.sdk.bean;

/**
 * 登录结果 (sdk_passport.php), 以及进入游戏后本地记录的角色信息
 */
public class LoginReturn {
    /**
     * ret and error are separate codes, and this class does not derive either one from the other.
     */
    private int ret;
    private int error;
    private String msg;
    private String uid;
    private String uname;
    /**
     * sessionid has a setter, so a new session can replace the old one without rebuilding the
     * object.
     */
    private String sessionid;
    /**
     * fcm and bindPhone are kept as text and not as booleans.
     */
    private String fcm;
    private String bindPhone;
    /**
     * check_verified can be written while hidewindow cannot, so local code can update the
     * verification state but not the window flag.
     */
    private int check_verified;
    private int hidewindow;
    private String red_packet_url;
    // 以下为进入游戏后本地记录的角色信息
    private String level;
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private String zhuansheng_lv;

    public int getRet() {
        return ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public int getCheck_verified() {
        return check_verified;
    }

    public void setCheck_verified(int check_verified) {
        this.check_verified = check_verified;
    }

    public int getHidewindow() {
        return hidewindow;
    }

    public String getRed_packet_url() {
        return red_packet_url;
    }

    public void setRed_packet_url(String red_packet_url) {
        this.red_packet_url = red_packet_url;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getZhuansheng_lv() {
        return zhuansheng_lv;
    }

    public void setZhuansheng_lv(String zhuansheng_lv) {
        this.zhuansheng_lv = zhuansheng_lv;
    }
}
