/*
 * Runs a process-wide message bus. send wraps an id and an optional payload in a UiMessage and
 * delivers it at once when called on the main thread, or posts it there otherwise. dispatch
 * snapshots the listener list under its lock and calls the listeners outside it, in the order they
 * were added.
 */
package com.solsavio.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面消息总线: 登录、注销、支付、退出等结果以消息 id 发给所有监听者.
 * 在主线程同步分发(其它线程发送时转到主线程), 遍历监听者的副本, 所以监听者可在回调中移除自己
 */
public class UiMessageUtils {

    private static UiMessageUtils instance;

    private final List<UiMessageCallback> listeners = new ArrayList<UiMessageCallback>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UiMessageUtils() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized UiMessageUtils getInstance() {
        if (instance == null) {
            instance = new UiMessageUtils();
        }
        return instance;
    }

    /**
     * 添加监听, 重复添加忽略
     */
    public void addListener(UiMessageCallback listener) {
        synchronized (listeners) {
            // contains compares with equals, so a listener is called once per message however
            // often it is added.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(UiMessageCallback listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void send(int id) {
        send(id, null);
    }

    public void send(int id, Object object) {
        final UiMessage message = new UiMessage(id, object);
        // A message sent from a background thread is delivered only after send returns, and
        // messages posted from one thread keep their order in the main queue. A message sent on
        // the main thread is dispatched immediately and can overtake messages that are still
        // waiting in that queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(message);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
        }
    }

    private void dispatch(UiMessage message) {
        List<UiMessageCallback> copy;
        synchronized (listeners) {
            // Because of the snapshot, a listener added during a dispatch first gets the next
            // message, and one removed during a dispatch still gets the current one; no lock is
            // held while listener code runs.
            copy = new ArrayList<UiMessageCallback>(listeners);
        }
        for (UiMessageCallback listener : copy) {
            listener.handleMessage(message);
        }
    }

    /**
     * Immutable, and only send can create one, since the constructor is private; the payload is
     * null for messages sent with send(int).
     */
    public static final class UiMessage {
        private final int id;
        private final Object object;

        private UiMessage(int id, Object object) {
            this.id = id;
            this.object = object;
        }

        public int getId() {
            return id;
        }

        public Object getObject() {
            return object;
        }
    }

    public interface UiMessageCallback {
        void handleMessage(@NonNull UiMessage message);
    }
}
