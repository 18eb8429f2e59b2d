package com.velsaren.monitor.feature.measure.back.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.back.ui.view.RulerPickerView

/**
 * Manual pulse entry from the heart-rate detail: a pulse picked on a ruler, handed back on save as the
 * [REQUEST_KEY] fragment result, which reaches the detail after the activity is recreated too.
 */
class AddPulseDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_add_pulse, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ruler = view.findViewById<RulerPickerView>(R.id.pulse_ruler)
        val value = view.findViewById<TextView>(R.id.pulse_value)
        ruler.onValueChanged = { value.text = it.toString() }
        ruler.setRange(30, 220, 75, 10)
        value.text = ruler.getValue().toString()
        view.findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.save).setOnClickListener {
            parentFragmentManager.setFragmentResult(REQUEST_KEY, Bundle().apply { putInt(REQUEST_KEY, ruler.getValue()) })
            dismiss()
        }
    }

    companion object {
        const val REQUEST_KEY = "AddPulse"

        fun newInstance() = AddPulseDialogFragment()
    }
}
