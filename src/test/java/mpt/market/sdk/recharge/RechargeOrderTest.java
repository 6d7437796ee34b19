/*
 * Tests RechargeOrder and GetToken against a local MarketPlatform server that is started once
 * before all tests and stopped after them, with account values read from Configure. Code "0000"
 * means taken, "1002" a bad signature and "1003" a token used with another session's cookie. Bad
 * arguments must throw a RuntimeException with an exact message.
 */
package mpt.market.sdk.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import mpt.market.platform.MarketPlatform;
import mpt.market.sdk.Configure;
import mpt.market.sdk.request.Order;
import mpt.market.sdk.token.GetToken;
import mpt.market.sdk.token.TokenResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RechargeOrderTest {

    /**
     * Read once when the class loads and shared by every test.
     */
    private static final String CP_ID = Configure.get(Configure.CFG_CP_ID);
    private static final String API_KEY = Configure.get(Configure.CFG_API_KEY);
    private static final String URL = Configure.get(Configure.CFG_RECHARGE_ORDER);
    private static HttpServer platform;

    @BeforeClass
    public static void startPlatform() throws Exception {
        platform = MarketPlatform.start();
    }

    @AfterClass
    public static void stopPlatform() {
        // Zero means stop without waiting for open exchanges.
        platform.stop(0);
    }

    @Test
    public void signedOrderIsTaken() throws Exception {
        // The order has no cpId set, yet the expected message names CP_ID, so the signed call is
        // expected to carry the account's cpId.
        RechargeOrderResponse response = new RechargeOrder().recharge(new Order(), CP_ID, API_KEY, Configure.get(Configure.CFG_SECRET_KEY), URL);
        assertEquals("0000", response.getCode());
        assertEquals("order of cp " + CP_ID + " taken", response.getMessage());
    }

    @Test
    public void plainOrderIsTaken() throws Exception {
        Order order = new Order();
        order.setCpId("cp20002");
        // The unsigned three-argument call must report the order's own cpId, cp20002, not CP_ID.
        RechargeOrderResponse response = new RechargeOrder().recharge(order, CP_ID, URL);
        assertEquals("0000", response.getCode());
        assertEquals("order of cp cp20002 taken", response.getMessage());
    }

    @Test
    public void badOrdersAreRefused() throws Exception {
        // A wrong secret must come back as reply code 1002 rather than as an exception.
        assertEquals("1002", new RechargeOrder().recharge(new Order(), CP_ID, API_KEY, "wrong-secret", URL).getCode());
        try {
            new RechargeOrder().recharge(null, CP_ID, URL);
            // fail throws AssertionError, which is not a RuntimeException, so the catch below
            // cannot hide a missing exception.
            fail();
        } catch (RuntimeException ex) {
            assertEquals("order cannot be null", ex.getMessage());
        }
        try {
            // A blank apiKey of " " must be rejected like a missing one, before anything is sent.
            new RechargeOrder().recharge(new Order(), CP_ID, " ", "secret", URL);
            fail();
        } catch (RuntimeException ex) {
            assertEquals("Properties 'apiKey' has be null.", ex.getMessage());
        }
    }

    @Test
    public void getTokenGivesToken() {
        assertFalse(new GetToken().getToken().getToken().isEmpty());
    }

    @Test
    public void rechargeWithTokenIsTaken() throws Exception {
        assertEquals("0000", new RechargeOrder().recharge(new Order(), new GetToken().getToken()).getCode());
    }

    @Test
    public void recharge2WithTokenIsTaken() throws Exception {
        assertEquals("0000", new RechargeOrder().recharge2(new Order(), new GetToken().getToken()).getCode());
    }

    @Test
    public void tokenOfAnotherSessionIsRefused() throws Exception {
        TokenResponse tokenResp = new GetToken().getToken();
        // Pairs the first token with the headers of a second GetToken call, so recharge2 sends a
        // cookie from another session.
        tokenResp.setResponseHeaders(new GetToken().getToken().getResponseHeaders());
        assertEquals("1003", new RechargeOrder().recharge2(new Order(), tokenResp).getCode());
    }
}
