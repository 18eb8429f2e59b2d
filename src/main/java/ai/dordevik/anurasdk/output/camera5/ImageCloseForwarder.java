/*
 * Reacts to an image proxy being closed by forwarding the closed proxy, plus the input and output
 * proxies captured at construction, to an ImageProcessingUtil handler. Mode 0 uses b and any other
 * mode uses a. The argument to onImageClose is whichever proxy reported the close, so the handler
 * receives it alongside both stored proxies.
 */
package ai.dordevik.anurasdk.output.camera5;

import androidx.camera.core.ForwardingImageProxy;
import androidx.camera.core.ImageProcessingUtil;
import androidx.camera.core.ImageProxy;

/**
 * Forwards image close events to one of two ImageProcessingUtil handlers, selected by {@code mode}.
 */
public final class ImageCloseForwarder implements ForwardingImageProxy.OnImageCloseListener {
    public final int mode;
    public final ImageProxy inputProxy;
    public final ImageProxy outputProxy;

    public ImageCloseForwarder(ImageProxy inputImageProxy, ImageProxy outputImageProxy, int mode) {
        this.mode = mode;
        this.inputProxy = inputImageProxy;
        this.outputProxy = outputImageProxy;
    }

    @Override // androidx.camera.core.ForwardingImageProxy.OnImageCloseListener
    public final void onImageClose(ImageProxy closedProxy) {
        switch (this.mode) {
            case 0:
                ImageProcessingUtil.b(this.inputProxy, this.outputProxy, closedProxy);
                return;
            default:
                ImageProcessingUtil.a(this.inputProxy, this.outputProxy, closedProxy);
                return;
        }
    }
}
