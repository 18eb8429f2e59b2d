package ai.dordevik.anurasdk.output.text

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate

/** Puts one text in place of every text layer's own in a Lottie button (the subscribe pages' pay buttons). */
class ButtonTextDelegate(view: LottieAnimationView?) : TextDelegate(view) {
    private var text = ""

    fun setText(text: String) {
        this.text = text
        invalidateAllText()
    }

    override fun getText(layerName: String?, sourceText: String?): String = text
}
