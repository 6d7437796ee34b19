/*
 * Loads the classpath resource fm-market.properties once, when the class initializes, into one
 * shared Properties object, and get looks keys up in it; the public constants are the key names
 * that RechargeOrder and GetToken read. If the resource is absent nothing is loaded and every
 * lookup returns null.
 */
package mpt.market.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 代码中读取Properties文件配置值
 */
@Deprecated
public final class Configure {

    private static final Logger LOGGER = LoggerFactory.getLogger(Configure.class);

    public static final String CFG_CP_ID = "cp.id";
    public static final String CFG_API_KEY = "api.key";
    public static final String CFG_SECRET_KEY = "secret.key";
    public static final String CFG_GET_TOKEN = "token.getting.url";
    public static final String CFG_RECHARGE_ORDER = "recharge.order.url";
    public static final String CFG_RECHARGE_DIVIDE = "recharge.divide.url";
    private static final Properties properties = new Properties();

    static {
        InputStream stream = Configure.class.getClassLoader().getResourceAsStream("fm-market.properties");
        try {
            // A load error is swallowed, leaving only whatever keys were read before it.
            if (null != stream) {
                properties.load(stream);
                // only the key names are logged, the values hold credentials
                LOGGER.info(properties.stringPropertyNames().toString());
            }
        } catch (IOException ex) {
        }
    }

    public static String get(String key) {
        return properties.getProperty(key);
    }
}
