/*
 * Runs a quiz screen that shows one question per page: it builds the layout, connects the close,
 * previous and next buttons to a ViewPager2, and on the last question adds up the option scores
 * into a result. The activity-scoped SelfTestViewModel holds the shared state: uiState's stage,
 * currentIndex and selectedAnswerIndex drive the progress text, progress bar and button states,
 * and viewModel.answers holds the chosen option index for each question. The next button either
 * moves the pager forward or writes a RESULT-stage copy of uiState. The uiState observer pushes
 * questions and selections into the adapter and scrolls the pager. binding is only usable between
 * onCreateView and onDestroyView.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import com.velsaren.monitor.R
import com.google.android.material.progressindicator.LinearProgressIndicator

import ai.dordevik.anurasdk.output.binding.BloodOxygenMeasureBinding
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.selftest.SelfTestResult
import ai.dordevik.anurasdk.output.selftest.SelfTestStage
import ai.dordevik.anurasdk.output.selftest2.QuestionAdapter
import ai.dordevik.anurasdk.output.selftest4.SelfTestViewModel

/**
 * 自测答题页 Fragment
 * 作用：显示题目、选择答案、上一题/下一题，并在点击下一题且当前为最后一题时生成结果，进入 RESULT 阶段。
 */
class SelfTestFragment2: Fragment() {
    private var _binding: BloodOxygenMeasureBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding; the observers below use viewLifecycleOwner,
     * so they stop delivering before that point.
     */
    val binding get() = _binding!!
    // 关联 Activity 级别的 SelfTestViewModel
    val viewModel: SelfTestViewModel by activityViewModels()
    /**
     * Index the pager was last moved to by the uiState observer; -1 means it has not been placed
     * yet, so the first move is made without smooth scrolling.
     */
    private var currentIndex = -1
    private val adapter = QuestionAdapter(QuizFunction(0, this))
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.aijkjcy_fragment_self_test_question, container, false)
        // 逐个查找必需的子控件，任一缺失时抛出异常
        var id = R.id.closeQuestion
        // Each lookup assigns id first, so if a view is missing, id still names the view that was
        // not found when the chain falls through to the throw.
        val closeQuestion = ViewBindings.findChildViewById<ImageView>(view, id)
        if (closeQuestion != null) {
            id = R.id.nextBtn
            val nextBtn = ViewBindings.findChildViewById<TextView>(view, id)
            if (nextBtn != null) {
                id = R.id.prevBtn
                val prevBtn = ViewBindings.findChildViewById<TextView>(view, id)
                if (prevBtn != null) {
                    id = R.id.progressBar
                    val progressBar = ViewBindings.findChildViewById<LinearProgressIndicator>(view, id)
                    if (progressBar != null) {
                        id = R.id.progressText
                        val progressText = ViewBindings.findChildViewById<TextView>(view, id)
                        if (progressText != null) {
                            id = R.id.questionBottom
                            val questionBottom = ViewBindings.findChildViewById<LinearLayout>(view, id)
                            if (questionBottom != null) {
                                id = R.id.questionPager
                                val questionPager = ViewBindings.findChildViewById<ViewPager2>(view, id)
                                if (questionPager != null) {
                                    id = R.id.questionStatusBar
                                    val questionStatusBar = ViewBindings.findChildViewById<View>(view, id)
                                    if (questionStatusBar != null) {
                                        id = R.id.questionTopBar
                                        if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                                            // The cast assumes the inflated root is a
                                            // ConstraintLayout; any other root type fails here
                                            // with a ClassCastException. questionTopBar is only
                                            // checked for presence and is not passed into the
                                            // binding.
                                            val root = view as ConstraintLayout
                                            _binding = BloodOxygenMeasureBinding(
                                                root, closeQuestion, nextBtn, prevBtn, progressBar,
                                                progressText, questionBottom, questionPager, questionStatusBar, 6
                                            )
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if progressBar is absent, id is R.id.progressBar and the message reports
        // that resource name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 销毁视图时清空 binding
        _binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 顶部状态栏占位高度跟随状态栏高度
        SelfTestLiveData.top.observe(viewLifecycleOwner){
            // The status-bar placeholder takes the emitted top inset as its height, in whatever
            // unit SelfTestLiveData.top provides.
            val params = (binding.questionStatusBar as View).layoutParams
            params.height = it
            (binding.questionStatusBar as View).layoutParams = params
        }
        // This reads the layout's own bottom margin once, before the bottom-inset observer is
        // registered, and hands it to SelfTestStageDispatcher as a fixed base value.
        val initialMarginBottom = ((binding.questionBottom as LinearLayout).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val onBottomInset = SelfTestStageDispatcher(initialMarginBottom, 2, this)
        SelfTestLiveData.bottom.observe(viewLifecycleOwner) { onBottomInset(it) }


        // 关闭按钮：结束页面
        (binding.closeQuestion as ImageView).setOnClickListener { requireActivity().finish() }

        // 配置 ViewPager：禁止用户滑动，仅用按钮切换
        (binding.questionPager as ViewPager2).apply {
            adapter = this@SelfTestFragment2.adapter
            // With swiping turned off, pages change only through the prev/next buttons and the
            // uiState observer.
            isUserInputEnabled = false
            registerOnPageChangeCallback(QuizPageChangeListener(this@SelfTestFragment2))
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // The button state comes from uiState.selectedAnswerIndex as it stands when the
                // page settles. With 5 questions, position 4 shows "完成".
                override fun onPageSelected(position: Int) {
                    // 当页面切换时，根据当前页更新状态
                    val state = viewModel.uiState.value ?: return
                    if (state.stage != SelfTestStage.QUESTION) return
                    val total = state.testInfo?.questions?.size ?: return
                    val isLast = position == total - 1
                    // 仅在最后一题时显示“完成”
                    (binding.nextBtn as TextView).text = if (isLast) "完成" else "下一个"
                    // 根据是否有选中答案启用/禁用“下一个/完成”按钮
                    val hasAnswer = state.selectedAnswerIndex != null
                    (binding.nextBtn as TextView).isEnabled = hasAnswer
                    (binding.nextBtn as TextView).alpha = if (hasAnswer) 1.0f else 0.5f
                }
            })
        }

        // 上一题
        (binding.prevBtn as TextView).setOnClickListener {
            // The guard keeps the index at 0 or above; the first page does nothing.
            val cur = (binding.questionPager as ViewPager2).currentItem
            if (cur > 0) (binding.questionPager as ViewPager2).currentItem = cur - 1
        }

        // 下一题 / 完成
        (binding.nextBtn as TextView).setOnClickListener {
            val state = viewModel.uiState.value ?: return@setOnClickListener
            val questions = state.testInfo?.questions ?: return@setOnClickListener
            val pager = binding.questionPager as ViewPager2
            // If the question list is empty, lastIndex is -1, so any currentItem counts as the
            // last page and the result branch runs.
            val isLastPage = pager.currentItem >= questions.lastIndex
            if (!isLastPage) {
                // 非最后一题：切到下一页
                pager.currentItem += 1
            } else {
                // 最后一题：计算总分与风险等级，写入结果并进入 RESULT 阶段
                val s = viewModel.uiState.value ?: return@setOnClickListener
                val test = s.testInfo ?: return@setOnClickListener
                val scores = mutableListOf<Int>()
                // Each answer slot scores its chosen option; a null choice or an out-of-range
                // option index adds 0. For example, answers [1, null, 0] add option 1 of question
                // 0, then 0, then option 0 of question 2.
                viewModel.answers.forEachIndexed { i, sel ->
                    val score = sel?.let { test.questions[i].options.getOrNull(it)?.score } ?: 0
                    scores += score
                }
                val total = scores.sum()
                // This picks the first rule whose range contains the total and falls back to the
                // last rule when none does. For example, a total of 12 against ranges 0..4 and
                // 5..9 gets the second rule.
                val risk = test.riskRules.firstOrNull { total in it.range } ?: test.riskRules.last()

                // The top possible score is the sum of each question's highest option score; for
                // example, three questions whose best option is worth 3 give 9.
                val maxScore = test.questions.sumOf { it.options.maxOf { opt -> opt.score } }
                // Assigning value requires the main thread, which a click listener runs on. The
                // fragment's own observer then returns early because the stage is no longer
                // QUESTION.
                viewModel.uiState.value = s.copy(
                    stage = SelfTestStage.RESULT,
                    result = SelfTestResult(score = total, rule = risk, maxScore = maxScore),
                    resultTimestamp = System.currentTimeMillis()
                )
            }
        }

        // 观察全局状态：驱动题目渲染与进度/按钮状态更新
        viewModel.uiState.observe(viewLifecycleOwner) { st ->
            if (st.stage != SelfTestStage.QUESTION) return@observe
            val questions = st.testInfo?.questions ?: return@observe
            val total = questions.size
            val idx = st.currentIndex
            (binding.progressText as TextView).text = "${idx + 1}/$total"
            // The percentage counts the current question as reached; for example, idx 2 of 5
            // questions gives 3 * 100 / 5 = 60.
            val p = ((idx + 1) * 100f / total).toInt()
            (binding.progressBar as LinearProgressIndicator).setProgressCompat(p, true)

            // 读取最新的答案列表
            val selList = viewModel.answers.toList()
            // 旧数据与新数据差异对比，采用最小刷新策略
            val oldQuestions = adapter.questions
            // If the question ids differ in content or order, the whole pager is rebound;
            // otherwise only pages whose selection changed are refreshed.
            val reorderedOrReloaded = oldQuestions.map { it.id } != questions.map { it.id }
            val oldSelList = adapter.selections.toList()
            // 更新题目与选择状态
            adapter.questions = questions
            // When the size is unchanged, the adapter's existing list is refilled in place; a size
            // change replaces it with a new list.
            if (adapter.selections.size != selList.size) {
                adapter.selections = selList.toMutableList()
            } else {
                adapter.selections.clear()
                adapter.selections.addAll(selList)
            }
            // 根据是否重排决定刷新方式
            if (reorderedOrReloaded) {
                adapter.notifyDataSetChanged()
            } else {
                // Indices past the end of the old selection list are compared against null, so a
                // newly added non-null answer counts as changed.
                val changedIndices = selList.indices.filter { i ->
                    (oldSelList.getOrNull(i) != selList[i])
                }
                for (i in changedIndices) {
                    // The string is delivered to the adapter in the payload list for that
                    // position, so it can rebind only the selection instead of the whole item.
                    adapter.notifyItemChanged(i, "payload_selection")
                }
            }

            // 注意：本页面仅在进入新题（index 改变）时滚动到对应页
            if (currentIndex != idx) {
                (binding.questionPager as ViewPager2).setCurrentItem(idx, currentIndex != -1)
                // Recording the index means later uiState emissions with the same currentIndex,
                // such as selecting an answer, do not scroll the pager again.
                currentIndex = idx
            }

            // 第一题禁用“上一题”
            val isFirst = idx == 0
            (binding.prevBtn as TextView).isEnabled = !isFirst
            (binding.prevBtn as TextView).alpha = if (isFirst) 0.6f else 1f
            // 未选择答案前禁用“下一个/完成”
            val hasAnswer = st.selectedAnswerIndex != null
            (binding.nextBtn as TextView).isEnabled = hasAnswer
            (binding.nextBtn as TextView).alpha = if (hasAnswer) 1.0f else 0.5f
            // 文案：最后一题显示“完成”
            (binding.nextBtn as TextView).text = if (idx == total - 1) "完成" else "下一个"
        }
    }
}
