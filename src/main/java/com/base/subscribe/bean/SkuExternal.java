/*
 * Holds display options for one Sku as private fields with getters and setters, defaulting to
 * empty strings, 0 or -1. Some int fields act as flags: isReplaceDes and isHuaBeiShowPriceZero
 * count as on only when they are 1. The helpers at the end read interval to decide countdown and
 * visibility behaviour.
 */
package com.base.subscribe.bean;

public class SkuExternal{
    private String btnTag = "";//按钮状态标签
    private String btnText = "";//按钮文本
    /**
     * -1 means no countdown and a positive value enables one. 0 and other negatives are neither,
     * and isShowEnable returns false for them.
     */
    private int interval = -1;//区分倒计时类型(-1 无倒计时)
    private String skuTopScript = "";//置顶脚本
    private int numberOfRights = 0;//公共权益个数
    private int isReplaceDes = 0;//公共权益替换
    /**
     * The -1 default, like any value other than 1 or 3, makes ProductEntity.getDisDesPrice use the
     * 7-day weekly period.
     */
    private int discountPricePeriod = -1;//优惠期类型
    private String primaryDes = "";  //一级描述(同sku信息的描述)
    private String secondaryDes = "";//二级描述(同sku信息的分类)
    private String retainBtn = "";//保留浮窗按钮描述
    private String extDetail = "";//去续费按钮点击后携带的ext信息
    private int isHuaBeiShowPriceZero = 0;//花呗是否显示0元

    public String getBtnTag() {
        return btnTag;
    }

    public void setBtnTag(String btnTag) {
        this.btnTag = btnTag;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getSkuTopScript() {
        return skuTopScript;
    }

    public void setSkuTopScript(String skuTopScript) {
        this.skuTopScript = skuTopScript;
    }

    public int getNumberOfRights() {
        return numberOfRights;
    }

    public void setNumberOfRights(int numberOfRights) {
        this.numberOfRights = numberOfRights;
    }

    public int getIsReplaceDes() {
        return isReplaceDes;
    }

    public void setIsReplaceDes(int isReplaceDes) {
        this.isReplaceDes = isReplaceDes;
    }

    public int getDiscountPricePeriod() {
        return discountPricePeriod;
    }

    public void setDiscountPricePeriod(int discountPricePeriod) {
        this.discountPricePeriod = discountPricePeriod;
    }

    public String getPrimaryDes() {
        return primaryDes;
    }

    public void setPrimaryDes(String primaryDes) {
        this.primaryDes = primaryDes;
    }

    public String getSecondaryDes() {
        return secondaryDes;
    }

    public void setSecondaryDes(String secondaryDes) {
        this.secondaryDes = secondaryDes;
    }

    public String getRetainBtn() {
        return retainBtn;
    }

    public void setRetainBtn(String retainBtn) {
        this.retainBtn = retainBtn;
    }


    public String getExtDetail() {
        return extDetail;
    }

    public void setExtDetail(String extDetail) {
        this.extDetail = extDetail;
    }

    public int getIsHuaBeiShowPriceZero() {
        return isHuaBeiShowPriceZero;
    }

    public void setIsHuaBeiShowPriceZero(int isHuaBeiShowPriceZero) {
        this.isHuaBeiShowPriceZero = isHuaBeiShowPriceZero;
    }

    /**
     * Only exactly 1 counts, so the 0 default and any other value give false.
     */
    public boolean isHuaBeiShowPriceZero() {
        return isHuaBeiShowPriceZero == 1;
    }

    /**
     * True for -1 and for every positive interval, so only 0 or a negative other than -1 returns
     * false.
     */
    public boolean isShowEnable() {
        return interval == -1 || interval > 0;
    }

    public boolean isNotTimerSku() {
        return interval == -1;
    }

    public boolean isCanCountdown() {
        return interval > 0;
    }

    public boolean isReplaceDes() {
        return isReplaceDes == 1;
    }

    /**
     * Uses the same test as isCanCountdown: a positive interval.
     */
    public boolean isEnableSingleSku() {
        return interval > 0;
    }

    /**
     * Leaves out isReplaceDes, extDetail and isHuaBeiShowPriceZero, so two objects that print the
     * same can still differ in those fields.
     */
    @Override
    public String toString() {
        return "SkuExternal{" +
                "btnTag='" + btnTag + '\'' +
                ", btnText='" + btnText + '\'' +
                ", interval=" + interval +
                ", skuTopScript='" + skuTopScript + '\'' +
                ", numberOfRights=" + numberOfRights +
                ", discountPricePeriod=" + discountPricePeriod +
                ", primaryDes=" + primaryDes +
                ", secondaryDes=" + secondaryDes +
                ", retainBtn=" + retainBtn +
                '}';
    }
}
