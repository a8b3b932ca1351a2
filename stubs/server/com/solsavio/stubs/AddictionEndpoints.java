// Part of the backend stand-in (BackendServer): the anti-addiction play-time and real-name checks.
package com.solsavio.stubs;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the anti-addiction part of the SDK's backend (DOMAIN/user/sdk_passport.php do=getUserPlayTime,
 * getUserFcm, getUserRealAuth). Its own data is each account's play time left; the real-name state is the one
 * setFcm stored on the account ({@link AccountEndpoints.Account}), found through the session id its login handed out.
 * time_type: not real-named 4 (the trial time), real-named adult 5 (no limit), real-named minor
 * {@link Player#limitType}. Signs are not checked. Joined to a {@link BackendServer} with {@link #install}.
 */
public class AddictionEndpoints {

    /** One account's play time. */
    public static class Player {
        /** Seconds of play left: of the trial when not real-named, of today's time for a minor. */
        public volatile int leftPlayTime = 3600;
        /** The limit a real-named minor plays under (1..3). */
        public volatile int limitType = 1;
    }

    private static final String PASSPORT = "/user/sdk_passport.php";
    private static final String NO_SESSION = "{\"ret\":-100,\"msg\":\"登录已失效\"}";

    /** account name -> its play time */
    public final Map<String, Player> players = new ConcurrentHashMap<String, Player>();
    private final AccountEndpoints accounts;

    private AddictionEndpoints(AccountEndpoints accounts) {
        this.accounts = accounts;
    }

    public static AddictionEndpoints install(BackendServer server) {
        final AddictionEndpoints endpoints = new AddictionEndpoints(server.accounts);
        server.route(PASSPORT, "getUserPlayTime", endpoints::playTime);
        server.route(PASSPORT, "getUserFcm", endpoints::fcm);
        server.route(PASSPORT, "getUserRealAuth", endpoints::realAuth);
        return endpoints;
    }

    /** The play time of an account (made on first use). */
    public Player player(String account) {
        return players.computeIfAbsent(account, k -> new Player());
    }

    private String playTime(BackendServer.Request request) {
        AccountEndpoints.Account account = accounts.sessions.get("" + request.get("phpsessid"));
        if (account == null) {
            return NO_SESSION;
        }
        Player player = player(account.name);
        int type;
        if (account.realName != 2) {
            type = 4;
        } else {
            type = adult(account.idCard) ? 5 : player.limitType;
        }
        return "{\"ret\":1,\"data\":{\"left_play_time\":" + (type == 5 ? 0 : player.leftPlayTime)
                + ",\"time_type\":\"" + type + "\"}}";
    }

    private String fcm(BackendServer.Request request) {
        AccountEndpoints.Account account = accounts.sessions.get("" + request.get("phpsessid"));
        if (account == null) {
            return NO_SESSION;
        }
        int fcm = account.realName == 2 ? 1 : account.realName == 1 ? -1 : 0;
        return "{\"ret\":1,\"data\":{\"fcm\":" + fcm + ",\"in_safe_time\":"
                + (player(account.name).leftPlayTime > 0 ? 1 : 0) + "}}";
    }

    private String realAuth(BackendServer.Request request) {
        AccountEndpoints.Account account = accounts.sessions.get("" + request.get("phpsessid"));
        if (account == null) {
            return NO_SESSION;
        }
        if (account.idCard == null) {
            return "{\"ret\":1,\"data\":{}}";
        }
        return "{\"ret\":1,\"data\":{\"true_name\":\"" + account.trueName + "\",\"id_card\":\"" + account.idCard
                + "\"}}";
    }

    /** Whether the birth date in an 18-character id (digits 7-14, yyyyMMdd) is 18 years or more ago. */
    private static boolean adult(String idCard) {
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return !birth.plusYears(18).isAfter(LocalDate.now());
        } catch (Exception e) {
            return false;
        }
    }
}
