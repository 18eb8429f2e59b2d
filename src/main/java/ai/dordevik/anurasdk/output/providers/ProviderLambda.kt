package ai.dordevik.anurasdk.output.providers

import ai.dordevik.anurasdk.output.bloodpressurehistory2.BloodPressureHistoryAdapter
import ai.dordevik.anurasdk.output.device2.DeviceInfo2
import ai.dordevik.anurasdk.output.items.ItemListMapper
import ai.dordevik.anurasdk.output.network2.HeaderInterceptor
import ai.dordevik.anurasdk.output.notice.NoticeRepository
import ai.dordevik.anurasdk.output.pulsehistory2.PulseHistoryAdapter
import ai.dordevik.anurasdk.output.recycler.MessageAdapter
import ai.dordevik.anurasdk.output.support.SupportFactory
import android.graphics.Path
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.text.CharDirectionality
import okhttp3.OkHttpClient

// Builds one lazily created value, selected by kind.
class ProviderLambda(private val kind: Int) : () -> Any? {
    /**
     * Each call builds a new value.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> Path()
            2 -> BloodPressureHistoryAdapter()
            3 -> {
                val builder = OkHttpClient.Builder()
                    .addInterceptor(HeaderInterceptor())
                val unit = TimeUnit.SECONDS
                // Connecting gives up after 10 seconds, and each read or write may stall up to 30
                // seconds.
                builder.connectTimeout(10L, unit).readTimeout(30L, unit).writeTimeout(30L, unit).build()
            }
            4 -> CharDirectionality.a()
            5 -> MessageAdapter()
            6 -> NoticeRepository()
            // Uppercasing first makes the manufacturer comparison ignore case.
            7 -> DeviceInfo2.huaweiMarketAvailable.value
            8 -> DeviceInfo2.xiaomiMarketAvailable.value
            9 -> SupportFactory.create()
            // Month and day have no zero padding, so month 3, day 5 prints as 3-5, not 03-05.
            10 -> SimpleDateFormat("yyyy-M-d", Locale.getDefault())
            11 -> PulseHistoryAdapter()
            // (Kinds 12 to 16, the health database and its DAOs, are AppState's lazies.)
            else -> ItemListMapper.create()
        }
    }
}
