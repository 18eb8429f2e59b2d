/*
 * Models one purchasable product: a primary Sku, optional SkuExternal display settings, selection
 * flags and a map of Sku variants keyed by payment channel. Callers fill the map with putPaySku,
 * and createRealPayProductEntity then turns the entry for a chosen channel into a new entity that
 * keeps the same settings and map. The other methods derive display text and flags from sku and
 * external, using SubAppContext.a for string resources and BigDecimal for getShowPrice divided by
 * 100. Methods that check sku for null return false or empty text; the type and price helpers
 * dereference it directly.
 */
package com.base.subscribe.bean;

import ai.dordevik.anurasdk.output.F8.SubAppContext;

import androidx.annotation.Nullable;

import com.base.subscribe.PaySdkManager;
import com.base.subscribe.R;
import com.base.subscribe.manager.ProductDownTimeManager;
import com.tools.pay.entity.Sku;
import com.tools.pay.platform.HuaweiKt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ProductEntity {

    public static final int PAY_WAY_WX = 0;//微信APP支付方式
    public static final int PAY_WAY_ZFB = 1;//阿里APP支付方式
    public static final int PAY_WAY_ZFB_HUA_BEI = 18;//支付宝花呗
    public static final int PAY_WAY_HUAWEI = 5;//华为支付方式
    public static final int PAY_WAY_HONOR = 7;//荣耀支付方式
    public static final int PAY_WAY_DV = 26;//支付宝-DV商品支付
    public static final int PAY_WAY_ZHI_HE = 24;//支付宝-直和商品支付
    public Sku sku;

    public boolean isCurrentSelected;

    public boolean isXhDefaultSelected;
    @Nullable
    public SkuExternal external = null;

    public static final int SKU_SUB_YEAR = 0;//年订阅
    public static final int SKU_SUB_QUARTER = 1;//季订阅
    public static final int SKU_SUB_MONTH = 2;//月度订阅
    public static final int SKU_SUB_DAY = 3;//日订阅
    public static final int SKU_SUB_FOREVER = 4;//永久订阅
    public static final int SKU_SUB_WEEK = 5;//周订阅

    //不同支付方式的支付价格
    private final Map<Integer, Sku> mPayTypeSku = new HashMap<>();

    /**
     * Only the first non-null Sku per pay type is kept, and later calls for that type are ignored.
     */
    public void putPaySku(int payType, Sku sku) {
        if (sku != null && !mPayTypeSku.containsKey(payType)) {
            mPayTypeSku.put(payType, sku);
        }
    }

    @Nullable
    public Sku getPaySku(int payTypes) {
        return mPayTypeSku.get(payTypes);
    }

    /**
     * Returns the map's live key view, so later putPaySku calls show up in it.
     */
    public Set<Integer> supportPayChannel() {
        return mPayTypeSku.keySet();
    }

    /**
     * Returns null when no Sku exists for payType. Otherwise the copy shares the external object
     * and the Sku references and gets its own map with the same entries. isXhDefaultSelected is
     * not copied and stays false.
     */
    public ProductEntity createRealPayProductEntity(int payType) {
        Sku sku = getPaySku(payType);
        if (sku != null) {
            ProductEntity productEntity = new ProductEntity();
            productEntity.sku = sku;
            productEntity.external = this.external;
            productEntity.isCurrentSelected = this.isCurrentSelected;
            productEntity.mPayTypeSku.putAll(mPayTypeSku);
            return productEntity;
        }
        return null;
    }

    /**
     * discountPricePeriod 1 means 30 days with month text and 3 means 1 day with day text. Any
     * other value means 7 days with week text, including the -1 default and the 2 used when
     * external is null. For example, a showPrice of 2500 on a 30-day Sku with period 2 gives 25.00
     * / 30 = 0.83 (HALF_UP at scale 2), times 7 = 5.81.
     */
    public String getDisDesPrice() {
        final int discountPricePeriod = (external != null) ? external.getDiscountPricePeriod() : 2;
        String disTag = "";
        int days = 7;
        if (discountPricePeriod == 1) {
            days = 30;
            disTag = SubAppContext.a.getString(R.string.str_vip_exit_price_unit_month);
        } else if (discountPricePeriod == 3) {
            days = 1;
            disTag = SubAppContext.a.getString(R.string.str_vip_exit_price_unit_day);
        } else {
            days = 7;
            disTag = SubAppContext.a.getString(R.string.str_vip_exit_price_unit_week);
        }
        String disDes = "";
        // Days of 0 or -1 yield empty text. Excluding 0 also keeps the later divide by getDays
        // from throwing ArithmeticException.
        if (sku != null && sku.getDays() != -1 && sku.getDays() != 0) {
            BigDecimal priceBigDecimal = new BigDecimal(sku.getShowPrice())
                    .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            BigDecimal priceDaysBigDecimal = new BigDecimal(sku.getDays());
            // When the Sku length equals the period, the full price is shown unchanged, with no
            // per-day rounding.
            if (days == sku.getDays()) {
                disDes = SubAppContext.a.
                        getString(R.string.sub_discount_describe_pirce, priceBigDecimal.toPlainString(), disTag);
            } else {
                disDes = SubAppContext.a.
                        getString(R.string.sub_discount_describe_pirce, priceBigDecimal.divide(priceDaysBigDecimal, 2, RoundingMode.HALF_UP)
                                .multiply(new BigDecimal(days)).toPlainString(), disTag);
            }
        }
        return disDes;
    }

    public boolean isDefaultSelectedZhiFuBaoPay() {
        return sku != null && (sku.getPayChannel() == PAY_WAY_ZFB
                || sku.getPayChannel() == PAY_WAY_ZFB_HUA_BEI || sku.getPayChannel() == PAY_WAY_DV || sku.getPayChannel() == PAY_WAY_ZHI_HE);
    }

    /**
     * The tag is read through a callback into a one-element array, because a lambda can only
     * capture effectively final locals. The method returns true when external is null or its
     * interval is not positive.
     */
    public boolean isDownTimeFinished(String payConfigIds) {
        if (external != null) {
            final String[] timerTag = {""};
            PaySdkManager.INSTANCE.getTimerTag(sku, payConfigIds, s -> {
                timerTag[0] = s;
                return null;
            });
            if (external.getInterval() > 0) {
                return ProductDownTimeManager.INSTANCE.isTimeEnd(timerTag[0], external.getInterval());
            }
        }
        return true;
    }

    /**
     * getSkuType 2 marks subscriptions, 3 consumables and 1 one-time products. These checks throw
     * NullPointerException when sku is null.
     */
    public boolean isSubProduct() {
        return sku.getSkuType() == 2;
    }

    public boolean isConsumeProduct() {
        return sku.getSkuType() == 3;
    }

    public boolean isForeverVip() {
        return isOnceProduct() && (sku.getDays() == -1 || sku.getCustomBusinessType() == SKU_SUB_FOREVER);
    }

    /**
     * Builds a count prefix plus a unit, using integer division on getDays. A 730-day year Sku
     * gives "2" plus the year unit, and 365 days gives the unit alone; a 14-day week Sku gives "2"
     * plus the week unit. Unknown business types give empty text.
     */
    public String getRenewalPeriod() {
        String numerWeek = "";
        String string = "";
        switch (sku.getCustomBusinessType()) {
            case SKU_SUB_MONTH: {
                // For months the prefix is not a number but the str_string_number text, placed
                // before the month unit once days / 30 exceeds 1, for example at 60 days.
                if (sku.getDays() / 30 > 1) {
                    string = SubAppContext.a.getString(R.string.str_string_number)
                            + SubAppContext.a.getString(R.string.str_vip_exit_price_unit_month);
                } else {
                    string = SubAppContext.a.getString(R.string.str_vip_exit_price_unit_month);
                }
            }
            break;
            case SKU_SUB_QUARTER: {
                int value = 3;
                string = SubAppContext.a.getString(R.string.str_string_number)
                        + SubAppContext.a.getString(R.string.str_vip_exit_price_unit_month);
                numerWeek = value + "";
            }
            break;
            case SKU_SUB_YEAR: {
                numerWeek = sku.getDays() / 365 > 1 ? sku.getDays() / 365 + "" : "";
                string = SubAppContext.a.getString(R.string.str_vip_exit_price_unit_year);
            }
            break;
            case SKU_SUB_DAY: {
                numerWeek = sku.getDays() > 1 ? sku.getDays() + "" : "";
                string = SubAppContext.a.getString(R.string.str_vip_exit_price_unit_day);
            }
            break;
            case SKU_SUB_FOREVER: {
                string = SubAppContext.a.getString(R.string.str_vip_exit_price_unit_forever);
            }
            break;
            case SKU_SUB_WEEK: {
                numerWeek = sku.getDays() / 7 > 1 ? sku.getDays() / 7 + "" : "";
                string = SubAppContext.a.getString(R.string.str_vip_exit_price_unit_week);
            }
            break;
            default:
                numerWeek = "";
                string = "";
                break;
        }
        return numerWeek + string;
    }

    public boolean isOnceProduct() {
        return sku.getSkuType() == 1;
    }

    public boolean isTrialProduct() {
        return sku.isOnTrial();
    }

    /**
     * Whole amounts drop decimals, so 1000 gives "10" while 990 gives "9.90". A trial Sku with
     * positive trial days appends a slash, the day count and the day unit, so 990 over 3 days
     * gives "9.90/3" and then the unit.
     */
    public String getTrialPrice() {
        int scale = (sku.getShowPrice() % 100) > 0 ? 2 : 0;
        BigDecimal priceBigDecimal = new BigDecimal(sku.getShowPrice())
                .divide(new BigDecimal(100), scale, RoundingMode.HALF_UP);
        String showPrice = priceBigDecimal.toPlainString();
        if (isTrialProduct() && sku.getTrialDays() > 0) {
            String trialUnit = SubAppContext.a.getString(R.string.str_vip_exit_price_unit_day);
            final String returnPrice = priceBigDecimal.toPlainString() + "/" + sku.getTrialDays() + trialUnit;
            return returnPrice;
        }
        return showPrice;
    }

    /**
     * Unlike isTrialProduct this is null-safe. It also accepts a Huawei trial, but only when the
     * SDK reports Huawei pay support.
     */
    public boolean isTrialSku() {
        return sku != null && (sku.isOnTrial() ||
                (PaySdkManager.INSTANCE.isSupportHuaweiPay() && HuaweiKt.isHuaweiOnTrial(sku)));
    }

    public boolean isReplaceDes() {
        return external != null && external.getIsReplaceDes() == 1;
    }

    public boolean isDefaultSelectedHuaWeiPay() {
        return sku != null && sku.getPayChannel() == PAY_WAY_HUAWEI;
    }

    public boolean isDefaultSelectedHonorPay() {
        return sku != null && sku.getPayChannel() == PAY_WAY_HONOR;
    }

    public boolean isDefaultSelectedWxPay() {
        return sku != null && sku.getPayChannel() == PAY_WAY_WX;
    }

    @Override
    public String toString() {
        return "ProductEntity{" +
                "sku=" + sku +
                ", external=" + external +
                '}';
    }
}
