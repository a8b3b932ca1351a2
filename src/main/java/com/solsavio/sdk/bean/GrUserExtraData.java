/*
 * Mutable record of a game role's extra data: a dataType tag plus server, role, guild, profession,
 * gender, power, VIP, money and order fields. It is filled through setters and printed through
 * toString. The four guild fields, professionroleid and professionrolename have setters but no
 * getters, so toString is the only place their values appear.
 */
package com.solsavio.sdk.bean;

/**
 * 游戏角色扩展数据
 */
public class GrUserExtraData {
    /**
     * Tag for the kind of role event the record reports; this class does not define its values.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleName;
    /**
     * The role level is stored as text and not as a number, so callers that need arithmetic must
     * parse it.
     */
    private String roleLevel;
    private String roleID;
    /**
     * Money is held twice, as moneyNum text and as the money int. They are separate fields, and
     * nothing here keeps them in step.
     */
    private String moneyNum;
    /**
     * Stored unchanged as a long; this class applies no unit or conversion.
     */
    private long roleCreateTime;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    /**
     * power is a long, so values above Integer.MAX_VALUE fit without overflow.
     */
    private long power;
    private int professionid;
    private String profession;
    private String gender;
    private int professionroleid;
    private String professionrolename;
    private int vip;
    private int money;
    /**
     * Order id kept as text alongside the role data; it has a getter and a setter like the other
     * core fields.
     */
    private String orderId;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Builds one line that includes every field, even those without getters, in an order that
     * differs from the declaration order. A null String prints as the text null, and nothing is
     * escaped, so values that contain commas or brackets make the output hard to split back into
     * fields.
     */
    @Override
    public String toString() {
        return "GrUserExtraData [dataType=" + dataType + ", roleID=" + roleID + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", roleCreateTime=" + roleCreateTime + ", serverID=" + serverID
                + ", serverName=" + serverName + ", orderId=" + orderId + ", money=" + money + ", moneyNum=" + moneyNum
                + ", guildId=" + guildId + ", guildName=" + guildName + ", guildLevel=" + guildLevel + ", guildLeader="
                + guildLeader + ", professionid=" + professionid + ", profession=" + profession + ", gender=" + gender
                + ", professionroleid=" + professionroleid + ", professionrolename=" + professionrolename + ", power="
                + power + ", vip=" + vip + "]";
    }
}
