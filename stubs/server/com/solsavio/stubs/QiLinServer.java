// Stand-in for the QiLin (iQIYI ad-conversion tracking) servers (vendor service, real hosts unknown): a JDK HttpServer on
// 127.0.0.1 serving /conf (cloud config), /upload (events), /pb (ping-backs) and /log (log files), recording what it got.
package com.solsavio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Records: /conf the query string, /upload the decrypted event payload (JSON), /pb the ping-back (JSON),
 * /log the uploaded file name. {@link #failUploads(int)} makes /upload answer that HTTP code, {@link #logCode} is
 * the HTTP code /log answers.
 * Point the SDK at it with the System property qilin.server = {@link #base()}.
 */
public class QiLinServer {

    private final HttpServer server;
    private final Map<String, List<String>> got = new HashMap<>();
    private volatile int uploadFailCode;
    public volatile int logCode = 200;

    public QiLinServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/conf", ex -> {
            record("/conf", ex.getRequestURI().getRawQuery());
            reply(ex, 200, "application/json", config());
        });
        server.createContext("/upload", ex -> {
            Map<String, String> form = form(read(ex));
            String rid = form.get("rid");
            record("/upload", decrypt(form.get("e"), rid.substring(rid.length() - 20)));
            if (uploadFailCode != 0) {
                reply(ex, uploadFailCode, null, "");
            } else {
                reply(ex, 200, "application/json", "{\"status\":\"200\",\"message\":\"ok\"}");
            }
        });
        server.createContext("/pb", ex -> {
            record("/pb", URLDecoder.decode(read(ex), "UTF-8"));
            reply(ex, 200, null, "");
        });
        server.createContext("/log", ex -> {
            record("/log", ex.getRequestHeaders().getFirst("fileName"));
            read(ex);
            reply(ex, logCode, null, "");
        });
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** 0 = answer normally. */
    public void failUploads(int httpCode) {
        uploadFailCode = httpCode;
    }

    public synchronized void clear() {
        got.clear();
    }

    public synchronized List<String> got(String path) {
        return new ArrayList<>(got.getOrDefault(path, new ArrayList<>()));
    }

    /** Waits up to 10 s for a record of path containing all parts; null if none came. */
    public String await(String path, String... parts) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (String r : got(path)) {
                boolean all = true;
                for (String p : parts) {
                    all &= r != null && r.contains(p);
                }
                if (all) {
                    return r;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    // the cloud config: addresses back to this server, switches on, 1 s minimum foreground before a duration report
    private String config() {
        return "{\"code\":0,\"message\":\"ok\",\"ri\":\"stand-in\","
            + "\"u\":{\"pb\":\"" + base() + "/pb\",\"ul\":\"" + base() + "/upload\",\"lu\":\"" + base() + "/log\"},"
            + "\"us\":1,\"ps\":1,\"hbi\":180,\"mbi\":1,\"uli\":60,\"dl\":0,\"lv\":\"1.0.2\",\"bt\":[]}";
    }

    private synchronized void record(String path, String what) {
        got.computeIfAbsent(path, k -> new ArrayList<>()).add(what);
    }

    // the SDK's cipher: AES/CBC/PKCS5Padding, key MD5(key), Base64(16-byte IV + cipher text)
    static String decrypt(String text, String key) {
        try {
            byte[] data = Base64.getDecoder().decode(text);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "undecryptable: " + e;
        }
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    private static String read(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange ex, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }
}
