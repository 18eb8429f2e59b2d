/*
 * Runs a once-per-second loop that turns the pulse sampler's period estimate into a smoothed BPM
 * reading and drives the view model's measurement state. Each active tick rejects missing,
 * out-of-range or divergent readings as noise. An accepted reading is recorded as a beat in
 * samples, progress and the displayed text. After 20 beats it computes the heart rate, posts the
 * outcome, resets the view model and releases the camera.
 */
package ai.dordevik.anurasdk.output.pulse3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import ai.dordevik.anurasdk.output.trendmarker.ProcessingState
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt

class PulseMeasureLoopLambda(
    private val viewModel: PulseViewModel,
) {
    suspend fun CoroutineScope.measure() {
        while (isActive) {
            delay(1000L)
            if (!isActive) break

            // END, GENERATING or FAILED end the loop. PAUSED ticks skip all work, including the
            // errorCount increment.
            val state = viewModel.measureState.value
            if (state == ProcessingState.END ||
                state == ProcessingState.GENERATING ||
                state == ProcessingState.FAILED) break
            if (state != ProcessingState.PAUSED) {
                // errorCount rises on every non-paused tick whatever the reading, so 120 such
                // ticks, roughly two minutes at one per second, end the loop through
                // onCameraFailed.
                if (++viewModel.errorCount >= 120) {
                    viewModel.onCameraFailed()
                    break
                }

                val period = viewModel.pulseSampler.estimatePeriod()
                val faceGone = viewModel.faceHidden
                val text = viewModel.displayText

                // -1 means no period estimate. The text shows "--", the face is flagged as hidden,
                // and noise is counted only while DETECTING or RUNNING.
                if (period == -1f) {
                    text.postValue("--")
                    faceGone.postValue(true)
                    if (state == ProcessingState.DETECTING || state == ProcessingState.RUNNING) {
                        viewModel.noiseCount++
                        viewModel.updateProgress()
                    }
                    continue
                }

                // For example, a period of 0.8 gives 60 / 0.8 = 75 BPM.
                val raw = 60f / period
                val win = viewModel.window
                val smoothed: Float

                // Out-of-range readings never enter the window and are counted as noise.
                if (raw < 25f || raw > 220f) {
                    // Outside 25–220 BPM: no beat is taken from this reading
                    viewModel.noiseCount++
                    viewModel.updateProgress()
                    continue
                } else if (win.size < 3) {
                    // Not enough history yet: take the reading as is
                    win.addLast(raw)
                    smoothed = raw
                } else {
                    // Check for sudden spikes (more than 120% change from the previous value)
                    val isSpike = viewModel.progress > 0f &&
                            abs(raw - viewModel.progress) / viewModel.progress > 1.2f

                    // progress holds the last accepted smoothed value. With progress 70, a raw 160
                    // differs by 90/70 ≈ 1.29 > 1.2, so it is a spike and becomes 160*0.4 + 70*0.6
                    // = 106.
                    if (isSpike) {
                        // Blend heavily towards the previous value
                        smoothed = raw * 0.4f + viewModel.progress * 0.6f
                        win.addLast(smoothed)
                        if (win.size > 6) win.removeFirst()
                    } else {
                        // Add to window
                        win.addLast(raw)
                        if (win.size > 6) win.removeFirst()

                        // Variance is taken over at most the last five window values, which
                        // already include raw.
                        val recent = win.toList().takeLast(5)
                        val variance = if (recent.size < 2) {
                            0f
                        } else {
                            val mean = recent.average().toFloat()
                            recent.map { (it - mean).pow(2) }.average().toFloat()
                        }

                        smoothed = if (variance < 50f) {
                            // Recent values are stable: mix the reading with their mean
                            raw * 0.7f + recent.average().toFloat() * 0.3f
                        } else {
                            // High variance: weight the window mean and median over the reading
                            val sorted = win.toList().sorted()
                            // This is the median of the whole window, up to 6 values. For example,
                            // [60,70,80,90] gives (80+70)/2 = 75.
                            val median = if (sorted.size % 2 == 0) {
                                (sorted[sorted.size / 2] + sorted[sorted.size / 2 - 1]) / 2f
                            } else {
                                sorted[sorted.size / 2]
                            }
                            raw * 0.2f + (win.average().toFloat() * 0.4f + median * 0.4f)
                        }
                    }
                }

                // Final sanity check before display
                if (smoothed < 35f || smoothed > 200f) {
                    // The window keeps the raw or blended value even when the smoothed one is
                    // rejected here.
                    viewModel.noiseCount++
                    viewModel.updateProgress()
                    continue
                }

                // Only check divergence if we actually have a window built and prior progress exists
                if (win.size >= 5 && viewModel.progress > 0f &&
                    abs(smoothed - viewModel.progress) / viewModel.progress > 1.5f
                ) {
                    // With progress 60, a smoothed 151 diverges by 91/60 ≈ 1.52 and is rejected as
                    // noise.
                    viewModel.noiseCount++
                    viewModel.updateProgress()
                    continue
                }

                // The first accepted beat moves DETECTING to RUNNING.
                if (state == ProcessingState.DETECTING) {
                    viewModel.measureState.postValue(ProcessingState.RUNNING)
                }

                // beatCount is also the value posted as elapsedSeconds.
                viewModel.beatCount++
                viewModel.samples.add(smoothed.roundToInt())
                viewModel.progress = smoothed
                viewModel.elapsedSeconds.postValue(viewModel.beatCount)
                text.postValue(smoothed.roundToInt().toString())
                faceGone.postValue(false)
                viewModel.updateProgress()

                // After 20 beats the detection job is cancelled and cleared, and the heart rate is
                // computed. Exceptions from computeHeartRate are swallowed, so the outcome is
                // chosen only by whether pulse is set.
                if (viewModel.beatCount >= 20) {
                    viewModel.detectionJob?.cancel()
                    viewModel.detectionJob = null
                    try {
                        viewModel.computeHeartRate()
                    } catch (e: Exception) {
                        e.toString()
                    }
                    if (viewModel.pulse != null) {
                        viewModel.measureState.postValue(ProcessingState.GENERATING)
                    } else {
                        viewModel.onCameraFailed()
                    }
                    // Reset and camera release run on both outcomes before the loop returns.
                    viewModel.reset()
                    viewModel.cameraManager.setActive(false)
                    viewModel.cameraManager.cameraProvider?.unbindAll()
                    return
                }
            }
        }
    }
}
