/*
 * A video pipe stage that changes each incoming frame's image in place, depending on the stream's
 * color format, and then hands the same frame to the base pipe to forward. Because the change
 * happens in place, downstream stages see the modified image.
 */
package ai.dordevik.anurasdk.core.internal;

import ai.dordevik.anurasdk.config.Configuration;
import ai.dordevik.anurasdk.core.AnuraVideoFrame;
import ai.dordevik.anurasdk.core.Core;
import ai.dordevik.anurasdk.core.VideoFormat;
import ai.dordevik.anurasdk.error.AnuraError;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/*
 *    This block drops the alpha channel of incoming infrared frames
 *    before passing them on.
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class PreprocessPipeImpl extends VideoPipeImpl {
    private Mat cvImage;

    public PreprocessPipeImpl(@NonNull String name, @NonNull final Core core, @NonNull VideoFormat format) {
        super(name, core, format);
    }

    private Mat mirrorAndRotate(int rotation, boolean mirror, @NonNull Mat inputImage) {
        if (mirror && (rotation == 0 || rotation == 360)) {
            org.opencv.core.Core.flip(inputImage, inputImage, 1);
        } else if (rotation == 90) {
            org.opencv.core.Core.transpose(inputImage, inputImage);
            if (!mirror) {
                org.opencv.core.Core.flip(inputImage, inputImage, 1);
            }
        } else if (rotation == 180) {
            org.opencv.core.Core.flip(inputImage, inputImage, mirror ? 0 : -1);
        } else {
            org.opencv.core.Core.transpose(inputImage, inputImage);
            org.opencv.core.Core.flip(inputImage, inputImage, mirror ? -1 : 0);
        }
        return inputImage;
    }

    @Override
    @NonNull
    public Configuration getConfiguration() {
        return null;
    }

    /**
     * Holds the frame with retain so its image stays valid during the in-place conversion, then
     * releases that hold. It returns OK in every case.
     */
    private AnuraError process(@NonNull AnuraVideoFrame videoFrame) {
        videoFrame.retain();
        Mat cvImage = videoFrame.getCvImage();
        if (getFormat().getColorFormat() == VideoFormat.ColorFormat.INFRARED){
            Imgproc.cvtColor(cvImage, cvImage, Imgproc.COLOR_RGBA2RGB);
        }
        videoFrame.release();
        return AnuraError.Core.OK;
    }

    @Override
    public void close() throws IOException {
        super.close();
        if (cvImage != null) {
            cvImage.release();
            cvImage = null;
        }
    }

    /**
     * Processing must finish before the base forwards the frame, because the image is changed in
     * place.
     */
    @Override
    public void onFrameReceived(@NonNull AnuraVideoFrame videoFrame) {
        process(videoFrame);
        super.onFrameReceived(videoFrame);
    }
}
