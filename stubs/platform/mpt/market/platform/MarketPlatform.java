/*
 * Stand-in of the market platform server: its account and port come from fm-market.properties.
 */
package mpt.market.platform;

import com.google.gson.Gson;
import com.mpt.fm.market.security.AESUtils;
import com.mpt.fm.market.security.SignatureUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mpt.market.sdk.Configure;
import mpt.market.sdk.request.Order;

/**
 * 
 * 发放Token，校验并受理充值订单
 */
public final class MarketPlatform {

    /** Token与其会话的Cookie */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<String, String>();

    public static HttpServer start() throws IOException {
        URI tokenUrl = URI.create(Configure.get(Configure.CFG_GET_TOKEN));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", tokenUrl.getPort()), 0);
        server.createContext(tokenUrl.getPath(), exchange -> {
            String token = UUID.randomUUID().toString();
            String cookie = "SESSION=" + UUID.randomUUID();
            SESSIONS.put(token, cookie);
            exchange.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
            answer(exchange, new Gson().toJson(Collections.singletonMap("token", token)));
        });
        server.createContext("/", exchange -> {
            try {
                order(exchange);
            } catch (Exception ex) {
                answer(exchange, result("9999", ex.toString()));
            }
        });
        server.start();
        return server;
    }

    private static void order(HttpExchange exchange) throws Exception {
        Map<String, String> query = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : null == rawQuery ? new String[0] : rawQuery.split("&")) {
            query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
        String token = query.get("token");
        if (null != token && !String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")).equals(SESSIONS.get(token))) {
            answer(exchange, result("1003", "token " + token + " was not issued on this session"));
            return;
        }
        String cpId = query.get("a");
        if (null != cpId) {
            if (!cpId.equals(Configure.get(Configure.CFG_CP_ID))) {
                answer(exchange, result("1001", "unknown cp " + cpId));
                return;
            }
            // 带Token的旧协议为小写，当前协议为大写
            boolean upperCase = null == token;
            String digest = SignatureUtils.digest(body, upperCase);
            String signature = SignatureUtils.signature(cpId, Configure.get(Configure.CFG_SECRET_KEY), digest, Long.parseLong(query.get("t")), upperCase);
            if (!digest.equals(query.get("d")) || !signature.equals(query.get("s"))) {
                answer(exchange, result("1002", "signature of cp " + cpId + " does not match"));
                return;
            }
            body = AESUtils.decrypt(body, Configure.get(Configure.CFG_API_KEY));
        }
        Order order = new Gson().fromJson(body, Order.class);
        answer(exchange, result("0000", "order of cp " + order.getCpId() + " taken"));
    }

    private static String result(String code, String message) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("code", code);
        result.put("message", message);
        return new Gson().toJson(result);
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start();
    }
}
