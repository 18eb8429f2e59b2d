/*
 * Opens a delete confirmation dialog for one food row of FoodListAdapter. onClick inflates the
 * confirm layout and hands its title, message and two button views to an AddFoodDialog. It fills
 * the title with the food name and the message from a formatted string. It then wires cancel to a
 * LoginClickListener and delete to a ClickListener built from the adapter and row index, and shows
 * the dialog.
 */
package ai.dordevik.anurasdk.output.foodlist

import ai.dordevik.anurasdk.output.callbacks.ClickDispatcher
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.dialog3.AddFoodDialog
import ai.dordevik.anurasdk.output.report.LoginClickListener
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsaren.monitor.R

/**
 * The delete icon of a FoodListAdapter row (kind 0; data is the FoodViewHolder).
 */
class FoodItemClickListener : View.OnClickListener {
    /**
     * The only constructor sets this to 0, so onClick always takes its single branch.
     */
    val kind: Int
    val owner: RecyclerView.Adapter<*>
    val data: Any?
    val position: Int

    constructor(owner: FoodListAdapter, data: FoodViewHolder, position: Int) {
        this.kind = 0x00000000
        this.owner = owner
        this.data = data
        this.position = position
    }

    override fun onClick(view: View) {
        when (this.kind) {
            0x00000000 -> {
                // The dialog context comes from the delete icon, which sits in binding slot
                // second.
                val ctx = ((this.data as FoodViewHolder).binding.second as ImageView).context
                val adapter = this.owner as FoodListAdapter
                val list = adapter.foods
                // position was captured at bind time, so it must still be in range of foods here,
                // or list[index] throws.
                val index = this.position
                val item = list[index]
                val tip = AddFoodDialog(ctx, 0x00000001)
                tip.cancelEnabled = true
                val root = LayoutInflater.from(tip.getContext()).inflate(R.layout.aijkjcy_dp_dialog_delete_confirm, null as ViewGroup?)
                tip.titleView = root.findViewById(R.id.tv_dialog_title)
                tip.messageView = root.findViewById(R.id.tv_dialog_message)
                tip.leftButton = root.findViewById(R.id.tv_dialog_left)
                tip.rightButton = root.findViewById<TextView>(R.id.tv_dialog_right)
                tip.setContentView(root)
                
                tip.initViews()
                val title = item.name
                // A null or empty name hides the title instead of showing blank text.
                if (!TextUtils.isEmpty(title)) {
                    tip.titleView.setText(title)
                    tip.titleView.setVisibility(View.VISIBLE)
                } else {
                    tip.titleView.setVisibility(View.GONE)
                }
                
                val ctxx = AppContextHolder2.appContext
                // This check runs after the dialog is built but before show, so without an app
                // context nothing is shown.
                if (ctxx == null) {
                    throw IllegalStateException("call init first")
                }
                val desc = ctxx.getResources().getString(R.string.aijkjcy_dialog_delete_food_format, item.name)
                if (!TextUtils.isEmpty(desc)) {
                    tip.messageView.setText(desc)
                    tip.messageView.setVisibility(View.VISIBLE)
                } else {
                    tip.messageView.setVisibility(View.GONE)
                }
                
                val cancel = R.string.aijkjcy_dialog_cancel
                var listener: LoginClickListener = LoginClickListener(0x00000006)
                // Text is set only for a positive resource id; otherwise the layout's own text
                // stays.
                if (cancel > 0) {
                    tip.leftButton.setText(cancel)
                }
                tip.leftButton.setOnClickListener(ClickDispatcher(tip, listener))
                
                val del = R.string.aijkjcy_dialog_delete
                var delClick: ClickListener = ClickListener(adapter, index)
                if (del > 0) {
                    (tip.rightButton as TextView).setText(del)
                }
                (tip.rightButton as TextView).setOnClickListener(ai.dordevik.anurasdk.output.adapters.ClickDispatcher(0x00000005, tip, delClick))
                tip.show()
            }
        }
    }
}
