/*
 * Pay products, each tied to a fixed app id string that getAppId returns; passing null throws
 * NullPointerException.
 */
package ai.dordevik.anurasdk.output.adapters2;

/**
 * <p>
 *     支付产品
 * </p>
 */
public enum PayProduct {
    Invoice("20000920"),
    AccountAuth("20000067"),
    Deduct("60000157");
    PayProduct(String appId) {
        this.appId = appId;
    }
    private String appId;
    public static String getAppId(PayProduct product) {
        return product.appId;
    }

}
