// Part of the backend stand-in (BackendServer): the account endpoints, with accounts kept in memory.
package com.solsavio.stubs;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the account part of the SDK's backend (DOMAIN/user/sdk_passport.php and the pages around it):
 * accounts kept in memory. Registration (reg, fastreg, reg_phone) creates an account, login checks the password
 * (plain, or its md5 with type=2), SMS codes are values this stand-in issues and checks (read them with
 * {@link #codeFor}), the token endpoint answers for the sessions that login handed out.
 * Also: the account history of a device (getuuid), coin info (pay/sdk/index.php do=gameInfo) and the user
 * agreement page (user_protocol.php). Signs are not checked.
 * The personal centre's calls: password change, phone binding (an SMS code to the phone, then the code alone),
 * real-name registration (setFcm answers {@link #realNameAnswer} for a well-formed name and id) and logout.
 * Joined to a {@link BackendServer} with {@link #install}.
 */
public class AccountEndpoints {

    /** One account as the stand-in keeps it. */
    public static class Account {
        public final int id;
        public final String name;
        public volatile String password;
        public volatile String phone;
        /** Real-name state as setFcm answered it: 2 verified, 1 pending, 0 none or failed. */
        public volatile int realName;
        /** The name and id number setFcm was given last. */
        public volatile String trueName;
        public volatile String idCard;
        /** What login answers as hidewindow: 0 shows the floating button. */
        public volatile int hidewindow;
        /** What login answers as check_verified: 1 turns on the anti-addiction checks. */
        public volatile int checkVerified;
        /** What login answers as red_packet_url: the red-packet page, empty for none. */
        public volatile String redPacketUrl = "";

        Account(int id, String name, String password, String phone) {
            this.id = id;
            this.name = name;
            this.password = password;
            this.phone = phone;
        }
    }

    private static final String PASSPORT = "/user/sdk_passport.php";

    public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    /** session id (handed out by login) -> account */
    public final Map<String, Account> sessions = new ConcurrentHashMap<String, Account>();
    /** The status setFcm gives a well-formed submission (2 verified, 1 pending, 0 failed); a test may change it. */
    public volatile int realNameAnswer = 2;

    // device (uuid) -> account names that logged in there, latest first
    private final Map<String, LinkedList<String>> history = new ConcurrentHashMap<String, LinkedList<String>>();
    // phone -> last SMS code issued
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    // accounts whose reset code was checked (getpwd_mobile_reset sends no code)
    private final Map<String, Boolean> resetChecked = new ConcurrentHashMap<String, Boolean>();
    // session -> phone that bind_phone_code sent a code to (bind_phone sends the code only)
    private final Map<String, String> bindingPhones = new ConcurrentHashMap<String, String>();
    private final Random random = new Random();
    private int nextId = 10001;

    public static AccountEndpoints install(BackendServer server) {
        final AccountEndpoints endpoints = new AccountEndpoints();
        server.route(PASSPORT, "login", endpoints::login);
        server.route(PASSPORT, "getuuid", endpoints::history);
        server.route(PASSPORT, "reg", endpoints::register);
        server.route(PASSPORT, "fastreg", endpoints::fastRegister);
        server.route(PASSPORT, "get_reg_phone_code", request -> endpoints.issueCode(request.get("phone")));
        server.route(PASSPORT, "reg_phone", endpoints::phoneRegister);
        server.route(PASSPORT, "getpwd_mobile_code", endpoints::resetCode);
        server.route(PASSPORT, "getpwd_mobile_check_back", endpoints::resetCheck);
        server.route(PASSPORT, "getpwd_mobile_reset", endpoints::reset);
        server.route(PASSPORT, "password", endpoints::changePassword);
        server.route(PASSPORT, "bind_phone_code", endpoints::bindPhoneCode);
        server.route(PASSPORT, "bind_phone", endpoints::bindPhone);
        server.route(PASSPORT, "setFcm", endpoints::realName);
        server.route(PASSPORT, "unlogin", endpoints::logout);
        server.route("/user/getToken/index.php", null, endpoints::token);
        server.route("/pay/sdk/index.php", "gameInfo", request -> "{\"ret\":1,\"exchange_rate\":\"10\",\"b_name\":\"元宝\","
                + "\"name\":\"示例游戏\",\"appid\":\"" + request.get("appid") + "\",\"appkey\":\"\",\"rate\":10}");
        server.route("/user_protocol.php", null, request -> "<html><body><h1>" + ("2".equals(request.get("type"))
                ? "隐私协议" : "用户协议") + "</h1><p>示例游戏协议正文</p></body></html>");
        return endpoints;
    }

    /** Adds an account as if registered elsewhere (e.g. with a bound phone). */
    public Account addAccount(String name, String password, String phone) {
        synchronized (this) {
            Account account = new Account(nextId++, name, password, phone);
            accounts.put(name, account);
            return account;
        }
    }

    /** The last SMS code the stand-in sent to a phone, or null. */
    public String codeFor(String phone) {
        return codes.get(phone);
    }

    private String login(BackendServer.Request request) {
        Account account = accounts.get("" + request.get("uname"));
        String pwd = request.get("pwd");
        boolean md5 = "2".equals(request.get("type"));
        if (account == null || pwd == null || !pwd.equals(md5 ? md5(account.password) : account.password)) {
            return "{\"ret\":0,\"error\":-1,\"msg\":\"账号或密码错误\"}";
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, account);
        LinkedList<String> names = history.computeIfAbsent("" + request.get("uuid"), k -> new LinkedList<String>());
        synchronized (names) {
            names.remove(account.name);
            names.addFirst(account.name);
        }
        return "{\"ret\":1,\"error\":0,\"msg\":\"登录成功\",\"uid\":\"" + account.id + "\",\"uname\":\"" + account.name
                + "\",\"sessionid\":\"" + session + "\",\"fcm\":\"" + (account.realName == 2 ? "1" : account.realName == 1 ? "-1" : "0")
                + "\",\"bindPhone\":\"" + (account.phone == null ? "0" : "1")
                + "\",\"check_verified\":" + account.checkVerified + ",\"hidewindow\":" + account.hidewindow + ",\"red_packet_url\":\"" + account.redPacketUrl + "\"}";
    }

    private String history(BackendServer.Request request) {
        List<String> data = new ArrayList<String>();
        LinkedList<String> names = history.get("" + request.get("uuid"));
        if (names != null) {
            synchronized (names) {
                for (String name : names) {
                    data.add("{\"u\":\"" + name + "\",\"p\":\"" + md5(accounts.get(name).password) + "\"}");
                }
            }
        }
        return "{\"ret\":1,\"data\":[" + String.join(",", data) + "]}";
    }

    private String register(BackendServer.Request request) {
        return create(request.get("uname"), request.get("pwd"), null);
    }

    private String create(String name, String password, String phone) {
        synchronized (this) {
            if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
                return "{\"ret\":0,\"error\":-2,\"msg\":\"账号或密码为空\"}";
            }
            if (accounts.containsKey(name)) {
                return "{\"ret\":0,\"error\":-3,\"msg\":\"账号已存在\"}";
            }
            addAccount(name, password, phone);
        }
        return "{\"ret\":1,\"error\":1,\"msg\":\"注册成功\"}";
    }

    private String fastRegister(BackendServer.Request request) {
        String name;
        do {
            name = "gr" + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(name));
        String password = Long.toString(78364164096L + (long) (random.nextDouble() * 2742745743360L), 36); // 8 letters/digits
        create(name, password, null);
        return "{\"ret\":1,\"msg\":\"ok\",\"uname\":\"" + name + "\",\"pwd\":\"" + password + "\"}";
    }

    private String issueCode(String phone) {
        if (phone == null || phone.isEmpty()) {
            return "{\"ret\":0,\"msg\":\"手机号为空\"}";
        }
        codes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
        return "{\"ret\":1,\"msg\":\"验证码已发送\"}";
    }

    private boolean checkCode(String phone, String code) {
        return code != null && phone != null && code.equals(codes.get(phone)) && codes.remove(phone) != null;
    }

    private String phoneRegister(BackendServer.Request request) {
        String phone = request.get("uname");
        if (!checkCode(phone, request.get("code"))) {
            return "{\"ret\":0,\"error\":-4,\"msg\":\"验证码错误\"}";
        }
        return create(phone, request.get("pwd"), phone);
    }

    private String resetCode(BackendServer.Request request) {
        Account account = accounts.get("" + request.get("uname"));
        if (account == null || account.phone == null || !account.phone.equals(request.get("phone"))) {
            return "{\"ret\":0,\"msg\":\"账号未绑定该手机号\"}";
        }
        return issueCode(account.phone);
    }

    private String resetCheck(BackendServer.Request request) {
        Account account = accounts.get("" + request.get("uname"));
        if (account == null || !checkCode(account.phone, request.get("code"))) {
            return "{\"ret\":0,\"msg\":\"验证码错误\"}";
        }
        resetChecked.put(account.name, true);
        return "{\"ret\":1,\"msg\":\"验证成功\"}";
    }

    private String reset(BackendServer.Request request) {
        Account account = accounts.get("" + request.get("uname"));
        String password = request.get("newpwd");
        if (account == null || resetChecked.remove(account.name) == null || password == null || password.isEmpty()) {
            return "{\"ret\":0,\"msg\":\"请先验证手机号\"}";
        }
        account.password = password;
        return "{\"ret\":1,\"msg\":\"密码重置成功\"}";
    }

    private String changePassword(BackendServer.Request request) {
        Account account = sessions.get("" + request.get("phpsessid"));
        String password = request.get("newpwd");
        if (account == null || !account.name.equals(request.get("uname"))) {
            return "{\"ret\":0,\"msg\":\"登录已失效\"}";
        }
        if (!account.password.equals(request.get("pwd"))) {
            return "{\"ret\":0,\"msg\":\"原密码错误\"}";
        }
        if (password == null || password.isEmpty()) {
            return "{\"ret\":0,\"msg\":\"新密码为空\"}";
        }
        account.password = password;
        return "{\"ret\":1,\"msg\":\"密码修改成功\"}";
    }

    private String bindPhoneCode(BackendServer.Request request) {
        String session = "" + request.get("phpsessid");
        if (!sessions.containsKey(session)) {
            return "{\"ret\":0,\"msg\":\"登录已失效\"}";
        }
        String answer = issueCode(request.get("phone"));
        if (answer.startsWith("{\"ret\":1")) {
            bindingPhones.put(session, request.get("phone"));
        }
        return answer;
    }

    private String bindPhone(BackendServer.Request request) {
        String session = "" + request.get("phpsessid");
        Account account = sessions.get(session);
        String phone = bindingPhones.get(session);
        if (account == null || !checkCode(phone, request.get("code"))) {
            return "{\"ret\":0,\"msg\":\"验证码错误\"}";
        }
        bindingPhones.remove(session);
        account.phone = phone;
        return "{\"ret\":1,\"msg\":\"绑定成功\"}";
    }

    private String realName(BackendServer.Request request) {
        Account account = sessions.get("" + request.get("phpsessid"));
        if (account == null) {
            return "{\"ret\":0,\"msg\":\"登录已失效\"}";
        }
        String name = request.get("truename");
        String id = request.get("idcard");
        if (name == null || name.isEmpty() || id == null || !id.matches("\\d{17}[\\dXx]")) {
            return "{\"ret\":-100,\"msg\":\"姓名或身份证号格式错误\"}";
        }
        account.trueName = name;
        account.idCard = id;
        account.realName = realNameAnswer;
        return "{\"ret\":1,\"status\":" + account.realName + ",\"msg\":\"ok\"}";
    }

    private String logout(BackendServer.Request request) {
        Account account = accounts.get("" + request.get("user_name"));
        if (account == null) {
            return "{\"ret\":0,\"msg\":\"账号不存在\"}";
        }
        sessions.values().removeIf(a -> a == account);
        return "{\"ret\":1,\"msg\":\"已注销\"}";
    }

    private String token(BackendServer.Request request) {
        // the extension is the login JSON of StringUtil.getSolsaVioLoginParam
        Matcher session = Pattern.compile("\"sessionid\":\"(\\w+)\"").matcher("" + request.get("extension"));
        Account account = session.find() ? sessions.get(session.group(1)) : null;
        if (account == null) {
            return "{\"ret\":0,\"msg\":\"登录已失效\"}";
        }
        return "{\"ret\":1,\"data\":{\"userID\":" + account.id + ",\"sdkUserID\":\"" + account.id + "\",\"username\":\""
                + account.name + "\",\"sdkUserName\":\"" + account.name + "\",\"token\":\""
                + md5(account.name + System.nanoTime()) + "\",\"extension\":\"\",\"channelID\":\""
                + request.get("channelID") + "\",\"check_verified\":0,\"verified_pop\":0}}";
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
