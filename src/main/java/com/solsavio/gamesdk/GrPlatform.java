/*
 * Acts as the process-wide entry point a game calls for SDK setup, login, logout, payment, exit,
 * role reporting and behavior logging, handing most of that work to GrControlCenter. It keeps a
 * list of registered GRActivityCallback listeners, and the host activity's lifecycle calls are
 * forwarded to each of them in registration order. onPause and onResume also tell the float view
 * that the app has gone to the background or the foreground, and onDestroy tears the float view
 * down before forwarding. grInitSDK initializes the control center and is what registers the
 * callback that later lifecycle forwards reach. grUpData stores the role in the shared session
 * before uploading it.
 */
package com.solsavio.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.base.GrConstants;
import com.solsavio.gamesdk.bean.GrTransferInfo;
import com.solsavio.gamesdk.control.GrControlCenter;
import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.gamesdk.floatView.GrFloatViewOntouch;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.dialog.GrExitDialog;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.interfaces.SolsaVioCallBackListener;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.SolsaVioThreadManager;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class  GrPlatform {

    /**
     * Lazily created shared instance; every internal call in this class goes back through
     * newInstance rather than using this.
     */
    private static GrPlatform instance = null;
    /**
     * Listeners that receive forwarded lifecycle events in insertion order; setActivityCallbacks
     * keeps null and repeated entries out of the list.
     */
    private List<GRActivityCallback> activityCallbacks = new ArrayList<>();
    private GrPlatform(){}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GrPlatform newInstance(){
        if (instance == null) {
            instance = new GrPlatform();
        }
        return instance;
    }


    /**
     * Marks the update state as same-version in shared preferences and initializes the control
     * center with the activity, then registers the callback; a null callback leaves the listener
     * list unchanged.
     */
    public void grInitSDK(Activity activity, GRActivityCallback callback){
        SPUtil.share(GrConstants.SOLSAVIO_SDKVERSION_UPDATE_STATE, GrConstants.VERSION_SAME);
        GrControlCenter.getInstance().inital(activity);
        if (callback != null) {
            GrPlatform.newInstance().setActivityCallbacks(callback);
        }
    }

    /**
     * 退出SDK接口
     */
    public void grExit(Activity activity){
        // Reports behavior code 44 before showing the exit dialog; the overload below reports the
        // same code but also passes type to the dialog.
        GrPlatform.newInstance().uploadSDKBehavior(44);
        GrExitDialog exitDialog = new GrExitDialog(activity);
        exitDialog.show();

    }

    /**
     * 退出SDK接口
     */
    public void grExit(Activity activity,int type){
        GrPlatform.newInstance().uploadSDKBehavior(44);
        GrExitDialog exitDialog = new GrExitDialog(activity,type);
        exitDialog.show();

    }

    /**
     * 是否登录
     */
    public boolean grIsLogined(){
        return GrControlCenter.getInstance().isLogin();
    }


    /**
     * 支付
     */
    public void grPay(Context context,GrPayParams params,GrTransferInfo transferInfo){
        // Drops a rapid repeat tap, so one burst of taps starts at most one payment request.
        if (Util.isFastClick()) {
         return;
        }
        GrControlCenter.getInstance().pay(context,params,transferInfo);
    }

    /**
     * 注销
     */
    public void grLogout(Context context,SolsaVioCallBackListener.OnCallbackListener listener){
        GrControlCenter.getInstance().logout(context,listener);
    }
    /**
     * 登录
     */
    public void grLogin(Context context){
        // Uses the double-click guard rather than the fast-click guard used by grPay.
        if (Util.isDoubleClick()) {
            return;
        }
        LogUtil.i("grLogin");
        GrControlCenter.getInstance().login(context);

    }


    /**
     * 获取账号
     */
    public String grGetAccount(Context context){
        return GrControlCenter.getInstance().getAccount(context);
    }

    /**
     * 获取用户ID
     */
    public String grGetUid(Context context){
        return GrControlCenter.getInstance().getUserID(context);
    }




    /**
     * 上报角色信息接口
     *
     * @param extraData A instance of GrUserExtraData
     */
    public void grUpData(Context context,GrUserExtraData extraData) {
        try {

            String roleName = extraData.getRoleName();
            int dataType = extraData.getDataType();
            // The role is written to the session before the float view and the upload, so it is
            // kept even if a later step throws.
            grSaveRole(extraData);
            // Red packet mode starts only with a non-empty role name and dataType 2, 3 or 4; for
            // example, dataType 1 with a name is still saved and uploaded but does not start it.
            if (!TextUtils.isEmpty(roleName) && (dataType == 2 || dataType == 3 || dataType == 4) ) {
                GrFloatView.getInstance().startRedPacketModel();
            }
            SystemService.getInstance().upDataToServer(context, extraData);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("grUpData:" + e.toString());
        }
    }



    /**
     * 角色信息存入会话 (红包页等读取)
     */
    public void grSaveRole(GrUserExtraData extraData) {
        // Copies the role fields into the shared session object; the profession id is stored in
        // its string form through concatenation, so 3 becomes "3".
        GrBaseInfo.getInstance().getSessionObj().setLevel(extraData.getRoleLevel());
        GrBaseInfo.getInstance().getSessionObj().setServer_id(extraData.getServerID());
        GrBaseInfo.getInstance().getSessionObj().setServer_name(extraData.getServerName());
        GrBaseInfo.getInstance().getSessionObj().setRole_id(extraData.getRoleID());
        GrBaseInfo.getInstance().getSessionObj().setRole_name(extraData.getRoleName());
        GrBaseInfo.getInstance().getSessionObj().setZhuansheng_lv(extraData.getProfessionid() + "");
    }

    /**
     * 上传log
     */
    public void uploadSDKBehavior(int logCode){

        // Delegates with a null behavior string.
        uploadSDKBehavior(logCode,null);
    }

    public void uploadSDKBehavior(int logCode,String behavior){
        GrControlCenter.getInstance().upDataSDKBehaviorToServer(logCode,behavior);
    }

    public void uploadSDKBehavior(int logCode,String behavior,String json){
        GrControlCenter.getInstance().upDataSDKBehaviorToServer(logCode,behavior,json);
    }
    public void setActivityCallbacks(GRActivityCallback callback){
        // The callback is added only when it is non-null and not already present, so calling
        // grInitSDK twice with the same callback does not deliver each lifecycle event twice.
        if (!activityCallbacks.contains(callback)&&callback!=null){
            activityCallbacks.add(callback);
        }
    }
    public void grOnAppAttachBaseContext(Application application, final Context context ){
        // Hands GRR.init to the shared thread pool, so this method returns before that
        // initialization has run.
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                GRR.init(context);

            }
        });

    }

    public void onActivityResult(int requestCode, int responseCode, Intent data){
        if (activityCallbacks != null) {
            // Each of these forwarders passes the event, with its arguments unchanged, to every
            // registered callback in registration order.
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, responseCode, data);
            }
        }
    }

    public void onBackPressed(){
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }
    public void onCreate(Bundle savedInstanceState){
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onCreate(savedInstanceState);
            }
        }
    }
    public void onStart(){
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }
    public void onPause(){
        // The float view is told the app went to the background before the listeners are notified.
        GrFloatViewOntouch.getInstance().sendFloatMessage( false, Constants.HANDLER_RUNONBACKGROUND);
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }
    public void onResume(){
        // Foreground counterpart of the onPause message, also sent before the listeners run.
        GrFloatViewOntouch.getInstance().sendFloatMessage(false, Constants.HANDLER_RUNONFOREGROUND);
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }
    public void onNewIntent(Intent intent){
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }
    public void onStop(){
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }
    public void onDestroy(){
        // Destroys the float view first, then forwards onDestroy to the listeners.
        GrFloatView.getInstance().onDestroyFloatView();
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }
    public void onConfigurationChanged(Configuration newConfig){
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }
    public void onSaveInstanceState(Bundle outState){
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }
    public void onRestart(){
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }
    public String getVersion(){
        return "2.0.6.5";
    }
}
