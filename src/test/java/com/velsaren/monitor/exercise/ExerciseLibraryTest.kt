/*
 * Walks the exercise library screens in Robolectric against AppServer, which is started before
 * each test and stopped after it. The long test follows one path: the list fragment in a bare
 * activity loads areas and plans, an area opens its detail, a plan opens the plan detail, start
 * opens the video screen, and back brings up an exit dialog that either resumes or ends on the
 * finish fragment. Each next screen is built from the intent the previous one started, read
 * through Robolectric's shadow, since nothing is really launched. The second test asks for an
 * unknown plan id and checks that only a blank header is left.
 */
package com.velsaren.monitor.exercise

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.exercise2.ExerciseListAdapter
import ai.dordevik.anurasdk.output.exercise2.FeedbackStore
import ai.dordevik.anurasdk.output.exercise3.ActionListViewModel
import ai.dordevik.anurasdk.output.train.TrainFinishFragment
import ai.dordevik.anurasdk.output.train.TrainItemHolder
import ai.dordevik.anurasdk.output.train2.TrainPhase
import ai.dordevik.anurasdk.output.trainexit.TrainExitDialog
import ai.dordevik.anurasdk.output.trainDetail.TrainDetailAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.R
import com.velsaren.monitor.exercise.area.activity.ExerciseAreaDetailActivity
import com.velsaren.monitor.exercise.list.fragment.ExerciseListFragment
import com.velsaren.monitor.exercise.train.activity.TrainDetailActivity
import com.velsaren.monitor.exercise.train.activity.TrainVideoActivity
import com.velsaren.monitor.exercise.train.fragment.TrainVideoFragment
import com.velsaren.monitor.feature.measure.back.ui.activity.MeasurePulseActivity
import com.velsaren.monitor.stubs.AppServer
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.velsaren.monitor.waitFor

/** The library lists areas and plans from the app server, an area its plans, a plan its actions, played on the video screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExerciseLibraryTest {
    @Before
    fun start() {
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
        AppServer.start()
    }

    @After
    fun stop() = AppServer.stop()


    /**
     * Gives the list an exact 1080 × 4000 px size and lays it out, so that rows exist as child
     * views for getChildAt and texts; a RecyclerView only creates views for rows that fit that
     * height.
     */
    private fun RecyclerView.layOut(): RecyclerView {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return this
    }

    /**
     * Collects every TextView's text depth-first, Buttons included since they are TextViews; views
     * that are neither text nor group add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun libraryAreaAndPlanComeFromTheServer() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ExerciseListFragment()
        // commitNow adds the fragment at once, so its binding and adapters exist on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.binding.exerciseAreasList
        // Areas are read from the list adapter's item delegate and plans from the header adapter;
        // each must reach 2 entries.
        val areas = (fragment.listAdapter as FeedbackStore).itemDelegate
        // With the default zero step the looper runs without moving its clock, pausing 10 ms
        // between turns.
        waitFor { areas.locations.size == 2 && (fragment.headerAdapter as ExerciseListAdapter).locations.size == 2 }
        assertTrue(list.adapter is ConcatAdapter)
        assertTrue(texts(list.layOut()).containsAll(listOf("Abs", "2 trainings", "Core starter", "Leg day")))

        // Tapping an area opens its detail with the area's id.
        val areaList = list.findViewById<RecyclerView>(R.id.recyclerView).layOut()
        // The first area row; its intent carries the id as the string "1".
        areaList.getChildAt(0).performClick()
        // nextStartedActivity takes the recorded intent off the shadow's queue, so each intent can
        // be read only once.
        val areaIntent = shadowOf(host).nextStartedActivity
        assertEquals(ExerciseAreaDetailActivity::class.java.name, areaIntent.component!!.className)
        assertEquals("1", areaIntent.getStringExtra("locationId"))

        val area = Robolectric.buildActivity(ExerciseAreaDetailActivity::class.java, areaIntent).setup().get()
        val trains = area.findViewById<RecyclerView>(R.id.exercise_action_list)
        waitFor { trains.adapter!!.itemCount == 2 }
        assertEquals("Abs", area.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("2 trainings", area.findViewById<TextView>(R.id.exercise_action_count).text.toString())
        trains.layOut().getChildAt(0).performClick()
        val planIntent = shadowOf(area).nextStartedActivity
        assertEquals(TrainDetailActivity::class.java.name, planIntent.component!!.className)
        // trainId is an int extra; the default -1 makes a missing extra fail the check.
        assertEquals(101, planIntent.getIntExtra("trainId", -1))
        assertTrue(trains.adapter is TrainItemHolder)

        // The plan: header, then warm-up, a main group repeated twice, stretching, each with its actions.
        val plan = Robolectric.buildActivity(TrainDetailActivity::class.java, planIntent).setup().get()
        val detail = plan.findViewById<RecyclerView>(R.id.train_detail)
        // Waits until all eight items are in the adapter before laying out and reading the texts.
        waitFor { detail.adapter!!.itemCount == 8 }
        val shown = texts(detail.layOut())
        // shown.toString() is the failure message, so a miss prints every text on screen.
        assertTrue(shown.toString(), shown.containsAll(listOf("Core starter", "Warm-up", "Group 1", "× 2", "Crunches", "Stretching", "Cobra stretch")))
        assertEquals("Core starter", plan.findViewById<TextView>(R.id.title).text.toString())

        // Start: the video screen plays the plan's actions; next moves through them.
        plan.findViewById<View>(R.id.start).performClick()
        val videoIntent = shadowOf(plan).nextStartedActivity
        val video = Robolectric.buildActivity(TrainVideoActivity::class.java, videoIntent).setup().get()
        // The player's state lives in the view model of the fragment in fragment_container.
        val player = (video.supportFragmentManager.findFragmentById(R.id.fragment_container) as TrainVideoFragment).viewModel
        assertEquals(TrainPhase.PREPARE, player.phase.value)
        video.findViewById<View>(R.id.next_action_container).performClick()
        video.findViewById<View>(R.id.next_action_container).performClick()
        assertEquals(1, player.stepIndex.value)

        // Back asks first: continue keeps training, complete ends it on the finish screen.
        video.onBackPressedDispatcher.onBackPressed()
        // Idling runs the posted fragment transaction, so the exit dialog is added before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val exit = video.supportFragmentManager.fragments.filterIsInstance<TrainExitDialog>().single()
        exit.requireDialog().findViewById<View>(R.id.continue_train).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TrainPhase.PREPARE, player.phase.value)
        // After continue, single() on the next lookup also fails if the first dialog was never
        // dismissed.
        video.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        video.supportFragmentManager.fragments.filterIsInstance<TrainExitDialog>().single().requireDialog()
            .findViewById<View>(R.id.complete_train).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Complete replaces the video fragment with the finish fragment in the same container.
        assertTrue(video.supportFragmentManager.findFragmentById(R.id.fragment_container) is TrainFinishFragment)
        video.findViewById<View>(R.id.measure_pulse).performClick()
        assertEquals(MeasurePulseActivity::class.java.name, shadowOf(video).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPlanTheServerDoesNotKnowShowsNoActions() {
        // AppServer does not serve plan 999.
        val intent = Intent(ApplicationProvider.getApplicationContext(), TrainDetailActivity::class.java).putExtra("trainId", 999)
        val plan = Robolectric.buildActivity(TrainDetailActivity::class.java, intent).setup().get()
        val detail = plan.findViewById<RecyclerView>(R.id.train_detail)
        // Only the blank header stands once the load has ended: the request failed and nothing was posted.
        val load = ViewModelProvider(plan)[ActionListViewModel::class.java].viewModelScope.coroutineContext.job
        waitFor { load.children.none() }
        // Only the header item remains, with an empty title.
        assertEquals(1, detail.adapter!!.itemCount)
        assertEquals("", plan.findViewById<TextView>(R.id.title).text.toString())
        // adapters[1] is the plan's detail adapter, after the header at index 0.
        assertTrue(((detail.adapter as ConcatAdapter).adapters[1] as TrainDetailAdapter).items.isEmpty())
    }
}
