/*
 * Assigns switch case numbers by PayProduct ordinal: Deduct gets 1, AccountAuth 2 and Invoice 3;
 * any ordinal left unset stays 0.
 */
package ai.dordevik.anurasdk.output.adapters2;

/**
 * <p>
 *     Maps each PayProduct ordinal to its switch case index.
 * </p>
 */
@SuppressWarnings("all")
public abstract class ProductSwitchMap {
    public static final int[] PRODUCT_SWITCH_MAP = new int[PayProduct.values().length];

    static {
        // Each store sits in its own try, so a constant missing from the enum at run time skips
        // only that entry instead of failing class setup.
        try {
            PRODUCT_SWITCH_MAP[PayProduct.Deduct.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PRODUCT_SWITCH_MAP[PayProduct.AccountAuth.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PRODUCT_SWITCH_MAP[PayProduct.Invoice.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
