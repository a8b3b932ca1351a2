/*
 * Manages one floating toolbar button, shown in a popup window over the SDK context's activity,
 * which docks at the screen edge after about three seconds without interaction. startFloatView
 * inflates the button, places it at a saved position, connects GrFloatViewOntouch for dragging and
 * GrFloatMenuOnClick for taps, and starts a 100 ms Timer countdown. This class and the touch
 * listener share state through messages sent to the handler and through setters on the
 * GrFloatViewOntouch singleton. A drag cancels the countdown, a release or closing the menu
 * restarts it, and touching a docked button restores it. startRedPacketModel picks the artwork
 * once a session red packet URL is known, and onDestroyFloatView resets the state.
 */
package com.solsavio.gamesdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.Util;
import com.solsavio.sdk.widget.GrFixedPopupWindow;

import java.util.Timer;
import java.util.TimerTask;

public class GrFloatView extends GrFixedPopupWindow {

	private static GrFloatView instance;

	/**
	 * Builds the instance on the first call; the second null check inside the class lock stops two
	 * threads that both saw null from each creating one.
	 */
	public static GrFloatView getInstance(){
		if(instance == null){
			synchronized(GrFloatView.class){
				if(instance == null){
					instance = new GrFloatView();
				}
			}
		}
		return instance;
	}

	private View floatLayout;
	private ImageButton floatView;

	private View parentView;
	private Timer timer;
	/**
	 * Timer ticks of 100 ms since the last startTimer: tick 28 marks the button small and tick 30
	 * docks it.
	 */
	private int cnt ;
	private int screenHeight;
	private int screenWidth;

	/**
	 * While true, every handled message ends by cancelling the timer, so the button never docks
	 * while the menu is open.
	 */
	private boolean isPopMenuShow;

	private GrFloatMenuOnClick floatViewOnClick;

	/**
	 * The side codes are the same values as the edge-snap message codes, so msg.what can be stored
	 * straight into position.
	 */
	private final int POSITIONLEFT = Constants.HANDLER_POSITION_LEFT;
	private final int POSITIONRIGHT = Constants.HANDLER_POSITION_RIGHT;
	// 记录悬浮窗
	private int position = POSITIONLEFT;

	// 记录红包地址
	private String redPacketUrl = null;
	//是否有红包
	private boolean isRedPacket = false;
	/**
	 * Set once startRedPacketModel has applied artwork and listener; startFloatView clears it so a
	 * rebuilt button gets them again.
	 */
	private boolean isStart = false;
	// 第一次登录
	private  boolean isFirstLogin ;

	/**
	 * 悬浮窗小时的 Flag 。
	 */
	private volatile boolean isFloatViewSmall;

	//父容器的宽，高
	private int parentWidth;
	private int parentHeight;

	/** * 处理信息的Handler   */
	private WeakHandler handler = new WeakHandler(Looper.getMainLooper(),new Handler.Callback() {
		// 处理接受的消息
		@Override
		public boolean handleMessage(Message msg) {
			// The handler runs on the main looper, so the view changes in these cases happen on
			// the UI thread.
			switch (msg.what) {

			case Constants.HANDLER_RUNONBACKGROUND:

				//隐藏浮标
				floatLayout.setVisibility(View.GONE);
				break;
			// A snap to either edge records the side, reports behavior code 15 and restarts the
			// countdown.
			case Constants.HANDLER_POSITION_LEFT:

				GrPlatform.newInstance().uploadSDKBehavior(15);
				position = msg.what;
				// 开启Timer定时 消失悬浮窗

				startTimer();
				break;

			// Back in the foreground, the countdown restarts only if the button is not already
			// small; the button is shown and dragging is unblocked.
			case Constants.HANDLER_RUNONFOREGROUND:

				if(!isFloatViewSmall) {
					startTimer();
				}

				floatLayout.setVisibility(View.VISIBLE);
				GrFloatViewOntouch.getInstance().setIsPopShow(false);
				break;

			// An open menu blocks dragging in the touch listener and stops the countdown.
			case Constants.HANDLER_POP_SHOW:

				// 如果菜单打开，关闭触摸事件
				isPopMenuShow = true;
				GrFloatViewOntouch.getInstance().setIsPopShow(true);
				cancelTimer();
				break;

			// Sent when a small button is touched: restores the full-size artwork for the current
			// red packet state and restarts the three-second countdown.
			case Constants.HANDLER_FLOAT_SMALL:
				cancelTimer();
				if (isRedPacket) {
					floatView.setBackgroundResource(GrR.drawable.solsavio_toolbar_redpacket);
				} else {
					floatView.setBackgroundResource(GrR.drawable.gr_toolbar_normalbtn);
				}
				isFloatViewSmall = false;
				GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
				//浮窗显示三秒后隐藏
				startTimer();
				break;

			case Constants.HANDLER_POSITION_RIGHT:

				GrPlatform.newInstance().uploadSDKBehavior(15);
				position = msg.what;
				// 开启Timer定时 消失悬浮窗
				startTimer();
				break;

			case Constants.HANDLER_FLOAT_MOVE:
				cancelTimer();
				break;
			// Only unblocks dragging; it neither clears isPopMenuShow nor restarts the countdown.
			case Constants.HANDLER_POPDISMISS:
				// 取消悬浮窗点击事件拦截
				GrFloatViewOntouch.getInstance().setIsPopShow(false);
				break;

			case Constants.HANDLER_POP_HINT:
				isPopMenuShow = false;
				GrFloatViewOntouch.getInstance().setIsPopShow(false);
				startTimer();
				break;

			default:
				break;
			}
			

			// Checked after every message, so while the menu flag is set even a startTimer called
			// above is cancelled at once.
			if (isPopMenuShow) {
				cancelTimer();
			}
			
			return false;
		}
	});





	/**
	 * Must run before startRedPacketModel, which returns early while floatView is null.
	 */
	public void startFloatView(){
		isStart = false;
		initView();
		startTimer();
	}

	// 红包活动开始
	public void startRedPacketModel() {
		try {
			if(floatView == null) return;
			// 判断红包活动是否开始
			if (!isStart) {
				// A missing session and a null URL both become an empty string, which means no red
				// packet.
				LoginReturn login = GrBaseInfo.getInstance().getSessionObj();
				if (login != null) {
					redPacketUrl = (login.getRed_packet_url() == null ? "": login.getRed_packet_url());

				} else {
					redPacketUrl = "";
				}

				if (!"".equals(redPacketUrl)) {

					// The artwork follows the current size; the _left drawables are the docked
					// versions.
					if (isFloatViewSmall) {
						floatView.setBackgroundResource(GrR.drawable.solsavio_toolbar_redpacket_left);
					} else {
						floatView
								.setBackgroundResource(GrR.drawable.solsavio_toolbar_redpacket);
					}
					isRedPacket = true;

				} else {
					if (isFloatViewSmall) {
						floatView
								.setBackgroundResource(GrR.drawable.gr_toolbar_normalbtn_left);
					} else {
						floatView.setBackgroundResource(GrR.drawable.gr_toolbar_normalbtn);
					}
					isRedPacket = false;
				}
				// 给按钮一个监听器
				floatViewOnClick = new GrFloatMenuOnClick(isRedPacket,GrSDK.getInstance().getContext());
				floatView.setOnClickListener(floatViewOnClick);

				isStart = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Each call inflates a fresh layout, but the popup is placed and shown only if it is not
	 * already showing.
	 */
	private void initView(){
		try {
			floatLayout = LayoutInflater.from(GrSDK.getInstance().getContext()).inflate(
					GrR.layout.gr_service_floatwindow, null, false);
			floatView = floatLayout
					.findViewById(GrR.id.img_floatwindows);

			//获取父容器
			parentView = ((ViewGroup) GrSDK.getInstance().getContext()
					.getWindow().getDecorView()).getChildAt(0);

			screenWidth = ScreenUtils.getScreenWidth(GrSDK.getInstance().getContext());
			screenHeight = ScreenUtils.getScreenHeight(GrSDK.getInstance().getContext());

			// The saved pair is read as percentages of the screen below: 100,40 on a 1080x1920
			// screen gives floatX = 1080 and floatY = 768. Any nonzero x counts as the right side.
			int[] floatPosition = Util.getFloatPosition(GrSDK.getInstance().getContext());

			if (floatPosition[0] != 0) {
				position = POSITIONRIGHT;
			}

			// The parent size is 0 if the content view is not laid out yet; the 0 checks here and
			// in the touch listener then fall back to the full screen size.
			parentWidth = parentView.getWidth();
			parentHeight = parentView.getHeight();

			floatViewOnClick = new GrFloatMenuOnClick(isRedPacket,GrSDK.getInstance().getContext());

			// 设置触摸事件
			GrFloatViewOntouch.getInstance().setGrFloatViewOntouch(GrSDK.getInstance().getContext(),handler, this,parentWidth,parentHeight);

			floatView.setOnTouchListener(GrFloatViewOntouch.getInstance());

			floatView.setOnClickListener(floatViewOnClick);

			floatView.setTag(Boolean.valueOf(false));

			// 显示悬浮窗
			this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setContentView(floatLayout);
			// 设置悬浮窗的位置
			if (!isShowing()) {
				int floatX = floatPosition[0] * screenWidth / 100;
				int floatY = floatPosition[1] * screenHeight / 100;

				this.showAtLocation(parentView, Gravity.LEFT | Gravity.TOP, floatX,
						floatY);

				// Seeds the touch listener's drag math with the placed point; a nonzero floatX
				// also marks the button as right-side there.
				GrFloatViewOntouch.getInstance().setRecordPosition(true,floatX,floatY);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 开启定时器监听
	 */
	private synchronized void startTimer() {
		// Restarts the countdown from zero, replacing any running timer. Except on the first call
		// after construction, it tells the touch listener a timer is running, so the next drag
		// sends HANDLER_FLOAT_MOVE to stop it.
		GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
		cnt = 0;

		if (timer != null) {
			timer.cancel();
		}

		// 初次登录请求，不交给Ontouch 处理定时器
		if (!isFirstLogin) {
			GrFloatViewOntouch.getInstance().setStartTimer(true);
		} else {
			isFirstLogin = false;
		}

		timer = new Timer();
		// Ticks every 100 ms starting now: tick 28 (2.8 s) flags the button small and tick 30 (3.0
		// s) docks it and stops the timer.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Locks on the view, so a tick never changes cnt while the synchronized startTimer
				// or cancelTimer runs.
				synchronized (GrFloatView.this) {
					cnt++;

					if (cnt==28) {
						isFloatViewSmall = true;
						GrFloatViewOntouch.getInstance().setIsFloatSmall(true);

					}

					if (cnt >= 30) {
						// Views must not be touched from the timer thread, so the drawable swap
						// and the move are posted to the button's UI thread.
						floatView.post(new Runnable() {
							@Override
							public void run() {
								if(isRedPacket){
									floatView.setBackgroundResource(GrR.drawable.solsavio_toolbar_redpacket_left);
								}else {
									floatView.setBackgroundResource(GrR.drawable.gr_toolbar_normalbtn_left);
								}

								// Only a right-side button is moved, and width*80/162 of it stays
								// visible. With width 162 on a 1080 screen, 80 px remain and x =
								// 1000. If the parent is narrower than the screen by less than a
								// quarter, e.g. 1000, x = 920.
								if (position == POSITIONRIGHT) {

									GrFloatView.this.getContentView().measure(0, 0);
									int width = GrFloatView.this.getContentView().getWidth();
									//隐藏一半
									width = width * 80 / 162;
									//默认是靠屏幕右边的坐标
									int x = screenWidth - width;
									if(screenWidth > parentWidth && parentWidth != 0 && screenWidth - parentWidth < screenWidth/4){
										x = parentWidth - width;
									}

									// Uses the touch listener's screenY, so the button keeps the
									// height where it was last dropped.
									GrFloatView.this.update(x, GrFloatViewOntouch.getInstance().screenY, -1, -1);
								}
							}
						});

						// 定时器关闭
						cancelTimer();
						return;
					}
				}
			}
		}, 0, 100);

	}

	/**
	 * 取消定时器
	 */
	private synchronized void cancelTimer() {
		// With no timer yet this only resets cnt.
		if (timer != null) {
			timer.cancel();
		}
		cnt = 0;
	}

    /**
     * 销毁悬浮窗，宿主 Activity 已结束或销毁时不调用 dismiss
     */
	public void onDestroyFloatView() {

		// Unblocks dragging and zeroes the drag coordinates before the countdown and red packet
		// flag are reset.
		GrFloatViewOntouch.getInstance().setIsPopShow(false);
		// 销毁悬浮窗
		GrFloatViewOntouch.getInstance().onDestroy();
		cancelTimer();
		isRedPacket = false;
        // State is reset even when the popup is not showing; only the dismiss depends on it.
        if (!isShowing()){
            return;
        }

        boolean needDismiss = false;

        // The content view's context is unwrapped one level; dismiss is skipped only when that
        // context is an activity that is finishing or destroyed.
        final Context context = ((ContextWrapper) getContentView().getContext()).getBaseContext();
        if (context instanceof Activity){
            final Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                needDismiss = true;
            }
        } else {
            needDismiss = true;
        }

        if (needDismiss){
			dismiss();
		}
	}

	public GrFloatView() {
		this.cnt = 0;
		this.isPopMenuShow = false;
		this.position = POSITIONLEFT;
		this.redPacketUrl = null;
		this.isStart = false;
		// Starting true makes the first startTimer skip arming the touch listener's stop-on-drag
		// flag.
		this.isFirstLogin = true;

	}
}
