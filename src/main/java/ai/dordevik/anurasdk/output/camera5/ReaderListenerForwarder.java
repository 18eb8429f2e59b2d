/*
 * Binds a reader and a wrapped listener so that an availability event is forwarded, together with
 * both of them and the reader that fired, to a static a on the stored reader's class. Mode 0 casts
 * to SafeCloseImageReaderProxy and any other mode casts to NoMetadataImageReader. The cast runs on
 * each event, so a reader of the other type throws ClassCastException on the first image and not
 * when the object is built.
 */
package ai.dordevik.anurasdk.output.camera5;

import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.imagecapture.NoMetadataImageReader;
import androidx.camera.core.impl.ImageReaderProxy;

/**
 * Forwards image availability to the reader type selected by {@code mode}.
 */
public final class ReaderListenerForwarder implements ImageReaderProxy.OnImageAvailableListener {
    public final int mode;
    public final ImageReaderProxy reader;
    public final ImageReaderProxy.OnImageAvailableListener listener;

    public ReaderListenerForwarder(ImageReaderProxy imageReaderProxy, ImageReaderProxy.OnImageAvailableListener onImageAvailableListener, int mode) {
        this.mode = mode;
        this.reader = imageReaderProxy;
        this.listener = onImageAvailableListener;
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
    public final void onImageAvailable(ImageReaderProxy imageReader) {
        switch (this.mode) {
            case 0:
                SafeCloseImageReaderProxy.a((SafeCloseImageReaderProxy) this.reader, this.listener, imageReader);
                return;
            default:
                NoMetadataImageReader.a((NoMetadataImageReader) this.reader, this.listener, imageReader);
                return;
        }
    }
}
