package ai.dordevik.anurasdk.core;

import ai.dordevik.anurasdk.camera.CameraCalibration;
import ai.dordevik.anurasdk.config.CameraConfiguration;
import ai.dordevik.anurasdk.config.Configuration;
import ai.dordevik.anurasdk.core.entity.MeasurementQuestionnaire;
import ai.dordevik.anurasdk.core.internal.MeasurementPipelineImpl;
import ai.dordevik.anurasdk.error.AnuraError;
import ai.dordevik.anurasdk.face.FaceTrackerAdapter;
import ai.dordevik.anurasdk.output.concat.SdkUtils;
import ai.dordevik.anurasdk.render.Render;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Extends AutoCloseable. Each prepare() must be matched by unprepare(). The factory methods below
 * only construct a MeasurementPipelineImpl; none of them calls prepare().
 */
public interface MeasurementPipeline extends AutoCloseable {


    /**
     * Creates a CameraConfiguration on the fly for the "MeasurementPipeline.createMeasurementPipeline()" methods that
     * require a CameraConfiguration instead of a Map<String, Configuration>
     *
     * @param core              core interface level object
     * @param forceCameraMethod the camera adapter to force
     * @return CameraConfiguration
     * @deprecated If you still need to use this, Please specify the exact class you wish to use with startMeasurement()
     */
    @Deprecated(since = "2.4.3", forRemoval = true)
    static CameraConfiguration buildCameraConfig(Core core, String forceCameraMethod) {
        // With no forced camera method, json stays null and the CameraConfiguration is built
        // without JSON.
        String json = null;
        if (forceCameraMethod != null) {
            // forceCameraMethod is inserted verbatim between quotes, with no escaping, so it must
            // contain no quote or backslash for the text to stay valid JSON. For "X" the result is
            // {"CameraAdapter": {"CAMERA_ID": "X"}}, plus line breaks and spaces that JSON
            // ignores.
            json = SdkUtils.concatThree("{\n   \"CameraAdapter\": {\n    \"CAMERA_ID\": \"", forceCameraMethod,
                    "\"\n    } \n} \n");
        }
        // The configuration is built on core's context, so core must already be able to return one
        // here.
        return new CameraConfiguration(core.getContext(), json);
    }

    /**
     * Interface to generate a MeasurementPipeline
     *
     * @param core                core interface level object
     * @param mode                Loglearence.LIVE_MODE DFXDomain.KEY_FILE_DOMAIN by default
     * @param format              format to be used
     * @param key                 key used for DFX
     * @param render              render to be used
     * @param forceCameraMethod   force any specific camera adapter
     * @param faceTrackerAdapter  face tracking adapter to be used for DFX
     * @param measurementListener Listener generated on the UI level for DC related values
     * @return MeasurementPipeline
     * @deprecated Please use the configured version of this {@link MeasurementPipeline#createMeasurementPipeline(Core, int, VideoFormat, byte[], Render, Map, FaceTrackerAdapter, MeasurementPipelineListener)} (Core, int, VideoFormat, byte[], Render, Map, FaceTrackerAdapter, MeasurementPipelineListener) createMesasurementPipeline()}
     */
    @Deprecated(since = "2.4.3", forRemoval = true)
    static MeasurementPipeline createMeasurementPipeline(@NonNull Core core, int mode, @NonNull VideoFormat format, @NonNull String key, @NonNull Render render, @Nullable String forceCameraMethod, @NonNull FaceTrackerAdapter faceTrackerAdapter, @Nullable MeasurementPipelineListener measurementListener) {
        // Behaves like the CameraConfiguration overload below, except that the configuration is
        // first built from forceCameraMethod. A null forceCameraMethod yields a configuration
        // built from null JSON, not a null configuration.
        return new MeasurementPipelineImpl(core, mode, format, key, render, buildCameraConfig(core, forceCameraMethod), faceTrackerAdapter, measurementListener);
    }

    /**
     * Interface to generate a MeasurementPipeline
     *
     * @param core                      core interface level object
     * @param mode                      Loglearence.LIVE_MODE DFXDomain.KEY_FILE_DOMAIN by default
     * @param format                    format to be used
     * @param key                       key used for DFX
     * @param render                    render to be used
     * @param cameraAdapterConfiguration camera adapter configuration
     * @param faceTrackerAdapter        face tracking adapter to be used for DFX
     * @param measurementListener       Listener generated on the UI level for DC related values
     * @return MeasurementPipeline
     * @deprecated Please use the configured version of this {@link MeasurementPipeline#createMeasurementPipeline(Core, int, VideoFormat, byte[], Render, Map, FaceTrackerAdapter, MeasurementPipelineListener)} (Core, int, VideoFormat, byte[], Render, Map, FaceTrackerAdapter, MeasurementPipelineListener) createMesasurementPipeline()}
     */
    @Deprecated(since = "2.4.3", forRemoval = true)
    static MeasurementPipeline createMeasurementPipeline(@NonNull Core core, int mode, @NonNull VideoFormat format, @NonNull String key, @NonNull Render render, @Nullable CameraConfiguration cameraAdapterConfiguration, @NonNull FaceTrackerAdapter faceTrackerAdapter, @Nullable MeasurementPipelineListener measurementListener) {
        // cameraAdapterConfiguration may be null and is passed on to the implementation unchanged.
        return new MeasurementPipelineImpl(core, mode, format, key, render, cameraAdapterConfiguration, faceTrackerAdapter, measurementListener);
    }

    /**
     * Interface to generate a MeasurementPipeline
     *
     * @param core                      core interface level object
     * @param mode                      Loglearence.LIVE_MODE DFXDomain.KEY_FILE_DOMAIN by default
     * @param format                    format to be used
     * @param dfxLicense                key used for DFX
     * @param render                    render to be used
     * @param dfxConfigs                map of {@link Configuration}
     * @param faceTrackerAdapter        face tracking adapter to be used for DFX
     * @param measurementListener       Listener generated on the UI level for DC related values
     * @return MeasurementPipeline
     */
    static MeasurementPipeline createMeasurementPipeline(@NonNull Core core,
                                                         int mode,
                                                         @NonNull VideoFormat format,
                                                         @NonNull String dfxLicense,
                                                         @NonNull Render render,
                                                         @NonNull Map<String, Configuration> dfxConfigs,
                                                         @NonNull FaceTrackerAdapter faceTrackerAdapter,
                                                         @Nullable MeasurementPipelineListener measurementListener) {
        // The String and byte[] license overloads differ only in the license's type. Both pass the
        // string-keyed dfxConfigs map on to the implementation.
        return new MeasurementPipelineImpl(core, mode, format, dfxLicense, render, dfxConfigs, faceTrackerAdapter, measurementListener);
    }


    /**
     * Interface to generate a MeasurementPipeline
     *
     *
     * @param core                      core interface level object
     * @param mode                      Loglearence.LIVE_MODE DFXDomain.KEY_FILE_DOMAIN by default
     * @param format                    format to be used
     * @param dfxLicense                key used for DFX
     * @param render                    render to be used
     * @param dfxConfigs                map of {@link Configuration}
     * @param faceTrackerAdapter        face tracking adapter to be used for DFX
     * @param measurementListener       Listener generated on the UI level for DC related values
     * @return MeasurementPipeline
     */
    static MeasurementPipeline createMeasurementPipeline(@NonNull Core core,
                                                         int mode,
                                                         @NonNull VideoFormat format,
                                                         @NonNull byte[] dfxLicense,
                                                         @NonNull Render render,
                                                         @NonNull Map<String, Configuration> dfxConfigs,
                                                         @NonNull FaceTrackerAdapter faceTrackerAdapter,
                                                         @Nullable MeasurementPipelineListener measurementListener) {
        // Takes the license as raw bytes, matching the byte[] form of Core.createDFXFactory.
        return new MeasurementPipelineImpl(core, mode, format, dfxLicense, render, dfxConfigs, faceTrackerAdapter, measurementListener);
    }

    /**
     * Interface to generate a MeasurementPipeline
     *
     *
     * @param core                      core interface level object
     * @param cameraCalibration         {@link CameraCalibration} the inherent calibration object to convert openCV's matrix back to bitmap.
     * @param mode                      Loglearence.LIVE_MODE DFXDomain.KEY_FILE_DOMAIN by default
     * @param format                    format to be used
     * @param dfxLicense                key used for DFX
     * @param render                    render to be used
     * @param dfxConfigs                map of {@link Configuration}
     * @param faceTrackerAdapter        face tracking adapter to be used for DFX
     * @param measurementListener       Listener generated on the UI level for DC related values
     * @return MeasurementPipeline
     */
    static MeasurementPipeline createMeasurementPipeline(@NonNull Core core,
                                                         CameraCalibration cameraCalibration,
                                                         int mode,
                                                         @NonNull VideoFormat format,
                                                         @NonNull byte[] dfxLicense,
                                                         @NonNull Render render,
                                                         @NonNull Map<String, Configuration> dfxConfigs,
                                                         @NonNull FaceTrackerAdapter faceTrackerAdapter,
                                                         @Nullable MeasurementPipelineListener measurementListener) {
        // This is the only factory that takes a CameraCalibration, which goes to the
        // implementation ahead of mode. Its null handling is not marked here.
        return new MeasurementPipelineImpl(core, cameraCalibration, mode, format, dfxLicense, render, dfxConfigs, faceTrackerAdapter, measurementListener);
    }

    /**
     * Set the next render to the pipeline
     */
    void updateRender(@NonNull Render render);

    /**
     * Prepares the measurement pipeline, configures the pipeline for streaming or processing modes.
     * The settings are constructed using the builder patterns, determined by the mode. For live
     * streaming and processing the camera adapter is configured (in the streaming or file video
     * source case, the file video source is configured with pxl information and the video file.
     *
     * All preparation for streaming, or file processing should be occurring here. The processing
     * or streaming starts immediately upon calling this script.
     *
     * MODE_SNAPSHOT MeasurementPipelines cannot be prepared.
     *
     * Every call to {@link #prepare()} must be closed with a call to {@link #unprepare()}.
     *
     * @return AnuraError describing the result of the preparation
     */
    AnuraError prepare();

    /**
     * Prepares the measurement pipeline, configures the pipeline for streaming or processing modes.
     * The settings are constructed using the builder patterns, determined by the mode. For live
     * streaming and processing the camera adapter is configured (in the streaming or file video
     * source case, the file video source is configured with pxl information and the video file.
     *
     * All preparation for streaming, or file processing should be occurring here. The processing
     * or streaming starts immediately upon calling this script.
     *
     * MODE_SNAPSHOT MeasurementPipelines cannot be prepared.
     *
     * Every call to {@link #prepare()} must be closed with a call to {@link #unprepare()}.
     *
     * @param cancelMeasurementAutomatically this will stop video streaming, file streaming, or image processing
     *                                            it is up to the developer ot implement {@link MeasurementPipeline#shouldCancelMeasurement(double, int)}
     *
     * @return AnuraError describing the result of the preparation
     */
    AnuraError prepare(boolean cancelMeasurementAutomatically);

    /**
     * Unprepares the MeasurementPipeline and returns any unused resources used by the pipeline while in
     * prepared mode.
     *
     * Every call to {@link MeasurementPipeline#prepare()} must be closed with call to #unprepare().
     *
     * @return AnuraError describing the result
     */
    AnuraError unprepare();

    /**
     * Start Measurement from the Measurement Pipeline
     *
     * @param questionnairesResult is the answers to questions collected from the questionnaires or
     *                             forms submitted to the server.
     * @param userId               is the user id associated with this measurement
     * @param sessionId            is the session id associated with this measurement
     */
    AnuraError startMeasurement(MeasurementQuestionnaire questionnairesResult, String userId, String sessionId);

    /**
     * Measurement Pipeline Method for adding tags to a measurement and keeping track of that
     * measurement on the server.
     *
     * @param questionnairesResult is the answers to questions collected from the questionnaires or
     *                             forms submitted to the server.
     * @param userId               is the user id associated with this measurement
     * @param sessionId            is the session id associated with this measurement
     * @param tag                  is an arbitrary string to be added to the measurement for tracking
     */
    AnuraError startMeasurement(MeasurementQuestionnaire questionnairesResult, String userId, String sessionId, String tag);

    /**
     * Measurement Pipeline Method for adding tags to a measurement and keeping track of that
     * measurement on the server.
     *
     * @param questionnairesResult is the answers to questions collected from the questionnaires or
     *                             forms submitted to the server.
     * @param userId               is the user id associated with this measurement
     * @param sessionId            is the session id associated with this measurement
     * @param tag                  is an arbitrary string to be added to the measurement for tracking
     * @param mTimeout             is the timeout for the measurement
     */
    AnuraError startMeasurement(MeasurementQuestionnaire questionnairesResult, String userId, String sessionId, String tag, int mTimeout);

    /**
     * @param qs        stands for questions and is the answers to questions
     */
    @Deprecated(since = "2.4.3", forRemoval = true)
    AnuraError startMeasurement(Map<String, String> qs, String apiToken, String studyId);

    /**
     * @param qs        stands for questions and is the answers to questions
     */
    @Deprecated(since = "2.4.3", forRemoval = true)
    AnuraError startMeasurement(Map<String, String> qs, String apiToken, String studyId, String asset);

    /**
     * Stops the current measurement
     */
    AnuraError stopMeasurement();

    /**
     * Set the MeasurementPipeline Listener for the RenderPass Call Back
     */
    void setListener(@NonNull MeasurementPipelineListener rendererListener);

    /**
     * Measurement Pipeline requires to know the screen size to define boundaries of DF constraints.
     *
     * @param width   is the screen width of the filtered device/orientation
     * @param height  is the screen height of the filtered device/orientation
     * @param previewWidth  is the camera pixel width of the chosen device
     * @param previewHeight  is the camera pixel height of the chosen device
     */
    void setScreenSize(int width, int height, int previewWidth, int previewHeight);

    /**
     * Sets the video file path to be used for FVS
     */
    void setVideoFilePath(Uri uri);

    /**
     * Checks if measurement process should cancel.
     *
     * @param videoTimeSeconds is the video time of the measurement in seconds
     * @param frameCount is the fileVideoSourceFrameCount of the measurement
     * @return boolean - should this reading be cancelled and returned
     */
    boolean shouldCancelMeasurement(double videoTimeSeconds, int frameCount);

    /**
     * Accepts any Configuration subtype, such as DfxPipeConfiguration or RenderingVideoSinkConfig.
     */
    void setConfiguration(Configuration configuration);

    /** Stops a running measurement, then runs onStopped whatever the stop answered. */
    default void stopMeasurementTask(Runnable onStopped) {
        stopMeasurement();
        onStopped.run();
    }
}
