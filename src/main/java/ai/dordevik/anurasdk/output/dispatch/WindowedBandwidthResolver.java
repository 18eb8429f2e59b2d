/*
 * Holds a long and an Object so one class can play two callback roles. As a future resolver it
 * forwards to a Camera2CameraControlImpl static call. As a bandwidth sample eviction function it
 * hands the window, clock and sample deque to SlidingWeightedAverageBandwidthStatistic.
 */
package ai.dordevik.anurasdk.output.dispatch;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

public final class WindowedBandwidthResolver implements CallbackToFutureAdapter.Resolver, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    public final long windowMs;
    /**
     * This field holds a media3 Clock or a Camera2CameraControlImpl, depending on the constructor
     * used.
     */
    public final Object clock;

    public WindowedBandwidthResolver(long j2, Clock clock) {
        this.windowMs = j2;
        this.clock = clock;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return Camera2CameraControlImpl.f((Camera2CameraControlImpl) this.clock, this.windowMs, completer);
    }

    @Override // androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction
    public boolean shouldEvictSample(Deque deque) {
        return SlidingWeightedAverageBandwidthStatistic.a(this.windowMs, (Clock) this.clock, deque);
    }

    /**
     * An instance built here suits only attachCompleter, because shouldEvictSample would throw
     * ClassCastException when casting this object to Clock.
     */
    public WindowedBandwidthResolver(Camera2CameraControlImpl camera2CameraControlImpl, long j2) {
        this.clock = camera2CameraControlImpl;
        this.windowMs = j2;
    }
}
