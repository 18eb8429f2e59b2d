/*
 * Stateless availability listener that hands each ready ImageReaderProxy straight to
 * ImageCapture.b, with no target instance attached.
 */
package ai.dordevik.anurasdk.output.camera5;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.impl.ImageReaderProxy;

public final class ImageCaptureListener implements ImageReaderProxy.OnImageAvailableListener {
    @Override // androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
    public final void onImageAvailable(ImageReaderProxy imageReader) {
        ImageCapture.b(imageReader);
    }
}
