// Stand-in for the SDK's own backend (the DOMAIN, DOMAIN_MSDK and DOMAIN_TJ hosts): a local HTTP server on 127.0.0.1.
package com.solsavio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's own backend (the account, pay and stat hosts DOMAIN, DOMAIN_MSDK and DOMAIN_TJ):
 * a plain local HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that answers the SDK's endpoints
 * with the reply shapes the SDK reads, keeps its data in memory and records every request.
 * It is not the real server: signs are not checked. The manifest's DOMAIN settings point at DEFAULT_PORT.
 * Run alone: java com.solsavio.stubs.BackendServer [port]
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 18080;

    /** One request as the server got it: path and the query and form parameters. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String get(String key) {
            return params.get(key);
        }
    }

    /** Answers one kind of request; areas of the backend (accounts, pay, ...) add theirs with {@link #route}. */
    public interface Endpoint {
        String answer(Request request);
    }

    /** What state.php do=login answers: "1" the GR platform, anything else the channel path. */
    public volatile String loginPlatform = "1";

    /** What getRegisterProtocolState answers as mobile_reg_state: 1 phone registration only, 0 account and one-click. */
    public volatile int mobileRegState = 1;

    public final List<Request> requests = new CopyOnWriteArrayList<Request>();

    /** The accounts (login, registration, passwords, phone). */
    public final AccountEndpoints accounts;

    /** The version update check and the APK download. */
    public final UpdateEndpoints update;

    /** Play time and real-name checks of the anti-addiction plug-in. */
    public final AddictionEndpoints addictions;

    /** The float menu's notices, gift codes and pages. */
    public final MenuPagesEndpoints menu;

    /** The orders and pay types. */
    public final PayEndpoints pay;

    private final Map<String, Endpoint> routes = new ConcurrentHashMap<String, Endpoint>();
    private final KeyPair keyPair;
    private HttpServer server;

    public BackendServer() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        accounts = AccountEndpoints.install(this);
        update = UpdateEndpoints.install(this);
        pay = PayEndpoints.install(this);
        H5Endpoints.install(this);
        addictions = AddictionEndpoints.install(this);
        menu = MenuPagesEndpoints.install(this);
    }

    /** Adds an endpoint for a path and its "do" action (null: any action). */
    public void route(String path, String action, Endpoint endpoint) {
        routes.put(path + "#" + action, endpoint);
    }

    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The requests made to a path, optionally with a given "do" parameter. */
    public List<Request> requests(String path, String action) {
        List<Request> found = new ArrayList<Request>();
        for (Request request : requests) {
            if (request.path.equals(path) && (action == null || action.equals(request.get("do")))) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(path, params);
        requests.add(request);
        String body = answer(request);
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The reply body for a request, or null for 404. */
    protected String answer(Request request) {
        Endpoint endpoint = routes.get(request.path + "#" + request.get("do"));
        if (endpoint == null) {
            endpoint = routes.get(request.path + "#null");
        }
        if (endpoint != null) {
            return endpoint.answer(request);
        }
        switch (request.path) {
            case "/user/sdk_passport.php":
                return passport(request);
            case "/user/state.php":
                return "login".equals(request.get("do")) ? loginPlatform : null;
            case "/api/kf.php":
                return "{\"ret\":1,\"phonenum\":\"4000000000\",\"contact_url\":\"" + baseUrl() + "/kf.html\","
                        + "\"qq_url\":\"" + baseUrl() + "/qq.html\",\"state\":1,"
                        + "\"xyx_info\":{\"game_link\":\"" + baseUrl() + "/xyx.html\",\"gift_code\":\"XYX2024\",\"pop_time\":0}}";
            case "/tongji.php":
                return "ok";
            case "/event.php":
            case "/getUserInfo.php":
                return "{\"ret\":1,\"msg\":\"ok\"}";
            default:
                return null;
        }
    }

    private String passport(Request request) {
        String action = "" + request.get("do");
        switch (action) {
            case "getprivkey":
                return "{\"pri_k2\":\"" + Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded()) + "\"}";
            case "getRegisterProtocolState":
                return "{\"ret\":1,\"data\":{\"state\":1,\"mobile_reg_state\":" + mobileRegState + "}}";
            case "getGameBindPhoneGiftRule":
                return "{\"ret\":1,\"data\":{\"state\":1}}";
            default:
                return "{\"ret\":0,\"msg\":\"unknown do=" + action + "\"}";
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                into.put(key, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer backend = new BackendServer().start(port);
        System.out.println("backend stand-in on " + backend.baseUrl());
    }
}
