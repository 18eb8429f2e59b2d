package com.base.subscribe.utils

import java.math.BigDecimal

object AmountUtil {
    /** Fen to yuan without trailing zeros: 1990 gives "19.9", 3000 gives "30". */
    fun changeF2Y(amount: Long): String = BigDecimal.valueOf(amount, 2).stripTrailingZeros().toPlainString()
}
