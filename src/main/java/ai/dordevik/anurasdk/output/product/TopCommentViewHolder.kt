/*
 * Row holder that keeps the binding so binds can reach its text and avatar views.
 */
package ai.dordevik.anurasdk.output.product

import ai.dordevik.anurasdk.output.binding.LoginDialogBinding
import androidx.recyclerview.widget.RecyclerView

class TopCommentViewHolder(val binding: LoginDialogBinding) : RecyclerView.ViewHolder(binding.rootLayout)
