package ai.dordevik.anurasdk.utils

/** Counts calls per tag and reports their rate in calls a second. */
object PerformanceUtil {
    private val starts = HashMap<String, Long>()
    private val counts = HashMap<String, Int>()
    private val rates = HashMap<String, Float>()

    /** Called once a frame; the rate is renewed every [seconds] seconds and returned each call. */
    @Synchronized
    fun printFpsByFrom(from: String, seconds: Int): Float {
        val now = System.nanoTime()
        val start = starts.getOrPut(from) { now }
        val count = (counts[from] ?: 0) + 1
        counts[from] = count
        val elapsed = (now - start) / 1e9f
        if (elapsed >= seconds) {
            rates[from] = count / elapsed
            AnuLogUtil.d("PerformanceUtil", "$from fps: ${rates[from]}")
            starts[from] = now
            counts[from] = 0
        }
        return rates[from] ?: 0f
    }
}
