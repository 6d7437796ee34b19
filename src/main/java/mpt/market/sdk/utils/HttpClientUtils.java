/*
 * Sends a single POST with a UTF-8 string body and returns the reply body as UTF-8 text. Query
 * parameters are added to the URL first. Session state travels only through header lists:
 * Set-Cookie values passed in are sent back as Cookie headers, and the reply's headers are
 * appended to the caller's list. Any failure, including a bad URL, becomes a RuntimeException
 * naming the URL.
 */
package mpt.market.sdk.utils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * 
 * 以POST方式发送HTTP请求，返回应答体
 */
public final class HttpClientUtils {

    /**
     * headers中上次应答的Set-Cookie作为Cookie带回
     */
    public static String post(String url, String body, Map<String, String> params, List<Header> headers, List<Header> responseHeaders) {
        // A new client is made for each call and closed afterwards, so no cookie store survives
        // between calls; the headers argument is the only way to keep a session.
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            URIBuilder builder = new URIBuilder(url);
            for (Map.Entry<String, String> param : (null == params ? Collections.<String, String>emptyMap() : params).entrySet()) {
                builder.addParameter(param.getKey(), param.getValue());
            }
            HttpPost post = new HttpPost(builder.build());
            post.setEntity(new StringEntity(body, "UTF-8"));
            for (Header header : null == headers ? Collections.<Header>emptyList() : headers) {
                if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                    // Only the part before the first ';' is sent back, so "SESSION=abc; Path=/"
                    // becomes "Cookie: SESSION=abc". Each Set-Cookie gives its own Cookie header,
                    // and any other header in the list is not sent.
                    post.addHeader("Cookie", header.getValue().split(";")[0]);
                }
            }
            try (CloseableHttpResponse response = client.execute(post)) {
                if (null != responseHeaders) {
                    // Headers are appended to the list rather than replacing it, so the list must
                    // be mutable and may already hold entries.
                    Collections.addAll(responseHeaders, response.getAllHeaders());
                }
                return EntityUtils.toString(response.getEntity(), "UTF-8");
            }
        } catch (Exception ex) {
            throw new RuntimeException("Post to '" + url + "' failed.", ex);
        }
    }
}
