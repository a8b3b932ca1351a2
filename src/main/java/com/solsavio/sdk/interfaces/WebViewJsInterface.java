/*
 * Declares every call an H5 game page can make into the app: payment, basic role info, extended
 * role data, two online-service links, login, relogin, logout, and an SDK version query.
 */
package com.solsavio.sdk.interfaces;

/**
 * H5游戏页面调用的JS接口(页面中的对象名 AndroidCallBack)
 */
public interface WebViewJsInterface {

	/**
	 * Every argument arrives as a String, amounts and levels included, so an implementation must
	 * parse and check the numbers itself.
	 */
	void pay(String buyNum, String coinNum, String extension, String price, String productId,
			String productName, String productDesc, String roleId, String roleLevel, String roleName, String serverId,
			String serverName, String vip);

	void playerInfo(String roleId, String roleName, String serverId, String serverName);

	void grSubmitExtendData(String dataType, String serverID, String serverName, String roleName,
			String roleLevel, String roleID, String moneyNum, String roleCreateTime, String guildId, String guildName,
			String guildLevel, String guildLeader, String power, String professionid, String profession, String gender,
			String professionroleid, String professionrolename, String vip, String money, String orderId);

	void grQQOnline(String url);

	void gr53Online(String url);

	void grLogin();

	void grReLogin();

	void grLogout();

	/**
	 * The only method that returns a value to the page.
	 */
	String grSDKVersion();
}
