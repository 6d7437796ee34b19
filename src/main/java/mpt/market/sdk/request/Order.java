/*
 * Recharge order holding a cpId, which it turns into JSON with Gson.
 */
package mpt.market.sdk.request;

import com.google.gson.Gson;

/**
 * 
 * 充值订单
 */
public class Order implements JsonSupport {

    private String cpId;

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String toJson() {
        // Gson leaves out null fields by default, so an order without cpId gives {}.
        return new Gson().toJson(this);
    }
}
