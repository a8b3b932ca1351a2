/*
 * Posts one encrypted event on an AsyncTask worker thread and reports a status code to an
 * UploadCallback. upload checks five string parameters, then calls buildAndPost up to twice;
 * buildAndPost enriches the custom parameters, builds the request through RequestBuilder and
 * stamps "rid" and "ts". postOnce turns that request into an encrypted form body via buildBody and
 * sends it through openConnection and readResponse. The posting path sets responseCode and
 * requestId as instance state, and upload reads them afterwards to classify the result. The engine
 * "sdp" value from each response is saved in SdkPreferences and echoed on the next request.
 */
package com.iqiyi.qilin.trans.cloud;

import android.os.AsyncTask;
import android.os.Build;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.SdkConfig;
import com.iqiyi.qilin.trans.common.Validator;
import com.iqiyi.qilin.trans.cloud.protocol.RequestBuilder;
import com.iqiyi.qilin.trans.cloud.protocol.ResponseParser;
import com.iqiyi.qilin.trans.cloud.crypto.DataEncryptor;
import com.iqiyi.qilin.trans.storage.SdkPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class UploadTask extends AsyncTask<String, Void, Void> {

    /**
     * Notified with the outcome of each upload that passes parameter checks and has a non-empty
     * URL, from the background thread.
     */
    private UploadCallback callback;

    /**
     * Stays 0 when no response code was read; upload treats 0 like an HTTP error. A retry
     * overwrites it only if that attempt gets as far as reading a code.
     */
    private int responseCode = 0;
    /**
     * Regenerated on each attempt; it is sent as "rid", its tail keys the body encryption, and it
     * is passed to the callback.
     */
    private String requestId = "";
    private final RequestConfig requestConfig;

    public UploadTask(UploadCallback callback) {
        this.requestConfig = new RequestConfig();
        this.callback = callback;
    }

    /**
     * Reads the whole stream in 256-char chunks into a string and closes the stream even when
     * reading throws.
     */
    private static String readStream(InputStream inputStream, String encoding) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
            StringWriter writer = new StringWriter();
            char[] buffer = new char[256];
            int n = 0;
            while ((n = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, n);
            }
            return writer.toString();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Writes into customParams in place, so a retry overwrites the same keys rather than adding
     * duplicates. Any exception is logged and an empty string is returned, which upload treats as
     * a failed attempt and retries.
     */
    private String buildAndPost(String uuid, String url, String transType, JSONObject cloudParams, JSONObject customParams) {

        String responseValue = "";

        try {
            customParams.put("uu", uuid);

            // The "sdp" saved from the previous response is echoed back when present.
            String sdp = SdkPreferences.getInstance().getEngineSdp();
            if (Validator.isNotEmpty(sdp)) {
                customParams.put("sdp", sdp);
            }
            if (Validator.isNotEmptyJson(cloudParams)) {
                customParams.put("p", cloudParams);
            }
            String penetrateData = SdkPreferences.getInstance().getUploadPenetrate();
            if (Validator.isNotEmpty(penetrateData)) {
                customParams.put("edp", penetrateData);
            }

            JSONObject requestParams = RequestBuilder.build(transType, cloudParams, customParams);

            long nowTime = Validator.now();
            // The request id hashes the plain concatenation of session id, timestamp and a random
            // number from 0 to 9999; for example, session "s1", time 1000 and random 42 hash the
            // string "s1100042".
            int randomInt = new Random().nextInt(10000);
            requestId = Validator.hash(SdkConfig.getSessionId() + nowTime + randomInt);
            requestParams.put("rid", requestId);
            // The same nowTime is reused for "ts" in the plaintext body, so both copies match.
            requestParams.put("ts", String.valueOf(nowTime));

            responseValue = postOnce(url, requestParams, "UTF-8", this.requestConfig.getConnectTimeout(), this.requestConfig.getReadTimeout(), nowTime);

        } catch (Exception e) {
            Logger.exception("post request error: ", e);
        }

        return responseValue;
    }

    /**
     * The body is encrypted before the connection opens; when buildBody returns null, data stays
     * an empty array and an empty body is still posted. IOExceptions propagate to buildAndPost,
     * and the output stream is closed in the finally block.
     */
    private String postOnce(final String urlString, final JSONObject requestParams, final String encoding, final int connectTimeout, final int readTimeout, final long nowTime) throws IOException {

        String response = null;
        OutputStream out = null;
        byte[] data = new byte[0];
        String requestBody = null;
        try {
            requestBody = buildBody(requestParams, encoding, nowTime);
            if (requestBody != null) {
                data = requestBody.getBytes(encoding);
            }

            HttpURLConnection conn = null;
            try {
                URL url = new URL(urlString);
                conn = openConnection(url, "POST", this.requestConfig.getContentType());
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
            } catch (IOException e) {
                Logger.exception("upload trans error", e);
                throw e;
            }
            try {
                out = conn.getOutputStream();
            } catch (IOException e) {
                throw e;
            }
            out.write(data);
            out.flush();
            // The code is recorded before the body is read, so upload can classify the attempt
            // even when readResponse throws.
            responseCode = conn.getResponseCode();
            response = readResponse(conn);
        } finally {
            if (out != null) {
                out.close();
            }
        }

        return response;
    }

    /**
     * A non-null error stream means the server answered with an error status. That case always
     * throws, with the error body as message, or "code:message" when the body is empty, so only a
     * success body is returned.
     */
    private String readResponse(final HttpURLConnection conn) throws IOException {
        String response;
        String charset = parseCharset(conn.getContentType());
        InputStream es = conn.getErrorStream();
        if (es == null) {
            response = readStream(conn.getInputStream(), charset);
        } else {
            String msg = readStream(es, charset);
            if (!Validator.isNotEmpty(msg)) {
                throw new IOException(conn.getResponseCode() + ":" + conn.getResponseMessage());
            } else {
                throw new IOException(msg);
            }
        }
        return response;
    }

    /**
     * The plaintext part carries sid, rid, ost, sv, ts and ecv; the full request JSON goes
     * encrypted in "e". Null is returned when the request JSON is rejected or encryption fails.
     */
    private String buildBody(JSONObject requestParams, String encoding, long nowTime) {

        String body = "sid=" + SdkConfig.getSessionId()
                + Validator.formatParam("rid", requestId)
                + Validator.formatParam("ost", "a")
                + Validator.formatParam("sv", "1.0.2")
                + Validator.formatParam("ts", String.valueOf(nowTime))
                + Validator.formatParam("ecv", "1");

        if (!Validator.isNotEmptyJson(requestParams)) {
            return null;
        }
        String eParams = "";
        try {
            // the last 20 characters of the request id serve as the encryption key
            eParams = DataEncryptor.encrypt(requestParams.toString(), requestId.substring(requestId.length() - 20));
        } catch (Exception e) {
            Logger.error("post data encrypt error");
            return null;
        }
        body += Validator.formatParam("e", eParams);

        return body;
    }

    /**
     * For https, the TLS context gets no key managers and null trust managers, which in JSSE
     * selects the platform's default trust managers. Input and output are both enabled because the
     * request body is written and the reply read on the same connection.
     */
    private HttpURLConnection openConnection(URL url, final String method,
                                             final String contentType) throws IOException {
        HttpURLConnection conn;
        if ("https".equals(url.getProtocol())) {
            SSLContext ctx;
            try {
                ctx = SSLContext.getInstance("TLS");
                ctx.init(new KeyManager[0], null, new SecureRandom());
            } catch (Exception e) {
                throw new IOException(e);
            }
            HttpsURLConnection connHttps = (HttpsURLConnection) url.openConnection();

            connHttps.setSSLSocketFactory(ctx.getSocketFactory());
            conn = connHttps;
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        conn.setRequestMethod(method);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestProperty("Accept", "text/xml,text/javascript,text/html");
        // The User-Agent header carries the device model.
        conn.setRequestProperty("User-Agent", Build.MODEL);
        conn.setRequestProperty("Content-Type", contentType);

        return conn;
    }

    /**
     * For "text/html; charset=GBK" this returns "GBK". The search stops at the first parameter
     * starting with "charset", even if its value is empty, and falls back to UTF-8.
     */
    private static String parseCharset(final String contentType) {
        if (Validator.isNotEmpty(contentType)) {
            String[] params = contentType.split(";");
            for (String param : params) {
                param = param.trim();
                if (param.startsWith("charset")) {
                    String[] pair = param.split("=", 2);
                    if (pair.length == 2) {
                        if (Validator.isNotEmpty(pair[1])) {
                            return pair[1].trim();
                        }
                    }
                    break;
                }
            }
        }
        return "UTF-8";
    }

    public static class TrustAllManager implements X509TrustManager {

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] x509Certificates, String s) {
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] x509Certificates, String s) {
        }
    }

    /**
     * Expects uuid, URL, transaction type and two JSON strings, in that order. Too few parameters,
     * an empty uuid or bad JSON returns null without a callback, and an empty URL sends nothing
     * and reports nothing.
     */
    protected Void upload(String... params) {
        if (params.length < 5) {
            return null;
        }
        if (!Validator.isNotEmpty(params[0])) {
            return null;
        }
        String uuid = params[0];
        String url = params[1];
        String transType = params[2];
        JSONObject cloudParams;
        JSONObject customParams;
        try {
            cloudParams = Validator.toJsonObject(params[3]);
            customParams = Validator.toJsonObject(params[4]);
        } catch (Exception e) {
            Logger.error("string to json object error");
            return null;
        }
        String response = "";
        if (Validator.isNotEmpty(url)) {
            // The elapsed time covers both attempts together.
            long pre = System.currentTimeMillis();
            int i = 0;
            // retry once when the first attempt returns an empty response
            do {
                response = buildAndPost(uuid, url, transType, cloudParams, customParams);
                i++;
            } while (!Validator.isNotEmpty(response) && i <= 1);
            long cur = System.currentTimeMillis();
            String status = "";
            String message = "";
            try {
                // Checks run in order: HTTP error or no code first, then total time over 10000 ms,
                // then parsing. A 200 reply arriving after 12000 ms in total is still reported as
                // "1702".
                if (responseCode >= 400 || responseCode == 0) {
                    status = "1701";
                    message = "network error";
                    Logger.info("upload transType " + transType + " failed with network error");
                } else if (cur - pre > 10000L) {
                    status = "1702";
                    message = "timeout";
                    Logger.info("upload transType " + transType + " failed with timeout error" + ", time = " + (cur - pre));
                } else {
                    try {
                        status = ResponseParser.getString(response, "status");
                        message = ResponseParser.getString(response, "message");
                        if (!Validator.isNotEmpty(status)) {
                            status = "1703";
                            message = "parse error";
                            Logger.info("upload transType " + transType + " failed with parse params error");
                        }
                    } catch (Exception e) {
                        status = "1703";
                        message = "parse error";
                        Logger.info("upload transType " + transType + " failed with parse params error");
                    }
                    // A server status of "200" maps to "0" and "success"; any other non-empty
                    // status passes through unchanged.
                    if ("200".equals(status)) {
                        status = "0";
                        message = "success";
                        Logger.info("upload transType " + transType + " success");
                    }
                    Logger.info("upload transType = " + transType + ", get response from upload engine " + response);
                }
                // Network and timeout outcomes hand the callback an empty response, while all
                // other outcomes pass the raw response.
                if ("1701".equals(status) || "1702".equals(status)) {
                    this.callback.onResult(status, message, "", transType, requestId, SdkConfig.getSessionId());
                } else {
                    // The activated flag is stored before the callback, and only when the custom
                    // parameters carried a non-empty "imei".
                    if ("active_app".equals(transType)) {
                        if (customParams.has("imei") && Validator.isNotEmpty(customParams.getString("imei"))) {
                            SdkPreferences.getInstance().setActivateApp("1");
                        }
                    }
                    this.callback.onResult(status, message, response, transType, requestId, SdkConfig.getSessionId());
                }
                // The "sdp" value is replaced from this response, or cleared when it is missing or
                // parsing throws, so a failed request also clears it.
                try {
                    String sdpData = ResponseParser.getString(response, "sdp");
                    if (Validator.isNotEmpty(sdpData)) {
                        SdkPreferences.getInstance().setEngineSdp(sdpData);
                    } else {
                        SdkPreferences.getInstance().setEngineSdp("");
                    }
                } catch (Exception e) {
                    SdkPreferences.getInstance().setEngineSdp("");
                }
            } catch (Exception e) {
                Logger.error("upload transType " + transType + " failed");
                if (cur - pre > 10000L) {
                    this.callback.onResult("1702", "timeout", "", transType, requestId, SdkConfig.getSessionId());
                } else {
                    this.callback.onResult("1701", "network error", "", transType, requestId, SdkConfig.getSessionId());
                }
            }
        }
        return null;
    }

    /**
     * Runs upload on the AsyncTask worker thread, so the callback is also invoked off the main
     * thread.
     */
    @Override
    protected Void doInBackground(String... params) {
        return upload(params);
    }
}
