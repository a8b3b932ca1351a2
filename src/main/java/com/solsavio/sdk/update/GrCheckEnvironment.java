/*
 * Keeps a process-wide registry that maps download ids to their HTTP connections, so another
 * thread can cancel a download by its id. A download calls addUrlConnection for an id, then
 * setUrlConnection once its connection exists, and checks isActive as it goes. clearUrlConnection
 * removes the id, and every later check then sees it as cancelled. All map access is synchronized
 * on the single instance.
 */
package com.solsavio.sdk.update;

import com.solsavio.sdk.utils.LogUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 下载连接登记: 每次下载一个编号, 按编号取消(断开)下载
 */
public class GrCheckEnvironment {

    private static GrCheckEnvironment instance;

    private int lastId = 0;
    // 编号 -> 连接(连接建立前为null)
    private final HashMap<Integer, HttpURLConnection> connections = new HashMap<Integer, HttpURLConnection>();

    private GrCheckEnvironment() {
    }

    public static synchronized GrCheckEnvironment getInstance() {
        if (instance == null) {
            instance = new GrCheckEnvironment();
        }
        return instance;
    }

    /**
     * 登记一次新的下载, 返回编号(从1开始)
     */
    public synchronized int addUrlConnection() {
        lastId++;
        connections.put(lastId, null);
        return lastId;
    }

    /**
     * 记下编号对应的连接; 已被取消时返回false
     */
    public synchronized boolean setUrlConnection(int id, HttpURLConnection connection) {
        if (!connections.containsKey(id)) {
            return false;
        }
        connections.put(id, connection);
        return true;
    }

    public synchronized boolean isActive(int id) {
        return connections.containsKey(id);
    }

    /**
     * 取消编号对应的下载并断开连接; connection为null时断开登记的连接
     */
    public void clearUrlConnection(int id, HttpURLConnection connection) {
        HttpURLConnection registered;
        synchronized (this) {
            // The entry is removed under the lock but disconnected outside it, so a slow
            // disconnect does not block other callers. Clearing the same id a second time finds
            // nothing.
            registered = connections.remove(id);
        }
        if (connection == null) {
            connection = registered;
        }
        LogUtil.i("clearUrlConnection:" + id);
        if (connection != null) {
            connection.disconnect();
        }
    }
}
