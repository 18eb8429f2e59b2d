package ai.dordevik.anurasdk.output.dispatch;

import ai.dordevik.anurasdk.output.callback.CallbackAdapter;
import ai.dordevik.anurasdk.output.selftest2.QuestionViewHolder;
import ai.dordevik.anurasdk.output.oaid.OaidState;

import android.content.Context;

/**
 * Carries one target and one argument. kind picks the static helper that receives them, and each
 * case casts both to fixed types. A kind paired with objects of the wrong type fails with
 * ClassCastException only when run() executes, not at construction.
 */
public final class ArgTask implements Runnable {
    public final Object argument;
    public final Object target;
    public final int kind;

    /**
     * The constructor takes kind, then target, then argument. Cases 8 and 21 pass these to their
     * helpers in the reverse order, argument first.
     */
    public ArgTask(int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every case returns right after its single call, so no case falls through into the next.
        switch (this.kind) {
            case 7:
                ((QuestionViewHolder) this.target).getOptionAdapter().updateSelectedPosition((Integer) this.argument);
                return;
            case 27:
                // Case 27 calls the shared OaidState.instance rather than the target. The target
                // must be a Context and the argument a CallbackAdapter.
                OaidState.instance.request((Context) this.target, (CallbackAdapter) this.argument);
                return;
            // The other kinds are the libraries' own lambdas: CameraX's Camera2CameraControlImpl,
            // CameraX, ImageAnalysis, MetadataImageReader, Preview, TakePictureManager,
            // TakePictureRequest, CameraRepository, ConstantObservable, DeferrableSurface,
            // LiveDataObservable, Threads and DefaultSurfaceProcessor; media3's PlayerView; MediaPipe's
            // CameraXPreviewHelper, ExternalTextureConverter and FrameProcessor; Room's
            // TransactionExecutor; fragment's FragmentStrictMode; lifecycle's DispatchQueue.
        }
    }
}
