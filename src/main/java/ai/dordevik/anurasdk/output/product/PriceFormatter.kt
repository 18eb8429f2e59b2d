/*
 * Sets auto-size bounds and a text size on a product holder's price. When the price starts with
 * the money symbol, relative size spans shrink the symbol and any slash suffix.
 */
package ai.dordevik.anurasdk.output.product

import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import androidx.core.widget.TextViewCompat
import com.base.subscribe.R
import com.base.subscribe.base.adapter.SubBaseProductAdapter

object PriceFormatter {
    fun applyPriceStyle(holder: SubBaseProductAdapter.BaseViewHolder, priceTextSizeSp: Int, minTextSizeSp: Int) {
        (holder.tvProductPrice ?: return).apply {
            // Auto-sizing lets the price shrink from priceTextSizeSp down to minTextSizeSp in 1sp
            // steps.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                minTextSizeSp,
                priceTextSizeSp,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
            setTextSize(TypedValue.COMPLEX_UNIT_SP, priceTextSizeSp.toFloat())
            val priceText = this.text?.toString().orEmpty()
            val symbol = context.getString(R.string.str_sub_money_symbol)
            val symbolIndex = priceText.indexOf(symbol)
            val slashIndex = priceText.indexOf("/")
            // Spans apply only when the text starts with the symbol; otherwise the text stays
            // plain. Because symbolIndex is 0, symbol.length is where the symbol span ends.
            if (symbolIndex == 0) {
                val spannable = SpannableString(priceText)
                spannable.setSpan(RelativeSizeSpan(0.53f), symbolIndex, symbol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Example: with a one-character symbol in a nine-character text whose slash is at
                // index 5, the spans cover 0–1 at 0.53, 1–5 at 1.0 and 5–9 at 0.4.
                if (slashIndex > -1) {
                    spannable.setSpan(RelativeSizeSpan(1f), symbol.length, slashIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(RelativeSizeSpan(0.4f), slashIndex, priceText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    spannable.setSpan(RelativeSizeSpan(1f), symbol.length, priceText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                text = spannable
            }
        }
    }
}
