package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.codec2.PermissionUtil
import ai.dordevik.anurasdk.output.permission.PermissionFragment
import android.os.Build
import androidx.appcompat.widget.AppCompatTextView
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.MultProductFragment
import com.base.subscribe.module.product.dialog.VipExitDetainmentDialog
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag

/**
 * Runs one deferred UI action chosen by action; target and argument must have the types that
 * branch casts to, or a ClassCastException is thrown.
 */
class MultiActionLambda(
    private val action: Int,
    private val target: Any?,
    private val argument: Any?,
) : Function0<Unit> {
    override fun invoke() {
        when (action) {
            0 -> {
                (target as AppCompatTextView).run {
                    isEnabled = true
                    argument as PlVerifyInputFrag
                    // Falls back to the default code text when no retry text resource is set.
                    text = argument.getString(argument.retryEndTextRes?: com.callaren.phonelogin.R.string.str_pl_et_phone_code_text)
                }
            }
            1 -> {
                (target as VipExitDetainmentDialog).run {
                    viewBinding.d.isChecked = true
                    argument as ProductEntity
                    // argument must be a ProductEntity here; it only chooses the pay channel for
                    // exitProduct.
                    clickPay(exitProduct, getPayChannel(argument))
                }
            }

            2 -> (target as MultProductFragment).run {
                viewBinding.r.layoutManager = getProductLayoutManager(argument as MutableList<ProductEntity>)
                // Re-attach the adapter so the items are laid out again
                viewBinding.r.adapter = null
                viewBinding.r.adapter = productAdapter
            }

            else -> (target as PermissionFragment).run {
                argument as Map<String, Boolean>
                if (isRequestActive()) {
                    val deniedList = ArrayList<String>()
                    val rationaleList = ArrayList<String>()
                    val state = state
                    // granted is rebuilt from this result alone, while rationale and denied keep
                    // entries from earlier rounds.
                    state.granted.clear()
                    for ((key, value) in argument) {
                        if (value) {
                            state.granted.add(key)

                            state.rationale.remove(key)
                            state.denied.remove(key)

                        } else {
                            // A refused permission that can still be explained goes to rationale;
                            // otherwise it counts as denied.
                            if (shouldShowRequestPermissionRationale(key)) {
                                rationaleList.add(key)

                                state.rationale.add(key)
                            } else {
                                deniedList.add(key)

                                state.denied.add(key)

                                state.rationale.remove(key)
                            }
                        }
                    }

                    // With partial media access granted, move the image and video permissions to the retry set
                    if (Build.VERSION.SDK_INT >= 34) {
                        // Parked permissions leave both local lists, so they drive neither the
                        // rationale nor the denied callback this round.
                        if (state.granted.contains("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                            if (state.rationale.contains("android.permission.READ_MEDIA_IMAGES")) {
                                state.rationale.remove("android.permission.READ_MEDIA_IMAGES")
                                rationaleList.remove("android.permission.READ_MEDIA_IMAGES")
                                state.pendingRetry.add("android.permission.READ_MEDIA_IMAGES")
                            } else if (state.denied.contains("android.permission.READ_MEDIA_IMAGES")) {
                                state.denied.remove("android.permission.READ_MEDIA_IMAGES")
                                deniedList.remove("android.permission.READ_MEDIA_IMAGES")
                                state.pendingRetry.add("android.permission.READ_MEDIA_IMAGES")
                            }
                            if (state.rationale.contains("android.permission.READ_MEDIA_VIDEO")) {
                                state.rationale.remove("android.permission.READ_MEDIA_VIDEO")
                                rationaleList.remove("android.permission.READ_MEDIA_VIDEO")
                                state.pendingRetry.add("android.permission.READ_MEDIA_VIDEO")
                            } else if (state.denied.contains("android.permission.READ_MEDIA_VIDEO")) {
                                state.denied.remove("android.permission.READ_MEDIA_VIDEO")
                                deniedList.remove("android.permission.READ_MEDIA_VIDEO")
                                state.pendingRetry.add("android.permission.READ_MEDIA_VIDEO")
                            }
                        }
                    }

                    // Remove the properly authorized permissions
                    val allPermissions: MutableList<String> = ArrayList()
                    allPermissions.addAll(state.rationale)
                    allPermissions.addAll(state.denied)
                    // A permission that is granted right now counts as granted even if this result
                    // said otherwise.
                    for (permission in allPermissions) {
                        if (PermissionUtil.hasPermission(requireContext(), permission)) {
                            state.rationale.remove(permission)
                            state.granted.add(permission)
                        }
                    }
                    // Completion is decided by count alone, comparing granted with the requested
                    // permissions.
                    when (state.granted.size) {
                        state.permissions.size -> {
                            // All permissions are granted
                            task.next()
                        }
                        else -> {
                            // Some permissions were not granted
                            var callbackInvoked = false
                            // When both callbacks could apply, the rationale callback wins and
                            // receives every rationale entry, not only this round's.
                            if (state.rationaleCallback != null && rationaleList.isNotEmpty()) {
                                state.rationaleCallback!!.onRationale(task.rationaleAction, ArrayList<String>(state.rationale))

                                // Remember the denied permissions so the denied callback can still fire later
                                state.pendingDenied.addAll(deniedList)
                                callbackInvoked = true
                            } else if (state.deniedCallback != null) {
                                // Also fires when only denials deferred from an earlier round
                                // remain, and clears them.
                                if (deniedList.isNotEmpty() || state.pendingDenied.isNotEmpty()) {
                                    state.pendingDenied.clear()

                                    state.deniedCallback!!.onDenied(task.deniedAction, ArrayList<String>(state.denied))
                                    callbackInvoked = true
                                }
                            }
                            // Continues unless a callback fired and waiting is set; waiting is
                            // reset afterwards either way.
                            if (!callbackInvoked || !state.waiting) {
                                // Return the retried media permissions to the rationale set and continue
                                for (permission in state.pendingRetry) {
                                    state.rationale.add(permission)
                                }
                                state.pendingRetry.clear()
                                task.next()
                            }
                            state.waiting = false
                        }
                    }
                }
            }
        }
    }
}
