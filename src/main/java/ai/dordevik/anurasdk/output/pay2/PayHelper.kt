/*
 * Formats payment values for display: stripZeroFraction drops a ".00" fraction from a price
 * string, and getMemberTypeName maps a membership type code to a localized label through
 * AppContextHolder2.appContext, which must be set first.
 */
package ai.dordevik.anurasdk.output.pay2

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2

import com.calorie.pay.R

fun stripZeroFraction(value: String?): String {
    if (value == null) {
        return ""
    }
    val calValueList = value.split(".")
    // Only the part after the first dot is checked: "12.00" gives "12", while "12.0" and "12.50"
    // are returned unchanged.
    return if (calValueList.size > 1
        && "00" == calValueList[1]
    ) {
        calValueList[0]
    } else {
        value
    }
}

fun getMemberTypeName(type: Int): String {
    val appContext = AppContextHolder2.appContext
        ?: throw IllegalStateException("call init first")
    return appContext.getString(
        when (type) {
            0 -> R.string.pay_member_type_year
            1 -> R.string.pay_member_type_quarter
            2 -> R.string.pay_member_type_month
            3 -> R.string.pay_member_type_day
            4 -> R.string.pay_member_type_lifetime
            5 -> R.string.pay_member_type_week
            else -> R.string.pay_member_type_default
        }
    )
}
