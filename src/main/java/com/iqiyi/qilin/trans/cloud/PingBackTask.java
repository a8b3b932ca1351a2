/*
 * Sends a ping back body by HTTP POST on an AsyncTask background thread and passes the outcome to
 * a listener as a map of strings. doInBackground hands the URL and body to runPingBack. That
 * method sends only when the cloud config's "ps" value is not 0 and the SDK stat switch is not 0.
 * sendPingBack gets a configured connection from createConnection, writes the UTF-8 body, reads
 * the response code and calls reportResult with status 0, 1 or 2. The RequestConfig given at
 * construction supplies the doInput and doOutput flags used by createConnection.
 */
package com.iqiyi.qilin.trans.cloud;

import android.os.AsyncTask;
import android.os.Build;

import com.iqiyi.qilin.trans.cloud.crypto.CipherUtil;
import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.SdkConfig;
import com.iqiyi.qilin.trans.common.Validator;
import com.iqiyi.qilin.trans.storage.SdkPreferences;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * 异步向回调URL发送ping back，并把结果回调给监听器
 */
public class PingBackTask extends AsyncTask<String, Void, Void> {

    /**
     * Read by createConnection for the doInput and doOutput flags, and by sendPingBack for the
     * request data it passes along.
     */
    private final RequestConfig params;
    /**
     * May be null; reportResult then drops every result.
     */
    private PingBackListener listener;

    /**
     * 构造函数
     *
     * @param listener 回调监听器
     * @param requestConfig 请求参数
     */
    public PingBackTask(PingBackListener listener, RequestConfig requestConfig) {
        params = requestConfig;
        this.listener = listener;
    }


    /**
     * 建立net连接 并设置请求参数(头参数和请求方式)
     */
    private HttpURLConnection createConnection(URL requestUrl, String method, String data) throws IOException {
        HttpURLConnection connection = null;
        Logger.debug("get async url.getProtocol: " + requestUrl.getProtocol());


        // For https, a new TLS context with an empty key manager array is set on the connection.
        // If building it throws, the error is only logged and connection stays null, so null is
        // returned without any settings.
        if ("https".equals(requestUrl.getProtocol())) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Default trust managers and hostname verifier check the server certificate
                sslContext.init(new KeyManager[0], null, new SecureRandom());
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) requestUrl.openConnection();
                httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                connection = httpsURLConnection;
            } catch (Exception e) {
                Logger.printException("getConnect error: ", e);
            }
        } else {
            connection = (HttpURLConnection) requestUrl.openConnection();
        }

        if (connection != null) {
            connection.setRequestMethod(method);

            connection.setDoInput(params.getDoInput());

            connection.setDoOutput(params.getDoOutput());

            // Set headers
            HttpHeaders headers = new HttpHeaders();
            // Host comes from the URL and User-Agent is the device model; each entry returned by
            // getHeaders is copied onto the connection as a request property.
            headers.setHeader("Host", requestUrl.getHost());
            headers.setHeader("User-Agent", Build.MODEL);
            Map<String, String> requestProperties = headers.getHeaders();
            for (Map.Entry<String, String> property : requestProperties.entrySet()) {
                connection.setRequestProperty(property.getKey(), property.getValue());
            }

        }

        return connection;
    }

    /**
     * 生成结果回调参数 只是拼了一串数据
     *
     * @param pingBackUrl
     * @param pingBackContent
     * @param pingBackStatus 0 成功, 1 连接失败, 2 其他错误
     * @param requestCount
     * @param requestDuration
     */
    private void reportResult(String pingBackUrl, String pingBackContent, int pingBackStatus, int requestCount, int requestDuration) {
        // Without a listener no report map is built.
        if (listener == null) {
            return;
        }

        // Every value is a string: status 0 means success, 1 a connect or socket failure, 2 any
        // other failure or an HTTP code of 400 or above; requestCount is 1 on success and -1 in
        // every failure report.
        Map<String, String> reportInfo = new HashMap<>();
        reportInfo.put("pingBackUrl", pingBackUrl);
        reportInfo.put("pingBackContent", pingBackContent);
        reportInfo.put("pingBackStatus", String.valueOf(pingBackStatus));
        reportInfo.put("requestCount", String.valueOf(requestCount));
        reportInfo.put("requestDuration", String.valueOf(requestDuration));
        listener.onPingBackResult(pingBackUrl, reportInfo);

    }

    /**
     * 发送ping back
     *
     * @param pingBackUrl    回调地址的URL
     * @param pingBackContent 回调的数据
     */
    private void sendPingBack(String pingBackUrl, String pingBackContent) {
        // i stays 0 until createConnection returns and the timeout is set; the i > 0 checks below
        // skip reporting for failures before that point.
        int i = 0;
        // Stays 0 in a failure report when the failure happens before the body has been flushed.
        int requestDuration = 0;
        HttpURLConnection connection = null;
        OutputStream output = null;

        // The counter is increased once the connection is set up, so only that attempt is reported
        while (i <= 0) {
            try {
                // Timing starts before the URL is parsed and ends after the body is flushed, so
                // the wait for the response code is not counted; e.g. begin 1000 ms and end 1250
                // ms gives 250.
                long pingBeginTime = new Date().getTime();

                // 组装请求参数 URL目标地址
                URL requestUrl = new URL(pingBackUrl);

                // 请求内容处理
                byte[] data = pingBackContent != null ? pingBackContent.getBytes("UTF-8") : new byte[0];
                // 创建连接
                connection = createConnection(requestUrl, "POST", params.getRequestData());
                if (i == 0) {
                    connection.setConnectTimeout(10000);
                } else {
                    connection.setConnectTimeout(20000);
                }
                // After this increment the while condition is false, so whichever way this pass
                // ends, the loop does not run again.
                i++;

                // Getting the output stream opens the connection and can throw ConnectException; a
                // null body was turned into an empty array above, so zero bytes are written.
                output = connection.getOutputStream();
                output.write(data);
                output.flush();
                long pingEndTime = new Date().getTime();
                requestDuration = (int) (pingEndTime - pingBeginTime);

                // getResponseCode waits for the server reply; any code of 400 or above counts as
                // failure status 2.
                int responseCode = connection.getResponseCode();
                if (responseCode >= 400) {
                    if (i > 0) {
                        reportResult(pingBackUrl, pingBackContent, 2, -1, requestDuration);
                    }
                    connection.disconnect();
                    // continue leaves the loop because i is now 1; finally then disconnects again.
                    continue;
                }

                Logger.debug("send ping back success");

                // requestCount here is i, which is 1.
                reportResult(pingBackUrl, pingBackContent, 0, i, requestDuration);

                return;

            } catch (ConnectException e) {
                // ConnectException has to be caught before SocketException because it extends it;
                // both report status 1 and differ only in the log message.
                if (i > 0) {
                    reportResult(pingBackUrl, pingBackContent, 1, -1, requestDuration);
                }
                Logger.printException("async get request ConnectException error: ", e);
            } catch (SocketException e) {
                if (i > 0) {
                    reportResult(pingBackUrl, pingBackContent, 1, -1, requestDuration);
                }
                Logger.printException("async get request SocketException error: ", e);
            } catch (Exception e) {
                // Any other exception, such as a malformed URL or an I/O error while writing,
                // reports status 2 only if the connection had been set up, and returns at once.
                if (i > 0) {
                    reportResult(pingBackUrl, pingBackContent, 2, -1, requestDuration);
                }
                Logger.printException("async get request Exception error: ", e);
                return;
            } finally {
                // Runs after every pass, including the return and continue paths.
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    // the ping back is already sent or failed above
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

        }
    }

    /**
     * Reads the encrypted cloud config from SdkPreferences, decrypts it with the app key and
     * returns its integer "ps" entry; returns -1 when the config is empty, has no "ps", or
     * decrypting or parsing throws.
     */
    private static int getPingSwitch() {
        try {
            SdkPreferences sharedPref = SdkPreferences.getInstance();
            String cloudConfOld = sharedPref.getCloudConf();
            if (Validator.isNotEmpty(cloudConfOld)) {
                String jsonConf = CipherUtil.decrypt(cloudConfOld, SdkConfig.getAppKey());
                JSONObject jsonObject = new JSONObject(jsonConf);
                if(jsonObject.has("ps")) {
                    return jsonObject.getInt("ps");
                }
            }

        } catch (Exception e) {
            Logger.error("get ping back switch error");
        }

        return -1;
    }

    /*
     * 开始执行发送回调的处理
     * @param commands[0]
     * url
     * @param commands[1]
     * requestContent 需要发送的数据
     * @return null
     */
    protected Void runPingBack(String... commands) {
        String pingBackUrl;
        String pingBackContent;
        boolean pingBackSwitch;
        boolean statSdkRunning;

        // 检查URL
        if (Validator.isNotEmpty(commands[0])) {
            // A URL and a body are both needed; an empty commands[0] already returned null without
            // sending.
            if (commands.length < 2) {
                return null;
            }

            pingBackUrl = commands[0];
            pingBackContent = commands[1];
        } else {
            return null;
        }


        pingBackSwitch = false;
        // 云配置里面设置是否开启发送 ping back
        int pingSwitch = getPingSwitch();
        // Only an explicit 0 turns sending off; -1 from a missing or unreadable config leaves it
        // on.
        if(pingSwitch != 0) {
            pingBackSwitch = true;
        }

        // SDK配置的开关
        statSdkRunning = SdkConfig.getStatSwitch() != 0;
        // Both switches must allow it: e.g. ps 1 with stat switch 0 gives false, and nothing is
        // sent.
        pingBackSwitch = pingBackSwitch && statSdkRunning;

        if (Validator.isNotEmpty(pingBackUrl) && pingBackSwitch) {
            sendPingBack(pingBackUrl, pingBackContent);
        }

        return null;
    }

    /**
     * Runs on the AsyncTask worker thread, so the network I/O and the listener callback both
     * happen off the main thread.
     */
    @Override
    protected Void doInBackground(String... commands) {
        return runPingBack(commands);
    }
}
