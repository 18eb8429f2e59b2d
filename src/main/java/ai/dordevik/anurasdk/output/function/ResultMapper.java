/*
 * Adapts one Function to four conversions picked by mode. Modes 0 and 1 pass a List to static
 * helpers on RequestMonitor and ImageCapture. Mode 2 builds a DefaultSurfaceProcessor from a
 * DynamicRange. Any other mode passes a VideoEncoderConfig to VideoEncoderInfoImpl.
 */
package ai.dordevik.anurasdk.output.function;

import androidx.arch.core.util.Function;
import androidx.camera.camera2.internal.compat.workaround.RequestMonitor;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.video.internal.encoder.VideoEncoderConfig;
import androidx.camera.video.internal.encoder.VideoEncoderInfoImpl;

import java.util.List;

public final class ResultMapper implements Function {

    /**
     * Fixed at construction; it decides both the call made and the input type apply expects.
     */
    public final int mode;


    public ResultMapper(final int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(final Object o) {
        // The input must match the cast for this mode, or apply throws ClassCastException.
        switch (this.mode) {
            case 0:
                return RequestMonitor.b((List) o);
            case 1:
                return ImageCapture.a((List) o);
            case 2:
                return new DefaultSurfaceProcessor((DynamicRange) o);
            default:
                return VideoEncoderInfoImpl.a((VideoEncoderConfig) o);
        }
    }
}
