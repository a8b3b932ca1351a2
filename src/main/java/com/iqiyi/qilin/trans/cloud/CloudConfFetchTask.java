/*
 * Downloads the cloud configuration on a background thread, passes the raw response text to a
 * callback, and sends a pingback describing the outcome. doInBackground checks its inputs and then
 * calls fetchCloudConf. fetchCloudConf opens a GET connection through openConnection, reads the
 * body, and fills the caller's CloudConfResult using CloudConfParser. It then maps the outcome to
 * a code: 1801 for a network error, 1802 for a timeout, 1803 for a parse error, or the parser's
 * own code on success. The RequestConfig supplies the read timeout and the doInput flag that
 * openConnection applies.
 */
package com.iqiyi.qilin.trans.cloud;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.cloud.parser.CloudConfParser;
import com.iqiyi.qilin.trans.cloud.model.CloudConfResult;
import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.SdkConfig;
import com.iqiyi.qilin.trans.common.TransType;
import com.iqiyi.qilin.trans.common.Validator;
import com.iqiyi.qilin.trans.core.PingBackUploader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ConnectTimeoutException;

public class CloudConfFetchTask extends AsyncTask<Void, Void, Void> {

    private final String url;
    private final CloudConfResult result;
    private final RequestConfig request;
    private CloudConfCallback callback;

    public interface CloudConfCallback {
        void onResult(String conf);
    }

    public CloudConfFetchTask(RequestConfig request, String url, CloudConfResult result, CloudConfCallback callback) {
        this.request = request;
        this.url = url;
        this.result = result;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Nothing is fetched and the callback is never called when the URL is empty or there is no
        // result object to fill.
        if(Validator.isNotEmpty(url) && result != null){
            String conf = fetchCloudConf(url, result);
            // The callback runs on the AsyncTask worker thread, not the main thread. It may
            // receive null when no body was read.
            if(callback != null){
                callback.onResult(conf);
            }
        }
        return null;
    }

    /**
     * Returns the body exactly as read, with every line ending in "\n". The body is returned even
     * when the attempt was reported as a parse error or a timeout. Returns null if the body was
     * never fully read.
     */
    private String fetchCloudConf(String url, CloudConfResult result) {
        int retryTime = 0;
        boolean failed = true;
        HttpURLConnection urlConn = null;
        BufferedReader reader = null;
        InputStream is = null;
        String line;
        StringBuffer sb;
        String conf = null;
        // The loop continues while no success has been recorded and retryTime is still 0.
        // retryTime is raised just before connect is called.
        while (retryTime <= 0 && failed) {
            try {
                sb = new StringBuffer();
                URL requestUrl = new URL(url);
                urlConn = openConnection(requestUrl, "GET", request.getBody());

                int connectTimeout = 10 * 1000;
                if (retryTime != 0) {
                    connectTimeout = 20 * 1000;
                }
                urlConn.setConnectTimeout(connectTimeout);

                retryTime++;
                long openTime = System.currentTimeMillis();
                urlConn.connect();
                is = urlConn.getInputStream();
                // responseTime is taken once the response stream is available. timeCost below
                // therefore covers connecting and waiting for the response, but not reading the
                // body.
                long responseTime = System.currentTimeMillis();

                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                reader.close();
                conf = sb.toString();
                is.close();

                CloudConfParser parser = new CloudConfParser();
                int code = -1;
                String message = "";
                // A parsed code of -1 is handled the same way as a parser exception: both report
                // 1803 "parse error".
                try {
                    parser.parse(conf, result);
                    code = result.getCode();
                    message = result.getMessage();
                    if (code == -1){
                        code = 1803;
                        message = "parse error";
                    }
                } catch (Exception e) {
                    code = 1803;
                    message = "parse error";
                }

                // The HTTP status and the elapsed time override the parsed code. A status of 400
                // or above reports 1801. Only a fast enough answer with a lower status counts as
                // success and ends the loop.
                if(urlConn.getResponseCode() >= 400) {
                    code = 1801;
                    message = "network error";
                } else {
                    long timeCost = responseTime - openTime;
                    // For example, 12000 ms from open to response against the 10000 ms limit
                    // reports 1802, even though a body was read and parsed.
                    if (timeCost > connectTimeout) {
                        Logger.info("seed cloud conf " + url + " failed with timeout error, time = " + timeCost);
                        code = 1802;
                        message = "timeout";
                    } else {
                        Logger.info("seed cloud conf " + url + " success");
                        failed = false;
                    }
                }

                // Exactly one pingback is sent per attempt on every path. Each one carries the
                // result's report info and the SDK info.
                PingBackUploader.getInstance().uploadTrans(TransType.TRANS_TYPE_CLOUD_CONF, String.valueOf(code), message, "", "", result.getReportInfo(), SdkConfig.getSdkInfo());
                urlConn.disconnect();
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                PingBackUploader.getInstance().uploadTrans(TransType.TRANS_TYPE_CLOUD_CONF, String.valueOf(1802), "timeout", "", "", result.getReportInfo(), SdkConfig.getSdkInfo());
            } catch (Exception e) {
                Logger.logException("get cloud conf request error: ", e);
                PingBackUploader.getInstance().uploadTrans(TransType.TRANS_TYPE_CLOUD_CONF, String.valueOf(1801), "network error", "", "", result.getReportInfo(), SdkConfig.getSdkInfo());
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    // the answer is already read or failed above
                }
                // Disconnecting in finally also releases the connection on the failure paths.
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }

            if (Validator.isNotEmpty(conf)) {
                Logger.info("cloud conf " + conf);
            }
        }
        return conf;
    }

    /**
     * For an https URL, returns null if the TLS context cannot be created or initialised; the
     * exception is only logged. Otherwise returns a connection that is not yet connected, with the
     * method, input flag, read timeout and headers set. doOutput is always false, so no request
     * body is written.
     */
    private HttpURLConnection openConnection(URL url, String method, String body) throws IOException {
        HttpURLConnection conn = null;
        Logger.info("get url.getProtocol: " + url.getProtocol());
        if ("https".equals(url.getProtocol())) {
            try {
                SSLContext ctx = SSLContext.getInstance("TLS");
                // default trust managers and hostname verification
                ctx.init(new KeyManager[0], null, new SecureRandom());
                HttpsURLConnection connHttps = (HttpsURLConnection) url.openConnection();
                connHttps.setSSLSocketFactory(ctx.getSocketFactory());
                conn = connHttps;
            } catch (Exception e) {
                Logger.logException("getConnect error: ", e);
            }
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }
        if (conn != null) {
            conn.setRequestMethod(method);
            conn.setDoInput(request.getDoInput());
            conn.setDoOutput(false);
            conn.setReadTimeout(request.getReadTimeout());

            // Every header that HttpHeaders returns is copied onto the connection, including Host,
            // which is taken from the URL.
            HttpHeaders headers = new HttpHeaders();
            headers.setHeader("Host", url.getHost());
            Map<String, String> allHeader = headers.getHeaders();
            for (Map.Entry<String, String> header : allHeader.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return conn;
    }
}    //class CloudConfFetchTask
