/*
 * Fetches a token by posting an empty body to the token.getting.url setting, parses the JSON reply
 * into a TokenResponse and stores on it the header list given to the post, which the deprecated
 * recharge methods later send back.
 */
package mpt.market.sdk.token;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mpt.market.sdk.Configure;
import mpt.market.sdk.utils.HttpClientUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;

@Deprecated
public class GetToken {

    @Deprecated
    public TokenResponse getToken() {
        String url = Configure.get(Configure.CFG_GET_TOKEN);
        if (StringUtils.isBlank(url)) {
            throw new RuntimeException("Properties 'token.getting.url' has be null.");
        }

        List<Header> respHeaders = new ArrayList<Header>();
        String jsonData = HttpClientUtils.post(url, "", null, null, respHeaders);
        TokenResponse tokenResp = new Gson().fromJson(jsonData, TokenResponse.class);
        tokenResp.setResponseHeaders(respHeaders);
        return tokenResp;
    }
}
