/*
 * Describes the overlay renderer: callers get one from createGL20Render, feed it frames and
 * region, centre and histogram maps, switch each drawn layer on or off, and close it.
 */
package ai.dordevik.anurasdk.render;

import ai.dordevik.anurasdk.core.AnuraVideoFrame;
import ai.dordevik.anurasdk.core.VideoFormat;
import ai.dordevik.anurasdk.output.gl.OverlayRenderer;

import java.util.Map;

/** Draws the camera frame with the measurement overlay (regions, lines, histograms, face points). */
public interface Render extends AutoCloseable {
    /**
     * The format and oval flag are passed straight to the GL overlay renderer.
     */
    static Render createGL20Render(VideoFormat format, boolean oval) {
        return new OverlayRenderer(format, oval);
    }

    interface UpdateFrameListener {
        void onUpdateFrame(AnuraVideoFrame frame);
    }

    /**
     * Redeclared without a throws clause so callers need not catch Exception.
     */
    @Override
    void close();

    void render();

    void setUpdateFrameListener(UpdateFrameListener updateFrameListener);

    void showImageFrame(boolean isVisible);

    void showFeatureRegion(boolean isVisible);

    void showLineFromRegionToHist(boolean isVisible);

    void showHistograms(boolean isVisible);

    void showFacePoints(boolean isVisible);

    void updateFrame(AnuraVideoFrame frame);

    void updateHistograms(Map hist);

    void updateRegions(Map regions);

    void updateRegionCenter(Map regionCenters);
}
