/*
 * Packs a kind code and up to four arguments into a Runnable, so a static call can be deferred and
 * run later. run() casts the stored Objects back to the types the chosen call needs, so a mismatch
 * between kind and arguments surfaces as a ClassCastException only when the task runs, not when it
 * is built. Kinds 0 and 1 bind product view holders, and 2 through 5 forward to camera and audio
 * library methods. Any other kind writes a log entry through FileUtil, including 6, which the
 * four-String constructor sets.
 */
package ai.dordevik.anurasdk.output.async;

import ai.dordevik.anurasdk.utils.FileUtil;

import android.media.AudioTrack;
import android.os.Handler;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;

import com.base.subscribe.bean.ProductEntity;
import com.base.subscribe.module.product.adapter.ProductAdapter;
import com.base.subscribe.module.product.adapter.ProductTwoViewBinder;
import com.base.subscribe.module.product.adapter.ProductViewBinder;

import java.util.Map;
import java.util.concurrent.Executor;

public final class ProductTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    // kind selects the task that run() performs
    public ProductTaskRunnable(int kind, Object first, Object second, Object third, Object fourth) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ProductTwoViewBinder.bind(
                        (ProductAdapter) this.first,
                        (ProductEntity) this.second,
                        (String) this.third,
                        (ProductAdapter.ProductTwoViewHolder) this.fourth
                );

                break;
            case 1:
                ProductViewBinder.bind(
                        (ProductAdapter) this.first,
                        (ProductEntity) this.second,
                        (String) this.third,
                        (ProductAdapter.ProductViewHolder) this.fourth
                );

                break;
            case 2:
                // Kinds 2 to 5 only forward to library static methods; the casts fix which object
                // each constructor slot must hold for that kind.
                ImageCapture.e(
                        (ImageCapture) this.first,
                        (ImageCapture.OutputFileOptions) this.second,
                        (Executor) this.third,
                        (ImageCapture.OnImageSavedCallback) this.fourth
                );
                break;
            case 3:
                DefaultSurfaceProcessor.d(
                        (DefaultSurfaceProcessor) this.first,
                        (DynamicRange) this.second,
                        (Map) this.third,
                        (CallbackToFutureAdapter.Completer) this.fourth
                );
                break;
            case 4:
                DualSurfaceProcessor.h(
                        (DualSurfaceProcessor) this.first,
                        (DynamicRange) this.second,
                        (Map) this.third,
                        (CallbackToFutureAdapter.Completer) this.fourth
                );
                break;
            case 5:
                DefaultAudioSink.c(
                        (AudioTrack) this.first,
                        (AudioSink.Listener) this.second,
                        (Handler) this.third,
                        (AudioSink.AudioTrackConfig) this.fourth
                );
                break;
            // Reached for kind 6 and any other unmatched kind; all four fields must be Strings or
            // null, or the cast fails. Arguments go out in the order third, first, second, fourth.
            default:
                FileUtil.writeLogEntry(
                        (String) this.third,
                        (String) this.first,
                        (String) this.second,
                        (String) this.fourth
                );
                break;
        }
    }

    /**
     * Fixes kind at 6 so run() takes the log branch. Parameters are named so that their order here
     * equals the order run() passes them to writeLogEntry, so values pass straight through in the
     * order they were given.
     */
    public ProductTaskRunnable(String third, String first, String second, String fourth) {
        this.kind = 6;
        this.third = third;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
    }
}
