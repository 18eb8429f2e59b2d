package ai.dordevik.anurasdk.output.event

/**
 * 显示空列表事件
 */
data class ShowEmptyEvent(
    val mList: ArrayList<*>
) : NoticeResult()
