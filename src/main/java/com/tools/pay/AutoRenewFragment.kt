/*
 * Shows a subscription's auto-renew screen. Each resume launches SubscribeInfoLoader on the
 * fragment's view. The cancel button opens a confirmation dialog whose positive button launches
 * CancelSubscribeCoroutine in the lifecycle scope. The contract id and request code are stored
 * through setters.
 */
package com.tools.pay

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

class AutoRenewFragment : Fragment() {

    /**
     * Internal visibility lets other classes in the same module read these values; -1 is the
     * request code until a setter is called.
     */
    internal var contractId: String? = null
    internal var requestCode: Int = -1

    fun setContractId(contractId: String?) {
        this.contractId = contractId
    }

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    /**
     * Returns null without launching when the fragment has no activity, and the passed view is
     * ignored. The coroutine belongs to the fragment's lifecycle scope, so it is cancelled when
     * the fragment is destroyed.
     */
    private fun onRenewClicked(view: View) = activity?.let { a ->
        lifecycleScope.launch {
            CancelSubscribeCoroutine(a, this@AutoRenewFragment).cancel()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.pay_sdk_fragment_auto_renew, container, false)

    override fun onResume() {
        super.onResume()
        // When there is no view, no load starts; otherwise the info is reloaded on every resume.
        view?.let { view ->
            lifecycleScope.launch {
                SubscribeInfoLoader(this@AutoRenewFragment, view).load()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.cancel_sub).apply {
            setOnClickListener(::onCancelSubClicked)
            // The button starts disabled, and this fragment never enables it.
            isEnabled = false
        }
    }

    // Confirming the dialog starts the cancellation.
    fun onCancelSubClicked(@Suppress("UNUSED_PARAMETER") view: View?) = activity?.let { a ->
        MessageDialog(a)
            .setMessage(getString(R.string.pay_sdk_cancel_sub_desc))
            .setPositiveButton(getString(R.string.ok)) { onRenewClicked(it) }
            .show()
    }
}
