package com.velsaren.monitor.stubs

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.os.SystemClock
import android.util.Size
import android.view.Surface
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraXConfig
import androidx.camera.core.DynamicRange
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxyProvider
import androidx.camera.core.UseCase
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.ConstantObservable
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.ImageAnalysisConfig
import androidx.camera.core.impl.ImageCaptureConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.utils.futures.Futures
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/**
 * Stand-in for the phone's front and back cameras (devices, not the app's code), for a host without them
 * (Robolectric): CameraX cameras that the app binds through `ProcessCameraProvider` as usual once
 * the host has handed [config] to `ProcessCameraProvider.configureInstance`. CameraX's own use cases
 * run over them; a camera streams into the image analysis of the use cases attached to it. The front
 * camera's image analysis is fed the frames of the scene in front of the lens, the images
 * named by the system property `camera.frames` (a folder, played in name order over and over, or one
 * image; read again when it changes; nothing in front: no frames), at `camera.fps` frames a second
 * (30 by default) of the device's clock, which the host moves. The frames come as JPEG images,
 * which CameraX turns into bitmaps in Java (its YUV conversion is native code that this host lacks).
 * The back camera's image analysis gets the scene's frames from [CameraFrameFeed] (YUV_420_888 images,
 * the scene read when the camera is bound, at `camera.fps` frames a second of real time). A photo taken
 * (CameraX's image capture) is a JPEG of the scene before the camera then, the first of `camera.frames`
 * at the capture's size (black with nothing in front).
 */
object FrontCamera {
    /** The front camera's output sizes; the back camera's are a phone's usual ones, largest first. */
    private val FRONT_SIZES = listOf(Size(640, 480))
    private val BACK_SIZES = listOf(Size(4032, 3024), Size(1920, 1080), Size(1280, 720), Size(640, 480), Size(352, 288), Size(320, 240))

    /** The image analyses' readers, by the surface a camera streams into. */
    private val readers = ConcurrentHashMap<Surface, Frames>()

    fun config(): CameraXConfig {
        val camera2 = Camera2Config.defaultConfig().getUseCaseConfigFactoryProvider(null)!!
        return CameraXConfig.Builder()
            .setCameraFactoryProvider { _, _, _, _, _, _ -> factory }
            .setDeviceSurfaceManagerProvider { _, _, _ -> surfaces }
            // CameraX's own defaults for each use case; the image analysis reads the camera's frames.
            .setUseCaseConfigFactoryProvider { context ->
                val defaults = camera2.newInstance(context)
                UseCaseConfigFactory { type, mode ->
                    MutableOptionsBundle.from(defaults.getConfig(type, mode) ?: OptionsBundle.emptyBundle()).apply {
                        val reader = ImageReaderProxyProvider { w, h, format, max, _ -> Frames(w, h, format, max) }
                        if (type == UseCaseConfigFactory.CaptureType.IMAGE_ANALYSIS) insertOption(ImageAnalysisConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, reader)
                        // The image capture's reader gets the photos the camera takes.
                        if (type == UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE) insertOption(ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, reader)
                    }
                }
            }
            .build()
    }

    /** [type] with the given [answer]s by method name; other methods keep the interface's default or answer nothing. */
    private fun <T> standIn(type: Class<T>, answer: (String, Array<out Any?>) -> Any? = { _, _ -> Unit }): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            val arguments = args ?: emptyArray()
            val given = when (method.name) {
                "equals" -> proxy === arguments[0]
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> "camera ${type.simpleName}"
                else -> answer(method.name, arguments)
            }
            when {
                given != Unit -> given
                method.isDefault -> InvocationHandler.invokeDefault(proxy, method, *arguments)
                method.returnType == Boolean::class.javaPrimitiveType -> false
                method.returnType == Int::class.javaPrimitiveType -> 0
                method.returnType == List::class.java -> emptyList<Any>()
                method.returnType == Set::class.java -> emptySet<Any>()
                method.returnType == ListenableFuture::class.java -> Futures.immediateFuture(null)
                method.returnType == LiveData::class.java -> MutableLiveData<Any>()
                else -> null
            }
        })

    /** The camera [id] facing [facing] (a CameraSelector lens). */
    private fun camera(id: String, facing: Int): CameraInternal {
        val sizes = if (facing == CameraSelector.LENS_FACING_BACK) BACK_SIZES else FRONT_SIZES
        val info = standIn(CameraInfoInternal::class.java) { name, _ ->
            when (name) {
                "getCameraId" -> id
                "getLensFacing" -> facing
                "getImplementationType" -> CameraInfo.IMPLEMENTATION_TYPE_FAKE
                "getSupportedResolutions" -> sizes
                "getSupportedOutputFormats" -> setOf(ImageFormat.YUV_420_888, ImageFormat.PRIVATE, ImageFormat.JPEG)
                "getSupportedDynamicRanges" -> setOf(DynamicRange.SDR)
                "getSensorRect" -> Rect(0, 0, sizes[0].width, sizes[0].height)
                "getCameraQuirks" -> Quirks(emptyList())
                "getEncoderProfilesProvider" -> EncoderProfilesProvider.EMPTY
                "getTimebase" -> Timebase.UPTIME
                else -> Unit
            }
        }
        val control = standIn(CameraControlInternal::class.java) { name, args ->
            when (name) {
                "getSessionConfig" -> SessionConfig.defaultEmptySessionConfig()
                "getInteropConfig" -> OptionsBundle.emptyBundle()
                // Each still capture asked for is taken at once into the image reader it names.
                "submitStillCaptureRequests" -> (args[0] as List<*>).map { request ->
                    (request as CaptureConfig).surfaces.forEach { surface -> runCatching { readers[surface.surface.get()] }.getOrNull()?.capture(request) }
                    null
                }.let { Futures.immediateFuture(it) }
                else -> Unit
            }
        }
        return standIn(CameraInternal::class.java) { name, args ->
            when (name) {
                "getCameraInfoInternal" -> info
                "getCameraControlInternal" -> control
                "getCameraState" -> ConstantObservable.withValue(CameraInternal.State.OPEN)
                // The use cases attached start their session with the camera, which streams into the image readers of the
                // image analyses among them.
                "attachUseCases" -> (args[0] as Collection<*>).filterIsInstance<UseCase>().onEach { it.onCameraControlReady(); it.onSessionStart() }
                    .filterIsInstance<ImageAnalysis>().flatMap { it.sessionConfig.surfaces }.forEach { surface ->
                        surface.surface.takeIf { it.isDone }?.let { runCatching { readers[it.get()] }.getOrNull() }?.play(facing)
                    }
                "detachUseCases" -> (args[0] as Collection<*>).filterIsInstance<UseCase>().forEach { it.onSessionStop() }
                else -> Unit
            }
        }
    }

    /** The phone's cameras by id: the back one and the front one. */
    private val cameras = mapOf("0" to camera("0", CameraSelector.LENS_FACING_BACK), "1" to camera("1", CameraSelector.LENS_FACING_FRONT))

    private val factory = standIn(CameraFactory::class.java) { name, args ->
        when (name) {
            "getCamera" -> cameras[args[0]]
            "getAvailableCameraIds" -> cameras.keys
            "getCameraCoordinator" -> standIn(CameraCoordinator::class.java)
            "getCameraPresenceSource" -> ConstantObservable.withValue(cameras.keys.map(CameraIdentifier::create))
            else -> Unit
        }
    }

    /** Each use case streams at the size CameraX prefers of those the camera offers it (the first of its sorted list; none left: 640x480, which both offer). */
    @Suppress("UNCHECKED_CAST")
    private val surfaces = standIn(CameraDeviceSurfaceManager::class.java) { name, args ->
        when (name) {
            "transformSurfaceConfig" -> SurfaceConfig.create(SurfaceConfig.ConfigType.PRIV, SurfaceConfig.ConfigSize.PREVIEW)
            "getSuggestedStreamSpecs" -> SurfaceStreamSpecQueryResult(
                (args[3] as Map<UseCaseConfig<*>, List<Size>>).entries.associate { (config, sizes) -> config to StreamSpec.builder(sizes.firstOrNull() ?: Size(640, 480)).build() }, emptyMap(), 30)
            else -> Unit
        }
    }

    /** The image analysis's image reader: the frames of the camera streaming into it, the latest one waiting. */
    private class Frames(private val width: Int, private val height: Int, private val format: Int, private val maxImages: Int) : ImageReaderProxy {
        private val surface = Surface(SurfaceTexture(0)).also { readers[it] = this }
        @Volatile private var listener: Pair<ImageReaderProxy.OnImageAvailableListener, Executor>? = null
        @Volatile private var latest: ImageProxy? = null
        @Volatile private var closed = false
        @Volatile private var playing = false

        /** The camera facing [facing] streams into this reader from now on: the back one its [CameraFrameFeed], the front one the scene's JPEG frames at the camera's pace. */
        fun play(facing: Int) {
            if (playing) return
            playing = true
            if (facing == CameraSelector.LENS_FACING_BACK) return CameraFrameFeed.play({ !closed }, ::deliver)
            Thread({
                val fps = System.getProperty("camera.fps")?.toInt() ?: 30
                var scene: String? = null
                var frames = emptyList<ByteArray>()
                val start = SystemClock.uptimeMillis()
                var index = 0L
                while (!closed) {
                    Thread.sleep(2)
                    val source = System.getProperty("camera.frames")
                    if (source != scene) {
                        scene = source
                        frames = source?.let(::sceneFiles).orEmpty().map(::jpeg)
                    }
                    val due = start + index * 1000 / fps
                    if (SystemClock.uptimeMillis() < due) continue
                    val frame = frames.getOrNull((index++ % frames.size.coerceAtLeast(1)).toInt()) ?: continue
                    deliver(Frame(frame, due * 1_000_000))
                }
            }, "front-camera").apply { isDaemon = true }.start()
        }

        /** The camera takes the still picture [request] asks for: the scene before it now, as a JPEG image of this reader's size. */
        fun capture(request: CaptureConfig) {
            val scene = System.getProperty("camera.frames")?.let(::sceneFiles)?.firstOrNull()
            val picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            Canvas(picture).apply {
                drawColor(Color.BLACK)
                scene?.let { BitmapFactory.decodeFile(it.path) }?.let { drawBitmap(it, null, Rect(0, 0, width, height), Paint(Paint.FILTER_BITMAP_FLAG)) }
            }
            val bytes = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
            request.cameraCaptureCallbacks.forEach { it.onCaptureStarted(request.id) }
            deliver(Frame(bytes, SystemClock.uptimeMillis() * 1_000_000, request.tagBundle))
        }

        private fun deliver(image: ImageProxy) {
            val (tell, executor) = listener ?: return
            latest = image
            executor.execute { tell.onImageAvailable(this) }
        }

        private fun jpeg(file: File): ByteArray = ByteArrayOutputStream().also {
            BitmapFactory.decodeFile(file.path).compress(Bitmap.CompressFormat.JPEG, 100, it)
        }.toByteArray()

        override fun acquireLatestImage(): ImageProxy? = latest.also { latest = null }
        override fun acquireNextImage(): ImageProxy? = acquireLatestImage()
        override fun close() {
            closed = true
            readers.remove(surface)
        }
        override fun getWidth() = width
        override fun getHeight() = height
        override fun getImageFormat() = format
        override fun getMaxImages() = maxImages
        override fun getSurface(): Surface = surface
        override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) {
            this.listener = listener to executor
        }
        override fun clearOnImageAvailableListener() {
            listener = null
        }
    }

    /** One JPEG frame taken at [time] (nanoseconds of the device's uptime), with the capture request's [tags]. */
    private class Frame(private val bytes: ByteArray, private val time: Long, private val tags: TagBundle = TagBundle.emptyBundle()) : ImageProxy {
        private val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeByteArray(bytes, 0, bytes.size, it) }
        private var crop = Rect(0, 0, size.outWidth, size.outHeight)

        override fun close() = Unit
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) {
            crop = rect ?: Rect(0, 0, width, height)
        }
        override fun getFormat() = ImageFormat.JPEG
        override fun getWidth() = size.outWidth
        override fun getHeight() = size.outHeight
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(object : ImageProxy.PlaneProxy {
            override fun getRowStride() = 0
            override fun getPixelStride() = 0
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
        })
        override fun getImageInfo() = frameInfo(time, tags)
        override fun getImage() = null
    }
}
