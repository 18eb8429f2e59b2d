/*
 * Builds a new object chosen by the integer type on each invoke, so an instance can be passed
 * wherever a () -> T is expected, such as lazy. The result is cast to T unchecked, so the caller
 * must pair each type number with the matching T, or the mismatch only surfaces later where the
 * value is used. Preference kinds need AppContextHolder2.appContext to be set first, and any
 * unmatched number, negative ones included, yields a BloodPressureHistoryAdapter.
 */
package ai.dordevik.anurasdk.output.feedback

import ai.dordevik.anurasdk.output.bloodoxygen4.BloodOxygenAdapter
import ai.dordevik.anurasdk.output.bloodpressurehistory2.BloodPressureHistoryAdapter
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.exercise2.FeedbackStore
import ai.dordevik.anurasdk.output.network2.HeaderInterceptor
import ai.dordevik.anurasdk.output.prefs.PulsePrefs
import ai.dordevik.anurasdk.output.pulse2.PulseAdapter
import android.content.Context
import com.google.gson.Gson
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * 按编号创建对应的服务或对象。
 */
internal class ServiceProvider<T>(@JvmField val type: Int) : () -> T {
    override fun invoke(): T {
        when (type) {
            0 -> {
                val context = AppContextHolder2.appContext
                // Throws IllegalStateException with this message while appContext is null; kinds
                // 7, 15 and 24 do the same.
                check(context != null) { "call init first" }
                return context.getSharedPreferences(
                    "measure_feedback_pref", Context.MODE_PRIVATE
                ) as T
            }
            // Kinds 1 to 5, 10 to 14, 16 and 19 to 21 were library lambdas that R8 merged in (Room's
            // TriggerBasedInvalidationTracker and FrameworkSQLiteDatabase, lifecycle's ViewModelLazy,
            // savedstate's SavedStateRegistryImpl, and five of another library); the real libraries
            // on the class path hold them.
            6 -> return FeedbackStore() as T
            7 -> {
                val context = AppContextHolder2.appContext
                check(context != null) { "call init first" }
                return context.getSharedPreferences(
                    "pulse_sp",
                    Context.MODE_PRIVATE
                ) as T
            }
            // Returns a new editor on each call, and nothing is stored until the caller applies or
            // commits it.
            8 -> return PulsePrefs.getPrefs().edit() as T
            9 -> return Gson() as T
            15 -> {
                val context = AppContextHolder2.appContext
                check(context != null) { "call init first" }
                return context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE) as T
            }
            // Kinds 17 and 18 give the same type, as do 22 and 23; each call makes a new adapter.
            17 -> return PulseAdapter() as T
            18 -> return PulseAdapter() as T
            22 -> return BloodOxygenAdapter() as T
            23 -> return BloodOxygenAdapter() as T
            24 -> {
                val context = AppContextHolder2.appContext
                check(context != null) { "call init first" }
                return context.getSharedPreferences(
                    "sub_discount_count_down",
                    Context.MODE_PRIVATE
                ) as T
            }
            // Both bounds are inclusive: 80..189 gives 110 values, and kind 26 gives 50..119,
            // which is 70 values.
            25 -> return mutableListOf<Int>().apply {
                for(i in 80..189) add(i)
            } as T
            26 -> return mutableListOf<Int>().apply {
                for(i in 50..119) add(i)
            } as T
            // Timeouts are in seconds: kind 27 uses 30 connect, 60 read and 180 write, while kind
            // 28 adds HeaderInterceptor with 10, 60 and 30; each call builds a separate client.
            27 -> return OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS)
                .build() as T
            28 -> return OkHttpClient.Builder()
                .addInterceptor(HeaderInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build() as T
            else -> return BloodPressureHistoryAdapter() as T
        }
    }

}
