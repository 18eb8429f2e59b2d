/*
 * Reacts to edits of the phone-number field. After each change it shows the clear icon only for
 * non-blank text and enables btnGetPhone only when the text matches an 11-digit mobile pattern. It
 * shows a toast when exactly eleven characters fail that pattern, and the other two TextWatcher
 * callbacks do nothing.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.callaren.phonelogin.R
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import java.util.regex.Pattern

class PhoneInputWatcher(
    val binding: PhoneInputHolder,
    val fragment: PlPhoneInputFrag,
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        // No operation
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // No operation
    }

    override fun afterTextChanged(editable: Editable?) {
        val trimmedText = editable?.toString()
        if (trimmedText != null) {
            if (trimmedText.isBlank()) {
                binding.ivClearInput.visibility = View.GONE
                binding.btnGetPhone.isEnabled = false
            } else {
                binding.ivClearInput.visibility = View.VISIBLE

                // 13812345678 matches, since 138 is a listed prefix followed by eight digits.
                // 12012345678 fails on its prefix, and 1381234567 has one digit too few.
                val phoneRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(16[2567])|(17[0-35-8])|(18[0-9])|(19[0-35-9]))\\d{8}$"

                binding.btnGetPhone.isEnabled =
                        trimmedText.length > 0 && Pattern.matches(phoneRegex, trimmedText)

                // Checking for exactly eleven characters keeps the toast quiet while typing. The
                // text is not trimmed, so a leading space makes twelve characters and skips the
                // toast.
                if (trimmedText.length == 11 &&
                        (trimmedText.length <= 0 || !Pattern.matches(phoneRegex, trimmedText))) {
                    Toast.makeText(fragment.requireContext(), R.string.str_pl_phone_err, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            binding.ivClearInput.visibility = View.GONE
            binding.btnGetPhone.isEnabled = false
        }
    }
}
