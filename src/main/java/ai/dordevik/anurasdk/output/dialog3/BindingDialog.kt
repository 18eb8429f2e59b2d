package ai.dordevik.anurasdk.output.dialog3

import ai.dordevik.anurasdk.output.binding.DialogBinding
import ai.dordevik.anurasdk.output.food.Food
import ai.dordevik.anurasdk.output.lazyinit.LazyValueProvider

import android.app.Dialog
import android.content.Context

import com.velsaren.monitor.R

class BindingDialog(context: Context) : Dialog(context) {

    /**
     * The binding is created on first access, and setContentView in init forces it.
     */
    private val bindingLazy = lazy(LazyValueProvider(12, this))

    val binding: DialogBinding
        get() = bindingLazy.value as DialogBinding


    var callback: ((weight: String) -> Unit)? = null

    var item: Food? = null


    init {
        window?.setBackgroundDrawableResource(R.color.aijkjcy_color_transparent)
        setContentView(binding.root)
        // Listener kind 0 handles cancel and kind 1 handles confirm.
        binding.cancelButton.setOnClickListener(DialogClickListener(this, 0))
        binding.confirmButton.setOnClickListener(DialogClickListener(this, 1))
    }


}
