/*
 * AsyncFunction whose mode decides how the incoming value and the stored pair are cast before one
 * static method builds the next ProviderFuture. Mode 0 expects a Void input with a CaptureSession
 * and an ImmediateSurface. Mode 1 passes the input uncast with a ScreenFlashTask and a
 * ProviderFuture. Any other mode expects a List with a SynchronizedCaptureSessionBaseImpl and a
 * second List.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.ImmediateSurface;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import ai.dordevik.anurasdk.output.future.ProviderFuture;

import java.util.List;

public final class l implements AsyncFunction {

    public final Object b;
    public final Object c;
    public final int a;

    public l(int mode, Object target, Object input) {
        this.a = mode;
        this.b = target;
        this.c = input;
    }

    @Override
    public final ProviderFuture apply(Object input) {
        // Every case returns inside this switch, so no code follows it.
        switch (this.a) {
            default: {
                List list = (List)input;
                return SynchronizedCaptureSessionBaseImpl.d((SynchronizedCaptureSessionBaseImpl)this.b, (List)this.c, list);
            }
            case 1: {
                return Camera2CapturePipeline.ScreenFlashTask.m((Camera2CapturePipeline.ScreenFlashTask)this.b, (ProviderFuture)this.c, input);
            }
            case 0: {
                ImmediateSurface immediateSurface = (ImmediateSurface)this.c;
                Void value = (Void)input;
                return Camera2CameraImpl.j((CaptureSession)this.b, immediateSurface, value);
            }
        }
    }
}
