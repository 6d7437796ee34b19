/*
 * Declares toJson, for types that render themselves as a JSON string.
 */
package mpt.market.sdk.request;

/**
 * 
 * 实现此接口，使得类可以转换为JSON字符串
 */
public interface JsonSupport {
    public String toJson();
}
