/*
 * ping strips any path and splits off an optional port. For up to count rounds it resolves the
 * host, tries isReachable and falls back to a TCP connect, stopping at the first success. A failed
 * round is logged and the next round follows.
 */
package com.solsavio.sdk.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 网络连通检测. 不依赖 ping 程序: InetAddress.isReachable(ICMP 或 TCP echo),
 * 不通时再试 TCP 连接域名的端口(默认 80)
 */
public class PingTools {

    /**
     * Used for both isReachable and the socket connect, in milliseconds.
     */
    private static final int TIMEOUT = 3000;

    public static class PingResult {
        /**
         * Starts false and becomes true only when a round succeeds.
         */
        public boolean success;
    }

    /**
     * @param host  域名, 可带端口和路径, 如 "sdk.example.com:8080/api"
     * @param count 尝试次数, 任一次通即成功
     */
    public static PingResult ping(String host, String count) {
        PingResult result = new PingResult();
        // Keeps only the text before the first slash. For example, "a.b:8080/api" gives host a.b
        // and port 8080, and "a.b" gives port 80.
        String[] hostPort = host.split("/")[0].split(":");
        int port = hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 80;
        // A non-numeric port or count throws NumberFormatException to the caller, because both are
        // parsed outside the try.
        int times = Integer.parseInt(count);
        // A count of 0 or less skips the loop and returns success false.
        for (int i = 0; i < times && !result.success; i++) {
            try {
                // The host is resolved again each round, so a lookup failure, an
                // UnknownHostException, is logged and the next round tries again.
                InetAddress address = InetAddress.getByName(hostPort[0]);
                // The || means the TCP connect runs only when isReachable fails. Each step may
                // take up to TIMEOUT, so one round can take about 6 s plus resolution time.
                result.success = address.isReachable(TIMEOUT) || connect(address, port);
            } catch (IOException e) {
                LogUtil.e("ping " + host + " : " + e);
            }
        }
        return result;
    }

    private static boolean connect(InetAddress address, int port) {
        // The socket is created before the try so that finally can close it whether connect
        // succeeds or fails.
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, port), TIMEOUT);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                // A close error is ignored because the result has already been decided.
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
