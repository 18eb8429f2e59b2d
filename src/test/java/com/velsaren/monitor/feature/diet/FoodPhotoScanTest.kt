/*
 * Runs the food photo scan end to end against an app server started for each test. A picture
 * reaches the camera page from the album picker or from a bound camera, the food list page shows
 * what was recognised, the record page totals it, and recording puts it into the diary's lunch.
 * Started screens are only recorded, so next() pulls each intent and builds the following activity
 * from it. A third test feeds a text file and checks the camera page's layout afterwards.
 */
package com.velsaren.monitor.feature.diet

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodActivity
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodRecordActivity
import com.velsaren.monitor.feature.diet.ui.activity.DietActivity
import com.velsaren.monitor.stubs.AppServer
import com.velsaren.monitor.stubs.DietRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import androidx.camera.lifecycle.ProcessCameraProvider
import com.velsaren.monitor.stubs.FrontCamera
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.TimeZone
import com.velsaren.monitor.waitFor

/** The AI food photo scan: a photo file through recognition and nutrition analysis into the diary. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FoodPhotoScanTest {
    /**
     * Kept so stop() can put back the time zone that start() replaces with GMT+8.
     */
    private val zone = TimeZone.getDefault()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"))
        AppContextHolder2.appContext = app
        DietRoutes.clear()
        AppServer.start()
    }

    @After
    fun stop() {
        // Only the shutter test sets this property, and clearing it here keeps it from leaking
        // into later tests.
        System.clearProperty("camera.frames")
        AppServer.stop()
        TimeZone.setDefault(zone)
    }


    /** A photo of two foods: the left half yellow, the right half white. */
    private fun photo(): File {
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.rgb(0xF4, 0xD0, 0x3F))
            // After clipping to x 100..200, the second fill paints only the right half.
            clipRect(100, 0, 200, 100)
            drawColor(Color.rgb(0xF2, 0xF2, 0xEE))
        }
        // Written as a JPEG at quality 90 in the cache folder; use closes the stream before the
        // file is returned.
        return File(app.cacheDir, "lunch.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        // Intents for other apps (the document picker) are passed over.
        waitFor {
            // nextStartedActivity removes each intent it returns, so intents for other screens are
            // dropped while polling.
            intent = shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == type.name }
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The food camera for lunch on a host without a camera (its permission withheld), answered from the album with [file]. */
    private fun pickFromAlbum(file: File): CameraActivity {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
            // CAMERA is taken out of the requested permissions that the package manager reports
            // for this app.
            requestedPermissions = requestedPermissions!!.filter { it != Manifest.permission.CAMERA }.toTypedArray()
        }
        val camera = Robolectric.buildActivity(CameraActivity::class.java,
            Intent(app, CameraActivity::class.java).putExtra("key_from_food_type", "Lunch")).setup().get()
        // The album button asks for a document; the run answers with the file.
        camera.findViewById<View>(R.id.iv_camera_from_album).performClick()
        // The album click starts an activity for a result, and its intent is read back and
        // answered here.
        val pick = shadowOf(camera).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        // Delivers RESULT_OK with the file's URI, as if the picker had returned it.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return camera
    }

    @Test
    fun aPhotoIsRecognisedAnalysedAndRecordedForTheMeal() {
        val camera = pickFromAlbum(photo())

        val foods = next(camera, CameraFoodActivity::class.java)
        val chips = foods.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_food_list)
        // The two-colour photo comes back as two recognised foods.
        assertEquals(2, chips.adapter!!.itemCount)
        foods.findViewById<View>(R.id.tv_continue).performClick()

        val record = next(foods, CameraFoodRecordActivity::class.java)
        val rows = record.findViewById<LinearLayout>(R.id.ll_food_container)
        assertEquals(2, rows.childCount)
        // Banana 120 g (106.8 kcal) and rice 150 g (195 kcal), from the server's food table.
        assertEquals("302 kcal", record.findViewById<TextView>(R.id.tv_total_calories).text.toString())
        // Recording closes the record page and then the camera page, so both finish before the
        // diary is opened.
        record.findViewById<View>(R.id.tv_record).performClick()
        waitFor { record.isFinishing }
        waitFor { camera.isFinishing }

        // A fresh diary screen reads lunch back from the server and shows the two foods with the
        // same total.
        val diary = Robolectric.buildActivity(DietActivity::class.java).setup().get()
        val lunch = diary.findViewById<View>(R.id.inc_diet_lunch)
        waitFor { lunch.findViewById<LinearLayout>(R.id.ll_lunch_content).childCount == 2 }
        assertEquals("302 kcal", lunch.findViewById<TextView>(R.id.tv_lunch_total_cal).text.toString())
    }

    @Test
    fun aPhotoTakenWithTheShutterIsRecognised() {
        // The phone's back camera (the stand-in), bound by the camera page, sees the food.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // This must be set before the camera page first gets the provider. The shutdown() in
        // finally lets a later test configure it again.
        ProcessCameraProvider.configureInstance(FrontCamera.config())
        // The photo's path is published in this property for the run.
        System.setProperty("camera.frames", photo().path)
        try {
            val camera = Robolectric.buildActivity(CameraActivity::class.java,
                Intent(app, CameraActivity::class.java).putExtra("key_from_food_type", "Lunch")).setup().get()
            // The shutter is clicked on every poll until a started screen is queued, since the
            // camera may not be bound at first. peek leaves the intent in place for next().
            waitFor(Duration.ofMillis(20)) { camera.findViewById<View>(R.id.iv_camera_take_photo).performClick(); shadowOf(camera).peekNextStartedActivity() != null }
            val foods = next(camera, CameraFoodActivity::class.java)
            assertEquals(2, foods.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_food_list).adapter!!.itemCount)
        } finally {
            // get() blocks until the shutdown is done, even when an assertion above has failed.
            ProcessCameraProvider.shutdown().get()
        }
    }

    @Test
    fun aPickedFileThatIsNoPictureReturnsToThePhotoLayout() {
        // The picked file holds text, not an image.
        val camera = pickFromAlbum(File(app.cacheDir, "lunch.txt").apply { writeText("rice and banana") })

        // Nothing can be recognised: the page does not stay on "recognising" but offers the photo again.
        assertEquals(View.GONE, camera.findViewById<View>(R.id.fl_camera_photo_recognition).visibility)
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.fl_camera_photo).visibility)
    }
}
