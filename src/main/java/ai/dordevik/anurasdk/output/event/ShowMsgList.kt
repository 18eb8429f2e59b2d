package ai.dordevik.anurasdk.output.event

/**
 * 显示消息列表事件
 */
data class ShowMsgList(
    val mList: ArrayList<*>,
    val isNoMoreData: Boolean,
    val time: Long = System.currentTimeMillis(),
) : NoticeResult()
