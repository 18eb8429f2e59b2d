package ai.dordevik.anurasdk.output.tasks;

import ai.dordevik.anurasdk.core.internal.MeasurementPipelineBase;

import android.view.View;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.AudioStreamImpl;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.google.android.material.internal.ViewUtils;

/**
 * Runnable that passes a stored target and boolean flag to a static call chosen by kind. The
 * target is cast to the type that call needs, so a kind paired with the wrong target throws
 * ClassCastException only when run, not when constructed.
 */
public final class ViewDispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public ViewDispatchTask(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {

        // Kinds 0 to 3 reach Camera2CameraControl.e, then ViewUtils.a with a View, then
        // AudioRendererEventListener.EventDispatcher.a, then AudioStreamImpl.a with an
        // AudioStreamCallback.
        switch (this.kind) {
            case 0:
                Camera2CameraControl.e((Camera2CameraControl) this.target, this.flag);
                break;
            case 1:
                ViewUtils.a((View) this.target, this.flag);
                break;
            case 2:
                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) this.target, this.flag);
                break;
            case 3:
                AudioStreamImpl.a((AudioStream.AudioStreamCallback) this.target, this.flag);
                break;
            // Every kind other than 0 to 3 treats target as a MeasurementPipelineBase and sends
            // flag to dispatchNetworkStatusUpdate.
            default:
                MeasurementPipelineBase.dispatchNetworkStatusUpdate((MeasurementPipelineBase) this.target, this.flag);

        }
    }
}
