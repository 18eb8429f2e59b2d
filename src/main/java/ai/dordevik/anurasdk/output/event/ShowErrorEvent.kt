package ai.dordevik.anurasdk.output.event

/**
 * 显示错误事件
 */
data class ShowErrorEvent(
    val mList: ArrayList<*>,
    val isNoMoreData: Boolean = true,
    val time: Long = System.currentTimeMillis(),
) : NoticeResult()
