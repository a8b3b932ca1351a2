// Stand-in for Baidu's conversion servers (ocpc.baidu.com /rhine/app/sdk and /ocpcapi/app/log): a JDK HttpServer
// on 127.0.0.1 that records every POST and answers {"status":0}, or HTTP 500 to action reports when told to fail.
// The SDK reaches it through the manifest meta-data BAIDU_ACTION_HOST=http://127.0.0.1:<port>.
package com.solsavio.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BaiduActionServer {

    /** One request as received: its path and its body. */
    public static class Request {
        public final String path;
        public final String body;

        Request(String path, String body) {
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    private volatile boolean failActions;

    public BaiduActionServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            }
            String path = ex.getRequestURI().getPath();
            requests.add(new Request(path, body.toString("UTF-8")));
            boolean fail = failActions && path.equals("/rhine/app/sdk");
            byte[] reply = (fail ? "{\"status\":1}" : "{\"status\":0}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(fail ? 500 : 200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
    }

    /** Base address to put in the meta-data BAIDU_ACTION_HOST. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answer action reports with HTTP 500 from now on (or not). */
    public void setFailActions(boolean fail) {
        failActions = fail;
    }

    /** The next request received, or null after 10 s. */
    public Request next() throws InterruptedException {
        return requests.poll(10, TimeUnit.SECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    /** Run alone: java com.solsavio.stubs.BaiduActionServer [port] */
    public static void main(String[] args) throws IOException {
        BaiduActionServer s = new BaiduActionServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("BaiduActionServer at " + s.url());
    }
}
