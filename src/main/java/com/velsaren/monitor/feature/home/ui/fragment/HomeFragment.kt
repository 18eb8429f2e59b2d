/*
 * Hosts one of two child fragments in R.id.fragment_container, chosen by the
 * "key_is_home_measured" boolean read through PulsePrefs. When the flag is true it shows
 * HomeFragment2 tagged "HomeFragmentNew", otherwise HomeEmptyFragment tagged "HomeEmptyFragment".
 * onCreateView checks that the container exists, and onViewCreated fills it only when it is empty.
 * onResume replaces the child whenever no fragment carries the tag the flag calls for, so a change
 * of the flag shows on the next resume.
 */
package com.velsaren.monitor.feature.home.ui.fragment

import ai.dordevik.anurasdk.output.home.HomeFragment as HomeEmptyFragment
import ai.dordevik.anurasdk.output.home.HomeFragment2
import ai.dordevik.anurasdk.output.adapters2.WxApiHolder
import ai.dordevik.anurasdk.output.prefs.PulsePrefs
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R

class HomeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(R.layout.aijkjcy_frag_home, container, false)
        // The layout must contain the container for the child fragments
        val fragmentContainer = R.id.fragment_container
        // Failing here with the resource name gives a clear error, instead of a later failure when
        // a transaction targets the missing container.
        if (ViewBindings.findChildViewById<FrameLayout>(inflate, fragmentContainer) == null) {
            val resourceName = inflate.resources.getResourceName(fragmentContainer)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The layout root itself must be a FrameLayout; any other root type makes this cast throw
        // ClassCastException.
        val root = inflate as FrameLayout
        WxApiHolder(27, root)
        return root
    }


    override fun onResume() {
        super.onResume()
        val tag = if (PulsePrefs.preferences().getBoolean("key_is_home_measured", false)) {
            "HomeFragmentNew"
        } else {
            "HomeEmptyFragment"
        }

        // Looking up by tag rather than by container lets a flag change replace the current child,
        // while a child that already matches the flag is left in place.
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            if (PulsePrefs.preferences().getBoolean("key_is_home_measured", false)) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, HomeFragment2(), "HomeFragmentNew")
                    .commit()
            } else {
                childFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, HomeEmptyFragment(), "HomeEmptyFragment")
                    .commit()
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A child already in the container, such as one restored after recreation, is kept rather
        // than replaced.
        if (childFragmentManager.findFragmentById(R.id.fragment_container) != null) return

        if (PulsePrefs.preferences().getBoolean("key_is_home_measured", false)) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, HomeFragment2(), "HomeFragmentNew")
                .commit()
        } else {
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, HomeEmptyFragment(), "HomeEmptyFragment")
                .commit()
        }
    }

}
