/*
 * Serves several roles through two fields, value and size, whose meaning depends on the method
 * called. As a Glide ResourceTranscoder it compresses a Bitmap with value as the CompressFormat
 * and size as the quality. As a DecorationProvider it hands createView to value and reports size,
 * with mode, angle, padding and quality fixed. getDividerSize reads value as a fixed size, and
 * isOutdated reads it as a PackageInfo. Each method casts value, so the wrong type throws.
 */
package ai.dordevik.anurasdk.output.util

import ai.dordevik.anurasdk.output.decoration.DecorationProvider
import ai.dordevik.anurasdk.output.layout.DividerParams
import ai.dordevik.anurasdk.output.layout.Grid

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View

import com.velsaren.monitor.PulseApplication
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

import java.io.ByteArrayOutputStream

import kotlin.math.roundToInt

class DividerTransform : ResourceTranscoder<Bitmap, ByteArray>, DecorationProvider {

    private var value: Any? = null
    private var size: Int = 0

    constructor(
        size: Int, param: Any?
    ) : super() {
        // param is stored as given, so what it is decides which methods can work on this object.
        value = param
        this.size = size
    }

    // (A constructor taking a ConnectionResult is Play services' own code, not served: it goes.)


    constructor(context: Context, v: Int?) {
        // size becomes 1 dp in pixels, rounded. At density 2.75 that is 2.75 px, which rounds to
        // 3.
        value = v
        size = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f,
            context.resources.displayMetrics
        ).roundToInt()
    }

    /**
     * value stays null and size 0. transcode and createView then fail on their casts, and
     * getDividerSize returns the drawable's size, or 0 when the drawable has none.
     */
    constructor() {}


    override fun transcode(resource: Resource<Bitmap>, transform: Options): Resource<ByteArray> {
        val byteArrayOutputStream = ByteArrayOutputStream()
        (resource.get() as Bitmap).compress(
            value as Bitmap.CompressFormat,
            size,
            byteArrayOutputStream
        )
        // The bitmap resource is recycled right after compression, so only the returned bytes stay
        // usable.
        resource.recycle()
        return BytesResource(byteArrayOutputStream.toByteArray())
    }


    override fun createView(application: PulseApplication): View {
        return (this.value as DecorationProvider).createView(application)
    }

    override fun getMode(): Int {
        return 0
    }

    override fun getSize(): Int {
        return this.size
    }

    override fun getAngle(): Float {
        return 0.0f
    }

    override fun getPadding(): Float {
        return 0.0f
    }

    fun getDividerSize(grid: Grid, divider: DividerParams, dividerDrawable: Drawable): Int {
        // A non-null Int value wins regardless of orientation; for example, value 4 returns 4.
        val v = this.value as Int?
        if (v != null) {
            return v
        }
        // Horizontal dividers use the drawable's height and vertical ones its width. The fallback
        // size is, for example, 3 px from the Context constructor at density 2.75.
        val intrinsicSize = if (divider.orientation.isHorizontal()) {
            dividerDrawable.intrinsicHeight
        } else {
            dividerDrawable.intrinsicWidth
        }
        // -1 means the drawable has no intrinsic size
        return if (intrinsicSize == -1) this.size else intrinsicSize
    }

    override fun getQuality(): Int {
        return 80
    }

    fun isOutdated(): Boolean {
        // True only when versionCode is below size. With size 42, versionCode 41 is outdated and
        // 42 is not.
        return (value as PackageInfo).versionCode < this.size
    }
}
