/*
 * Holds a recharge reply's result code and message, readable only through getters.
 */
package mpt.market.sdk.recharge;

/**
 * 
 * 充值平台的应答：结果码与说明
 */
public class RechargeOrderResponse {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
