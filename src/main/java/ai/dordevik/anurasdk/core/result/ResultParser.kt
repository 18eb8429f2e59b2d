/*
 * Decodes measurement results from JSON and decides, chunk by chunk, whether to cancel a
 * measurement from its SNR code. The cancel check keeps a top-level counter across calls, so
 * chunks must arrive in order starting at chunkOrder 0, which resets it.
 */
package ai.dordevik.anurasdk.core.result

import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import ai.dordevik.anurasdk.utils.AnuLogUtil

fun parseMeasurementResult(jsonResult: String): MeasurementResults {
    // Lenient decoding: unknown keys are skipped, and invalid values fall back to property
    // defaults.
    val json = Json {
        coerceInputValues = true
        encodeDefaults = true
        ignoreUnknownKeys = true
    }
    return json.decodeFromString(json.serializersModule.serializer<MeasurementResults>(), jsonResult)
}

const val LATE_CHUNK_LOW_SNR_COUNT_THRESHOLD = 2
const val EARLY_CANCELLATION_TIME_THRESHOLD = 15
var lateChunkLowSNRCount = 0

/**
 * Decides from the SNR code of the current chunk whether the measurement should be cancelled.
 */
fun shouldCancelMeasurement(
    snr: Double,
    chunkOrder: Int,
    chunkDuration: Int,
    measurementDuration: Int,
): Boolean {
    val snrCode = snr.toInt()
    val isNotEnoughLight = snrCode == -100
    val isBadHead = snrCode == -90
    val isBadHead2 = snrCode == -91
    val isBadFace = isBadHead || isBadHead2
    val isBadSNR = isNotEnoughLight || isBadFace
    val isLowLightOrBadFace = isNotEnoughLight || isBadHead2

    // Elapsed time at the chunk's end; for example, chunkOrder 2 with chunkDuration 5 gives 15,
    // which is both early and previously cancellable.
    val currentTime = (chunkOrder + 1) * chunkDuration
    val isEarlyChunk = currentTime <= EARLY_CANCELLATION_TIME_THRESHOLD
    val isLastChunk = currentTime == measurementDuration
    val isPreviouslyCancellable = currentTime == EARLY_CANCELLATION_TIME_THRESHOLD
    if (chunkOrder == 0) {
        lateChunkLowSNRCount = 0
    }
    // Only the not-enough-light code after the early window counts, and two such chunks cancel
    // even if they are not consecutive.
    val currentChunkHasLowsnr = isNotEnoughLight && !isEarlyChunk
    if (currentChunkHasLowsnr) {
        lateChunkLowSNRCount++
    }

    val shouldCancelCauseLateBadSnr = !isEarlyChunk && isBadFace
    val shouldCancelCauseLateLowSnr = isPreviouslyCancellable && isLowLightOrBadFace
    val shouldCancelLateLightOrBadSNRChunks = lateChunkLowSNRCount >= LATE_CHUNK_LOW_SNR_COUNT_THRESHOLD
    val shouldCancelLastLowOrBadSNR = isLastChunk && isBadSNR
    val shouldCancelMeasurement = (
            shouldCancelCauseLateBadSnr ||
                    shouldCancelCauseLateLowSnr ||
                    shouldCancelLateLightOrBadSNRChunks ||
                    shouldCancelLastLowOrBadSNR
            )
    AnuLogUtil.d("snr = $snr, chunkOrder = $chunkOrder, lateChunkLowSNRCount = $lateChunkLowSNRCount, shouldCancel = $shouldCancelMeasurement")

    return shouldCancelMeasurement
}
