// Part of the backend stand-in (BackendServer): orders, pay types, the web pay page and the order state.
package com.solsavio.stubs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the pay part of the SDK's backend: orders (DOMAIN/pay/sdk/getOrderID.php), the pay types a game
 * offers (DOMAIN/user/state.php do=pay), placing an order with a pay type (DOMAIN/pay/sdk/index.php do=wap_xw,
 * sdk_heepay_alipay, sdk_alipay, sdk_upmp), a plain HTML pay page on this server (its pay_url, also the qrcode
 * answered to need_qrcode=1: no image is drawn) and the order state (DOMAIN/api/get_order_state.php). Orders are
 * kept in memory and stay unpaid until a test calls {@link #markPaid}.
 * {@link #refusal} makes the next orders refused (with the anti-addiction popup). Signs are not checked.
 * Joined to a {@link BackendServer} with {@link #install}.
 */
public class PayEndpoints {

    /** One order as the stand-in keeps it. */
    public static class Order {
        public final String id;
        public final int price;
        public volatile String payType;
        public volatile boolean paid;

        Order(String id, int price) {
            this.id = id;
            this.price = price;
        }
    }

    private static final String INDEX = "/pay/sdk/index.php";
    private static final String PAGE = "/pay/sdk/pay.html";
    private static final Pattern PRICE = Pattern.compile("\"price\":(\\d+)");

    public final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
    /** Non-null: getOrderID.php refuses with this message and popup 1. */
    public volatile String refusal;
    /** False: a refusal comes without the popup field. */
    public volatile boolean refusalPopup = true;
    /** False: state.php do=pay answers without the payinfo object. */
    public volatile boolean payInfo = true;
    /** True: the web pay ways (do=wap_xw, sdk_heepay_alipay) answer an empty body (the script ended without output). */
    public volatile boolean webPayEmpty;
    /** What state.php do=pay answers as alipay_way: 0 the Alipay client, 1 the Alipay web page. */
    public volatile int alipayWay = 0;
    /** What do=wap_xw answers as pay_way: weixin_h5 (web page), joinpay_weixin_app, wft_weixin_sdk or weixin_app. */
    public volatile String wechatWay = "weixin_h5";
    /** The latest order placed. */
    public volatile Order last;

    private final AtomicInteger nextId = new AtomicInteger(1);

    public static PayEndpoints install(final BackendServer server) {
        final PayEndpoints endpoints = new PayEndpoints();
        server.route("/pay/sdk/getOrderID.php", null, endpoints::order);
        server.route("/user/state.php", "pay", request -> "{\"result\":\"" + server.loginPlatform + "\"" + (endpoints.payInfo
                ? ",\"payinfo\":{\"hide_alipay\":0,\"hide_wx\":0,\"hide_union_pay\":0}" : "")
                + ",\"ratio\":100,\"isalipay\":1,\"alipay_way\":" + endpoints.alipayWay + "}");
        server.route(INDEX, "wap_xw", request -> endpoints.webPay(server, request, endpoints.wechatWay));
        server.route(INDEX, "sdk_heepay_alipay", request -> endpoints.webPay(server, request, "alipay_h5"));
        server.route(INDEX, "sdk_alipay", endpoints::alipay);
        server.route(INDEX, "sdk_upmp", endpoints::unionPay);
        server.route(PAGE, null, endpoints::page);
        server.route("/api/get_order_state.php", null, endpoints::state);
        return endpoints;
    }

    /** What the player's payment does on the real pay host: the order becomes paid. */
    public void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    private String order(BackendServer.Request request) {
        if (refusal != null) {
            return "{\"ret\":\"0\",\"msg\":\"" + refusal + (refusalPopup ? "\",\"popup\":1}" : "\"}");
        }
        Matcher price = PRICE.matcher("" + request.get("extension"));
        if (!price.find()) {
            return "{\"ret\":\"-1\",\"msg\":\"订单参数错误\"}";
        }
        Order order = new Order("GR" + System.currentTimeMillis() + nextId.getAndIncrement(), Integer.parseInt(price.group(1)));
        orders.put(order.id, order);
        last = order;
        return "{\"ret\":\"1\",\"msg\":\"ok\",\"data\":{\"orderID\":\"" + order.id + "\",\"paid_amount\":\""
                + order.price + "\",\"discount\":\"\",\"ext\":\"" + order.id + "\"}}";
    }

    /** An order placed for a pay type; null when the SDK order is unknown. */
    private Order place(BackendServer.Request request, String payType) {
        Order order = orders.get("" + request.get("orderid"));
        if (order != null) {
            order.payType = payType;
        }
        return order;
    }

    private String webPay(BackendServer server, BackendServer.Request request, String payWay) {
        if (webPayEmpty) {
            return "";
        }
        Order order = place(request, request.get("do"));
        if (order == null) {
            return "{\"ret\":0,\"msg\":\"订单不存在\"}";
        }
        String url = server.baseUrl() + PAGE + "?orderid=" + order.id;
        return "{\"ret\":1,\"msg\":\"ok\",\"orderid\":\"" + order.id + "\",\"pay_url\":\"" + url + "\",\"pay_way\":\"" + payWay
                + ("1".equals(request.get("need_qrcode")) ? "\",\"qrcode\":\"" + url : "") + "\",\"result\":" + result(order, payWay) + "}";
    }

    /** The pay way's own fields, as the pay dialog hands them to WeChat or SwiftPass. */
    private static String result(Order order, String payWay) {
        switch (payWay) {
            case "joinpay_weixin_app":
                return "{\"app_id\":\"wxmini\",\"prepay_id\":\"JP" + order.id + "\",\"original_id\":\"gh_pay\"}";
            case "wft_weixin_sdk":
                return "{\"token_id\":\"TK" + order.id + "\",\"mini_appid\":\"wxmini\",\"mini_program_id\":\"gh_pay\","
                        + "\"mini_programtype\":0}";
            case "weixin_app":
                return "{\"appId\":\"wxapp\",\"partnerId\":\"1900000109\",\"prepayId\":\"WX" + order.id + "\",\"nonceStr\":\""
                        + order.id.hashCode() + "\",\"timeStamp\":\"" + System.currentTimeMillis() / 1000 + "\",\"packageValue\":"
                        + "\"Sign=WXPay\",\"paySign\":\"" + Integer.toHexString((order.id + order.price).hashCode()) + "\"}";
            default:
                return "null";
        }
    }

    private String alipay(BackendServer.Request request) {
        Order order = place(request, "sdk_alipay");
        if (order == null) {
            return "{\"ret\":0,\"msg\":\"订单不存在\"}";
        }
        return "{\"ret\":1,\"msg\":\"ok\",\"orderString\":\"out_trade_no=" + order.id + "&total_amount=" + order.price + "\"}";
    }

    private String unionPay(BackendServer.Request request) {
        Order order = place(request, "sdk_upmp");
        if (order == null) {
            return "{\"ret\":0,\"msg\":\"订单不存在\"}";
        }
        // 交易流水号(tn)
        return "{\"ret\":1,\"msg\":\"ok\",\"orderid\":\"TN" + order.id + "\"}";
    }

    private String page(BackendServer.Request request) {
        Order order = orders.get("" + request.get("orderid"));
        if (order == null) {
            return null;
        }
        return "<html><body><h1>支付</h1><p>订单 " + order.id + " 金额 " + order.price + " 元</p>"
                + "<button onclick=\"imagelistner.close()\">完成</button></body></html>";
    }

    private String state(BackendServer.Request request) {
        Order order = orders.get("" + request.get("orderid"));
        if (order == null) {
            return "{\"ret\":0,\"state\":0,\"msg\":\"订单不存在\"}";
        }
        return "{\"ret\":1,\"state\":" + (order.paid ? 1 : 0) + ",\"msg\":\"" + (order.paid ? "支付成功" : "未支付")
                + "\",\"orderid\":\"" + order.id + "\"}";
    }
}
