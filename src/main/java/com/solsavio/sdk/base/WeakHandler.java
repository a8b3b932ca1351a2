/*
 * Messages go to an inner static ExecHandler, which holds the callback only weakly. It looks the
 * callback up when each message is delivered and drops the message if the callback has been
 * collected. The WeakHandler's own strong field is the only reference here that keeps the callback
 * alive.
 */
package com.solsavio.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 防内存泄漏的 Handler: 消息队列里的 ExecHandler 只弱引用回调,
 * 回调由本对象强引用, 所以回调随持有本对象的界面一起释放
 */
public class WeakHandler {

    // 回调通常是匿名类, 只有这里持有它
    private final Handler.Callback callback;
    private final ExecHandler exec;

    public WeakHandler(Handler.Callback callback) {
        // Defaults to the main looper, so callbacks run on the UI thread.
        this(Looper.getMainLooper(), callback);
    }

    public WeakHandler(Looper looper, Handler.Callback callback) {
        this.callback = callback;
        this.exec = new ExecHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    public final boolean sendMessage(Message msg) {
        return exec.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return exec.sendEmptyMessage(what);
    }

    /**
     * 移除未执行的任务; 传 null 时移除全部任务和消息
     */
    public final void removeCallbacks(Runnable r) {
        if (r == null) {
            exec.removeCallbacksAndMessages(null);
        } else {
            exec.removeCallbacks(r);
        }
    }

    /**
     * Static, so it holds no implicit reference to the enclosing WeakHandler.
     */
    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the callback has been collected is dropped without
            // notice.
            Handler.Callback cb = callback.get();
            if (cb != null) {
                cb.handleMessage(msg);
            }
        }
    }
}
