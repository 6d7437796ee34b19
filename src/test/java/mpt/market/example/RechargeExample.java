/*
 * Runnable example that recharges an empty Order using the cpId, API key, secret key and recharge
 * URL read through Configure, then prints the reply's code and message separated by a space.
 */
package mpt.market.example;

import mpt.market.sdk.Configure;
import mpt.market.sdk.recharge.RechargeOrder;
import mpt.market.sdk.recharge.RechargeOrderResponse;
import mpt.market.sdk.request.Order;

/**
 * 
 * 示例：以fm-market.properties中的账户下一个签名充值订单
 */
public class RechargeExample {

    public static void main(String[] args) throws Exception {
        RechargeOrderResponse response = new RechargeOrder().recharge(new Order(), Configure.get(Configure.CFG_CP_ID),
                Configure.get(Configure.CFG_API_KEY), Configure.get(Configure.CFG_SECRET_KEY), Configure.get(Configure.CFG_RECHARGE_ORDER));
        System.out.println(response.getCode() + " " + response.getMessage());
    }
}
