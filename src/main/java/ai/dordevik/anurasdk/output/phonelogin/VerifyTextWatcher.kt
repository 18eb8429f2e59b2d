package ai.dordevik.anurasdk.output.phonelogin

import android.text.Editable
import android.text.TextWatcher

/** The code page's submit button is enabled once a code is typed. */
class VerifyTextWatcher(val binding: VerifyInputHolder) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        binding.btnGetSubmit.isEnabled = !editable.isNullOrBlank()
    }
}
