/*
 * Uploads the current local log file as a multipart/form-data POST on an AsyncTask background
 * thread and reports the outcome to a callback. runUpload picks the target URL, preferring the SDK
 * config URL, then the "lu" entry of the cloud config, then a built-in constant. uploadFile
 * renames the log so its name carries the app key and device id. It then streams the file in one
 * form part delimited by this instance's BOUNDARY, deletes it on success and renames it back on
 * most failures. createUploadConnection puts the same BOUNDARY in the Content-type header, so
 * header and body must come from one instance.
 */
package com.iqiyi.qilin.trans.report.upload;

import android.os.AsyncTask;
import android.os.Build;

import com.iqiyi.qilin.trans.cloud.RequestConfig;
import com.iqiyi.qilin.trans.cloud.crypto.CipherUtil;
import com.iqiyi.qilin.trans.common.Constants;
import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.SdkConfig;
import com.iqiyi.qilin.trans.common.Validator;
import com.iqiyi.qilin.trans.storage.SdkPreferences;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * 异步上传本地日志到服务器
 */
public class LogUploadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Created with defaults; only its doOutput flag and request data are read.
     */
    private final RequestConfig params;
    /**
     * May be null; notifyCallback then ignores every result.
     */
    private LogUploadCallback callback;

    public LogUploadTask(LogUploadCallback callback) {
        params = new RequestConfig();
        this.callback = callback;
    }


    /**
     * 上传日志文件
     *
     * @param uploadDomain
     */
    private void uploadFile(String uploadDomain) {
        // The log is renamed before any network work, and all later steps, including the callback,
        // use the path that comes back.
        String logFile = Logger.getLogFilePath();
        logFile = addLogInfoToName(logFile);
        // An empty path from Logger gives an empty string from addLogInfoToName, so nothing is
        // uploaded and no callback is made.
        if (!Validator.isNotEmpty(logFile)) {
            return;
        }

        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        DataInputStream inputStream = null;
        // Stays 0 until the connection is set up; failures before that are only logged, except in
        // the generic catch, which still restores the name.
        int i = 0;
        // The counter is increased once the connection is set up, so only that attempt is reported
        while (i <= 0) {
            try {
                URL requestUrl = new URL(uploadDomain);

                // Set http related params
                connection = createUploadConnection(requestUrl, "POST", params.getRequestData(), new File(logFile));
                if (i == 0) {
                    connection.setConnectTimeout(10000);
                } else {
                    connection.setConnectTimeout(20000);
                }
                // After this the while condition is false, so the loop body does not run again.
                i++;

                outputStream = new DataOutputStream(connection.getOutputStream());
                File uploadFile = new File(logFile);
                // A missing file returns without a callback and without restoring the name;
                // finally still closes the stream and disconnects.
                if (!uploadFile.exists()) {
                    return;
                }
                // 添加头部信息
                String header = "--" + BOUNDARY + "\r\n";
                // The part header is the boundary line, a Content-Disposition naming the field
                // uploadFile and the file, and an octet-stream Content-Type followed by a blank
                // line.
                header += "Content-Disposition: form-data; name=\"uploadFile\"; filename=\"" + uploadFile.getName()
                        + "\"\r\n";

                header += "Content-Type: application/octet-stream; charset=UTF-8" + "\r\n\r\n";
                outputStream.write(header.getBytes());
                inputStream = new DataInputStream(new FileInputStream(uploadFile));
                // 获取内容，写下循环
                byte[] buffer = new byte[1024];
                int length = 0;
                // Copies the file in chunks of up to 1024 bytes until read returns -1; e.g. a
                // 2500-byte file is written as 1024, 1024 and 452 bytes.
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                inputStream.close();
                // 添加尾部信息
                outputStream.write("\r\n".getBytes());
                // The boundary followed by "--" closes the multipart body.
                outputStream.write(("--" + BOUNDARY + "--\r\n").getBytes());
                // 刷新强制写出
                outputStream.flush();
                outputStream.close();
                int responseCode = connection.getResponseCode();
                // Codes of 400 or above restore the original name and report failure; continue
                // then leaves the loop since i is 1.
                if (responseCode >= 400) {
                    if (i > 0) {
                        removeLogInfoFromName(logFile);
                        notifyCallback(logFile, false);
                    }
                    connection.disconnect();
                    continue;
                }

                Logger.debug("send log success");
                // The callback runs before the delete, so the file still exists at logFile while
                // it runs.
                notifyCallback(logFile, true);

                // 删掉已经上传的log
                uploadFile.delete();

                return;

            } catch (ConnectException e) {
                // ConnectException must come before its superclass SocketException; both restore
                // the name and report failure.
                if (i > 0) {
                    removeLogInfoFromName(logFile);
                    notifyCallback(logFile, false);

                }
                Logger.printException("post log ConnectException error: ", e);
            } catch (SocketException e) {
                if (i > 0) {
                    removeLogInfoFromName(logFile);
                    notifyCallback(logFile, false);

                }
                Logger.printException("post log SocketException error: ", e);
            } catch (Exception e) {
                // Any other exception reports failure first, then restores the name, and returns.
                if (i > 0) {
                    notifyCallback(logFile, false);
                }
                Logger.printException("post log Exception error: ", e);
                removeLogInfoFromName(logFile);
                return;
            } finally {
                // Runs on every path, including return and continue.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    // the log is already sent or failed above
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * Inserts the app key and device id after the first five characters of the file name and
     * renames the file on disk. E.g. "ABCDEFGH" with app key k and device id d becomes
     * "ABCDE_k_d_FGH". Names shorter than five characters throw, a failed rename returns the input
     * path, and an empty input returns an empty string.
     */
    private String addLogInfoToName(String fileName){
        if (Validator.isNotEmpty(fileName)) {
            File file = new File(fileName);
            String oldName = file.getName();
            String newName = file.getParent() + File.separator + oldName.substring(0, 5);
            newName = newName + "_" + SdkConfig.getAppKey();
            newName = newName +  "_" + SdkConfig.getDeviceId();
            newName = newName + "_" + oldName.substring(5);
            File newFile = new File(newName);
            if (file.renameTo(newFile)) {
                return newName;
            } else {
                return fileName;
            }
        }
        return "";
    }

    /**
     * Keeps the first five and the last eighteen characters of the name and renames the file to
     * that. It undoes addLogInfoToName only when the part after the first five characters was
     * exactly 18 characters long. E.g. "ABCDE" plus an 18-character tail becomes "ABCDE_k_d_" plus
     * the tail, and returns to "ABCDE" plus the tail. Names under 18 characters throw, and a
     * failed rename returns the input path.
     */
    private String removeLogInfoFromName(String fileName){
        if (Validator.isNotEmpty(fileName)) {
            File file = new File(fileName);
            String oldName = file.getName();
            int begin = oldName.length() - 18;
            String newName = file.getParent() + File.separator + oldName.substring(0, 5) + oldName.substring(begin);
            File newFile = new File(newName);
            if (file.renameTo(newFile)) {
                return newName;
            } else {
                return fileName;
            }
        }
        return "";
    }

    /**
     * Decrypts the stored cloud config with the app key and returns the string at "u" then "lu";
     * returns null when the config is empty, either key is missing, or anything throws.
     */
    private String getUploadDomain() {
        try {
            SdkPreferences sharedPref = SdkPreferences.getInstance();
            String cloudConfOld = sharedPref.getCloudConf();
            if (Validator.isNotEmpty(cloudConfOld)) {
                String jsonConf = CipherUtil.decrypt(cloudConfOld, SdkConfig.getAppKey());
                JSONObject jsonObject = new JSONObject(jsonConf);
                if(jsonObject.has("u")) {
                    jsonObject = jsonObject.getJSONObject("u");
                    if(jsonObject.has("lu")) {
                        return jsonObject.getString("lu");
                    }
                }
            }

        } catch (Exception e) {
            Logger.error("get Log upload domain error");
        }

        return null;
    }

    /**
     * Drawn once per task; the Content-type header and the body delimiters written in uploadFile
     * must use this same value.
     */
    private final String BOUNDARY = UUID.randomUUID().toString();  //边界标识   随机生成
    private static final String CONTENT_TYPE = "multipart/form-data";   //内容类型

    /**
     * For https, sets a new TLS context on the connection; if that setup throws, the error is
     * logged and null is returned. Otherwise it sets the multipart headers, including the boundary
     * and the file name.
     */
    private HttpURLConnection createUploadConnection(URL requestUrl, String method, String data, File file) throws IOException {
        HttpURLConnection connection = null;
        Logger.debug("post log url.getProtocol: " + requestUrl.getProtocol());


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

            connection.setDoOutput(params.getDoOutput());
            // Unlike doOutput, doInput is fixed to true here rather than read from RequestConfig.
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("User-Agent", Build.MODEL);

            connection.setRequestProperty("Content-type",  CONTENT_TYPE + "; boundary=" + BOUNDARY);
            connection.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Charset", "UTF-8");
            // Carries the name with the app key and device id when the earlier rename succeeded.
            connection.setRequestProperty("fileName", file.getName());
        }
        return connection;
    }

    private void notifyCallback(String logFile, boolean isSuccess) {
        if (callback == null) {
            return;
        }
        callback.onUploadComplete(logFile, isSuccess);
    }


    protected Void runUpload(Void... commands) {
        String uploadDomain;


        // Later non-empty values override earlier ones, in the order constant, cloud config "lu",
        // SdkConfig URL, so the SDK config wins when set.
        uploadDomain = Constants.LOG_UPLOAD_URL;
        String uploadDomainOnCloudConfig = getUploadDomain();
        if (Validator.isNotEmpty(uploadDomainOnCloudConfig)) {
            uploadDomain = uploadDomainOnCloudConfig;
        }

        String uploadDomainOnSdkConfig = SdkConfig.getLogUploadUrl();
        if (Validator.isNotEmpty(uploadDomainOnSdkConfig)) {
            uploadDomain = uploadDomainOnSdkConfig;
        }


        // If all three are empty, nothing is uploaded and no callback is made.
        if (Validator.isNotEmpty(uploadDomain)) {
            uploadFile(uploadDomain);
        }

        return null;
    }

    /**
     * Runs the upload on the AsyncTask worker thread, so the callback also runs off the main
     * thread.
     */
    @Override
    protected Void doInBackground(Void... commands) {
        return runUpload(commands);
    }
}
