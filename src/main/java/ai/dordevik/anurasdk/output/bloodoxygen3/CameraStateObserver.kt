/*
 * Collects the owner's camera frames into a view-state collector for as long as the flow emits.
 */
package ai.dordevik.anurasdk.output.bloodoxygen3

import ai.dordevik.anurasdk.output.home.ViewStateCollector

class CameraStateObserver(private val owner: BloodOxygenViewModel) {
    suspend fun observe() {
        owner.cameraManager.frames.collect(ViewStateCollector(4, owner))
    }
}
