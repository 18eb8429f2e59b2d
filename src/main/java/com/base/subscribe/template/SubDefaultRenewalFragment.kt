/*
 * Default first page of the renewal manager: newInstance stores the phone number in the arguments,
 * onCreate copies it into the inherited phoneNum, and the overrides supply the layout and the
 * cancel dialog and return no loading dialog.
 */
package com.base.subscribe.template

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.base.subscribe.R
import com.base.subscribe.base.SubBaseCancelRenewalDialog
import com.base.subscribe.base.SubBaseRenewalFragment

open class SubDefaultRenewalFragment : SubBaseRenewalFragment() {
    companion object {
        fun newInstance(phoneNum: String): SubDefaultRenewalFragment {
            val args = Bundle()
            // The key must match the one read in onCreate, and arguments are kept when the
            // fragment is recreated, unlike constructor parameters.
            args.putString("FragmentRenewalManagerPhoneNum", phoneNum)
            val fragment = SubDefaultRenewalFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.template_fragment_sub_renewal, container, false)
        return root
    }

    override fun fetchDataSuccess() {
    }

    override fun fetchDataFailed() {
        // 空实现
    }

    override fun createCancelRenewalDialog(): SubBaseCancelRenewalDialog {
        return SubDefaultCancelRenewalDialog(requireContext())
    }

    /**
     * This template supplies no loading dialog.
     */
    override fun createLoadingDialog(): Dialog? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or key falls back to an empty string, so phoneNum is never set
        // to null here.
        phoneNum = (
            arguments?.getString(
                "FragmentRenewalManagerPhoneNum",
                ""
            ) ?: ""
        )
    }
}
