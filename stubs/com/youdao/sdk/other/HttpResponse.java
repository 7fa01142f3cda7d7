/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): a reply of the ad server.
 */
package com.youdao.sdk.other;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class HttpResponse {
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    public HttpResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    public String getHeader(ResponseHeaderKey key) {
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (key.getKey().equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                return header.getValue().get(0);
            }
        }
        return null;
    }

    /** The body, or null when there is none. */
    public Object getEntity() {
        return body.length == 0 ? null : new String(body, StandardCharsets.UTF_8);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getContentLength() {
        return body.length;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
