/*
 * AsyncFunction that builds the next ProviderFuture from a stored pipeline object. Modes 0 and 1
 * treat that object as a TorchTask and the input as Void, calling TorchTask.a or TorchTask.e. Any
 * other mode treats it as a Pipeline and the input as a Boolean for Pipeline.d.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.utils.futures.AsyncFunction;
import ai.dordevik.anurasdk.output.future.ProviderFuture;

public final class x implements AsyncFunction {

    public final Object b;
    public final int a;

    public x(int mode, Object target) {
        this.a = mode;
        this.b = target;
    }

    @Override
    public final ProviderFuture apply(Object input) {
        // Each branch casts the input itself, so the input type required changes with the mode.
        switch (this.a) {
            default: {
                return Camera2CapturePipeline.Pipeline.d((Camera2CapturePipeline.Pipeline)this.b, (Boolean)input);
            }
            case 1: {
                return Camera2CapturePipeline.TorchTask.e((Camera2CapturePipeline.TorchTask)this.b, (Void)input);
            }
            case 0: 
        }
        return Camera2CapturePipeline.TorchTask.a((Camera2CapturePipeline.TorchTask)this.b, (Void)input);
    }
}
