/*
 * Shows a draggable floating button in a popup window over an activity, placed at a saved position
 * stored as percentages of the screen size, and shrinks it against the edge after about three
 * seconds without interaction. A single instance shares state with the GrFloatViewOntouch
 * singleton: that touch listener receives this class's handler and posts messages for moves, edge
 * snaps, menu show or hide and foreground changes. Each message restarts or cancels the idle
 * timer. The timer runs on its own thread and hands view changes back to the main thread.
 * startFloatView must run before any message arrives, and onDestroyFloatView stops the timer and
 * dismisses the window.
 */
package com.solsavio.sdk.floatView;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.solsavio.gamesdk.floatView.GrFloatViewOntouch;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.Util;
import com.solsavio.sdk.widget.GrFixedPopupWindow;

import java.util.Timer;
import java.util.TimerTask;

public class GrFloatView extends GrFixedPopupWindow {
    /**
     * Volatile together with the double-checked lock in getInstance, so threads that race on first
     * use still get one shared instance.
     */
    private static volatile GrFloatView instance = null;
    private ImageButton floatView;
    private GrFloatMenuOnClick floatViewOnClick;
    /**
     * Written on the Timer thread at tick 28 and read on the main thread in the handler, hence
     * volatile.
     */
    private volatile boolean isFloatViewSmall;
    private int screenWidth;
    private int screenHeight;
    private View parentView;
    private Timer timer;
    private Activity context;
    /**
     * Tick counter incremented on the Timer thread; startTimer and cancelTimer reset it to 0.
     */
    private volatile int cnt;
    private View floatLayout;
    /**
     * The first startTimer call only clears this flag; every later call also tells the touch
     * listener that a timer was started.
     */
    private boolean isFirLogin = true;
    private boolean isPopMenuShow;
    /**
     * Side the button rests on; only the RIGHT value makes the shrink step slide the window so it
     * is partly off screen.
     */
    private int position = Constants.HANDLER_POSITION_LEFT;

    public static GrFloatView getInstance() {
        if (instance == null) {
            synchronized (GrFloatView.class) {
                if (instance == null) {
                    instance = new GrFloatView();
                }
            }
        }
        return instance;
    }
    /**
     * Runs on the main looper, so handling a message can touch views directly even when the sender
     * is another thread.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.HANDLER_POSITION_RIGHT:
                case Constants.HANDLER_POSITION_LEFT:
                    // float button moved to a side
                    GrAPI.getInstance().grUploadSDKBehavior(15);
                    // The message code doubles as the side value, so both cases store msg.what as
                    // the new position.
                    position = msg.what;
                    startTimer();
                    break;
                case Constants.HANDLER_POPDISMISS:
                    GrFloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case Constants.HANDLER_POP_SHOW:
                    isPopMenuShow = true;
                    GrFloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                case Constants.HANDLER_POP_HINT:
                    isPopMenuShow = false;
                    GrFloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                case Constants.HANDLER_FLOAT_SMALL:
                    floatView.setBackgroundResource(GrR.drawable.gr_toolbar_normalbtn);
                    isFloatViewSmall = false;
                    GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break ;

                case Constants.HANDLER_RUNONFOREGROUND:
                    // A button that is already shrunk stays shrunk on return to the foreground;
                    // only a full-size button restarts its countdown.
                    if (!isFloatViewSmall){
                        startTimer();
                    }
                    floatLayout.setVisibility(View.VISIBLE);
                    GrFloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case Constants.HANDLER_RUNONBACKGROUND:
                    floatLayout.setVisibility(View.GONE);
                    break;
                case Constants.HANDLER_FLOAT_MOVE:
                    cancelTimer();
                    break;
            }
            // Applied after every case, so an open pop menu keeps the timer stopped even when a
            // case above just called startTimer.
            if (isPopMenuShow) {
                cancelTimer();
            }
            return false;
        }
    });

    /**
     * Sets the context that initView inflates from, then starts the first idle countdown.
     */
    public void startFloatView(final Activity activity) {
        context = activity;
        initView();
        startTimer();
    }

    private void initView() {
        floatLayout = LayoutInflater.from(context).inflate(GrR.layout.gr_service_floatwindow, null, false);
        floatView = floatLayout.findViewById(GrR.id.img_floatwindows);
        // First child of the decor view, used only as the anchor that gives showAtLocation its
        // window.
        parentView = ((ViewGroup) context.getWindow().getDecorView()).getChildAt(0);
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);

        // saved position in percent of the screen size
        int[] savedPosition = Util.getFloatPosition(context);
        // Any nonzero saved x is treated as the right edge. With saved {100, 40} on a 1080x1920
        // screen, the button is placed at 100*1080/100 = 1080, 40*1920/100 = 768 (integer division
        // truncates).
        if (savedPosition[0] != 0) {
            this.position = Constants.HANDLER_POSITION_RIGHT;
        }
        floatViewOnClick = new GrFloatMenuOnClick(context);
        GrFloatViewOntouch.getInstance().setGrFloatViewOntouch(context, handler, this);
        floatView.setOnTouchListener(GrFloatViewOntouch.getInstance());
        floatView.setOnClickListener(floatViewOnClick);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(floatLayout);
        // A window that is still showing is not moved, so a repeated startFloatView keeps the
        // current spot.
        if (!instance.isShowing()) {
            instance.showAtLocation(parentView, Gravity.LEFT | Gravity.TOP, (savedPosition[0] * screenWidth / 100), (savedPosition[1] * screenHeight / 100));
            // Gives the touch listener the same starting coordinates, so a drag continues from
            // where the button was drawn.
            GrFloatViewOntouch.getInstance().setRecordPosition(true, (savedPosition[0] * screenWidth / 100), (savedPosition[1] * screenHeight / 100));
        }
    }

    /**
     * A cancelled java.util.Timer cannot be reused, so each restart cancels the old one and
     * creates a new Timer with the counter back at 0.
     */
    private void startTimer() {
        GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
        cnt = 0;
        if (timer != null) {
            timer.cancel();
        }
        if (!isFirLogin) {
            GrFloatViewOntouch.getInstance().setStartTimer(true);
        } else {
            isFirLogin = false;
        }
        timer = new Timer();
        // ticks every 100 ms; after about 3 s the button is shrunk against the edge
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                cnt++;
                // At tick 28 (about 2.8 s at 100 ms per tick), the touch listener is marked small
                // before the visual change at tick 30.
                if (cnt == 28) {
                    isFloatViewSmall = true;
                    GrFloatViewOntouch.getInstance().setIsFloatSmall(true);


                }
                if (cnt >= 30) {
                    // TimerTask runs off the main thread, so background and position changes are
                    // posted to the main thread.
                    HandlerUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {

                            floatView.setBackgroundResource(GrR.drawable.gr_toolbar_normalbtn_left);
                            if (position == Constants.HANDLER_POSITION_RIGHT) {
                                getContentView().measure(0, 0);
                                // Keeps 80/162 of the content width on screen. For a 162 px wide
                                // view on a 1080 px screen: shownWidth = 80, dockedX = 1000.
                                int shownWidth = getContentView().getWidth()*80/162;
                                int dockedX = screenWidth - shownWidth;
                                // Width and height of -1 tell PopupWindow.update to keep the
                                // current size; y comes from the touch listener's last recorded
                                // position.
                                update(dockedX,
                                        GrFloatViewOntouch.getInstance().screenY,
                                        -1, -1);

                            }

                        }
                    });

                    cancelTimer();
                }
            }
        }, 0, 100);
    }

    /**
     * Resetting cnt means a later startTimer always counts a full three seconds again.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        cnt = 0;
    }

    public void onDestroyFloatView() {
        GrFloatViewOntouch.getInstance().setIsPopShow(false);
        GrFloatViewOntouch.getInstance().onDestroy();
        cancelTimer();

        if (instance.isShowing()) {
            final boolean isActivity = instance.getContentView().getContext() instanceof Activity;
            // When the content belongs to an activity, the window is dismissed only while that
            // activity is neither finishing nor destroyed.
            if (isActivity) {
                if (!((Activity) instance.getContentView().getContext()).isFinishing() && !((Activity) instance.getContentView().getContext()).isDestroyed()) {
                    instance.dismiss();
                }
            } else {
                instance.dismiss();
            }
        }
    }


}
