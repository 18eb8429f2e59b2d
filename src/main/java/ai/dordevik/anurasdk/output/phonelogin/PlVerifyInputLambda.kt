/*
 * Click handlers for the verification-code fragment by mode: 0 navigates back, 1 submits the
 * entered code, and any other mode reloads the fragment's data.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.view.View
import androidx.navigation.fragment.findNavController
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag

class PlVerifyInputLambda(
    private val fragment: PlVerifyInputFrag,
    private val mode: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                try {
                    // Failures are ignored, such as findNavController throwing when no
                    // NavController is attached.
                    fragment.findNavController().popBackStack()
                } catch (_: Exception) {
                }
            }
            1 -> {
                PhoneLoginHelper.mPlCallback
                fragment.submitVerify()
            }
            else -> {
                PhoneLoginHelper.mPlCallback
                fragment.initData()
            }
        }
    }
}
