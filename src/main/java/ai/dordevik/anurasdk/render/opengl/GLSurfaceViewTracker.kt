package ai.dordevik.anurasdk.render.opengl

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet

/** The GL view the measurement overlay is drawn in (OpenGL ES 2.0). */
class GLSurfaceViewTracker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GLSurfaceView(context, attrs) {
    init {
        setEGLContextClientVersion(2)
    }
}
