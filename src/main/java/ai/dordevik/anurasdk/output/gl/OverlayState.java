/*
 * Holds the surface size, the frame and image geometry, and the overlay vertex arrays that
 * BaseOverlayRenderer fills in its update methods and reads in its draw passes. The geometry lists
 * are CopyOnWriteArrayLists, so a draw loop iterates a snapshot while the lists are cleared or
 * appended to from another call. updateViewport recomputes the viewport from the current frame,
 * and only when the image size changes.
 */
package ai.dordevik.anurasdk.output.gl;

import ai.dordevik.anurasdk.core.AnuraVideoFrame;
import ai.dordevik.anurasdk.utils.AnuLogUtil;
import ai.dordevik.anurasdk.utils.ImageUtils;

import android.util.Pair;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.opencv.core.Point;

/**
 * State object used to store data needed for overlay renderers.
 */
public final class OverlayState implements AutoCloseable {
    public static final int NONE = 0;
    public final int displayWidth;
    public final int displayHeight;

    public final double scaleFactor;
    /**
     * Starts as the surface size and is replaced by the computed viewport once a frame size is
     * known.
     */
    public int viewWidth;
    public int viewHeight;
    public int viewportX;
    public int viewportY;
    public int imageWidth;
    public int imageHeight;
    public float[] lineVertices;

    public float baseX;
    public float baseY;
    public float barSize;
    public float histogramWidth;
    /**
     * Bin spacing in pixels; the renderer divides it by viewWidth and doubles it to get the NDC
     * step between bars.
     */
    public int binSpacing = 2;

    public AnuraVideoFrame frame;
    public byte[] pixelData;

    public final CopyOnWriteArrayList<float[]> regionVertices;
    public final CopyOnWriteArrayList<float[]> pointCircles;
    public final CopyOnWriteArrayList<float[]> histogramBars;
    public final HashMap<Pair, Point> regionCenters;

    /**
     * Maps a pixel coordinate in [0, scale] to NDC [1, -1], flipping the axis so 0 is the top. For
     * example, with scale 800: 0 gives 1, 400 gives 0 and 800 gives -1.
     */
    public static float normalizeCoordinate(final double input, final double scale) {
        return (float) (1 - (input * 2 / scale));
    }

    /**
     * OverlayState constructor.
     *
     * @param width  width of the GLSurface.
     * @param height height of the GLSurface.
     * @param scale  scale applied to the display size.
     */
    public OverlayState(final int width, final int height, final double scale) {
        // dimension of render view
        this.displayWidth = (int) (width * scale);
        // Display size is the surface size times scale, truncated: 1080 at scale 0.5 gives 540.
        this.displayHeight = (int) (height * scale);
        this.viewWidth = width;
        this.viewHeight = height;
        this.scaleFactor = scale;

        // dimension of image frame
        this.imageWidth = -1;
        // -1 cannot equal a real frame size, so the first updateViewport that has a frame always
        // recomputes.
        this.imageHeight = -1;

        this.regionCenters = new HashMap<>();
        this.regionVertices = new CopyOnWriteArrayList<>();
        this.histogramBars = new CopyOnWriteArrayList<>();
        this.pointCircles = new CopyOnWriteArrayList<>();
    }

    public final boolean updateViewport() {
        if (frame == null) {
            return false;
        }
        final int imageWidth = frame.getVideoFormat().getWidth();
        final int imageHeight = frame.getVideoFormat().getHeight();

        // Returns true only when the frame size differs from the last size seen; an unchanged size
        // leaves the viewport fields untouched.
        if (this.imageWidth == imageWidth && this.imageHeight == imageHeight) {
            return false;
        }
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // update viewport if the image dimension has been changed
        final boolean cropToFill = (scaleFactor != 1);
        AnuLogUtil.d("d", "GL display width: " + displayWidth + " display height: " + displayHeight
                + " image width: " + imageWidth + " image height: " + imageHeight);
        final ImageUtils.ViewPort viewport = ImageUtils.getImageViewPort(displayWidth, displayHeight, imageWidth,
                imageHeight, cropToFill);
        this.viewWidth = viewport.viewportWidth;
        this.viewHeight = viewport.viewportHeight;
        this.viewportX = viewport.viewportX;
        this.viewportY = viewport.viewportY;
        return true;
    }

    @Override
    public void close() {
        AnuLogUtil.d("d", "Closing opengl resources...");
        // Only the pixel reference is dropped; the frame and the geometry lists stay as they were.
        this.pixelData = null;
    }
}
