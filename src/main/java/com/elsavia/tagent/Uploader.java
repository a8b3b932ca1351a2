/*
 * Turns event strings into a compressed, encrypted payload and posts it over HTTPS to the host
 * held in `host`. `buildPayload` prepares the bytes, and `upload` sends them. `upload` builds a
 * request URL from a per-install id kept in shared preferences, then calls `post` up to three
 * times. After that it marks the upload through `Codec` and notifies every registered listener of
 * the outcome. `host` and `context` are package fields that callers set before `upload`.
 * `lastError` is overwritten by each `post` attempt.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.tool.Prefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public final class Uploader
{
    String host;
    /**
     * Supplies both the payload encryption and the optional "enc" query value.
     */
    private Encryptor encryptor;
    /**
     * May be null; then the request id carries no per-install suffix and `Codec.markUploaded`
     * receives null.
     */
    Context context;
    volatile boolean running = false;
    /**
     * Reset to empty at the start of each `post`, then set to the HTTP status code, the whole
     * response body, or the exception class part of the message.
     */
    private String lastError;
    Callback callback;
    /**
     * Notified after each `upload` that gets past the null-data and empty-host checks, in the
     * order they were added; null entries are skipped.
     */
    private List<UploadListener>
            listeners;

    public interface Callback
    {
    }

    public interface UploadListener
    {
        void onFailure();

        /**
         * Receives the length of the encrypted payload passed to `upload`, not the length of the
         * raw event text.
         */
        void onSuccess(int bytes);
    }

    public Uploader(Encryptor encryptor)
    {
        this.encryptor = encryptor;
        listeners = new ArrayList();
    }

    /**
     * No duplicate check, so a listener added twice is notified twice per upload.
     */
    public final void addListener(UploadListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Each event may hold several newline-separated records, and each record becomes one output
     * line. Example: events ["a\nb", "c"] give three lines, each prefixed by the same parameter
     * values. The joined text is compressed, then encrypted.
     */
    final byte[] buildPayload(List<String> eventList)
    {
        StringBuilder sb = new StringBuilder();
        for (String event : eventList)
        {
            // String.split drops trailing empty strings, so "a\n" yields one record. An empty
            // event yields one empty record, which still produces a line holding only the
            // parameters.
            String[] data = event.split("\\n");
            for (String eachData : data)
            {
                // The parameter values are joined with no separator and read again from
                // TagentParams for every record.
                sb.append(
                        TagentParams.getParam("app_id")
                                + TagentParams.getParam("app_name")
                                + TagentParams.getParam("app_ch")
                                + TagentParams.getParam("imei")
                                + TagentParams.getParam("android_id")
                                + TagentParams.getParam("ip_ua")
                                + TagentParams.getParam("mac")
                                + TagentParams.getParam("user_id")
                                + TagentParams.getParam("prd_pkg")
                                + TagentParams.getParam("prd_ver")
                                + TagentParams.getParam("sdk_ver")
                                + TagentParams.getParam("rom")
                                + TagentParams.getParam("asdk")
                                + TagentParams.getParam("ml")
                                + TagentParams.getParam("bd")
                                + TagentParams.getParam("fr")
                                + TagentParams.getParam("utdid")
                                + TagentParams.getParam("oaid")
                                + TagentParams.getParam("tsdk")
                                + TagentParams.getParam("cpu")
                                + TagentParams.getParam("apn")
                                + TagentParams.getParam("ap")
                                + TagentParams.getParam("tmem")
                                + eachData
                );
                sb.append("\n");
            }
        }

        if (Config.debug)
            Log.d("TagentUploader", sb.toString());
        // getBytes uses the platform default charset.
        byte[] gzipData = Codec.compress(sb.toString().getBytes());
        return encryptor.encrypt(gzipData);
    }

    final boolean upload(byte[] data)
    {
        boolean result = false;
        if (data == null)
            return false;

        if (TextUtils.isEmpty(host))
        {
            return false;
        }

        // Serializes creation of the per-install id and the whole retry loop, so two concurrent
        // uploads cannot both generate an id or interleave posts. Listeners are notified outside
        // the lock.
        synchronized (this)
        {
            // per-install id, generated once and persisted
            String deviceId = "";
            if (context != null)
            {
                SharedPreferences pref = Prefs.getPreferences(context);
                if (pref != null)
                {
                    deviceId = pref.getString("1fa3929f5014", "");
                    if (TextUtils.isEmpty(deviceId))
                    {
                        // Generated only when nothing is stored yet. `apply` writes
                        // asynchronously, and later calls read the stored value back.
                        deviceId = UUID.randomUUID().toString();
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("1fa3929f5014", deviceId);
                        editor.apply();
                    }
                }
            }

            // Example: millis 12345 and id "ab-cd" give qid "12345ab-cd". When context or
            // preferences are missing, qid is the millis alone.
            String qid = String.valueOf(System.currentTimeMillis()) + deviceId;
            StringBuilder sb = new StringBuilder();
            sb.append("https://" + host + "?");
            sb.append("qid=");
            sb.append(qid);
            sb.append("&rid=");
            // A second clock read reduced to its last four digits, so rid is always 0 to 9999.
            sb.append(System.currentTimeMillis() % 10000);
            sb.append("&chk=");
            // checksum over the salted request id, rotated left by three characters
            String chk = qid + "CHECKSUM_SALT_PLACEHOLDER";
            // Moves the first three characters to the end; for example "abcdef" becomes "defabc".
            chk = chk.substring(3) + chk.substring(0, 3);
            sb.append(Codec.checksum(chk));
            sb.append("&zip=1");

            if (!TextUtils.isEmpty(encryptor.getEncType()))
            {
                sb.append("&enc=");
                sb.append(encryptor.getEncType());
            }

            String uploadUrl = sb.toString();

            if (Config.debug)
                Log.d("TagentUploader", "request url:" + uploadUrl);

            int retryTime = 3;
            // The post-decrement runs the body with retryTime at 3, 2 and 1, so `post` runs at
            // most three times and stops at the first success.
            while (retryTime-- > 0)
            {
                result = post(uploadUrl, data);
                if (result)
                    break;
            }
        }

        if (result)
        {
            Codec.markUploaded(context);
        }

        if (listeners != null && !listeners.isEmpty())
        {
            for (UploadListener listener : listeners)
            {
                if (listener != null)
                {
                    if (result)
                        listener.onSuccess(data.length);
                    else
                        listener.onFailure();
                }
            }
        }

        return result;
    }

    /**
     * Makes one attempt and counts as success only for HTTP 200 with a JSON body whose "status" is
     * 0. Any exception counts as failure, including timeouts, a non-JSON body or a missing
     * "status".
     */
    private boolean post(String uploadUrl, byte[] data)
    {
        HttpURLConnection urlConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        boolean success = true;
        lastError = "";

        try
        {
            URL url = new URL(uploadUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(15 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is the raw encrypted bytes, although the content type names form encoding.
            urlConnection.setRequestProperty("Content-Length", String.valueOf(data.length));

            outputStream = urlConnection.getOutputStream();
            outputStream.write(data);

            int responseCode = urlConnection.getResponseCode();
            if (responseCode != 200)
            {
                if (Config.debug)
                    Log.e("TagentUploader", "error response: " + String.valueOf(responseCode));

                lastError = String.valueOf(responseCode);
                success = false;
            }
            else
            {
                inputStream = urlConnection.getInputStream();
                byte[] buffer = new byte[1024];
                // available() serves only as the buffer's starting capacity; the loop below reads
                // until end of stream.
                byteArrayOutputStream = new ByteArrayOutputStream(inputStream.available());
                int read;
                while ((read = inputStream.read(buffer)) != -1)
                {
                    byteArrayOutputStream.write(buffer, 0, read);
                }

                // Decoded with the platform default charset.
                String resp = new String(byteArrayOutputStream.toByteArray());
                if (Config.debug)
                    Log.i("TagentUploader", "response: " + String.valueOf(resp));

                JSONObject json = new JSONObject(resp);
                if (json.getInt("status") != 0)
                {
                    lastError = resp;
                    success = false;
                }
            }
        }
        catch (Throwable e)
        {
            success = false;
            // keep only the exception class part of the message
            String[] split = e.toString().split(":");
            if (split != null && split.length > 0)
                lastError = split[0];
            else
                lastError = e.toString();

            e.printStackTrace();
        }
        finally
        {
            try
            {
                outputStream.close();
                inputStream.close();
                byteArrayOutputStream.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if (urlConnection != null)
                urlConnection.disconnect();

            return success;
        }
    }
}
