/*
 * Callbacks reporting readiness to adjust camera settings and core errors.
 */
package ai.dordevik.anurasdk.core

import ai.dordevik.anurasdk.error.AnuraError

public interface VideoSourceListener {

    public fun onReadyToAdjustCameraSettings()

    public fun onError(error: AnuraError.Core)
}
