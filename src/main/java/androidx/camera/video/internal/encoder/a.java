/*
 * Bundles a kind number and two stored objects into one Runnable. When run, it casts the objects
 * and passes them to the static EncoderImpl method that the kind selects. This lets codec formats,
 * encoded data, codec errors, buffer states, input buffers and surface updates be queued as tasks.
 */
package androidx.camera.video.internal.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import androidx.camera.core.impl.Observable;
import androidx.camera.video.internal.BufferProvider;

import java.util.Map;
import java.util.concurrent.Executor;

public final class a implements Runnable {

    /**
     * Values 0 to 8 each select a case; any other value, including negatives, falls through to the
     * surface-listener default.
     */
    public final int a;
    public final Object b;
    public final Object c;

    public a(int kind, Object target, Object argument) {
        this.a = kind;
        this.b = target;
        this.c = argument;
    }

    /**
     * Stores callback in c and argument in b, the reverse of the first constructor, which fits
     * cases 0, 5 and 8, the ones that read the callback from c. Any other kind makes a cast in
     * run() throw ClassCastException.
     */
    public a(EncoderImpl.MediaCodecCallback callback, Object argument, int kind) {
        this.a = kind;
        this.c = callback;
        this.b = argument;
    }

    @Override
    public void run() {
        switch (this.a) {
            case 0:
                EncoderImpl.f((Executor) b, (EncoderImpl.MediaCodecCallback) c);
                return;
            case 1:
                EncoderImpl.g((EncoderImpl) b, (InputBufferImpl) c);
                return;
            case 2:
                EncoderImpl.ByteBufferInput.b((Map.Entry) b, (BufferProvider.State) c);
                return;
            case 3:
                EncoderImpl.ByteBufferInput.e((Observable.Observer) b, (BufferProvider.State) c);
                return;
            case 4:
                EncoderImpl.ByteBufferInput.f(
                        (EncoderImpl.ByteBufferInput) b,
                        (Observable.Observer) c);
                return;
            case 5:
                EncoderImpl.MediaCodecCallback.f((EncoderImpl.MediaCodecCallback) c, (MediaFormat) b);
                return;
            case 6:
                EncoderImpl.MediaCodecCallback.c((EncoderCallback) b, (EncodedDataImpl) c);
                return;
            case 7:
                EncoderImpl.MediaCodecCallback.d((EncoderCallback) b, (MediaFormat) c);
                return;
            case 8:
                EncoderImpl.MediaCodecCallback.h((EncoderImpl.MediaCodecCallback) c, (MediaCodec.CodecException) b);
                return;
            default:
                EncoderImpl.SurfaceInput.a((Encoder.SurfaceInput.OnSurfaceUpdateListener) b, (Surface) c);
        }
    }
}
