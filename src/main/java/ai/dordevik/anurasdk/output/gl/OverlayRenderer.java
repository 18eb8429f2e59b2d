/*
 * Draws a camera frame with overlays through OpenGL ES 2.0. initGl builds a texture program and a
 * flat-colour line program, looks up their handles, fills two static vertex buffers and creates
 * the frame texture. It must run on the GL thread with a current context before any frame is
 * drawn. Each onDrawFrame then uploads the newest pixels from the shared state into that texture
 * and calls the base class's render.
 */
package ai.dordevik.anurasdk.output.gl;

import ai.dordevik.anurasdk.core.VideoFormat;
import ai.dordevik.anurasdk.utils.BufferUtils;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The OpenGL ES 2.0 overlay: a textured quad with the camera frame, and one flat-colour line
 * program for regions, lines, histograms and face points (drawn by {@link BaseOverlayRenderer}).
 */
public class OverlayRenderer extends BaseOverlayRenderer {
    /**
     * Passes each 2D corner through in clip space with z 0 and w 1, and hands its texture
     * coordinate on for interpolation.
     */
    private static final String TEXTURE_VERTEX_SHADER = "attribute vec2 aPosition; attribute vec2 aTexCoord; varying vec2 vTexCoord;"
            + " void main() { gl_Position = vec4(aPosition, 0.0, 1.0); vTexCoord = aTexCoord; }";
    private static final String TEXTURE_FRAGMENT_SHADER = "precision mediump float; uniform sampler2D uTexture; varying vec2 vTexCoord;"
            + " void main() { gl_FragColor = texture2D(uTexture, vTexCoord); }";
    /**
     * A vec4 attribute fed fewer components gets z 0 and w 1 from GL; the point size of 4 applies
     * only when points are drawn.
     */
    private static final String LINE_VERTEX_SHADER = "attribute vec4 aPosition; void main() { gl_Position = aPosition; gl_PointSize = 4.0; }";
    /**
     * The colour is a uniform, so one program draws every flat shape with a colour set per draw.
     */
    private static final String LINE_FRAGMENT_SHADER = "precision mediump float; uniform vec4 uColor; void main() { gl_FragColor = uColor; }";

    public final VideoFormat format;
    public final boolean oval;
    public int textureProgram;
    public int lineProgram;
    public int positionHandle;
    public int texCoordHandle;
    public int linePositionHandle;
    public int lineColorHandle;
    public final int[] vertexBufferIds = new int[1];
    public final int[] texCoordBufferIds = new int[1];
    public float colorR = 0f;
    public float colorG = 0.88f;
    public float colorB = 0.62f;
    public float colorA = 1f;
    public float histogramLineWidth = 3f;
    public FloatBuffer lineBuffer;
    public final ArrayList<FloatBuffer> regionBuffers = new ArrayList<>();
    public final ArrayList<FloatBuffer> circleBuffers = new ArrayList<>();
    public final ArrayList<FloatBuffer> histogramBuffers = new ArrayList<>();

    /**
     * Only stores settings; every GL object is made later in initGl, which needs a current
     * context.
     */
    public OverlayRenderer(VideoFormat format, boolean oval) {
        this.format = format;
        this.oval = oval;
    }

    @Override
    public void initGl() {
        textureProgram = program(TEXTURE_VERTEX_SHADER, TEXTURE_FRAGMENT_SHADER);
        positionHandle = GLES20.glGetAttribLocation(textureProgram, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(textureProgram, "aTexCoord");
        lineProgram = program(LINE_VERTEX_SHADER, LINE_FRAGMENT_SHADER);
        linePositionHandle = GLES20.glGetAttribLocation(lineProgram, "aPosition");
        lineColorHandle = GLES20.glGetUniformLocation(lineProgram, "uColor");
        GLES20.glGenBuffers(1, vertexBufferIds, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferIds[0]);
        // 32 bytes is 8 floats of 4 bytes: the corners (-1,-1), (1,-1), (-1,1), (1,1) of a quad
        // covering the whole viewport, in triangle strip order.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 32,
                BufferUtils.getNativeOrderBuffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1}, null), GLES20.GL_STATIC_DRAW);
        GLES20.glGenBuffers(1, texCoordBufferIds, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBufferIds[0]);
        // The top-left corner (-1,1) gets texture coordinate (0,0), where glTexImage2D puts the
        // first pixel row, so the frame's first row shows at the top of the view.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 32,
                BufferUtils.getNativeOrderBuffer(new float[]{0, 1, 1, 1, 0, 0, 1, 0}, null), GLES20.GL_STATIC_DRAW);
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // Both filters are linear because no mipmaps are built; a mipmap minifying filter would
        // leave the texture incomplete and sample black.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    }

    private static int program(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Uploads the latest frame's pixels to the texture, then draws the frame and the overlay. */
    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Until the state holds a frame and its pixels, only the cleared background shows.
        if (state == null || state.frame == null || state.pixelData == null) {
            return;
        }
        // Recomputes the viewport rectangle before glViewport reads its fields.
        state.updateViewport();
        GLES20.glViewport(state.viewportX, state.viewportY, state.viewWidth, state.viewHeight);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        // Re-specifies the whole texture every frame; pixelData needs four bytes per pixel, so a
        // 640 by 480 image needs 1,228,800 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, state.imageWidth, state.imageHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(state.pixelData));
        // Draws only after the upload, so the frame shown is the current one.
        render();
    }
}
