/*
 * Mutable bean for one outgoing call; url, header map and payload are set independently and stored
 * by reference, so the header map passed in stays shared with the caller.
 */
package com.dorrerio.dashMon.dto;

import java.util.Map;

/**
 * One outgoing HTTP call for TomcatHttpClient: URL, extra headers, body and timeout in seconds
 * (0 or less uses the client default).
 */
public class Request {

    private String url;
    private Map<String, String> header;
    private String payload;
    private int timeout;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        // The payload is printed in full inside quotes, so a large body makes this string equally
        // large.
        return "Request{" +
                "url='" + url + '\'' +
                ", header=" + header +
                ", payload='" + payload + '\'' +
                ", timeout=" + timeout +
                '}';
    }

}
