/*
 * Reads the messages with BloodPressureReader on the IO dispatcher and then hands them to
 * viewModel.e through postValue, which may be called from any thread.
 */
package ai.dordevik.anurasdk.output.messagecenter

import ai.dordevik.anurasdk.output.database3.BloodPressureReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadMessagesLambda(viewModel: BloodPressureHistoryViewModel) {
    // 使用 IO 协程执行读取数据
    val messages = withContext(Dispatchers.IO) { BloodPressureReader().invoke() }
    // 通过 postValue 更新 LiveData
    viewModel.e.postValue(messages)
}
