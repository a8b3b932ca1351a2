/*
 * Handles dragging and tapping of the floating button through one shared touch listener.
 * setGrFloatViewOntouch supplies the popup and handler, and setRecordPosition supplies the
 * starting point. onTouch then moves the popup by the finger's raw-coordinate delta and, on
 * release, snaps it to the nearer left or right edge, saves the position and sends the side to the
 * handler. Flags set from GrFloatView (small, menu shown, timer running) change what each gesture
 * does, and GrFloatView reads screenY to keep the vertical position when it docks the button.
 */
package com.solsavio.gamesdk.floatView;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.widget.GrFixedPopupWindow;

public class GrFloatViewOntouch implements View.OnTouchListener {

	private static GrFloatViewOntouch instance;

	private int screenWidth;
	private int screenHeight;

    private int lastX;
	private int lastY;
	private int screenX;
	public int screenY;

	private int dx;
	private int dy;
	// floatView 是否缩小
	private volatile boolean isFloatSmall = false;
	private boolean isPopShow = false;
	// 是否开始计时，如果点击事件，则重新计时
	private boolean isStartTimer = false;
	//是否記錄，恢复原先的位置
	private boolean isRecordPosition = false;
	//是否发送消息
	private boolean isSendMsg;
	private final int POSITIONLEFT = Constants.HANDLER_POSITION_LEFT;
	private final int POSITIONRIGHT = Constants.HANDLER_POSITION_RIGHT;
	// 记录悬浮窗朝向
	private int position = POSITIONLEFT;

	private GrFixedPopupWindow floatLayout;
	private WeakHandler handler;

	// 记录的坐标，用于恢复原先的位置
	private int recordX;
	private int recordY;

	/**
	 * Creates the instance on first use with no lock; every caller shares its coordinates and
	 * flags.
	 */
	public static GrFloatViewOntouch getInstance(){
		if(instance == null){
			instance = new GrFloatViewOntouch();
		}
		return instance;
	}

	/**
	 * sdk 悬浮窗: 不按内容区域限制
	 */
	public void setGrFloatViewOntouch(Context context,WeakHandler handler,GrFixedPopupWindow floatLayout){
		// Passing 0 for both parent sizes skips the content-area limits below, so the full screen
		// size is used.
		setGrFloatViewOntouch(context, handler, floatLayout, 0, 0);
	}

	public  void setGrFloatViewOntouch(Context context,WeakHandler handler,GrFixedPopupWindow floatLayout,int parentWidth,int parentHeight){

		this.handler = handler;
		this.floatLayout = floatLayout;
		screenWidth = ScreenUtils.getScreenWidth(GrSDK.getInstance().getContext());
		screenHeight = ScreenUtils.getScreenHeight(GrSDK.getInstance().getContext());

		// In landscape the width becomes the parent's only if the gap is under a quarter of the
		// screen: 2340 and 2200 give 140 < 585, so 2200 is used; with a parent of 1600 the gap is
		// 740, so 2340 stays. In portrait any smaller nonzero parent height is used.
		if(screenWidth > screenHeight ){
			if(screenWidth > parentWidth && parentWidth !=0){
				//判断横竖屏 如果内容界面不是满屏的，则 不设置。否则应该认为内容区域就是整个屏幕
				// 宽度差不小于屏幕宽度四分之一的时候，则不设置
				if(screenWidth - parentWidth < screenWidth/4){
					screenWidth = parentWidth;
				}
			}

		}else {
			if(screenHeight > parentHeight && parentHeight !=0){
				//判断横竖屏 如果内容界面不是满屏的，则 不设置。否则应该认为内容区域就是整个屏幕
				screenHeight = parentHeight;
			}		}
	}
	

	public void setIsFloatSmall(boolean isFloatSmall) {
		this.isFloatSmall = isFloatSmall;
	}

	public boolean isRecordPosition() {
		return isRecordPosition;
	}


	/**
	 * A nonzero x marks the button as right-side. The record values restore the position on the
	 * first drag after a reset; the screen and d values start the drag math from the same point.
	 */
	public void setRecordPosition(boolean isRecordPosition,int recordX,int recordY) {
		this.isRecordPosition = isRecordPosition;
		if(recordX != 0){
			this.position = POSITIONRIGHT;
		}
		this.recordX = recordX;
		this.recordY = recordY;
		this.screenX = recordX;
		this.screenY = recordY;
		this.dx = recordX;
		this.dy = recordY;
	}

	public void setIsPopShow(boolean isPopShow) {
		this.isPopShow = isPopShow;
	}
	
	/**
	 * 悬浮窗靠边
	 * **/
	private Message moveToEdge(View v, MotionEvent event,Message msg) {
		
		// Compares the view's on-screen left with half of screenWidth. The left side sets x to 0;
		// the right side sets x to screenWidth minus the content width, e.g. 1080 - 162 = 918. The
		// x|y pair is saved under solsavio_float_location, and msg.what becomes the side code.
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		if (location[0] < screenWidth >> 1) {// 如果悬浮窗 距离屏幕左边比屏幕的一半少
			
			screenX = 0;

			floatLayout.update(screenX, screenY, -1, -1);
			SPUtil.share("solsavio_float_location", screenX + "|" + screenY);
			msg.what = POSITIONLEFT;
			position = POSITIONLEFT;
		} else {

			screenX = screenWidth;
			// 悬浮窗靠右边
			floatLayout.getContentView().measure(0, 0);

			int width = floatLayout.getContentView().getWidth();
			int x = screenX - width;
			screenX = x;

			floatLayout.update(x, screenY, -1, -1);
			SPUtil.share("solsavio_float_location", x + "|" + screenY);

			msg.what = POSITIONRIGHT;
			position = POSITIONRIGHT;
		}
		return msg;
	}
	
	
	public void sendFloatMessage(boolean flag,int msgId){
		
		
		// Does nothing until setGrFloatViewOntouch has set a handler; the flag travels as a
		// Boolean in obj.
		if(handler != null){
			
			Message msg = new Message();
			msg.obj = Boolean.valueOf(flag);
			msg.what = msgId;
			handler.sendMessage(msg);
			
		}
		
	}
	
	public void setStartTimer(boolean flag){
		this.isStartTimer = flag;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			Message msg;
			// Touching a small button only asks GrFloatView to restore it. Returning true consumes
			// the press, and clearing isSendMsg makes moves do nothing until the next release.
			if(isFloatSmall){
				msg = new Message();
				msg.what = Constants.HANDLER_FLOAT_SMALL;
				msg.obj = Boolean.valueOf(false);
				handler.sendMessage(msg);
				isSendMsg = false;
				//如果当前悬浮窗缩小的话，不给该ACTION_DOWN添加 touch 处理方法
				return true;
			}

			// Raw screen coordinates keep the delta independent of the popup moving under the
			// finger.
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();

			break;

		case MotionEvent.ACTION_MOVE:

			// Only the first move after a countdown start sends HANDLER_FLOAT_MOVE; clearing the
			// flag keeps later moves from sending it again.
			if(isStartTimer){
				// 停止计时
				Message stopMsg = new Message();
				stopMsg.what = Constants.HANDLER_FLOAT_MOVE;
				handler.sendMessage(stopMsg);
				isStartTimer = false;
			}

			// isSendMsg stays false until the first ACTION_UP, so moves before any release are
			// ignored; an open menu also blocks them.
			if(isSendMsg){
				if(isPopShow){
					return false;
				}
				//恢复到原先的位置
				if(isRecordPosition){
					if( lastX != 0 && screenX == 0 && position == POSITIONRIGHT){
						if(recordX != 0){
							screenX = recordX;
							recordX = 0;
						}

					}
					if(lastY != 0 && screenY == 0){
						if(recordY != 0){
							screenY = recordY;
							recordY = 0;
						}

					}
				}

				// The finger's travel since the press plus the popup's last position: press at
				// 500, now 560, popup at 918 gives dx = 978.
				dx = (int) event.getRawX() - lastX + screenX;
				dy = (int) event.getRawY() - lastY + screenY;

                // From API 24 the popup is kept inside the far edge, on x in landscape and on y in
                // portrait; e.g. dx 1000 with width 162 on a 1080 screen becomes 918.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //android 7 fix Window out of Screen

                    floatLayout.getContentView().measure(0,0);
                    int height = floatLayout.getContentView().getHeight();
                    int width = floatLayout.getContentView().getWidth();

                    if(screenWidth > screenHeight){
                        if(dx > (screenWidth - width)){
                            dx = screenWidth - width;
                        }
                    }else{
                        if(dy > (screenHeight - height)){
                            dy = screenHeight - height;
                        }
                    }
                }

				floatLayout.update(dx, dy, -1,-1);
			}

			break;

		case MotionEvent.ACTION_UP:

			// Releasing enables dragging. screenY takes the last dragged y, so a release with no
			// move keeps the earlier dy.
			isSendMsg = true;
			screenY = dy;
			
			Message moveMsg = new Message();
			moveMsg = moveToEdge(v, event, moveMsg);
			// 位移太小，不算，处理点击事件
			if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10) {
				moveMsg.obj = Boolean.valueOf(false);
				handler.sendMessage(moveMsg);
				return false;
			}
			// A real drag sends obj true and returns true, consuming the release so no click
			// fires.
			moveMsg.obj = Boolean.valueOf(true);
			handler.sendMessage(moveMsg);
			return true;

		}
		return false;
	}

    /**
     * 重置坐标
     */
	public void onDestroy(){

		// Only the coordinates are zeroed; recordX, recordY and the flags survive, which the
		// restore step in ACTION_MOVE relies on.
		lastX = 0;
		lastY = 0;
		dx = 0;
		dy = 0;
		screenX = 0;
		screenY = 0;
	}

	public GrFloatViewOntouch() {
		this.isRecordPosition = false;
		this.isSendMsg = false;
		this.lastX = 0;
		this.lastY = 0;
		this.screenX = 0;
		this.screenY = 0;
		this.dx = 0;
		this.dy = 0;

	}

}
