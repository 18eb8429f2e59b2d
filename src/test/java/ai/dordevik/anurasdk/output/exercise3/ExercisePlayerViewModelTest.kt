package ai.dordevik.anurasdk.output.exercise3

import ai.dordevik.anurasdk.output.train2.TrainPhase
import com.velsaren.monitor.exercise.model.Action
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The training player's phases: each action prepares (at most 10 s), trains, and the last one finishes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExercisePlayerViewModelTest {
    private fun action(id: Int, duration: Long) = Action(id, "a$id", "", "", 0, duration, 0)

    private fun player(vararg durations: Long) = ExercisePlayerViewModel().apply {
        durations.forEachIndexed { i, d -> actions.add(action(i, d)) }
        // The mediators only follow their sources while observed, as on the video screen.
        phase.observeForever {}
        stepDuration.observeForever {}
        stepElapsed.observeForever {}
        stepIndex.value = 0
    }

    @Test
    fun phasesRunThroughEveryActionToFinish() {
        val vm = player(30, 6)
        assertEquals(TrainPhase.PREPARE, vm.phase.value)
        assertEquals(10L, vm.stepDuration.value)

        vm.stepElapsed.value = 10
        vm.nextPhase()
        assertEquals(TrainPhase.TRAIN, vm.phase.value)
        assertEquals(30L, vm.stepDuration.value)
        assertEquals(0L, vm.stepElapsed.value)

        vm.stepElapsed.value = 30
        vm.nextPhase()
        assertEquals(1, vm.stepIndex.value)
        assertEquals(TrainPhase.PREPARE, vm.phase.value)
        // A short action prepares only as long as it lasts.
        assertEquals(6L, vm.stepDuration.value)

        vm.nextPhase()
        vm.stepElapsed.value = 6
        vm.nextPhase()
        assertEquals(TrainPhase.FINISH, vm.phase.value)
        assertEquals(1, vm.stepIndex.value)
        // Every finished phase's elapsed time adds to the session's.
        assertEquals(46L, vm.totalElapsed)
    }
}
