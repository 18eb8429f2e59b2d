/*
 * Routes an ImageReaderProxy availability callback to a static handler on the class that mode
 * names: MetadataImageReader for 0, CaptureOutputSurfaceForCaptureProcessor for anything else. The
 * target is stored as Object and cast only when an image arrives. A mode that does not match the
 * target's real type therefore throws ClassCastException at callback time, not at construction.
 */
package ai.dordevik.anurasdk.output.camera5;

import androidx.camera.core.MetadataImageReader;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.extensions.internal.compat.workaround.CaptureOutputSurfaceForCaptureProcessor;

/**
 * Forwards image availability to the handler of the target type selected by {@code mode}.
 */
public final class ImageAvailableForwarder implements ImageReaderProxy.OnImageAvailableListener {
    public final int mode;
    public final Object target;

    public ImageAvailableForwarder(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
    public final void onImageAvailable(ImageReaderProxy imageReader) {
        switch (this.mode) {
            case 0:
                MetadataImageReader.b((MetadataImageReader) this.target, imageReader);
                return;
            default:
                CaptureOutputSurfaceForCaptureProcessor.a((CaptureOutputSurfaceForCaptureProcessor) this.target, imageReader);
                return;
        }
    }
}
