// Stand-in for the Gism TAgent upload server (https://{host}?qid=..&zip=1&enc=aes; the vendor host is not in the tree):
// a JDK HttpsServer on 127.0.0.1 (port 0) with a self-signed certificate that keytool makes at start-up in a temp keystore
// (no binary file kept). Records the query and raw body of each POST and answers {"status":0}, or {"status":1} when told
// to fail. The SDK reaches it through the manifest meta-data GISM_TAGENT_HOST=<host()>; the client must trust socketFactory().
package com.solsavio.stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class GismServer {

    /** Query strings and raw bodies of the POSTs received, in order. */
    public final List<String> queries = new CopyOnWriteArrayList<>();
    public final List<byte[]> bodies = new CopyOnWriteArrayList<>();
    private volatile boolean fail;

    private final HttpsServer server;
    private final SSLContext ssl;
    private static SSLContext shared;

    public GismServer() throws Exception {
        ssl = sslContext();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            boolean failing = fail;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            }
            queries.add(ex.getRequestURI().getRawQuery());
            bodies.add(body.toByteArray());
            byte[] reply = (failing ? "{\"status\":1}" : "{\"status\":0}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
    }

    /** Key and trust for 127.0.0.1, made once per JVM: keytool writes a temp PKCS12 keystore, read back and deleted. */
    private static synchronized SSLContext sslContext() throws Exception {
        if (shared != null) return shared;
        String pass = "gismstub";
        File file = File.createTempFile("gism", ".p12");
        file.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "gism", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", file.getPath(),
                "-storepass", pass, "-keypass", pass).redirectErrorStream(true).start();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, pass.toCharArray());
        }
        file.delete();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("gism", keys.getCertificate("gism"));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        shared = SSLContext.getInstance("TLS");
        shared.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return shared;
    }

    /** Value for GISM_TAGENT_HOST: host, port and path (the SDK puts https:// before it). */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort() + "/tagent/upload";
    }

    /** Socket factory that trusts this server's certificate. */
    public SSLSocketFactory socketFactory() {
        return ssl.getSocketFactory();
    }

    /** Answer {"status":1} from now on (or {"status":0} again). */
    public void setFail(boolean fail) {
        this.fail = fail;
    }

    /** Text of one body as the vendor reads it: AES/ECB/PKCS5 with the SDK's key, then gunzip. */
    public static String decode(byte[] body, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(cipher.doFinal(body)))) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public void stop() {
        server.stop(0);
    }
}
