/*
 * Inflates the self-test intro layout by hand, checks that each required child view exists, and
 * wraps the views in a binding that lives only between onCreateView and onDestroyView. Once the
 * view exists, three streams drive it: top height values resize the status bar spacer, bottom
 * offsets move one button through a shared stage dispatcher, and the activity-scoped view model's
 * state fills in the title, question count, duration, description and cover image. Two click
 * listeners go to a shared quiz listener, told apart by index.
 */
package ai.dordevik.anurasdk.output.selftest3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings

import ai.dordevik.anurasdk.output.binding.MeasureProgressBinding
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.selftest4.SelfTestViewModel

import com.velsaren.monitor.R
import com.bumptech.glide.Glide

/** Intro stage of the self-test: shows the test info, the back button and the start button. */
class SelfTestIntroFragment : Fragment() {

    /**
     * Non-null only while the view exists; it is cleared in onDestroyView so the fragment does not
     * hold on to a destroyed view hierarchy.
     */
    private var fragmentBinding: MeasureProgressBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only from
     * view-lifecycle callbacks.
     */
    val binding get() = fragmentBinding!!
    /**
     * Lazy handle scoped to the host activity, so this fragment shares one view model instance
     * with the other fragments of that activity; it resolves on the first read of value.
     */
    @JvmField
    val viewModel = activityViewModels<SelfTestViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.aijkjcy_fragment_self_test_intro, container, false)
        // Each lookup records its id so the first missing view can be reported.
        var missingId = R.id.introBack
        val introBack = ViewBindings.findChildViewById<ImageView>(root, missingId)
        if (introBack != null) {
            missingId = R.id.introCover
            val introCover = ViewBindings.findChildViewById<ImageView>(root, missingId)
            if (introCover != null) {
                missingId = R.id.introDescription
                val introDescription = ViewBindings.findChildViewById<TextView>(root, missingId)
                if (introDescription != null) {
                    missingId = R.id.introQuestionInfo
                    val introQuestionInfo = ViewBindings.findChildViewById<TextView>(root, missingId)
                    if (introQuestionInfo != null) {
                        missingId = R.id.introScroll
                        // The scroll view, the intro title and the toolbar are only checked for
                        // presence; they are not passed into the binding.
                        if (ViewBindings.findChildViewById<NestedScrollView>(root, missingId) != null) {
                            missingId = R.id.introStartBtn
                            val introStartBtn = ViewBindings.findChildViewById<TextView>(root, missingId)
                            if (introStartBtn != null) {
                                missingId = R.id.introStatusBar
                                val introStatusBar = ViewBindings.findChildViewById<View>(root, missingId)
                                if (introStatusBar != null) {
                                    missingId = R.id.introTestTitle
                                    val introTestTitle = ViewBindings.findChildViewById<TextView>(root, missingId)
                                    if (introTestTitle != null) {
                                        missingId = R.id.introTitle
                                        if (ViewBindings.findChildViewById<TextView>(root, missingId) != null) {
                                            missingId = R.id.introToolbar
                                            if (ViewBindings.findChildViewById<LinearLayout>(root, missingId) != null) {
                                                // The root is cast to ConstraintLayout, so if the
                                                // layout's root is any other type this throws
                                                // ClassCastException.
                                                val layout = root as ConstraintLayout
                                                fragmentBinding = MeasureProgressBinding(
                                                    layout,
                                                    introBack,
                                                    introCover,
                                                    introDescription,
                                                    introQuestionInfo,
                                                    introStartBtn,
                                                    introStatusBar,
                                                    introTestTitle,
                                                )
                                                return layout
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails; missingId still holds the id of the first absent view,
        // e.g. introCover when introBack was found but introCover was not.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emitted height replaces the spacer's height; observing with viewLifecycleOwner
        // stops updates once the view is destroyed, so binding is valid inside the callback.
        SelfTestLiveData.top.observe(viewLifecycleOwner) { height ->
            val statusBar = binding.tertiaryView
            val layoutParams = statusBar.layoutParams
            layoutParams.height = height!!
            statusBar.layoutParams = layoutParams
        }
        // The start margin is read from the layout once, so later bottom offsets are added to this
        // base instead of piling up.
        val bottomMargin =
            ((binding.secondaryView as TextView).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        // Depth 1 selects the intro branch of the dispatcher; e.g. base 24 and offset 48 give
        // margin 72, and a null offset restores 24.
        val onBottomOffset = SelfTestStageDispatcher(bottomMargin, 1, this)
        SelfTestLiveData.bottom.observe(viewLifecycleOwner) { onBottomOffset(it) }
        (binding.iconView as ImageView).setOnClickListener(QuizClickListener(this, 0))
        (binding.secondaryView as TextView).setOnClickListener(QuizClickListener(this, 1))
        // A state without testInfo is skipped entirely, so the views keep whatever they last
        // showed.
        viewModel.value.uiState.observe(viewLifecycleOwner) { state ->
            val info = state.testInfo ?: return@observe
            (binding.detailView as TextView).text = info.title
            (binding.footerView as TextView).text =
                getString(R.string.aijkjcy_self_test_qa_time, info.questions.size, info.minutes)
            binding.titleText.text = info.description
            // Glide.with(this) ties the cover request to this fragment's lifecycle, so the request
            // is paused and cleared along with the fragment.
            Glide.with(this)
                .load(info.coverBackground)
                .into(binding.primaryView as ImageView)
        }
    }
}
