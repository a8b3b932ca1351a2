/*
 * Holds the SDK's shared constant values in a class with no methods: int codes for Handler
 * messages, network requests and plugin types, plus string keys, class names, channel labels,
 * message topics and action names. Apart from three fields, all are compile-time constants copied
 * into the classes that read them, so changing one means recompiling those readers.
 * SOLSAVIO_USER_AGENT and USER_AGENT_DEFAULT call GrControlCenter.getInstance().getVersion() when
 * Constants is first initialized, so that instance must work by then. SOLSAVIO_PERMISSIONS is a
 * public non-final array, so any code can replace it or change its entries for every later reader.
 */
package com.solsavio.sdk.common;

import android.Manifest;

import com.solsavio.sdk.control.GrControlCenter;

/**
 * 全局变量定义
 */
public class Constants {
	
	// ################################################################### 全局共享信息
	public static final int LOGIN_TYPE = 0;

	// ################################################################### ProxyApplication信息
	public static final String APP_PROXY_NAME = "SOLSAVIO_APPLICATION_PROXY_NAME";// 主包Application
	/**
	 * Sits with APP_PROXY_NAME and HTTP_PROXY_NAME as one of three application name strings; each
	 * is an inlined String constant, so a new value only reaches callers that are rebuilt.
	 */
	public static final String APP_GAME_NAME = "TGRGame_Application";// 游戏自身Application
	/**
	 * The value is a fully qualified class name in dotted form; it is plain text, so the compiler
	 * does not check it against that class, and renaming or moving the class leaves this string
	 * unchanged.
	 */
	public static final String HTTP_PROXY_NAME = "com.solsavio.sdk.application.GrHttpApplication";// Http代理Application
	/**
	 * The value differs from the com.solsavio.sdk package this class lives in, so it cannot be
	 * derived from this class's own package name.
	 */
	public static final String DEFAULT_PKG_NAME = "com.gr.sdk";// SDK默认包名

	// ############################################ 初始化状态
	public static final int SDK_INIT_SUCCESS = 0x1; // 初始化成功
	/**
	 * Init status uses 0 for failure and 1 for success; GrCode.CODE_INIT_SUCCESS reuses the 1, but
	 * GrCode's failure code CODE_INIT_FAIL is 2, not this 0, so the two classes' failure values
	 * are not interchangeable.
	 */
	public static final int SDK_INIT_ERROR = 0x0;// 初始化失败
	// WebPage
	public static final String GR_NETWORK_STATE = "GR_NETWORK_STATE";
	/**
	 * Unlike GR_NETWORK_STATE above, whose value repeats its name in capitals, this value is lower
	 * case; string keys compare case-sensitively, so the exact spelling is what must match.
	 */
	public static final String GR_IS_RED_PACKET = "gr_is_red_packet";

	// ############################################### 支付相关
	public static final String SOLSAVIO_PATH = "/SolsavioDownload/";// 下载目录
	// 微信支付代码
	public static final String WECHAT_PACKAGE = "";
	// 支付宝合作者
	public static final String PARTNER = "";
	// 支付宝账户
	public static final String SELLER = "";
	// 支付宝私钥
	public static final String RSA_PRIVATE = "";
	public static final String RSA_PUBLIC = "";
	/**
     * 支付宝安全支付服务apk的名称
     */
    public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";
    // 支付宝公钥
    public static final String RSA_ALIPAY_PUBLIC="";

	// ################################################################### 常量定义
	/**
	 * 用户代理字段
	 */
	public final static String USER_AGENT = "User-Agent";
	/**
	 * SDK用户代理
	 */
	public final static String SOLSAVIO_USER_AGENT = "SHGR SolsavioGame/"
			+ GrControlCenter.getInstance().getVersion();
	/**
	 * Joins the fixed browser-style text, a semicolon and a space, then SOLSAVIO_USER_AGENT; if
	 * getVersion() returned "3.0", the string would end "...; SHGR SolsavioGame/3.0". Static
	 * fields initialize in textual order, so SOLSAVIO_USER_AGENT must stay declared above this
	 * line; otherwise it would still be null here and the text "null" would be appended instead.
	 */
	public final static String USER_AGENT_DEFAULT = "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; "
			+ SOLSAVIO_USER_AGENT;

	// ################################################################## Handler常量
	public static final int HANDLER_GIFTPOP = 10013;
	/**
	 * Handler ids are plain ints, mostly five-digit values from 10002 upward with a few six-digit
	 * ones such as 100071 and 100201, and they are not declared in numeric order, so a free value
	 * has to be found by checking the whole list rather than the last entry.
	 */
	public static final int HANDLER_MSG = 10005;
	public static final int HANDLER_GIFT = 10007;
	public static final int HANDLER_MSGUPDATA = 10006;
	public static final int HANDLER_AFTERGETGIFTREFRESH = 10016;
	/**
	 * HANDLER_MSGUPDATA is 10006 while this refresh id is 10015, so related ids are not adjacent
	 * numbers.
	 */
	public static final int HANDLER_MSGUPDATAREFRESH = 10015;
	
	// 悬浮球或者弹窗关闭
	public static final int HANDLER_GIFT_CLOSE = 100071;
	// 礼包输入框无数据返回
	public static final int HANDLER_GIFT_DETAIL_BACK = 100072;
	// 消息详情无数据返回
	public static final int HANDLER_MSG_DETAIL_BACK = 100073;
	// 绑定手机
	public static final int HANDLER_BIND_PHONE = 10019;
	// 弹出框显示
	public static final int HANDLER_POP_SHOW = 10020;
	public static final int HANDLER_PROVE_FCM = 10020;
	// 未提示强制防沉迷
	public static final int HANDLER_PROVE_FCM_FORCE = 100201;
	// 返回未提示强制防沉迷
	public static final int HANDLER_PROVE_FCM_FORCE_CALLBACK = 100202;
	// 隐藏悬浮球
	public static final int HANDLER_FLOAT_SMALL = 10021;
	// 悬浮球靠右
	public static final int HANDLER_POSITION_RIGHT = 10022;
	// 悬浮球靠左
	public static final int HANDLER_POSITION_LEFT=10013;
	// 悬浮球自动移动
	public static final int HANDLER_FLOAT_MOVE = 10023;
	// 隐藏弹窗
	public static final int HANDLER_POPDISMISS = 10024;
	//  弹窗提示
	public static final int HANDLER_POP_HINT = 10025;
	// 切到后台
	public static final int HANDLER_RUNONBACKGROUND=10002;
	// 弹窗提示自动消失
	public static final int HANDLER_POP_AUTO_HINT = 10026;
	// 切回前台
	public static final int HANDLER_RUNONFOREGROUND=10017;
	// 悬浮球的一些错误状态定义
	public static final int HANDLER_ERROR = -10000;
	// 请求权限
	public static final int REQUEST_PERMISSIONS_CODE = 10027;
	// 授权成功
	public static final int REQUEST_PERMISSIONS_GRANTED = 10029;
	// 授权失败
	public static final int REQUEST_PERMISSIONS_DENIED = 10028;
	// 请求权限结果
	public static final int REQUEST_PERMISSIONS_ACTIVITY_CODE = 10030;
	
	// ********************************************************** NET_CONTROL 网络变量
	// 设备申请激活
	public static final int ACTIVATE_GAME = 1;
	// 请求上传的设备信息
	public static final int UPLOAD_BEHAVIOR = 2;
	// 绑定手机弹框标识
	public static final int BIND_PHONE = 16;
	// 自动登录
	public static final int AUTO_LOGIN = 9;
	// 安全码
	public static final int PRIVATE_KEY = 8;
	// 是否注册
	public static final int REGISTER = 14;
	// 修改密码
	public static final int CHANGE_PASSWORD = 13;
	// 是否登出
	public static final int LOGOUT = 12;
	// 账号切换
	public static final int START_LOGIN = 11;
	// 找回密码
	public static final int FIND_PASSWORD = 17;
	// 找回密码验证码
	public static final int FIND_PASSWORD_CODE = 18;
	// 找回密码验证码校验
	public static final int FIND_PASSWORD_CODE_CHECK = 19;
	// 微信上传
	public static final int WECHAT_UPLOAD = 24;
	// 第三方登录引导
	public static final int AUTH = 22;
	// 第三方引导，第二步
	public static final int AUTH_TWO = 23;
	// 支付宝上传
	public static final int ALIPAY_UPLOAD = 25;
	// 设置消息已读
	public static final int SET_MSG_READ = 26;
	// 获取历史消息
	public static final int GET_MSG_DATA = 27;
	// 是否可更新
	public static final int CHECK_APP_UPDATE = 28;
	// 支付宝上传
	public static final int ALIPAY_UPLOADS = 30;
	// 获取充值平台标识
	public static final int GET_CHARGE_PLATFORM_FLAG = 21;
	// 手机验证码
	public static final int PHONE_CODE = 15;
	// 获取第三方订单号
	public static final int GET_THIRD_ORDER_ID = 20;
	// 平台币比例
	public static final int COIN_RATE = 7;
	// 客服地址
	public static final int KF_ADDRESS = 3;
	// 绑定手机赠送礼包
	public static final int GAME_BIND_PHONE_GIFT_RULES = 6;
	// 用户协议
	public static final int REGISTER_PROTOCOL_STATES = 5;
	// 历史账号
	public static final int HISTORY_ACCOUNTS = 10;
	// 数据更新
	public static final int UP_DATA = 4;
	// 银联上传
	public static final int UPMPUPLOAD = 29;
	// 获取用户游戏时长
	public static final int GET_USER_PLAY_TIME=31;
	// 游戏fcm信息
	public static final int GET_USER_FCM=32;
	// 获取后台是否实名认证
	public static final int GET_USER_REAL_AUTH=33;
	// 注册手机号
	public static final int REGISTER_PHONE=35;
	// 发送注册手机号的验证码
	public static final int REGISTER_PHONE_CODE=34;


	// ********************************************************** 标识
	// 历史账号
	public static final String HISTORY_ACCOUNT = "history_account";
	// 用户是否登录
	public static final String SOLSAVIO_LOGIN = "solsavio_login";
	// 支付金额
	public static final String SOLSAVIO_PAY_PRICE = "solsavio_pay_price";
	// 是否已登录
	public static final String SOLSAVIO_IS_LOGINED = "solsavio_is_logined";
	// 支付宝支付方式
	public static final String SOLSAVIO_ALIPAY_WAY = "solsavio_alipay_way";
	// 角色名
	public static final String SOLSAVIO_ROLENAME = "game_role";
	// 上次未绑定时间
	public static final String SOLSAVIO_NOT_BIND_LAST_TIME = "solsavio_not_bind_last_time";
	// 是否上传到后台
	public static final String SOLSAVIO_IS_UPLOAD_SERVER = "solsavio_is_upload";
	// 游戏登录账号
	public static final String SOLSAVIO_ACCOUNT = "solsavio_account";
	// 游戏登录密码
	public static final String SOLSAVIO_PASSWORD = "solsavio_password";
	// 游戏key
	public static final String GAME_KEY = "solsavio_game_key";
	// 登录平台类型
	public static final String SOLSAVIO_LGOIN_PLATFORMTYPE = "solsavio_login_platformType";
	// 客服地址状态
	public static final String SOLSAVIO_KFADDRESS_STATE = "solsavio_kfaddress_state";
	// 悬浮框坐标
	public static final String SOLSAVIO_FLOAT_LOCATION = "solsavio_float_location";
	/**
	 * From here on, each value repeats its constant name in capitals, while the keys above use
	 * lower-case values that can differ from the name, for example SOLSAVIO_ROLENAME is
	 * "game_role" and SOLSAVIO_IS_UPLOAD_SERVER is "solsavio_is_upload"; the value, not the name,
	 * is what must match.
	 */
	public static final String SOLSAVIO_FLOAT_POSITION = "SOLSAVIO_FLOAT_POSITION";
	public static final String SOLSAVIO_DEVICE_ID = "SOLSAVIO_DEVICE_ID";
	public static final String SOLSAVIO_GAME_VERSION = "SOLSAVIO_GAME_VERSION";
	public static final String SOLSAVIO_VERSION_TAG = "SOLSAVIO_VERSION_TAG";
	public static final String SOLSAVIO_OAID = "SOLSAVIO_OAID";
	public static final String SOLSAVIO_APP_KEY = "SOLSAVIO_APP_KEY";
	public static final String SOLSAVIO_CHANNEL_KEY = "SOLSAVIO_CHANNEL_KEY";
	public static final String SOLSAVIO_LAST_TIME_BACKUP = "SOLSAVIO_LAST_TIME_BACKUP";
	public static final String SOLSAVIO_BACKUP_TIME = "SOLSAVIO_BACKUP_TIME";
	/**
	 * This is a different key from DOMAIN_BACKUP further down, whose value lacks the SOLSAVIO_
	 * prefix, so the two never address the same entry.
	 */
	public static final String SOLSAVIO_DOMAIN_BACKUP= "SOLSAVIO_DOMAIN_BACKUP";
	/**
	 * The value differs from CHANNEL_ID ("channel_id") and SOLSAVIO_CHANNEL_KEY, so these are
	 * three separate keys even though each names a channel.
	 */
	public static final String SOLSAVIO_CHANNELID = "SOLSAVIO_CHANNELID";
	// 红包url地址
	public static final String SOLSAVIO_LOGIN_RETURN_RED_PACKET_URL = "SOLSAVIO_LOGIN_RETURN_RED_PACKET_URL";
	// 屏幕分辨率
	public static final String SCREEN_RESOLUTION = "screen_resolution";
	/**
	 * These device-description keys (resolution, processor, battery, network, system) use short
	 * lower-case values with no solsavio_ prefix, unlike most keys around them.
	 */
	public static final String PROCESSOR_MODEL = "processor_model";// CPU型号
	public static final String BATTERY = "battery";// 电池情况
	public static final String NETWORK = "network";// 网络情况
	public static final String SYSTEM = "system";// 系统信息
	public static final String CHANNEL_ID = "channel_id";// 渠道包ID
	/**
	 * The three hide keys share one shape, "solsavio_hide_" followed by a short payment name: wx,
	 * alipay, upmp.
	 */
	public static final String SOLSAVIO_HIDE_WX = "solsavio_hide_wx";// 是否支持隐藏微信支付
	public static final String SOLSAVIO_HIDE_ALIPAY = "solsavio_hide_alipay";// 是否支持隐藏支付宝支付
	public static final String SOLSAVIO_HIDE_UPMP = "solsavio_hide_upmp";// 是否支持隐藏银联支付
	public static final String FIRST_OPEN = "first_open";// 记录是否第一次打开app
	public static final String IS_AGREED_PRIVACY = "is_agreed_privacy";// 是否同意隐私政策
	/**
	 * Not interchangeable with SOLSAVIO_GAME_ID further down, whose value is the upper-case
	 * "SOLSAVIO_GAME_ID"; keys are matched as exact strings.
	 */
	public static final String GAME_ID = "solsavio_game_id";// 游戏ID
	public static final String GAME_NAME = "solsavio_game_name";// 游戏名称
	public static final String GAME_COIN_NAME = "solsavio_coin_name";// 游戏的虚拟货币
	/**
	 * According to their comments, this rate and GAME_COIN_EXCHANGE_RATE below go in opposite
	 * directions (yuan buying game coins versus coins for one yuan), so a value read under one key
	 * must not be used as the other.
	 */
	public static final String GAME_RATE = "solsavio_rate";// 比例( 多少元购买游戏币)
	// 游戏的虚拟货币比例(多少游戏币换取1元 率)
	public static final String GAME_COIN_EXCHANGE_RATE = "solsavio_exchange_rate";
	// FCM信息存储对象
	public static final String SOLSAVIO_FCM_INFO = "solsavio_fcm_info";
	public static final String SOLSAVIO_ORDERID = "solsavio_orderid";// 订单号
	// 手机电池
	public static final String SOLSAVIO_PHONE_BATTERY = "solsavio_phone_battery";
	// 图片长度
	public static final String SOLSAVIO_IMAGE_LENGTH = "solsavio_image_length";
	// 游戏获取的域名
	public static final String DOMAIN = "DOMAIN";
	/**
	 * Each domain key has a twin whose value is the same text plus "_BACKUP", giving seven pairs
	 * here: DOMAIN, DOMAINS, DOMAIN_H5, DOMAIN_H5S, DOMAIN_MSDK, DOMAIN_PAY and DOMAIN_TJ.
	 */
	public static final String DOMAINS = "DOMAINS";
	public static final String DOMAIN_BACKUP= "DOMAIN_BACKUP";
	public static final String DOMAINS_BACKUP= "DOMAINS_BACKUP";
	/**
	 * DOMAIN_H5 and DOMAIN_H5S are separate keys that differ only by a trailing S, as DOMAIN and
	 * DOMAINS do.
	 */
	public static final String DOMAIN_H5 = "DOMAIN_H5";
	public static final String DOMAIN_H5_BACKUP = "DOMAIN_H5_BACKUP";
	public static final String DOMAIN_H5S = "DOMAIN_H5S";
	public static final String DOMAIN_H5S_BACKUP = "DOMAIN_H5S_BACKUP";
	public static final String DOMAIN_MSDK = "DOMAIN_MSDK";
	public static final String DOMAIN_MSDK_BACKUP = "DOMAIN_MSDK_BACKUP";
	public static final String DOMAIN_PAY = "DOMAIN_PAY";
	public static final String DOMAIN_PAY_BACKUP = "DOMAIN_PAY_BACKUP";
	public static final String DOMAIN_TJ = "DOMAIN_TJ";
	public static final String DOMAIN_TJ_BACKUP = "DOMAIN_TJ_BACKUP";
	// 渠道拉取游戏,获取渠道的Key
	public static final String LOGIC_CHANNEL_PREFIX = "grchannel_";
	// 注册是否需要手机验证
	public static final String REGISTER_PHONE_STATE = "REGISTER_PHONE_STATE";
	// SDK原始版本号
	public static final String GR_SDK_VERSION_CODE = "GR_SDK_VERSION_CODE";
	// 注册协议状态
	public static final String REGISTER_PROTOCOL_STATE = "REGISTER_PROTOCOL_STATE";
	// 绑定手机赠送礼包规则
	public static final String GAME_BIND_PHONE_GIFT_RULE = "GAME_BIND_PHONE_GIFT_RULE";
	// 主界面宽度
	public static final String SOLSAVIO_MAIN_WIDTH = "solsavio_main_width";
	// 客服地址
	public static final String SOLSAVIO_KFADDRESS_URL = "solsavio_kfaddress_url";
	// 客服电话
	public static final String SOLSAVIO_KFADDRESS_PHONENUM = "solsavio_kfaddress_phonenum";
	// QQ客服地址
	public static final String SOLSAVIO_KFQQADDRESS_URL = "solsavio_kfqqaddress_url";
	/**
	 * 初始化渠道信息(渠道拉游戏一般使用)
	 */
	// 渠道id
	public static final String GRSDK_CHANNEL_KEY = "GRSDK";
	/**
	 * Channel key values mix casing: "GRSDK" and "YSDK" are all capitals, the others start with a
	 * capital and end in lower-case "sdk"; a case-sensitive comparison must match them exactly.
	 */
	public static final String HUAWEISDK_CHANNEL_KEY = "Huaweisdk";
	public static final String OPPOSDK_CHANNEL_KEY = "Opposdk";
	public static final String YSDKK_CHANNEL_KEY = "YSDK";
	public static final String XIAOMISDK_CHANNEL_KEY = "Xiaomisdk";
	public static final String VIVOSDK_CHANNEL_KEY = "Vivosdk";
	// 玩家SDK存储信息,用于绑定记录
	// Token信息
	public final static String SOLSAVIO_LOGIN_RETURN_SESSIONID = "SOLSAVIO_LOGIN_RETURN_SESSIONID";
	/**
	 * Login-result keys share the SOLSAVIO_LOGIN_RETURN_ prefix in their values, as does
	 * SOLSAVIO_LOGIN_RETURN_RED_PACKET_URL declared earlier.
	 */
	public final static String SOLSAVIO_LOGIN_RETURN_UID = "SOLSAVIO_LOGIN_RETURN_UID";
	public final static String SOLSAVIO_LOGIN_RETURN_UNAME = "SOLSAVIO_LOGIN_RETURN_UNAME";
	// 防沉迷
	public final static String SOLSAVIO_LOGIN_RETURN_FCM = "SOLSAVIO_LOGIN_RETURN_FCM";
	// 是否需要绑定手机
	public final static String SOLSAVIO_LOGIN_RETURN_BINDPHONE = "SOLSAVIO_LOGIN_RETURN_BINDPHONE";
	// 是否需要实名
	public final static String SOLSAVIO_LOGIN_RETURN_CHECK_VERIFIED = "SOLSAVIO_LOGIN_RETURN_CHECK_VERIFIED";
	// 找回密码
	public final static String SOLSAVIO_FORGET_PWD_PHONE = "SOLSAVIO_FORGET_PWD_PHONE";
	/**
	 * The forgot-password phone, account and code each have their own key under the shared
	 * SOLSAVIO_FORGET_PWD_ prefix.
	 */
	public final static String SOLSAVIO_FORGET_PWD_ACCOUNT = "SOLSAVIO_FORGET_PWD_ACCOUNT";
	public final static String SOLSAVIO_FORGET_PWD_CODE = "SOLSAVIO_FORGET_PWD_CODE";
	// 插件类型定义
	// 	用户
	public static final int PLUGIN_TYPE_USER = 1;
	// 	支付
	public static final int PLUGIN_TYPE_PAY = 2;
	//	推送
	public static final int PLUGIN_TYPE_PUSH = 3;
	//	分享
	public static final int PLUGIN_TYPE_SHARE = 4;
	//	分析
	public static final int PLUGIN_TYPE_ANALYTICS = 5;
	//	下载
	public static final int PLUGIN_TYPE_DOWNLOAD = 6;
	//	X5Web
	public static final int PLUGIN_TYPE_X5WEBVIEW = 7;
	// MsaId
	public static final int PLUGIN_TYPE_MSAID = 8;
	// 防沉迷
	public static final int PLUGIN_TYPE_ADDICTIONCHECK = 9;
	// 客服
	public final static int PLUGIN_TYPE_IM = 10;
	// Http代理
	public final static int PLUGIN_TYPE_HTTP = 11;
	// TT渠道Channel
	public final static int PLUGIN_TYPE_TT_CHANNEL = 12;
	// 卡死检测
	public final static int PLUGIN_TYPE_CRASH = 13;
	// 消息主题
	public final static String SOLSAVIO_TOPIC_LOG="log";
	/**
	 * Topic values are short lower-case words, unlike the upper-case action names that follow.
	 */
	public final static String SOLSAVIO_TOPIC_CONTROL="control";
	public final static String SOLSAVIO_TOPIC_HEARTBEAT="heartbeat";
	
	// 玩家SDK动作定义
	public static final String SOLSAVIO_IM_ACTION_LOGIN="LOGIN";
	/**
	 * Each action value is the part of the constant name after SOLSAVIO_IM_ACTION_; the LOGIN and
	 * LOGOUT here are strings, separate from the int request code LOGOUT (12) and START_LOGIN (11)
	 * above.
	 */
	public static final String SOLSAVIO_IM_ACTION_REGISTER="REGISTER";
	public static final String SOLSAVIO_IM_ACTION_CONNECT="CONNECT";
	public static final String SOLSAVIO_IM_ACTION_KILL="KILL";
	public static final String SOLSAVIO_IM_ACTION_PAY_FINISH="PAY_FINISH";
	public static final String SOLSAVIO_IM_ACTION_JUMP_URL="JUMP_URL";
	public static final String SOLSAVIO_IM_ACTION_LOGOUT="LOGOUT";
	public static final String SOLSAVIO_IM_ACTION_REPORT_AGENT="REPORT_AGENT";

	// 免密实人认证申请
	public static final String GR_AUTH_URL = "GR_AUTH_URL";
	// 游戏ID
	public final static String SOLSAVIO_GAME_ID = "SOLSAVIO_GAME_ID";
	/**
	 * Shares its name with GrCode.GR_COM_PLATFORM_SUCCESS, but here it is the String
	 * "GR_COM_PLATFORM_SUCCESS" while GrCode's is the int 0, so importing both statically makes
	 * the bare name ambiguous.
	 */
	public static final String GR_COM_PLATFORM_SUCCESS = "GR_COM_PLATFORM_SUCCESS";
	// 游戏ID
	public static final String GR_APPID = "GR_APPID";
	/**
	 * A different key from SOLSAVIO_APP_KEY above; the two values share no prefix.
	 */
	public static final String GR_APPKEY = "GR_APPKEY";
	public static final String GR_AGEWARN = "GR_AGEWARN";
	// 渠道号
	public static final String GR_Channel = "GR_Channel";
    //申请动态权限
 	public static String[] SOLSAVIO_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE} ;

}
