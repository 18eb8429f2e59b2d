/*
 * Draws the camera frame as a texture and then overlays region outlines, histogram bars, connector
 * lines and centre dots, each controlled by its own visibility flag. The update methods turn
 * incoming frames, region polygons, region centres and histograms into vertex arrays in normalized
 * device coordinates and store them in the shared OverlayState. render then replays those arrays
 * through the programs and handles of the OverlayRenderer subclass. The state exists only after
 * onSurfaceChanged, so every update made before the first surface size is known is dropped. Every
 * draw pass casts this to OverlayRenderer, so a subclass of any other type would fail with a
 * ClassCastException on its first frame.
 */
package ai.dordevik.anurasdk.output.gl;

import static ai.dordevik.anurasdk.output.gl.OverlayState.normalizeCoordinate;

import ai.dordevik.anurasdk.core.AnuraVideoFrame;
import ai.dordevik.anurasdk.output.concat.SdkUtils;
import ai.dordevik.anurasdk.render.Render;
import ai.dordevik.anurasdk.utils.AnuLogUtil;
import ai.dordevik.anurasdk.utils.BufferUtils;
import ai.dordevik.anurasdk.utils.internal.ColorHistogramUtils;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Pair;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.opencv.core.Mat;
import org.opencv.core.Point;

/**
 * Abstract implementation of the OpenGL {@link GLSurfaceView.Renderer}.
 */
public abstract class BaseOverlayRenderer implements GLSurfaceView.Renderer, Render {
    public OverlayState state;
    public final int[] textureIds = new int[]{-1};

    /**
     * Multiplier passed to OverlayState when the surface changes; any value other than 1 makes the
     * viewport crop to fill.
     */
    public double scale = 1;

    public UpdateFrameListener updateFrameListener;

    public boolean imageFrameVisible = true;
    public boolean featureRegionVisible = false;
    public boolean facePointsVisible = false;
    public boolean histogramsVisible = false;
    public boolean lineFromRegionToHistVisible = false;

    public BaseOverlayRenderer() {
        super();
    }

    public abstract void initGl();

    @Override
    public void close() {
        // The listener is cleared before the state closes, so a later updateFrame no longer
        // notifies it.
        updateFrameListener = null;
        if (state != null) {
            state.close();
        }
    }

    @Override
    public void onSurfaceChanged(final GL10 gl10, final int width, final int height) {
        // A new state is built on every size change, which discards all region, histogram and
        // centre data gathered for the old size.
        this.state = new OverlayState(width, height, scale);
        this.initGl();
        AnuLogUtil.d("c", "GLCore is created");
    }

    @Override
    public final void onSurfaceCreated(final GL10 unused, final EGLConfig config) {
        this.initGl();
    }

    /**
     * Pass order sets the stacking: the frame is drawn first and face points last, so later passes
     * paint over earlier ones.
     */
    @Override
    public final void render() {
        if (imageFrameVisible) {
            this.drawTexture();
        }

        if (featureRegionVisible) {
            this.drawFeatureRegions();
        }

        if (lineFromRegionToHistVisible) {
            this.drawLineFromRegionToHist();
        }

        if (histogramsVisible) {
            this.drawHistograms();
        }

        if (facePointsVisible) {
            this.drawFacePoints();
        }
    }

    private void drawTexture() {
        final OverlayRenderer renderer = (OverlayRenderer) this;
        // vertex attributes of the frame quad are bound on every frame, since the overlay passes
        // change the program and the attribute state
        GLES20.glUseProgram(renderer.textureProgram);
        GLES20.glEnableVertexAttribArray(renderer.positionHandle);
        GLES20.glEnableVertexAttribArray(renderer.texCoordHandle);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.vertexBufferIds[0]);
        // Stride 8 bytes is two floats per vertex, read from the bound VBO at offset 0; the buffer
        // is unbound afterwards so later client-side pointers are not taken as VBO offsets.
        GLES20.glVertexAttribPointer(renderer.positionHandle, 2, GLES20.GL_FLOAT, false, 8, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.texCoordBufferIds[0]);
        GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        // The frame texture is bound on texture unit 5.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureIds[0]);
        // Four vertices as a triangle strip make one quad covering the frame area.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void drawFeatureRegions() {
        final OverlayRenderer renderer = (OverlayRenderer) this;
        GLES20.glLineWidth(5.0f);
        GLES20.glUseProgram(renderer.lineProgram);
        GLES20.glEnableVertexAttribArray(renderer.linePositionHandle);
        GLES20.glUniform4f(renderer.lineColorHandle, 1.0f, 1.0f, 1.0f, 1.0f);
        // One cached FloatBuffer per region position: it is created on first use, and later frames
        // pass the cached buffer back to BufferUtils for that index.
        int index = 0;
        for (final float[] vertices : Collections.unmodifiableList(renderer.state.regionVertices)) {
            final ArrayList<FloatBuffer> buffers = renderer.regionBuffers;
            final FloatBuffer buffer;
            if (buffers.size() <= index) {
                buffer = BufferUtils.getNativeOrderBuffer(vertices, null);
                buffers.add(buffer);
                AnuLogUtil.d("a", "Allocate region buffer " + index);
            } else {
                buffer = BufferUtils.getNativeOrderBuffer(vertices, buffers.get(index));
            }
            index++;
            GLES20.glVertexAttribPointer(renderer.linePositionHandle, 3, GLES20.GL_FLOAT, false, 0, buffer);
            // Region vertices are x, y, z triples, so a region of 5 points has 15 floats and 5
            // indices, drawn as a closed loop.
            final int count = vertices.length / 3;
            final short[] indices = new short[count];
            for (int i = 0; i < count; i++) {
                indices[i] = (short) i;
            }
            GLES20.glDrawElements(GLES20.GL_LINE_LOOP, count, GLES20.GL_UNSIGNED_SHORT,
                    BufferUtils.getNativeOrderBuffer(indices));
        }
        GLES20.glDisableVertexAttribArray(renderer.linePositionHandle);
        GLES20.glUseProgram(0);
    }

    private void drawLineFromRegionToHist() {
        final OverlayRenderer renderer = (OverlayRenderer) this;
        GLES20.glLineWidth(4.0f);
        GLES20.glUseProgram(renderer.lineProgram);
        GLES20.glEnableVertexAttribArray(renderer.linePositionHandle);
        // Connectors and histograms use the renderer colour; regions use white and face points use
        // red.
        GLES20.glUniform4f(renderer.lineColorHandle, renderer.colorR, renderer.colorG, renderer.colorB,
                renderer.colorA);
        final float[] lineVertices = renderer.state.lineVertices;
        // Connectors and centre dots are skipped until updateHistograms has allocated
        // lineVertices.
        if (lineVertices != null) {
            final FloatBuffer lineBuffer = renderer.lineBuffer;
            if (lineBuffer == null) {
                renderer.lineBuffer = BufferUtils.getNativeOrderBuffer(lineVertices, null);
            } else {
                renderer.lineBuffer = BufferUtils.getNativeOrderBuffer(lineVertices, lineBuffer);
            }
            GLES20.glVertexAttribPointer(renderer.linePositionHandle, 2, GLES20.GL_FLOAT, false, 0,
                    renderer.lineBuffer);
            // Each connector is two x, y vertices, so 4 histograms give 16 floats, 8 vertices and
            // 4 separate GL_LINES segments.
            final int count = renderer.state.lineVertices.length / 2;
            final short[] indices = new short[count];
            for (int i = 0; i < count; i++) {
                indices[i] = (short) i;
            }
            GLES20.glDrawElements(GLES20.GL_LINES, count, GLES20.GL_UNSIGNED_SHORT,
                    BufferUtils.getNativeOrderBuffer(indices));

            // filled circles on the region centers
            int index = 0;
            // Each circle array holds 30 x, y vertices, a centre followed by its rim, drawn as a
            // triangle fan.
            for (final float[] circle : Collections.unmodifiableList(renderer.state.pointCircles)) {
                final ArrayList<FloatBuffer> buffers = renderer.circleBuffers;
                final FloatBuffer buffer;
                if (buffers.size() <= index) {
                    buffer = BufferUtils.getNativeOrderBuffer(circle, null);
                    buffers.add(buffer);
                    AnuLogUtil.d("a", "Allocate center buffer " + index);
                } else {
                    buffer = BufferUtils.getNativeOrderBuffer(circle, buffers.get(index));
                }
                index++;
                GLES20.glVertexAttribPointer(renderer.linePositionHandle, 2, GLES20.GL_FLOAT, false, 0, buffer);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 30);
            }
        }
        GLES20.glDisableVertexAttribArray(renderer.linePositionHandle);
        GLES20.glUseProgram(0);
    }

    private void drawHistograms() {
        final OverlayRenderer renderer = (OverlayRenderer) this;
        GLES20.glLineWidth(4.0f);
        GLES20.glUseProgram(renderer.lineProgram);
        GLES20.glEnableVertexAttribArray(renderer.linePositionHandle);
        GLES20.glUniform4f(renderer.lineColorHandle, renderer.colorR, renderer.colorG, renderer.colorB,
                renderer.colorA);
        // The width set just above is replaced by the renderer's histogram line width before
        // anything is drawn.
        GLES20.glLineWidth(renderer.histogramLineWidth);
        int index = 0;
        for (final float[] bars : Collections.unmodifiableList(renderer.state.histogramBars)) {
            final ArrayList<FloatBuffer> buffers = renderer.histogramBuffers;
            final FloatBuffer buffer;
            if (buffers.size() <= index) {
                buffer = BufferUtils.getNativeOrderBuffer(bars, null);
                buffers.add(buffer);
                AnuLogUtil.d("a", "Allocate histogram buffer " + index);
            } else {
                buffer = BufferUtils.getNativeOrderBuffer(bars, buffers.get(index));
            }
            index++;
            GLES20.glVertexAttribPointer(renderer.linePositionHandle, 2, GLES20.GL_FLOAT, false, 0, buffer);
            // Each bin adds a bottom and a top vertex, so 32 bins give 128 floats, 64 vertices and
            // 32 vertical bars.
            final int count = bars.length / 2;
            final short[] indices = new short[count];
            for (int i = 0; i < count; i++) {
                indices[i] = (short) i;
            }
            GLES20.glDrawElements(GLES20.GL_LINES, count, GLES20.GL_UNSIGNED_SHORT,
                    BufferUtils.getNativeOrderBuffer(indices));
        }
        GLES20.glDisableVertexAttribArray(renderer.linePositionHandle);
        GLES20.glUseProgram(0);
    }

    private void drawFacePoints() {
        final OverlayRenderer renderer = (OverlayRenderer) this;
        GLES20.glLineWidth(4.0f);
        GLES20.glUseProgram(renderer.lineProgram);
        GLES20.glEnableVertexAttribArray(renderer.linePositionHandle);
        GLES20.glUniform4f(renderer.lineColorHandle, 1.0f, 0.0f, 0.0f, renderer.colorA);
        GLES20.glDisableVertexAttribArray(renderer.linePositionHandle);
        GLES20.glUseProgram(0);
    }

    @Override
    public final void setUpdateFrameListener(final UpdateFrameListener updateFrameListener) {
        this.updateFrameListener = updateFrameListener;
    }

    @Override
    public final void showImageFrame(final boolean isVisible) {
        this.imageFrameVisible = isVisible;
    }

    @Override
    public final void showFeatureRegion(final boolean isVisible) {
        this.featureRegionVisible = isVisible;
    }

    @Override
    public final void showLineFromRegionToHist(final boolean isVisible) {
        this.lineFromRegionToHistVisible = isVisible;
    }

    @Override
    public final void showHistograms(final boolean isVisible) {
        this.histogramsVisible = isVisible;
    }

    @Override
    public final void showFacePoints(final boolean isVisible) {
        this.facePointsVisible = isVisible;
    }

    @Override
    public final void updateFrame(final AnuraVideoFrame frame) {
        // Frames that arrive before the surface exists are ignored and the listener is not called.
        if (state != null) {
            state.frame = frame;
            state.pixelData = frame.getPixelData();
            if (updateFrameListener != null) {
                updateFrameListener.onUpdateFrame(frame);
            }
        }
    }

    /**
     * Converts a map of histogram Mats into bar and connector geometry; the map's key-set order
     * fixes which slot j, and so which quadrant, each histogram gets. A null map empties the bars
     * and circles and returns without touching lineVertices.
     */
    @Override
    public final void updateHistograms(final Map hist) {
        if (state != null) {

            final CopyOnWriteArrayList<float[]> circles = state.pointCircles;
            final CopyOnWriteArrayList<float[]> bars = state.histogramBars;

            if (hist == null) {
                bars.clear();
                circles.clear();
                return;
            }

            // The bar list, circle list and line array are sized from the map size only when they
            // are first created; later calls reuse them and overwrite them slot by slot.
            final int histCount = hist.size();

            // allocate data buffer for histogram bars: 32 bins, two vertices per bin
            if (bars.size() == 0) {
                for (int i = 0; i < histCount; i++) {
                    bars.add(new float[32 * 4]);
                }
            }

            // allocate data buffer for region circles
            if (circles.size() == 0) {
                for (int i = 0; i < histCount; i++) {
                    circles.add(new float[30 * 2]);
                }
            }

            if (state.lineVertices == null) {
                state.lineVertices = new float[4 * histCount];
            }

            int j = 0;

            for (final Pair key : (Set<Pair>) hist.keySet()) {
                final Mat smoothedHist = (Mat) hist.get(key);
                final float[] normalizedHist = ColorHistogramUtils.normalizeBin(smoothedHist);

                float baseX = state.baseX;
                float baseY = state.baseY;

                // each group of four histograms is placed around the base point
                if (j % 4 == 0) {
                    baseX = state.baseX - (state.barSize / 2);
                    baseY = state.baseY - state.barSize;
                }

                if (j % 4 == 1) {
                    baseX = state.baseX + (state.barSize / 4);
                    baseY = state.baseY - state.barSize;
                }

                if (j % 4 == 2) {
                    baseX = state.baseX - (state.barSize / 2);
                    baseY = state.baseY + state.barSize + (state.histogramWidth / 2);
                }

                if (j % 4 == 3) {
                    baseX = state.baseX + (state.barSize / 4);
                    baseY = state.baseY + state.barSize + (state.histogramWidth / 2);
                }

                final float[] hBar = bars.get(j);

                final int viewWidth = this.state.viewWidth;
                final int displayWidth = this.state.displayWidth;
                final int displayHeight = this.state.displayHeight;

                // Histogram draw starts on left side and ends on right side of the histogram surface
                if (viewWidth > 0) {
                    // Maximum bar height in pixels is a tenth of the display height. The pixel
                    // height is converted to NDC by dividing by displayHeight and doubling: with
                    // displayHeight 1000 and value 0.5 the bar is 50 pixels tall, that is 0.1 in
                    // NDC above its base.
                    final float barWidth = 1.f * displayHeight / 10;

                    // Horizontal NDC step per bin: binSpacing 2 on a 1000-pixel view gives 0.004.
                    // The step uses viewWidth, while the start x uses displayWidth.
                    final float deltaX = 1.f * state.binSpacing / viewWidth * 2;
                    float leftX = (float) (baseX * 2.0 / displayWidth - 1);

                    for (int i = 0; i < 32; i++) {
                        // Values are floored at 0.01, so an empty bin still shows as a short bar.
                        final float value = normalizedHist[i] <= 1e-2f ? 1e-2f : normalizedHist[i];
                        hBar[i * 4] = leftX; // first X
                        hBar[i * 4 + 1] = normalizeCoordinate(baseY, displayHeight); // first Y
                        hBar[i * 4 + 2] = leftX; // second X
                        hBar[i * 4 + 3] = value * barWidth / displayHeight * (float) 2
                                + normalizeCoordinate(baseY, displayHeight); //second Y
                        leftX += deltaX;
                    }
                }

                // The connector starts half a histogram width to the right of the slot origin.
                baseX = baseX + (state.histogramWidth / 2);

                if (state.regionCenters.containsKey(key)) {
                    final Point p = state.regionCenters.get(key);

                    final float[] linePoints = state.lineVertices;

                    // x coordinate of histogram
                    linePoints[j * 4] = (float) (baseX * 2.0 / displayWidth - 1);
                    // y coordinate of histogram
                    linePoints[j * 4 + 1] = normalizeCoordinate(baseY, displayHeight);
                    // x coordinate of region
                    linePoints[j * 4 + 2] = (float) (p.x * 2.0 / state.imageWidth - 1);
                    // y coordinate of region
                    linePoints[j * 4 + 3] = normalizeCoordinate(p.y, state.imageHeight);

                    final float[] circleBuf = circles.get(j);

                    final float pCircleX = (float) p.x;
                    final float pCircleY = (float) p.y;

                    final float imageWidth = state.imageWidth;
                    final float imageHeight = state.imageHeight;

                    final float cx = (float) (pCircleX * 2.0 / imageWidth - 1);
                    final float cy = normalizeCoordinate(pCircleY, imageHeight);

                    // 30 points, first 2 is center
                    // x, y for the center (first 2 float)
                    circleBuf[0] = cx;
                    circleBuf[1] = cy;

                    final int circleDetail = 30;
                    final float circleSize = 0.01f;
                    final float circleX = cx;
                    final float circleY = cy;
                    // Indices 0 to 28 give angles i/28·2π, so the last rim point repeats the first
                    // at 2π and closes the fan. The radius is 0.01 in NDC, and the y value comes
                    // from SdkUtils.sinScale called with the same angle, radius and centre.
                    for (int i = 0, pt = 2; i < circleDetail - 1; i++) {
                        final float angle = (float) ((float) i / (circleDetail - 2) * 2 * Math.PI);
                        final float radX = (float) (Math.cos(angle) * circleSize + circleX);
                        final float radY = (float) SdkUtils.sinScale(angle, circleSize, circleY);
                        circleBuf[pt++] = radX;
                        circleBuf[pt++] = radY;
                    }
                } else {
                    // A histogram with no known region centre gets a zero-length connector at the
                    // origin, and its circle array keeps its old contents.
                    final float[] linePoints = state.lineVertices;
                    linePoints[j * 4] = 0;
                    linePoints[j * 4 + 1] = 0;
                    linePoints[j * 4 + 2] = 0;
                    linePoints[j * 4 + 3] = 0;
                }

                j++;
            }
        }
    }

    @Override
    public final void updateRegions(final Map regions) {
        if (state != null) {

            final CopyOnWriteArrayList<float[]> regionVertices = state.regionVertices;

            if (regions != null) {
                regionVertices.clear();
                for (final List<Point> pointList : (Collection<List<Point>>) regions.values()) {
                    final float[] vertices = new float[pointList.size() * 3];
                    int i = 0;
                    for (final Point p : pointList) {
                        final int pointIndex = i * 3;
                        // Example: x = 320 on a 640-wide image maps to 0, the horizontal centre in
                        // NDC.
                        vertices[pointIndex] = (float) ((2 * p.x / state.imageWidth) - 1);
                        vertices[pointIndex + 1] = normalizeCoordinate(p.y, state.imageHeight);
                        vertices[pointIndex + 2] = 0.0F;
                        i++;
                    }
                    regionVertices.add(vertices);
                }
            } else {
                regionVertices.clear();
            }
        }
    }

    @Override
    public final void updateRegionCenter(final Map regionCenters) {
        if (state != null) {
            final HashMap<Pair, Point> rc = state.regionCenters;
            if (regionCenters != null) {
                // New centres are merged into the existing map, so keys missing from this call
                // keep their old points until a null map clears everything.
                rc.putAll(regionCenters);
            } else {
                rc.clear();
            }
        }
    }
}
