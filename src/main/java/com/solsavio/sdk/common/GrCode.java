/*
 * Defines the int result codes the SDK reports, spread over several numbering schemes in one int
 * space: small sequential callback codes from 0 to 34, negative codes computed as offsets from
 * NET_RETURN_CODE_BASE (-1000), LOGIN_SUCCESS or PAY_ZHIFUBAO_SUCCESS, and negative platform codes
 * written as literals. All fields are compile-time constants, including CODE_INIT_SUCCESS, which
 * takes Constants.SDK_INIT_SUCCESS; reading it inlines the 1 and does not initialize Constants or
 * call GrControlCenter. Changing a base constant shifts every code derived from it.
 */
package com.solsavio.sdk.common;

/**
 * SDK所有接口返回Code规范定义
 */
public final class GrCode {
	//************************************************************************* 初始化成功
	public static final int CODE_INIT_SUCCESS=Constants.SDK_INIT_SUCCESS;
	//************************************************************************* 初始化失败
	public static final int CODE_INIT_FAIL=2;
	
	/**************************************************************************** 网络类 
	  * 网络不可用
	  */
	public static final int CODE_NO_NETWORK=0;

	//************************************************************************* 初始化类
	public static final int CODE_UNINIT=3;//尚未初始化

	//************************************************************************* 用户登录类
	// 登录成功
	public static final int CODE_LOGIN_SUCCESS=4;
	// 登录失败
	public static final int CODE_LOGIN_FAIL=5;
	// 登录超时
	public static final int CODE_LOGIN_TIMEOUT=6;
	// 未登录
	public static final int CODE_UNLOGIN=7;

	//************************************************************************* 注销类
	// 注销成功
	public static final int CODE_LOGOUT_SUCCESS=8;
	// 注销失败
	public static final int CODE_LOGOUT_FAIL=9;

	//************************************************************************* 支付类
	//支付成功
	public static final int CODE_PAY_SUCCESS=10;
	//支付失败
	public static final int CODE_PAY_FAIL=11;
	
	//************************************************************************* 推送类
	// 标签增加成功
	public static final int CODE_TAG_ADD_SUC=12;
	// 标签增加失败
	public static final int CODE_TAG_ADD_FAIL=13;
	// 标签删除成功
	public static final int CODE_TAG_DEL_SUC=14;
	// 标签删除失败
	public static final int CODE_TAG_DEL_FAIL=15;
	// 别名增加成功
	public static final int CODE_ALIAS_ADD_SUC=16;
	// 别名增加失败
	public static final int CODE_ALIAS_ADD_FAIL=17;
	// 别名删除成功
	public static final int CODE_ALIAS_REMOVE_SUC=18;
	// 别名删除失败
	public static final int CODE_ALIAS_REMOVE_FAIL=19;
	// 收到推送消息
	public static final int CODE_PUSH_MSG_RECIEVED=20;
	// 参数错误
	public static final int CODE_PARAM_ERROR=21;
	// 参数不完整
	public static final int CODE_PARAM_NOT_COMPLETE=22;

	// ************************************************************************* 分享类
	// 分享成功
	public static final int CODE_SHARE_SUCCESS=23;
	// 分享失败
	public static final int CODE_SHARE_FAILED=24;

	// ************************************************************************* 升级检测类
	// 检测成功
	public static final int CODE_UPDATE_SUCCESS = 25;
	// 检测失败
	public static final int CODE_UPDATE_FAILED = 26;

	// ************************************************************************* 实名认证
	public static final int CODE_REAL_NAME_REG_SUC = 27;
	/**
	 * The sequential callback codes run from 27 and 28 here up to CODE_NOT_INIT_USERPLUGIN at 34;
	 * 35 is not taken anywhere in this class.
	 */
	public static final int CODE_REAL_NAME_REG_FAILED = 28;

	// ************************************************************************* 防沉迷
	// 防沉迷结果
	public static final int CODE_ADDICTION_ANTI_RESULT=29;

	// ************************************************************************* 推送是否启用
	public static final int CODE_PUSH_ENABLED = 30;
	
	// ************************************************************************* 扩展类
	// 礼包领取成功
	public static final int CODE_POST_GIFT_SUC = 31;
	// 礼包领取失败
	public static final int CODE_POST_GIFT_FAILED=32;
	// 用户插件初始化成功
	public static final int CODE_INIT_USERPLUGIN_SUCCESS=33;
	// 用户插件未初始化
	public static final int CODE_NOT_INIT_USERPLUGIN=34;

	//******************************************** 登录结果
    public static final int NET_RETURN_CODE_BASE = -1000;
    // 网络异常
	public static final int NET_RETURN_NET_ERROR = NET_RETURN_CODE_BASE + 1;
	/**
	 * Offsets from -1000 give -999 for the network error, -998 here, -997 and -996 for
	 * LOGIN_ERROR_PARAM and LOGIN_ERROR_FORMAT, and -995 for LOGIN_SUCCESS.
	 */
	public static final int NET_RETURN_SERVER_MSG = NET_RETURN_CODE_BASE + 2;
	// 登录成功
	public static final int LOGIN_SUCCESS = NET_RETURN_CODE_BASE + 5;

	//******************************************** 支付结果
	/**
	 * 支付宝支付回调码
	 */
	public static final int PAY_ZHIFUBAO_SUCCESS = -971;
	/**
	 * PAY_ZHIFUBAO_SUCCESS (-971) is also the base for PAY_SOLSAVIO_SUCCESS and
	 * PAY_SOLSAVIO_FAILED (+9, +10) and for PAY_ORDER_SUBMIT through PAY_WILL_START (-4 to -9)
	 * further down, so changing it moves all of those.
	 */
	public static final int PAY_ZHIFUBAO_FAIL = -972;
	public static final int PAY_ZHIFUBAO_FLAG = -973;
	public static final int PAY_ZHIFUBAO_UPDATE_FLAG = -974;
	/**
	 * The derived pay codes -975 to -977 and -980 sit around these two literals, -978 and -979, so
	 * offsets of -7 and -8 from -971 would land on them.
	 */
	public static final int PAY_FAILED = -978;
    public static final int PAY_SUCCESS = -979;
    
    //******************************************** 退出结果
    public static final int EIXT_FAIL = -10000;
	/**
	 * Exit results use -10000 for failure and 100001 for success, both far outside the other code
	 * ranges in this class.
	 */
	public static final int EIXT_SUCCESS = 100001;

	//******************************************** 更新结果
	 public static final int UPDATE_ACTION_GENTLE = 1;
	 
	 //******************************************** 请求结果
	 public static final int GR_COM_PLATFORM_ERROR_CANCELL = -1;

	 // 计费
	 public static final int GR_COM_PLATFORM_ERROR_UNKNOWN = -2;
	 /**
	  * Generic platform errors count down from -1 (cancel), -2 (unknown) and -3 (network) to -4
	  * and -5 declared further down.
	  */
	 public static final int GR_COM_PLATFORM_ERROR_NETWORK_FAIL = -3;
	 /**
	  * -960 sits next to PAY_SOLSAVIO_FAILED (-961) and PAY_SOLSAVIO_SUCCESS (-962), which are
	  * computed from PAY_ZHIFUBAO_SUCCESS, whereas this one is a literal.
	  */
	 public static final int PAY_SOLSAVIO_CANCEL = -960;
	 public static final int GR_COM_PLATFORM_ORDER_STATE = -290;

	 //******************************************** 绑定结果
	 // 绑定成功
	 public static final int BIND_SUCCESS = LOGIN_SUCCESS + 7;

	 /**
	  * From LOGIN_SUCCESS: -995 + 4 = -991; REGISTER_FAIL then is -990, REGISTER_CANCEL
	  * (REGISTER_SUCCESS + 2) is -989, and BIND_SUCCESS above is -995 + 7 = -988.
	  */
	 public static final int REGISTER_SUCCESS = LOGIN_SUCCESS + 4;
	 public static final int REGISTER_FAIL = REGISTER_SUCCESS + 1;
	 /**
	  * -995 + 1 = -994; the literals -993 and -992 that follow fill the gap up to REGISTER_SUCCESS
	  * at -991.
	  */
	 public static final int REGISTER_ALREADY_EXIST = LOGIN_SUCCESS + 1;
	 public static final int REGISTER_ERROR_FORMAT = -993;
	 public static final int REGISTER_ERROR_UNKNOWN = -992;
	 
	 //******************************************** 平台返回码
	 public static final int GR_REQUEST_PERMISSIONS_GRANTED = -270;
	 /**
	  * Update statuses occupy -200 to -205 (NONE -200, UNMOUNTED_SDCARD -201, CANCEL_UPDATE -202,
	  * CHECK_FAILURE -203, FORCES_LOADING -204, RECOMMEND_LOADING -205) but are declared out of
	  * order.
	  */
	 public static final int GR_UPDATESTATUS_NONE = -200;
	 /**
	  * A separate code from GR_REQUEST_PERMISSIONS_GRANTED (-270) despite the similar name; a
	  * caller must compare against the exact constant it means.
	  */
	 public static final int GR_REQUEST_PERMISSIONS_GRANTEDED = -280;
	 public static final int GR_UPDATESTATUS_CANCEL_UPDATE = -202;
	 public static final int GR_UPDATESTATUS_CHECK_FAILURE= -203;
	 /**
	  * -260 here is unrelated to REGISTER_FAIL (-990) from the LOGIN_SUCCESS scheme.
	  */
	 public static final int GR_REGISTER_FAIL = -260;
	 /**
	  * Pay platform codes -150 (fail), -151 (order submitted) and -152 (cancel, declared further
	  * down) form one group.
	  */
	 public static final int GR_COM_PLATFORM_PAY_ORDER_SUBMITTED =-151;
	 public static final int GR_COM_PLATFORM_ERROR_TOKEN_FAIL = -300;
	 public static final int GR_COM_PLATFORM_ERROR_NOT_LOGIN = -181;
	 public static final int GR_LOGOUT_ACCOUNT_FAIL = -250;
	 public static final int GR_COM_PLATFORM_ERROR_LOGIN_FAIL = -100;
	 public static final int GR_COM_PLATFORM_ERROR_PAY_FAIL = -150;
	 public static final int GR_COM_PLATFORM_ERROR_PARAM = -5;
	 public static final int GR_COM_PLATFORM_ERROR_SERVER_MSG = -4;
	 public static final int GR_UPDATESTATUS_UNMOUNTED_SDCARD =-201;
	 public static final int GR_UPDATESTATUS_RECOMMEND_LOADING =-205;
	 public static final int GR_UPDATESTATUS_FORCES_LOADING =-204;


    // 支付
	// 支付失败
	public static final int PAY_SOLSAVIO_FAILED = PAY_ZHIFUBAO_SUCCESS + 10;
	/**
	 * -971 + 9 = -962, with PAY_SOLSAVIO_FAILED at -971 + 10 = -961.
	 */
	public static final int  PAY_SOLSAVIO_SUCCESS = PAY_ZHIFUBAO_SUCCESS + 9;

	// 更新方式
	public static final int UPDATE_ACTION_FORCES = 3;
	 
	/**
	 * 通用成功码
	 */
	public static final int GR_COM_PLATFORM_SUCCESS=0;
	// 绑定的账号已存在
	public static final int BIND_ACCOUNT_ALREADY = NET_RETURN_CODE_BASE
			+ NET_RETURN_CODE_BASE - NET_RETURN_CODE_BASE + 10;
	// 绑定未知错误
	public static final int BIND_OTHER_ERROR = NET_RETURN_CODE_BASE
			+ NET_RETURN_CODE_BASE - NET_RETURN_CODE_BASE + 11;
	// 找回账号
	public static final int FIND_SUCCESS = LOGIN_SUCCESS + 10;
	/**
	 * LOGIN_SUCCESS + 9 = -986, between FIND_EMAIL_NO_BIND (-987) and FIND_SUCCESS (-985).
	 */
	public static final int FIND_OTHER_ERROR = LOGIN_SUCCESS + 9;
	public static final int FIND_EMAIL_NO_BIND = LOGIN_SUCCESS + 8;
	// 修改密码
	public static final int MODIFY_PASSWORD_SUCCESS = LOGIN_SUCCESS + 12;
	/**
	 * -995 + 11 = -984, paired with MODIFY_PASSWORD_SUCCESS at -983.
	 */
	public static final int MODIFY_PASSWORD_FAIL = LOGIN_SUCCESS + 11;
	// 账号退出
	public static final int LOGOUT_ACCOUNT_SUCCESS = LOGIN_SUCCESS + 14;
	/**
	 * -995 + 13 = -982, with LOGOUT_ACCOUNT_SUCCESS at -981; this is a different code from
	 * GR_LOGOUT_ACCOUNT_FAIL (-250).
	 */
	public static final int LOGOUT_ACCOUNT_FAIL = LOGIN_SUCCESS + 13;
    // 支付
	public static final int GR_COM_PLATFORM_ERROR_PAY_CANCEL = -152;
	// 游戏登录密码格式错误or参数错误
	public static final int LOGIN_ERROR_FORMAT = NET_RETURN_CODE_BASE + 4;
	/**
	 * -1000 + 3 = -997, with LOGIN_ERROR_FORMAT one higher at -996.
	 */
	public static final int LOGIN_ERROR_PARAM = NET_RETURN_CODE_BASE + 3;
	// 注册信息
	public static final int REGISTER_CANCEL = REGISTER_SUCCESS + 2;
	/**
	 * -971 - 4 = -975, then -976 for PAY_SIGN_ERROR and -977 for PAY_PARAMS_LACK.
	 */
	public static final int PAY_ORDER_SUBMIT = PAY_ZHIFUBAO_SUCCESS - 4;
	public static final int PAY_SIGN_ERROR = PAY_ZHIFUBAO_SUCCESS - 5;
	public static final int PAY_PARAMS_LACK = PAY_ZHIFUBAO_SUCCESS - 6;
	/**
	 * -971 - 9 = -980, one below PAY_SUCCESS (-979).
	 */
	public static final int PAY_WILL_START = PAY_ZHIFUBAO_SUCCESS - 9;



	/**
	 * 升级
	 */
	// 无公告
	public static final int UPDATE_NO_ACTION = 0;
	// 流氓升级
	public static final int UPDATE_ACTION_ROGUE = 2;
	/**
	 * Update results run from -963 down to -970 in declaration order, between the PAY_SOLSAVIO_*
	 * group (-960 to -962) and PAY_ZHIFUBAO_SUCCESS (-971); the UPDATE_ACTION_* values 0 to 3 are
	 * a separate, non-negative scale.
	 */
	public static final int UPDATE_RECOMMEND_LOADING = -963;
	public static final int UPDATE_FORCES_LOADING = -964;
	public static final int UPDATE_HAVE_NEW_VERSION = -965;
	public static final int UPDATE_IS_LOADING = -966;
	public static final int UPDATE_CHECK_FAIL = -967;
	public static final int UPDATE_CANCEL_UPDATE = -968;
	public static final int UPDATE_NO_SDCARD = -969;
	public static final int UPDATE_NO_NEW_VERSION = -970;

	/**
	 * 特殊功能
	 */
	// 充值码
    public static final int PAY_FOR_COIN_VIEW_ID_CHANNEL = 9000;
    /**
     * The two view ids are the consecutive positives 9000 and 9001, outside every other range in
     * this class.
     */
    public static final int PAY_FOR_COIN_VIEW_ID = 9001;

}
