/*
 * Bundles a target object and two ints so that one class can serve as a camera-started listener, a
 * future resolver, a listener-set event and a window-insets listener. Each interface method casts
 * target to the type its helper needs and forwards both ints along with the callback's own
 * arguments to a static method. An instance is therefore only usable through the interface whose
 * cast matches target's runtime type.
 */
package ai.dordevik.anurasdk.output.media;

import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.google.android.material.search.SearchView;
import com.google.mediapipe.components.CameraHelper;
import com.google.mediapipe.solutioncore.CameraInput;

public final class BoundCallback implements CameraHelper.OnCameraStartedListener, CallbackToFutureAdapter.Resolver,
        ListenerSet.Event, OnApplyWindowInsetsListener {

    /**
     * Its runtime type must be DefaultSurfaceProcessor, AnalyticsListener.EventTime,
     * ViewGroup.MarginLayoutParams or CameraInput, matching whichever callback is invoked.
     */
    public final Object target;

    public final int firstValue;

    public final int secondValue;


    public BoundCallback(final int firstValue, final int secondValue, final Object target) {
        this.target = target;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final Object attachCompleter(final CallbackToFutureAdapter.Completer completer) {
        // The helper's return value is passed back to CallbackToFutureAdapter unchanged.
        return DefaultSurfaceProcessor.e((DefaultSurfaceProcessor) this.target, this.firstValue, this.secondValue, completer);
    }

    @Override
    public final void invoke(final Object o) {
        // The listener being notified arrives as o and is passed last, after the event time and
        // both ints.
        DefaultAnalyticsCollector.Q((AnalyticsListener.EventTime) this.target, this.firstValue, this.secondValue, (AnalyticsListener) o);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat windowInsetsCompat) {
        // The insets returned by the helper are what the view system receives from this listener.
        return SearchView.b((ViewGroup.MarginLayoutParams) this.target, this.firstValue, this.secondValue, view, windowInsetsCompat);
    }

    @Override
    public final void onCameraStarted(final SurfaceTexture surfaceTexture) {
        CameraInput.a((CameraInput) this.target, this.firstValue, this.secondValue, surfaceTexture);
    }
}
