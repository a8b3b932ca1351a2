// Part of the backend stand-in (BackendServer): the H5 game page that WebActivity loads.
package com.solsavio.stubs;

/**
 * Stand-in for an H5 game's page (meta-data DOMAIN_H5 = DOMAIN/h5/index.html), the page WebActivity loads:
 * plain HTML whose buttons call the SDK through the bridge object AndroidCallBack and whose functions
 * grInitResult / grLoginResult / grLoginCancel / grLogoutResult / grPayResult show what the SDK hands back.
 * Joined to a {@link BackendServer} with {@link #install}.
 */
public class H5Endpoints {

    public static final String PAGE = "/h5/index.html";

    static final String HTML = "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\"><title>H5 game</title></head><body>\n"
            + "<p id=\"state\">SDK <span id=\"version\"></span></p>\n"
            + "<button onclick=\"AndroidCallBack.grLogin()\">login</button>\n"
            + "<button onclick=\"AndroidCallBack.grLogout()\">logout</button>\n"
            + "<button onclick=\"AndroidCallBack.grSubmitExtendData(JSON.stringify({dataType:3,roleID:'r1',"
            + "roleName:'Hero',roleLevel:'12',serverID:'s1',serverName:'Server 1',roleCreateTime:1700000000}))\">"
            + "enter game</button>\n"
            + "<button onclick=\"AndroidCallBack.pay('1','60','order-1','6','p1','Gold','60 gold','r1','12','Hero',"
            + "'s1','Server 1','vip1')\">buy</button>\n"
            + "<a href=\"index.html?page=shop\">shop</a>\n"
            + "<pre id=\"log\"></pre>\n"
            + "<script>\n"
            + "function show(s) { document.getElementById('log').textContent += s + '\\n'; }\n"
            + "function grInitResult(code) { show('init ' + code); }\n"
            + "function grLoginResult(user) { show('login ' + user.userID + ' ' + user.username); }\n"
            + "function grLoginCancel() { show('login cancelled'); }\n"
            + "function grLogoutResult(code) { show('logout ' + code); }\n"
            + "function grPayResult(code) { show('pay ' + code); }\n"
            + "document.getElementById('version').textContent = AndroidCallBack.grSDKVersion();\n"
            + "</script>\n"
            + "</body></html>\n";

    public static void install(BackendServer server) {
        server.route(PAGE, null, request -> HTML);
    }
}
