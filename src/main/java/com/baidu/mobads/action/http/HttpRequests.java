/*
 * Immutable holder of a POST target and its raw body, built only through the nested builder; the
 * fields are package-private so HttpRequest can read them.
 */
package com.baidu.mobads.action.http;

/**
 * 一个POST请求的地址和内容
 */
public class HttpRequests {

    final String url;
    final byte[] body;

    private HttpRequests(String url, byte[] body) {
        this.url = url;
        this.body = body;
    }

    public static class HttpRequestBuilder {
        private String url;
        private byte[] body;

        public HttpRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public HttpRequestBuilder body(byte[] body) {
            this.body = body;
            return this;
        }

        /**
         * build performs no checks, so an unset url or body stays null.
         */
        public HttpRequests build() {
            return new HttpRequests(url, body);
        }
    }
}
