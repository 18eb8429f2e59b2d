package ai.dordevik.anurasdk.output.camera2

/**
 * Keeps the camera's frame-rate ranges that can run at [minFps] and do not go past [maxFps]:
 * upper at least minFps, lower at most maxFps.
 */
class FPSRangeGenerator(private val minFps: Int, private val maxFps: Int) {
    private val result = ArrayList<FpsRange>()

    fun evaluateRanges(ranges: List<FpsRange>) {
        result.clear()
        ranges.filterTo(result) { it.upper >= minFps && it.lower <= maxFps }
    }

    fun getResult(): Array<FpsRange> = result.toTypedArray()
}
