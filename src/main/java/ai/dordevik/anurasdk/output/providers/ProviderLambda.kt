package ai.dordevik.anurasdk.output.providers

import ai.dordevik.anurasdk.output.bloodpressurehistory2.BloodPressureHistoryAdapter
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.device2.DeviceInfo2
import ai.dordevik.anurasdk.output.network2.HeaderInterceptor
import ai.dordevik.anurasdk.output.notice.NoticeRepository
import ai.dordevik.anurasdk.output.pulsehistory2.PulseHistoryAdapter
import ai.dordevik.anurasdk.output.recycler.MessageAdapter
import android.graphics.Path
import androidx.lifecycle.ViewModelStore
import androidx.room.Room
import com.velsaren.monitor.db.HealthDatabase
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.text.CharDirectionality
import okhttp3.OkHttpClient

// Builds one lazily created value, selected by kind.
class ProviderLambda(private val kind: Int) : () -> Any? {
    /**
     * Each call builds a new value, except kind 12, which reuses the shared database once one
     * exists.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> Path()
            1 -> ViewModelStore()
            2 -> BloodPressureHistoryAdapter()
            3 -> {
                val builder = OkHttpClient.Builder()
                    .addInterceptor(HeaderInterceptor())
                val unit = TimeUnit.SECONDS
                // Connecting gives up after 10 seconds, and each read or write may stall up to 30
                // seconds.
                builder.connectTimeout(10L, unit).readTimeout(30L, unit).writeTimeout(30L, unit).build()
            }
            // kotlin-stdlib's CharDirectionality.directionality lazy, through its public entries.
            4 -> CharDirectionality.entries.associateBy { it.value }
            5 -> MessageAdapter()
            6 -> NoticeRepository()
            // Uppercasing first makes the manufacturer comparison ignore case.
            7 -> DeviceInfo2.deviceManufacturer.uppercase() == "HUAWEI"
            8 -> {
                val brand = DeviceInfo2.deviceManufacturer.uppercase()
                brand == "XIAOMI" || brand == "REDMI"
            }
            // Month and day have no zero padding, so month 3, day 5 prints as 3-5, not 03-05.
            10 -> SimpleDateFormat("yyyy-M-d", Locale.getDefault())
            11 -> PulseHistoryAdapter()
            12 -> {
                val lock = HealthDatabase.lock
                // The unlocked read is the fast path. The second read under the lock stops two
                // threads from both building the database.
                var database = HealthDatabase.instances["health.db"] as HealthDatabase?
                if (database == null) {
                    synchronized(lock) {
                        database = HealthDatabase.instances["health.db"] as HealthDatabase?
                        if (database == null) {
                            // This throws until AppContextHolder2.appContext is set. The application
                            // context is used so the database does not hold on to an activity.
                            val context = AppContextHolder2.appContext
                                ?: throw IllegalStateException("call init first")
                            val created = Room.databaseBuilder(
                                context.applicationContext,
                                HealthDatabase::class.java,
                                "health.db"
                            ).build()
                            HealthDatabase.instances["health.db"] = created
                            database = created
                        }
                    }
                }
                database
            }
            // Kinds 13 to 16 need AppState.primaryLazy to already hold a HealthDatabase; a null or
            // other value makes the cast throw.
            13 -> (AppState.primaryLazy.value as HealthDatabase).pulseFaceDao()
            14 -> (AppState.primaryLazy.value as HealthDatabase).bloodPressureDao()
            15 -> (AppState.primaryLazy.value as HealthDatabase).bloodOxygenDao()
            // (Kind 9 and the last kind, support.SupportFactory.create and items.ItemListMapper.create, are
            // libraries' own lazies, which only those libraries' classes would construct; no file holds them.)
            else -> (AppState.primaryLazy.value as HealthDatabase).pulseDao()
        }
    }
}
