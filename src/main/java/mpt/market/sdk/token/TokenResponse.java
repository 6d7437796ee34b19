/*
 * Holds a fetched token together with the HTTP response headers of the call that fetched it, so
 * that a later request can send them back.
 */
package mpt.market.sdk.token;

import java.util.List;

import org.apache.http.Header;

/**
 * 
 * 获取Token的应答及其应答头
 */
public class TokenResponse {

    private String token;
    /**
     * Transient, so Gson neither reads nor writes this field; it stays null until
     * setResponseHeaders is called.
     */
    private transient List<Header> responseHeaders;

    public String getToken() {
        return token;
    }

    public List<Header> getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(List<Header> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
}
