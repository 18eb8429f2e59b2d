package ai.dordevik.anurasdk.output.camera2

class FpsRangePicker(
    val cameraSupportedFpsRanges: ArrayList<FpsRange>,
    val minFps: Int,
    val maxFps: Int
) {
    // FPS ranges to try when opening the camera
    private val fpsRangeArray: Array<FpsRange> by lazy {
        val rangeGenerator = FPSRangeGenerator(minFps, maxFps)
        rangeGenerator.evaluateRanges(cameraSupportedFpsRanges)
        val result = rangeGenerator.getResult().toMutableList()
        // The key orders ranges by lower bound, then upper bound. For example, 15–30 gives 15030
        // and sorts before 30–30, which gives 30030.
        result.sortBy { it.lower * 1000 + it.upper }
        result.toTypedArray()
    }

    // index of the current target FpsRange in fpsRangeArray
    var currentIndex: Int = 0

    fun getFpsRanges(): Array<FpsRange> {
        return fpsRangeArray
    }
}
