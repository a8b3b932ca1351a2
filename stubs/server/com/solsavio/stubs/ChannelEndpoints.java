package com.solsavio.stubs;

/**
 * Stand-in for the channel setting of the SDK's backend: which platform takes a game's payments
 * (DOMAIN/user/state.php do=pay). It answers the same platform as state.php do=login ({@link BackendServer#loginPlatform}):
 * "1" the GR pay dialog, anything else the channel's pay plug-in. The pay types are those of {@link PayEndpoints}.
 * Joined to a {@link BackendServer} with {@link #install} (after PayEndpoints, whose state.php do=pay it replaces).
 */
public class ChannelEndpoints {

    public static void install(final BackendServer server) {
        server.route("/user/state.php", "pay", request -> "{\"result\":\"" + server.loginPlatform + "\",\"payinfo\":{"
                + "\"hide_alipay\":0,\"hide_wx\":0,\"hide_union_pay\":0},\"ratio\":100,\"isalipay\":1,\"alipay_way\":"
                + server.pay.alipayWay + "}");
    }
}
