/*
 * Holds the settings that SubInitManager.init reads once at startup. Only baseTk and versionCode
 * must be given; the other fields have defaults. isForceLoginPay is the only field that can change
 * after construction.
 */
package com.base.subscribe

import androidx.annotation.Keep
import androidx.annotation.StyleRes
import com.base.subscribe.bean.HonorInitConfig
import com.tools.pay.Env
import com.tools.pay.PlatformPollConfig
import com.tools.pay.Production
import com.tools.pay.PushConfig

/**
 * Keep stops shrinking tools from renaming or removing the class, so callers can build it by its
 * field names.
 */
@Keep
data class SubConfig(
	/**会员服务端验证秘钥baseTk,由参数传入
	 */
	val baseTk: String,
	
	/**APP当前版本号
	 */
	val versionCode: Int,
	
	/**环境配置,默认线上环境,非必传
	 */
	val env: Env = Production,
	
	/**是否是测试模式,默认false,非必传
	 */
	val isDebug: Boolean = false,
	
	/**sdk主题,传入非Subscribe的主题样式需要自己配色Activity主题中的MaterialCheckBox等样式
	 */
	@StyleRes
	val themeRes: Int = R.style.Subscribe,
	
	/**产品flavor,默认common
	 */
	val flavor: String = "common",
	
	/**是否强制登陆支付
	 */
	var isForceLoginPay: Boolean = true,
	
	/**支付推送参数
	 */
	val pushConfig: PushConfig? = null,
	
	/**荣耀初始化参数
	 */
	val honorInitConfig: HonorInitConfig? = null,
	
	/**OAID标识符，默认为null
	 */
	val oaid: String? = null,
	
    /**
     * 平台结果轮询配置（可选，允许多个平台同时配置）
     */
    val platformPollConfigs: List<PlatformPollConfig> = emptyList(),
) {
	/**
	 * Puts most fields on their own lines but leaves env out, and prints baseTk as it was given.
	 */
	override fun toString(): String {
		return "SubConfig(baseTk='$baseTk',\n versionCode=$versionCode,\n isDebug=$isDebug,\n" +
			" themeRes=$themeRes,\n flavor='$flavor',\n isForceLoginPay=$isForceLoginPay,\n pushConfig=$pushConfig " +
			"\n honorInitConfig = $honorInitConfig, oaid=$oaid , platformPollConfigs = $platformPollConfigs)"
	}
}
