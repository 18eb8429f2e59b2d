/*
 * Holds a ByteBufferInput and a ProviderFuture and, when run, passes both to ByteBufferInput.j for
 * kind 0, or to ByteBufferInput.g for any other kind.
 */
package androidx.camera.video.internal.encoder;

import ai.dordevik.anurasdk.output.future.ProviderFuture;

public final class f implements Runnable {

    public final int a;
    public final EncoderImpl.ByteBufferInput b;
    public final ProviderFuture c;

    public f(EncoderImpl.ByteBufferInput input, ProviderFuture value, int kind) {
        this.a = kind;
        this.b = input;
        this.c = value;
    }

    @Override
    public void run() {
        switch (this.a) {
            case 0:
                EncoderImpl.ByteBufferInput.j(this.b, c);
                return;
            default:
                EncoderImpl.ByteBufferInput.g(this.b, c);
        }
    }
}
