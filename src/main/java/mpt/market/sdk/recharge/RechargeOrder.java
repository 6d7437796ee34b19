/*
 * Builds recharge requests from an Order, posts them to a URL and parses the JSON reply with Gson
 * into a RechargeOrderResponse. The signed variants serialize the order, AES-encrypt it with the
 * API key, digest the ciphertext and sign that digest with the CP id, secret key and timestamp,
 * sending these as parameters next to the encrypted body. The other variants send the plain order
 * JSON. The deprecated ones take their settings from Configure and forward a token and the headers
 * that GetToken captured.
 */
package mpt.market.sdk.recharge;

import com.google.gson.Gson;
import com.mpt.fm.market.security.AESUtils;
import com.mpt.fm.market.security.SignatureUtils;

import java.util.HashMap;
import java.util.Map;

import mpt.market.sdk.Configure;
import mpt.market.sdk.request.Order;
import mpt.market.sdk.token.TokenResponse;
import mpt.market.sdk.utils.HttpClientUtils;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RechargeOrder {

    private static final Logger LOGGER = LoggerFactory.getLogger(RechargeOrder.class);

    /**
     * Each argument is checked first, so a blank credential or URL throws before the order is
     * changed or any request is made.
     */
    public RechargeOrderResponse recharge(Order order, String cpId, String apiKey, String secretKey, String url) throws Exception {
        if (null == order) {
            throw new RuntimeException("order cannot be null");
        }

        if (StringUtils.isBlank(cpId)) {
            throw new RuntimeException("Properties 'cpId' has be null.");
        }

        if (StringUtils.isBlank(apiKey)) {
            throw new RuntimeException("Properties 'apiKey' has be null.");
        }

        if (StringUtils.isBlank(secretKey)) {
            throw new RuntimeException("Properties 'secretKey' has be null.");
        }

        if (StringUtils.isBlank(url)) {
            throw new RuntimeException("Properties 'url' has be null.");
        }

        // Filling the CP id before toJson makes the serialized body carry it; an id already on the
        // order is kept even if it differs from cpId.
        if (StringUtils.isBlank(order.getCpId())) {
            order.setCpId(cpId);
        }
        
        // One timestamp value is used both inside the signature and as the t parameter, so the two
        // always agree.
        long timestamp = System.currentTimeMillis();
        String rawData = order.toJson();
        String cipherData = AESUtils.encrypt(rawData, apiKey);
        // The digest is taken over the ciphertext, not the raw JSON, so d corresponds to the body
        // that is actually posted.
        String digest = SignatureUtils.digest(cipherData);
        String signature = SignatureUtils.signature(cpId, secretKey, digest, timestamp);

        Map<String, String> params = new HashMap<String, String>();
        params.put("a", cpId);
        params.put("d", digest);
        params.put("t", String.valueOf(timestamp));
        params.put("s", signature);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("CPID={}", cpId);
            LOGGER.debug("DIGEST={}", digest);
            LOGGER.debug("TIMESTAMP={}", timestamp);
            LOGGER.debug("SIGNATURE={}", signature);
        }
        
        // The ciphertext, not the JSON, is posted as the body, with the four signing values as
        // parameters.
        String jsonData = HttpClientUtils.post(url, cipherData, params, null, null);

        // Gson returns null for an empty reply, so callers may receive null.
        RechargeOrderResponse response = new Gson().fromJson(jsonData, RechargeOrderResponse.class);
        return response;
    }

    /**
     * Unlike the signed overload, cpId is not checked and the order JSON goes out unencrypted with
     * an empty parameter map; a null cpId is copied onto an order whose id is blank.
     */
    public RechargeOrderResponse recharge(Order order, String cpId, String url) throws Exception {
        if (null == order) {
            throw new RuntimeException("order cannot be null");
        }

        if (StringUtils.isBlank(url)) {
            throw new RuntimeException("Properties 'url' has be null.");
        }

        if (StringUtils.isBlank(order.getCpId())) {
            order.setCpId(cpId);
        }

        Map<String, String> params = new HashMap<String, String>();
        
         if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("CPID={}", cpId);
        }

        String jsonData = HttpClientUtils.post(url, order.toJson(), params, null, null);

        RechargeOrderResponse response = new Gson().fromJson(jsonData, RechargeOrderResponse.class);
        return response;
    }

    /**
     * Reads the CP id and recharge.divide.url from Configure and posts the plain order JSON with
     * the token as a parameter and the token's captured headers; tokenResp must not be null, and a
     * missing cp.id is not rejected.
     */
    @Deprecated
    public RechargeOrderResponse recharge2(Order order, TokenResponse tokenResp) throws Exception {
        if (null == order) {
            throw new RuntimeException("order cannot be null");
        }

        String cpId = Configure.get(Configure.CFG_CP_ID);
        String url = Configure.get(Configure.CFG_RECHARGE_DIVIDE);

        if (StringUtils.isBlank(url)) {
            throw new RuntimeException("Properties 'recharge.divide.url' has be null.");
        }

        if (StringUtils.isBlank(order.getCpId())) {
            order.setCpId(cpId);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", tokenResp.getToken());
         if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("CPID={}", cpId);
            LOGGER.debug("TOKEN={}", tokenResp.getToken());
        }

        String jsonData = HttpClientUtils.post(url, order.toJson(), params, tokenResp.getResponseHeaders(), null);

        RechargeOrderResponse response = new Gson().fromJson(jsonData, RechargeOrderResponse.class);
        return response;
    }

    /**
     * Signs like the first overload, but with every setting read from Configure, the false-flag
     * overloads of digest and signature, and the token added to the parameters; the token's
     * captured headers go with the request.
     */
    @Deprecated
    public RechargeOrderResponse recharge(Order order, TokenResponse tokenResp) throws Exception {
        if (null == order) {
            throw new RuntimeException("order cannot be null");
        }

        String cpId = Configure.get(Configure.CFG_CP_ID);
        String apiKey = Configure.get(Configure.CFG_API_KEY);
        String secretKey = Configure.get(Configure.CFG_SECRET_KEY);
        String url = Configure.get(Configure.CFG_RECHARGE_ORDER);

        if (StringUtils.isBlank(cpId)) {
            throw new RuntimeException("Properties 'cp.id' has be null.");
        }

        if (StringUtils.isBlank(apiKey)) {
            throw new RuntimeException("Properties 'api.key' has be null.");
        }

        if (StringUtils.isBlank(secretKey)) {
            throw new RuntimeException("Properties 'secret.key' has be null.");
        }

        if (StringUtils.isBlank(url)) {
            throw new RuntimeException("Properties 'recharge.order.url' has be null.");
        }

        if (StringUtils.isBlank(order.getCpId())) {
            order.setCpId(cpId);
        }

        long timestamp = System.currentTimeMillis();
        String rawData = order.toJson();
        String cipherData = AESUtils.encrypt(rawData, apiKey);
        String digest = SignatureUtils.digest(cipherData, false);
        String sign = SignatureUtils.signature(cpId, secretKey, digest, timestamp, false);

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", tokenResp.getToken());
        params.put("a", cpId);
        params.put("d", digest);
        params.put("t", String.valueOf(timestamp));
        params.put("s", sign);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("TOKEN={}", tokenResp.getToken());
            LOGGER.debug("CPID={}", cpId);
            LOGGER.debug("DIGEST={}", digest);
            LOGGER.debug("TIMESTAMP={}", timestamp);
            LOGGER.debug("SIGNATURE={}", sign);
        }

        String jsonData = HttpClientUtils.post(url, cipherData, params, tokenResp.getResponseHeaders(), null);

        RechargeOrderResponse response = new Gson().fromJson(jsonData, RechargeOrderResponse.class);
        return response;
    }
}
