package com.velsaren.monitor.start

import android.app.Activity
import android.app.Application
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import ai.dordevik.anurasdk.output.measure5.faceFrames
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.test.core.app.ApplicationProvider
import com.norronia.report.sdk.XHLifecycleProvider
import com.velsaren.monitor.stubs.AppServer
import com.velsaren.monitor.stubs.FaceRoutes
import com.velsaren.monitor.stubs.FrontCamera
import com.velsaren.monitor.stubs.LoginRoutes
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.stubs.ReportRoutes
import com.velsaren.monitor.feature.measure.front.installVideoEncoder
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers
import java.awt.image.BufferedImage
import java.io.File
import java.math.BigInteger
import java.time.Duration
import java.util.TimeZone
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

/**
 * The start (README): starts the stand-in servers, launches the app from its launcher under
 * Robolectric and follows the steps in the system property "start.steps" (separated by U+001F):
 * tap:<view id or text>, type:<view id or text>=<text>, done:<field> (the keyboard's action key),
 * pick:<file> (the document picker's answer), back, wait:<seconds>, drag:<view>=<dx>,<dy>, camera:<scene> (what the cameras see),
 * allow (the permission dialog's answer), allow:install (the settings app's), server:upgrade|blocked (the report
 * server's next answer), server:aiscan (the app server's face-measurement provider),
 * server:rating (the pay server's config switches the review reward on), install:<package> (another app
 * on the device), notice:<title>=<text> (the push server gets a notice). After each step it prints the screen's
 * visible texts and the toasts shown, and saves target/screens/NN-step.png. It plays the host's part only:
 * starting the activities the app asks for, finishing the ones it finishes, and stopping them while another app
 * is in front.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class Start {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private var asked: Intent? = null
    private var toasts = 0

    @Test
    fun start() {
        // Android creates the manifest's content providers on the application at start; Robolectric leaves it to the host.
        XHLifecycleProvider().attachInfo(app, ProviderInfo().apply { authority = "${app.packageName}.XHLifecycleProvider" })
        // Frames follow the host's clock, as a display's do: a view that animates forever does not hold up a step.
        ShadowChoreographer.setPaused(true)
        // The device keeps the time zone the app's server counts its days in (timezone 8, as RecordApi asks).
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"))
        // The device's front and back cameras (a stand-in), which the app binds through CameraX.
        ProcessCameraProvider.configureInstance(FrontCamera.config())
        // The device's video encoder (a stand-in), which the app reaches through MediaCodec.
        installVideoEncoder()
        AppServer.start()
        PayServer.start()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        attempt { open(launch) }
        show(0, "launch")
        val steps = (System.getProperty("start.steps") ?: "").split('\u001f').map { it.trim() }.filter { it.isNotEmpty() }
        steps.forEachIndexed { i, step ->
            val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            attempt { when (verb) {
                // A view that is not enabled takes no tap, as on a touch screen.
                "tap" -> find(arg)?.let(::clickable)?.let {
                    if (it.isEnabled) it.performClick() else println("   (\"$arg\" is not enabled: the tap does nothing)")
                } ?: link(arg)?.let { (view, span) -> span.onClick(view) } ?: error("no view or link \"$arg\" on the screen")
                "type" -> arg.split('=', limit = 2).let { (target, text) ->
                    // "$sms" types the code of the last SMS the login server's stand-in sent, as the phone shows it.
                    val typed = if (text == "\$sms") LoginRoutes.codes.values.maxByOrNull { it.at }?.code.orEmpty() else text
                    (find(target) as? EditText ?: error("no field \"$target\" on the screen")).setText(typed)
                }
                "done" -> (find(arg) as? EditText ?: error("no field \"$arg\" on the screen")).let { it.onEditorAction(it.imeOptions and EditorInfo.IME_MASK_ACTION) }
                // The document picker (another app) answers the app's request with the file named, from the project's root.
                "pick" -> (asked ?: error("no app was asked for a document")).let { request ->
                    asked = null
                    val file = File(arg).takeIf { it.isAbsolute } ?: File(File("").absoluteFile.parentFile, arg)
                    require(file.isFile) { "no file $file" }
                    // The app comes back to the front: started again, it takes the answer before it resumes.
                    stack.last().restart()
                    shadowOf(stack.last().get()).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
                    stack.last().resume()
                }
                // Back in another app returns to the app, which starts again.
                "back" -> if (asked != null) { asked = null; stack.last().restart().resume() } else windows().last().let { top ->
                    top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                    top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
                }
                // The report server's stand-in answers the SDK's next questions so: a newer version of the app, or a blocking notice.
                "server" -> when (arg) {
                    "upgrade" -> ReportRoutes.release = ReportRoutes.Release(app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode + 1,
                        "9.9.9", "Faster scans", 0, byteArrayOf(0x50, 0x4b, 5, 6) + ByteArray(18))
                    "blocked" -> ReportRoutes.status = JSONObject().put("type", 3).put("content", "Service paused for maintenance")
                    // The app server's face-measurement quota names the AI-scan provider (the video upload) from then on.
                    "aiscan" -> FaceRoutes.provider = FaceRoutes.PROVIDER_AI_SCAN
                    // The pay server's package config switches the good-review reward on (read as the SDKs start).
                    "rating" -> PayServer.pkgExt = JSONObject().put("isGoodRatingOn", true).toString()
                    else -> error("unknown answer \"$arg\" (server:upgrade, server:blocked, server:aiscan, server:rating)")
                }
                // The push server's operator sends a notice.
                "notice" -> arg.split('=', limit = 2).let { (title, text) -> PayServer.notices += PayServer.Notice("n${PayServer.notices.size + 1}", title, text) }
                "wait" -> repeat(((arg.toDoubleOrNull() ?: 1.0) * 10).toInt()) { settle(100) }
                "drag" -> arg.split('=', limit = 2).let { (target, by) -> drag(find(target) ?: error("no view \"$target\" on the screen"), by) }
                "camera" -> cameraScene(arg)
                // allow:install is the settings app: the user allows this app to install apps, and goes back to it.
                "allow" -> if (arg == "install") {
                    shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
                    if (asked != null) { asked = null; stack.last().restart().resume() } else stack.last().pause().resume()
                } else {
                    allowPermissions()
                    // The permission dialog (another app here) closes and the app comes back to the front.
                    if (asked?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) { asked = null; stack.last().restart().resume() }
                }
                // The user installs another app on the device (such as a payment app the app opens): the app finds it installed.
                "install" -> shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = arg })
                else -> error("unknown step \"$step\" (tap:, type:, done:, pick:, back, wait:, drag:, camera:, server:, allow, install:, notice:)")
            }; settle(0) }
            show(i + 1, step)
        }
        AppServer.stop()
        PayServer.stop()
        FaceRoutes.provider = FaceRoutes.PROVIDER_LOCAL
        System.clearProperty("camera.frames")
        TimeZone.setDefault(zone)
    }

    /**
     * The scene before the cameras, which the camera stand-ins play into the next camera the app binds at 30 frames a
     * second. The back camera: finger:<beats a minute> a fingertip over the lit lens whose red level
     * pulses at that rate, still the same fingertip with no pulse, dark a lens that sees no light. The front camera
     * (FrontCamera): face:<beats a minute> a face whose skin colour pulses at that rate, noface the wall with no face.
     * photo:<file> a still picture before the back camera (such as food to photograph), a file from the project's root.
     */
    private fun cameraScene(scene: String) {
        if (scene.startsWith("photo:")) {
            val file = File(scene.removePrefix("photo:")).let { if (it.isAbsolute) it else File(File("").absoluteFile.parentFile, it.path) }
            require(file.isFile) { "no file $file" }
            System.setProperty("camera.frames", file.path)
            return
        }
        val (kind, bpm) = scene.split(':', limit = 2).let { it[0] to (it.getOrNull(1)?.toIntOrNull() ?: 0) }
        require(kind in listOf("finger", "still", "dark", "face", "noface") && (kind !in listOf("finger", "face") || bpm in 1..1800)) {
            "camera:finger:<beats a minute>, camera:still, camera:dark, camera:face:<beats a minute>, camera:noface or camera:photo:<file>"
        }
        // A minute of frames holds a whole number of beats; its shortest whole-beat stretch loops.
        val frames = if (kind == "finger") 1800 / BigInteger.valueOf(1800).gcd(BigInteger.valueOf(bpm.toLong())).toInt() else 1
        val dir = File("target/camera/$scene".replace(':', '-')).apply { deleteRecursively(); mkdirs() }
        if (kind == "face" || kind == "noface") faceFrames(dir, bpm)
        else for (i in 0 until frames) {
            // The blood's pulse swings red by 4 % and green and blue by 8 % (a red/blue ratio of 0.5).
            val swing = 0.04 * sin(2 * PI * i * bpm / 1800)
            val rgb = if (kind == "dark") 0x080404 else ((200 * (1 + swing)).toInt() shl 16) or ((40 * (1 + 2 * swing)).toInt() shl 8) or (70 * (1 + 2 * swing)).toInt()
            val image = BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 32) for (y in 0 until 24) image.setRGB(x, y, rgb)
            ImageIO.write(image, "png", File(dir, "%04d.png".format(i)))
        }
        System.setProperty("camera.frames", dir.absolutePath)
    }

    /** A finger laid on the view's centre and moved slowly by "<dx>,<dy>" dp (up and left are negative), then lifted. */
    private fun drag(view: View, by: String) {
        val (dx, dy) = by.split(',').map { it.trim().toFloat() * view.resources.displayMetrics.density }
        val x = view.width / 2f
        val y = view.height / 2f
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) = MotionEvent.obtain(start, start + step * 50L, action, x + dx * step / 10, y + dy * step / 10, 0)
            .also { view.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, step)
        touch(MotionEvent.ACTION_UP, 10)
    }

    /** The system's permission dialog: the user allows what the app asked for last. */
    private fun allowPermissions() {
        val activity = stack.last().get()
        val request = shadowOf(activity).lastRequestedPermission ?: error("the app asked for no permission")
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    /** A step that fails, or an app that crashes, is told and the run goes on with the next step. */
    private fun attempt(block: () -> Unit) = try {
        block()
    } catch (e: Throwable) {
        var cause: Throwable = e
        while (cause.cause != null && cause.cause !== cause) cause = cause.cause!!
        println("!! $e" + if (cause !== e) "\n!! caused by $cause" else "")
    }

    private fun open(intent: Intent) {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(type, intent).setup())
        settle(0)
    }

    /**
     * Runs the main thread while its clock moves on by [advanceMillis], or by a frame each turn when none is given (as a
     * display's frames do, which lift the layout barrier that holds the main thread's messages), starts what the app
     * started and closes what it finished.
     */
    private fun settle(advanceMillis: Long) {
        val turn = Duration.ofMillis(if (advanceMillis > 0) advanceMillis / 20 else ShadowChoreographer.getFrameDelay().toMillis())
        repeat(20) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(turn)
            // An intent that names no activity of the app is for another app (such as the document picker, the settings or
            // a payment app): it comes to the front and the app's activity stops, until pick: answers or back returns.
            shadowOf(app).nextStartedActivity?.let { intent ->
                if (intent.component?.packageName == app.packageName) open(intent) else {
                    println("   (another app is asked: ${intent.action} ${intent.dataString} ${intent.type.orEmpty()})")
                    if (asked == null) stack.lastOrNull()?.pause()?.stop()
                    asked = intent
                }
            }
            val finished = stack.filter { c -> c.get().isFinishing }
            if (finished.isNotEmpty()) {
                val top = stack.last()
                finished.forEach { c -> stack.remove(c); c.pause().stop().destroy() }
                if (top in finished) stack.lastOrNull()?.restart()?.resume()
            }
        }
    }

    /** The windows on screen, bottom first: the activity's decor view, then dialogs. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        val others = stack.dropLast(1).map { it.get().window.decorView }
        return views.filter { it.isShown && it !in others }
    }

    private fun all(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(all(view.getChildAt(i)))
    }

    private fun name(view: View): String? = if (view.id == View.NO_ID) null
        else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun find(target: String): View? = windows().asReversed().firstNotNullOfOrNull { root ->
        all(root).filter { it.isShown }.firstOrNull { name(it) == target }
            ?: all(root).filter { it.isShown }.firstOrNull { (it as? TextView)?.text?.toString()?.trim() == target }
            ?: all(root).filter { it.isShown }.firstOrNull { it.contentDescription?.toString() == target }
    }

    /** A link in a text (a ClickableSpan over just that text), which a touch on it opens. */
    private fun link(target: String): Pair<TextView, ClickableSpan>? = windows().asReversed().firstNotNullOfOrNull { root ->
        all(root).filter { it.isShown }.filterIsInstance<TextView>().firstNotNullOfOrNull { view ->
            (view.text as? Spanned)?.let { text ->
                text.getSpans(0, text.length, ClickableSpan::class.java).firstOrNull { span ->
                    text.substring(text.getSpanStart(span), text.getSpanEnd(span)).trim('《', '》') == target.trim('《', '》')
                }?.let { view to it }
            }
        }
    }

    private fun clickable(view: View): View {
        var v: View = view
        while (!v.isClickable && v.parent is View) v = v.parent as View
        return if (v.isClickable) v else view
    }

    private fun show(index: Int, step: String) {
        val activity = stack.lastOrNull()?.get()
        val away = asked
        println("== step $index: $step   [${if (away != null) "another app" else activity?.javaClass?.simpleName ?: "no activity"}]")
        // A toast shows over whatever is in front.
        shadowOf(app).shownToasts.drop(toasts).forEach { println("   (toast) " + ReflectionHelpers.getField<String>(Shadow.extract(it), "text")) }
        toasts = shadowOf(app).shownToasts.size
        if (away != null) return
        val roots = windows()
        roots.forEach { root ->
            all(root).filter { it.isShown && it is TextView && it.text.isNotBlank() }.forEach {
                val id = name(it)?.let { n -> "  #$n" } ?: ""
                println("   ${(it as TextView).text.toString().replace('\n', ' ')}$id")
            }
        }
        val base = activity?.window?.decorView ?: return
        if (base.width == 0) return
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        roots.forEach { root ->
            val dx = if (root === base) 0f else (base.width - root.width) / 2f
            val dy = if (root === base) 0f else (base.height - root.height) / 2f
            if (root !== base) canvas.drawColor(0x66000000)
            canvas.save(); canvas.translate(dx, dy); root.draw(canvas); canvas.restore()
        }
        val file = File("target/screens/%02d-%s.png".format(index, step.replace(Regex("[^A-Za-z0-9_.-]+"), "_").take(40)))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screen: app/${file.path}")
    }
}
