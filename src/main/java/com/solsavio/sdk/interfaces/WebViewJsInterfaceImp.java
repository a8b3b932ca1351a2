/*
 * Bridges JavaScript calls from a WebView page to GrAPI. Most exposed methods turn their string or
 * JSON arguments into beans and wrap them in a Message tagged with one of the integer codes. They
 * post it to a handler on the main looper, whose callback runs the login, logout, payment,
 * data-submission or customer-service action against the stored activity. Background music lives
 * in one MediaPlayer field that grSetMusic opens or stops and that pauseMusic and startMusic
 * toggle. The no-argument pay and grSDKVersion act directly on the calling thread.
 */
package com.solsavio.sdk.interfaces;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GamePlayerBean;
import com.solsavio.sdk.bean.GrMusic;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.net.json.JsonUtility;
import com.solsavio.sdk.net.reflection.ReflectionUtils;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;

public class WebViewJsInterfaceImp implements WebViewJsInterface{
	private Activity activity;
	/**
	 * Message codes: each bridge method sets one as msg.what and the handler's switch dispatches
	 * on it, so the values must stay distinct.
	 */
	private final int GRPAY = 0;
	private final int GRSUBMITEXTENDDATA = 1;
	private final int GRLOGIN = 2;
	private final int GRLOGOUT = 3;
	private final int GRGAMEPLAYERINFO = 4;
	private final int GRAUTOLOGINFAIL = 5;
	private final int GRQQONLINE = 6;
	private final int GR53ONLINE = 7;
	
	/**
	 * Null until music is opened and again after stopMusic; pauseMusic and startMusic do nothing
	 * while it is null.
	 */
	private MediaPlayer mediaPlayer;
	
	public WebViewJsInterfaceImp(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Bound to the main looper because the WebView invokes JavascriptInterface methods on a
	 * background thread, so routing through here puts every SDK call and activity start on the UI
	 * thread. Each case casts msg.obj to the payload its sender stored.
	 */
	@SuppressLint("HandlerLeak")
	private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case GRPAY: 
				GrAPI.getInstance().grPay(activity, (GrPayParams)msg.obj);
				break;
			case GRSUBMITEXTENDDATA: 
				GrAPI.getInstance().grSubmitExtendData(activity, (GrUserExtraData)msg.obj);
				break;
			case GRLOGIN: 
				// Login is skipped when the stored GR_COM_PLATFORM_SUCCESS flag reads true.
				if(!SPUtil.getBoolValue("GR_COM_PLATFORM_SUCCESS")){
					GrAPI.getInstance().grLogin(activity);	
				}
				break;
			case GRLOGOUT: 
				GrAPI.getInstance().grLogout(activity);	
				break;
			case GRGAMEPLAYERINFO: 
				// Only role id, role name and server name are forwarded; concatenation turns a
				// null field into the text "null".
				GrAPI.getInstance().grSetGamePlayerInfo(activity,
						"" + ((GamePlayerBean)msg.obj).getRoleId(),
						"" + ((GamePlayerBean)msg.obj).getRoleName(),
						"" + ((GamePlayerBean)msg.obj).getServerName());	
				break;
			case GRAUTOLOGINFAIL: 
				// Unlike GRLOGIN, this path shows the failure toast and then starts a login
				// regardless of the stored flag.
				ToastUtils.toastShow(activity, GrRUtil.string("gr_loginfail"));
				GrAPI.getInstance().grLogin(activity);	
				break;
			case GRQQONLINE: 
				
				// The QQ page opens only when a QQ client is installed; otherwise only a toast
				// appears.
				if (AppUtils.isQQClientAvailable(activity)) {
					Intent intent = new Intent(activity,GrOnlineServiceActivity.class);
					intent.putExtra("qqUrl", (String)msg.obj);
					activity.startActivity(intent);
				}else{
					ToastUtils.toastShow(activity, GrRUtil.string("gr_install_qq"));
				}
				break;
			case GR53ONLINE:
				// No client check here: the URL always goes to the online-service activity, under
				// the extra key "53Url" instead of "qqUrl".
				Intent onlineServiceIntent = new Intent(activity,GrOnlineServiceActivity.class);
				onlineServiceIntent.putExtra("53Url", (String)msg.obj);
				activity.startActivity(onlineServiceIntent);
				break;
			}
			return false;
		}
	});

	@JavascriptInterface
	public void pay() {
		// Fixed values, paid on the calling thread rather than posted to the handler.
		GrPayParams grPayParamsInfo = new GrPayParams();
		grPayParamsInfo.setBuyNum(1);
		grPayParamsInfo.setCoinNum(100);
		grPayParamsInfo.setExtension("" + System.currentTimeMillis());
		grPayParamsInfo.setPrice(1);
		grPayParamsInfo.setProductId("1");
		grPayParamsInfo.setProductName("元宝");
		grPayParamsInfo.setProductDesc("购买100元宝");
		grPayParamsInfo.setRoleId("1");
		grPayParamsInfo.setRoleLevel(1);
		grPayParamsInfo.setRoleName("测试角色名");
		grPayParamsInfo.setServerId("1");
		grPayParamsInfo.setServerName("测试");
		grPayParamsInfo.setVip("vip1");
		GrAPI.getInstance().grPay(activity, grPayParamsInfo);
	}

	/*
	 *					
	 * @param buyNum -- 购买数量
	 * @param coinNum --元宝数量
	 * @param extension --- 扩展字段
	 * @param price -- 总价
	 * @param productId-- 物品ID
	 * @param productName-- 物品名称
	 * @param productDesc -- 物品描述
	 * @param roleId -- 角色ID
	 * @param roleLevel -- 角色等级
	 * @param roleName -- 角色名称
	 * @param serverId -- 服务器id
	 * @param serverName -- 服务器名称
	 * @param vip - VIP名称
	 */
	@Override
	@JavascriptInterface
	public void pay(String buyNum, String coinNum, String extension, String price, String productId,
			String productName, String productDesc, String roleId, String roleLevel, String roleName, String serverId,
			String serverName, String vip) {
		// A null or non-numeric buyNum, coinNum, price or roleLevel (for example price "1.5")
		// throws NumberFormatException, which is printed and swallowed. In that case no payment is
		// posted and JavaScript gets no signal. Text fields use "" + x, so null becomes "null".
		try {
			GrPayParams grPayParamsInfo = new GrPayParams();
			grPayParamsInfo.setBuyNum(Integer.valueOf(buyNum));
			grPayParamsInfo.setCoinNum(Integer.valueOf(coinNum));
			grPayParamsInfo.setExtension("" + extension);
			grPayParamsInfo.setPrice(Integer.valueOf(price));
			grPayParamsInfo.setProductId("" + productId);
			grPayParamsInfo.setProductName("" + productName);
			grPayParamsInfo.setProductDesc("" + productDesc);
			grPayParamsInfo.setRoleId("" + roleId);
			grPayParamsInfo.setRoleLevel(Integer.valueOf(roleLevel));
			grPayParamsInfo.setRoleName("" + roleName);
			grPayParamsInfo.setServerId("" + serverId);
			grPayParamsInfo.setServerName("" + serverName);
			grPayParamsInfo.setVip("" + vip);
			Message msg = new Message();
	        msg.what = GRPAY;
	        msg.obj = grPayParamsInfo;
	        handler.sendMessage(msg);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	
/*
 {
    "buyNum":,
    "coinNum":,
    "extension":"",
    "price":,
    "productId":"",
    "productName":"",
    "productDesc":"",
    "roleId":"",
    "roleLevel":,
    "roleName":"",
    "serverId":"",
    "serverName":"",
    "vip":""
   }

	 */
	@JavascriptInterface
	public void pay(String payParamsInfoJS) {
		try {
			// Deserializes by reflection into GrPayParams using the keys shown above; malformed
			// JSON or any other exception is caught below and nothing is posted.
			GrPayParams grPayParamsInfo = (GrPayParams) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GrPayParams.class),payParamsInfoJS);
	        Message msg = new Message();
	        msg.what = GRPAY;
	        msg.obj = grPayParamsInfo;
	        handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/*
	 * @param roleId -- 游戏角色(区服)的唯一ID
	 * @param roleName -- 游戏角色(区服)名称
	 * @param serverId --上报玩家信息的服Id
	 * @param serverName -- 上报玩家信息的服名称
	 */
	@Override
	@JavascriptInterface
	public void playerInfo(String roleId, String roleName, String serverId, String serverName) {
		// Nothing is parsed here, so the message is posted even with null arguments.
		GamePlayerBean gamePlayerBean = new GamePlayerBean();
		gamePlayerBean.setRoleId(roleId);
		gamePlayerBean.setRoleName(roleName);
		gamePlayerBean.setServerId(serverId);
		gamePlayerBean.setServerName(serverName);
        Message msg = new Message();
        msg.what = GRGAMEPLAYERINFO;
        msg.obj = gamePlayerBean;
        handler.sendMessage(msg);
	}

	@Override
	@JavascriptInterface
	public void grSubmitExtendData(String dataType, String serverID, String serverName, String roleName,
			String roleLevel, String roleID, String moneyNum, String roleCreateTime, String guildId, String guildName,
			String guildLevel, String guildLeader, String power, String professionid, String profession, String gender,
			String professionroleid, String professionrolename, String vip, String money, String orderId) {
		// Logs every raw argument before conversion, so the values appear even when parsing later
		// fails.
		Log.e("solsavio","GRUserExtraData [dataType=" + dataType + ", roleID=" + roleID + ", roleName=" + roleName
				+ ", roleLevel=" + roleLevel + ", roleCreateTime=" + roleCreateTime + ", serverID=" + serverID
				+ ", serverName=" + serverName + ", orderId=" + orderId + ", money=" + money + ", moneyNum=" + moneyNum
				+ ", guildId=" + guildId + ", guildName=" + guildName + ", guildLevel=" + guildLevel + ", guildLeader="
				+ guildLeader + ", professionid=" + professionid + ", profession=" + profession + ", gender=" + gender
				+ ", professionroleid=" + professionroleid + ", professionrolename=" + professionrolename + ", power="
				+ power + ", vip=" + vip + "]");
		GrUserExtraData grUserExtraData = new GrUserExtraData();
		try {
			// dataType, roleCreateTime, power, professionid, professionroleid, vip and money must
			// be numeric strings. The first one that fails aborts the submission through the
			// catch, and the partly filled bean is dropped.
			grUserExtraData.setDataType(Integer.valueOf(dataType));
			grUserExtraData.setServerID("" + serverID);
			grUserExtraData.setServerName("" + serverName);
			grUserExtraData.setRoleName("" + roleName);
			grUserExtraData.setRoleLevel("" + roleLevel);
			grUserExtraData.setRoleID("" + roleID);
			grUserExtraData.setMoneyNum("" + moneyNum);
			grUserExtraData.setRoleCreateTime(Long.valueOf(roleCreateTime));
			
			grUserExtraData.setGuildId("" + guildId);
			grUserExtraData.setGuildName("" + guildName);
			grUserExtraData.setGuildLevel("" + guildLevel);
			grUserExtraData.setGuildLeader("" + guildLeader);
			grUserExtraData.setPower(Long.valueOf(power));
			grUserExtraData.setProfessionid(Integer.valueOf(professionid));
			grUserExtraData.setProfession("" + profession);
			grUserExtraData.setGender("" + gender);
			grUserExtraData.setProfessionroleid(Integer.valueOf(professionroleid));
			grUserExtraData.setProfessionrolename("" + professionrolename);
			grUserExtraData.setVip(Integer.valueOf(vip));
			grUserExtraData.setMoney(Integer.valueOf(money));
			grUserExtraData.setOrderId("" + orderId);
			Message msg = new Message();
	        msg.what = GRSUBMITEXTENDDATA;
	        msg.obj = grUserExtraData;
	        handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@JavascriptInterface
	public void grSubmitExtendData(String grUserExtraDataJS) {
		try {
			// JSON form of the overload above; on any failure it prints the exception and posts
			// nothing.
			GrUserExtraData grUserExtraData = (GrUserExtraData) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GrUserExtraData.class),grUserExtraDataJS);
	        Message msg = new Message();
	        msg.what = GRSUBMITEXTENDDATA;
	        msg.obj = grUserExtraData;
	        handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	@Override
	@JavascriptInterface
	public void grQQOnline(String url) {
		// The URL is passed unchanged; the QQ availability check runs later on the main thread.
		Message msg = new Message();
        msg.what = GRQQONLINE;
        msg.obj = url;
        handler.sendMessage(msg);
	}

	@Override
	@JavascriptInterface
	public void gr53Online(String url) {
		Message msg = new Message();
        msg.what = GR53ONLINE;
        msg.obj = url;
        handler.sendMessage(msg);
	}

	@Override
	@JavascriptInterface
	public void grLogin() {
		 // Carries no payload; the handler decides from the stored flag whether to log in.
		 Message msg = new Message();
	     msg.what = GRLOGIN;
	     handler.sendMessage(msg);
	}

	@Override
	@JavascriptInterface
	public void grReLogin() {
		 // Posts the auto-login-failure code, which the handler turns into a toast plus a login.
		 Message msg = new Message();
	     msg.what = GRAUTOLOGINFAIL;
	     handler.sendMessage(msg);
	}

	@Override
	@JavascriptInterface
	public void grLogout() {
		 Message msg = new Message();
	     msg.what = GRLOGOUT;
	     handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void grSetMusic(String musicJS) {
		try {
			// Only an action of exactly "open" starts music; any other value, including a missing
			// action, stops it, and a null bean lands in the catch.
			LogUtil.d(" Music : " + musicJS);
			GrMusic music = (GrMusic) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GrMusic.class),musicJS);
			if ("open".equals(music.getAction())) {
				initMediaPlayer();
			} else {
				stopMusic();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Not exposed to JavaScript, so only Java callers reach it; it does nothing unless a player
	 * exists and is playing.
	 */
	public void pauseMusic()
	{
		try {
			if (mediaPlayer!=null&&mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * After stopMusic the field is null and this does nothing, so music must be reopened through
	 * grSetMusic.
	 */
	public void startMusic()
	{
		try {
			if (mediaPlayer!=null&&!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopMusic() {
		try {
			if (mediaPlayer != null) {
				// Release frees the player's resources, and nulling the field afterwards keeps
				// pauseMusic and startMusic away from the released instance.
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initMediaPlayer() {
		try {
			// Builds a looping player from the bundled main_theme raw resource; if create returns
			// null, the next call throws and is caught.
			mediaPlayer = MediaPlayer.create(activity, GrR.raw.main_theme);
			mediaPlayer.setLooping(true);// 设置循环播放
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@JavascriptInterface
	public String grSDKVersion() {
		// The only bridge method that returns a value, read synchronously on the bridge thread and
		// logged before being handed back to JavaScript.
		Log.e("solsavio","grSDKVersion ： " + GrControlCenter.getInstance().getVersion());
		return GrControlCenter.getInstance().getVersion();
	}
}
