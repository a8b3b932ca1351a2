// Part of the backend stand-in (BackendServer): the float menu's notices, gift codes and pages (kf, QQ, mini game, red packet).
package com.solsavio.stubs;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the float menu's part of the SDK's backend: the notices (sdk_passport.php do=notice, notice_read),
 * the gift codes (do=gamecode, get_gamecode; a gift with is_bp needs a bound phone, taken from
 * {@link BackendServer#accounts}) and the plain HTML pages the menu opens: the online service page and the
 * QQ page that kf.php names, the mini-game page (xyx_info.game_link) and the red-packet page, whose close
 * button calls the SDK's JS bridge AndroidCallBack.grClose(). Data in memory, per logged-in account
 * (phpsessid). Signs are not checked. Joined to a {@link BackendServer} with {@link #install}.
 */
public class MenuPagesEndpoints {

    /** One notice as the stand-in keeps it. */
    public static class Notice {
        public final String id;
        public final String title;
        public final String content;
        public final String time;

        Notice(String id, String title, String content, String time) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    /** One gift and the codes still to hand out. */
    public static class Gift {
        public final String hd;
        public final String name;
        public final String endDate;
        public final boolean needsPhone;
        public final Deque<String> codes;

        Gift(String hd, String name, String endDate, boolean needsPhone, String... codes) {
            this.hd = hd;
            this.name = name;
            this.endDate = endDate;
            this.needsPhone = needsPhone;
            this.codes = new ArrayDeque<String>(Arrays.asList(codes));
        }
    }

    private static final String PASSPORT = "/user/sdk_passport.php";

    public final List<Notice> notices = new CopyOnWriteArrayList<Notice>();
    public final List<Gift> gifts = new CopyOnWriteArrayList<Gift>();
    /** "account#notice id" of the notices read */
    public final Map<String, Boolean> read = new ConcurrentHashMap<String, Boolean>();
    /** "account#hd" -> the code the account got */
    public final Map<String, String> claimed = new ConcurrentHashMap<String, String>();

    private final BackendServer server;

    private MenuPagesEndpoints(BackendServer server) {
        this.server = server;
    }

    public static MenuPagesEndpoints install(BackendServer server) {
        final MenuPagesEndpoints endpoints = new MenuPagesEndpoints(server);
        server.route(PASSPORT, "notice", endpoints::notices);
        server.route(PASSPORT, "notice_read", endpoints::noticeRead);
        server.route(PASSPORT, "gamecode", endpoints::gifts);
        server.route(PASSPORT, "get_gamecode", endpoints::claim);
        server.route("/kf.html", null, request -> page("在线客服", "<p>客服在线, 请描述您的问题</p>"
                + "<input type=\"file\" accept=\"image/*\">"));
        server.route("/qq.html", null, request -> page("QQ客服", "<p>QQ客服</p>"));
        server.route("/xyx.html", null, request -> page("小游戏", "<p>小游戏</p>"));
        server.route("/red_packet.html", null, request -> page("红包活动", "<p>" + request.get("user_name")
                + " 的红包</p><button onclick=\"AndroidCallBack.grClose()\">关闭</button>"));
        return endpoints;
    }

    public Notice addNotice(String title, String content, String time) {
        Notice notice = new Notice(String.valueOf(notices.size() + 1), title, content, time);
        notices.add(notice);
        return notice;
    }

    public Gift addGift(String name, String endDate, boolean needsPhone, String... codes) {
        Gift gift = new Gift(String.valueOf(gifts.size() + 1), name, endDate, needsPhone, codes);
        gifts.add(gift);
        return gift;
    }

    private AccountEndpoints.Account account(BackendServer.Request request) {
        return server.accounts.sessions.get("" + request.get("phpsessid"));
    }

    private String notices(BackendServer.Request request) {
        AccountEndpoints.Account account = account(request);
        if (account == null) {
            return "{\"ret\":0,\"msg\":\"登录已失效\"}";
        }
        List<String> data = new ArrayList<String>();
        for (Notice notice : notices) {
            data.add("{\"id\":\"" + notice.id + "\",\"title\":\"" + notice.title + "\",\"content\":\"" + notice.content
                    + "\",\"time\":\"" + notice.time + "\",\"is_read\":"
                    + (read.containsKey(account.name + "#" + notice.id) ? 1 : 0) + "}");
        }
        return "{\"ret\":1,\"data\":[" + String.join(",", data) + "]}";
    }

    private String noticeRead(BackendServer.Request request) {
        AccountEndpoints.Account account = account(request);
        if (account == null) {
            return "{\"ret\":0,\"msg\":\"登录已失效\"}";
        }
        read.put(account.name + "#" + request.get("notice_id"), true);
        return "{\"ret\":1,\"msg\":\"ok\"}";
    }

    private String gifts(BackendServer.Request request) {
        AccountEndpoints.Account account = account(request);
        if (account == null) {
            return "{\"ret\":0,\"msg\":\"登录已失效\"}";
        }
        List<String> data = new ArrayList<String>();
        for (Gift gift : gifts) {
            String code = claimed.get(account.name + "#" + gift.hd);
            data.add("{\"name\":\"" + gift.name + "\",\"num\":\"" + gift.codes.size() + "\",\"e_date\":\"" + gift.endDate
                    + "\",\"had\":" + (code == null ? 0 : 1) + ",\"is_bp\":" + (gift.needsPhone ? 1 : 0)
                    + ",\"code\":\"" + (code == null ? "" : code) + "\",\"hd\":\"" + gift.hd + "\"}");
        }
        return "{\"ret\":1,\"data\":[" + String.join(",", data) + "]}";
    }

    private String claim(BackendServer.Request request) {
        AccountEndpoints.Account account = account(request);
        Gift gift = null;
        for (Gift g : gifts) {
            if (g.hd.equals(request.get("hd"))) {
                gift = g;
            }
        }
        if (account == null || gift == null) {
            return "{\"ret\":\"0\",\"code\":\"\",\"msg\":\"礼包不存在\"}";
        }
        String key = account.name + "#" + gift.hd;
        synchronized (gift) {
            if (!claimed.containsKey(key)) {
                if (gift.needsPhone && account.phone == null) {
                    return "{\"ret\":\"0\",\"code\":\"\",\"msg\":\"请先绑定手机\"}";
                }
                if (gift.codes.isEmpty()) {
                    return "{\"ret\":\"0\",\"code\":\"\",\"msg\":\"礼包已领完\"}";
                }
                claimed.put(key, gift.codes.poll());
            }
        }
        return "{\"ret\":\"1\",\"code\":\"" + claimed.get(key) + "\"}";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }
}
