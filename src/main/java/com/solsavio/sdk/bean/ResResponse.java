/*
 * Carrier for a local resource served to a WebView: its mime type, charset and stream, all set
 * once in the constructor. The stream is stored as given and is neither opened nor closed here, so
 * the consumer is responsible for closing it.
 */
package com.solsavio.sdk.bean;

import java.io.InputStream;

/**
 * WebView 本地资源响应
 */
public class ResResponse {
    private String mime;
    private String charSet;
    private InputStream input;

    public ResResponse(String mime, String charSet, InputStream input) {
        this.mime = mime;
        this.charSet = charSet;
        this.input = input;
    }

    public String getMime() {
        return mime;
    }

    public String getCharSet() {
        return charSet;
    }

    public InputStream getInput() {
        return input;
    }
}
