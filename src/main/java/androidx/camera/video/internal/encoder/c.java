/*
 * Wraps a target, a second object and an Executor into one Runnable. When run, it passes all three
 * to ByteBufferInput.d with an observer for kind 0, or to MediaCodecCallback.b with an
 * EncoderCallback for kind 1.
 */
package androidx.camera.video.internal.encoder;

import androidx.camera.core.impl.Observable;

import java.util.concurrent.Executor;

public final class c implements Runnable {

    public final int a;
    public final Object c;
    public final Object d;
    /**
     * Both constructors take the executor in a different position but store it here, and run()
     * always passes it as the middle argument.
     */
    public final Executor b;

    public c(EncoderImpl.ByteBufferInput byteBufferInput, Observable.Observer observer, Executor executor) {
        this.a = 0;
        this.c = byteBufferInput;
        this.d = observer;
        this.b = executor;
    }

    public c(
            EncoderImpl.MediaCodecCallback encoderCallback,
            Executor executor,
            EncoderCallback callback) {
        this.a = 1;
        this.c = encoderCallback;
        this.b = executor;
        this.d = callback;
    }

    @Override
    public void run() {
        switch (this.a) {
            case 0:
                EncoderImpl.ByteBufferInput.d((EncoderImpl.ByteBufferInput) c, (Observable.Observer) d, b);
                return;
            default:
                EncoderImpl.MediaCodecCallback.b((EncoderImpl.MediaCodecCallback) c, b, (EncoderCallback) d);
        }
    }
}
