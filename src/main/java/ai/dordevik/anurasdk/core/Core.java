package ai.dordevik.anurasdk.core;

import ai.dordevik.anurasdk.camera.CameraAdapter;
import ai.dordevik.anurasdk.config.CameraConfiguration;
import ai.dordevik.anurasdk.core.internal.AnuraCore;
import ai.dordevik.anurasdk.error.AnuraError;
import ai.dordevik.dfx.DFXFactory;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Extends AutoCloseable, so an instance can be released with try-with-resources or an explicit
 * close().
 */
public interface Core extends AutoCloseable {
    /**
     * Creates a Core Interface Level Object
     *
     * @param context Context of the application to which we are hooking onto
     * @return Core Interface Object
     */
    static Core createAnuraCore(@NonNull Context context) {
        // Each call builds a new AnuraCore, and nothing here reuses an earlier instance.
        return new AnuraCore(context);
    }

    /**
     * Returns the application context of this instance of the AnuraCore
     *
     * @return Application application context
     */
    Context getContext();

    /**
     * Retrieves SDK ID from DFX
     *
     * @return DFX SDK ID
     */
    String getDFXSdkID();

    /**
     * Retrieves the version of Anura SDK
     *
     * @return Anura SDK Version
     */
    String getCoreSdkVersion();

    /**
     * Retrieves the version of DFX SDK
     *
     * @return dfx SDK Version
     */
    String getDFXVersion();

    /**
     * Creates a Camera Interface Level Object
     *
     * @param cameraConfig Configuration object for the camera adapter
     * @param core         AnuraCore for this instance of the application
     * @return CameraAdapter Object
     */
    CameraAdapter createCameraAdapter(CameraConfiguration cameraConfig, Core core);

    /**
     * Creates a DFXFactory object for creating a PipeBuilder.
     *
     * @param license           is the license text for this project of a DFX enabled project generated
     *                          at the DSP.
     * @param mEncryptionDomain is the encryption for DFX API storage
     * @return DFXFactory object or null if license is invalid
     */
    @Nullable
    DFXFactory createDFXFactory(@NonNull String license, String mEncryptionDomain);

    /**
     * Creates a DFXFactory object for creating a PipeBuilder.
     *
     * @param keyFile           is the license text for this project of a DFX enabled project generated
     *                          at the DSP.
     * @param mEncryptionDomain is the encryption data for this version of DFX API
     * @return DFXFactory object
     */
    DFXFactory createDFXFactory(@NonNull byte[] keyFile, String mEncryptionDomain);

    /**
     * Gets the Currently Selected Camera Adapter
     *
     * @return CameraAdapter Object
     */
    @Nullable
    CameraAdapter getCameraAdapter();

    /**
     * Creates a empty frame for storage of the video image data to be used for face detection.
     *
     * @param videoFormat is the format to be used
     * @return VideoFrame
     */
    AnuraVideoFrame requestEmptyFrame(@NonNull VideoFormat videoFormat);

    /**
     * Recycles or returns frame to Camera Map Buffer
     *
     * @param frame is the frame that is not needed to be stored
     *              <p>
     *              DO NOT USE THIS TO FREE THE ANURA VIDEO FRAME
     */
    AnuraError recycleFrame(@NonNull AnuraVideoFrame frame);

    /**
     * Retrieves an Anura Video Frame from Camera's Pre-Allocated Frame Storage For Use
     *
     * @param videoFormat is the video format to be used
     *                    <p>
     *                    This requires the camera to be instantiated, as such you need have a
     *                    previously generated camera adapter via <code>createCameraAdapter</code> or
     *                    defined the global camera adapter.
     * @return AnuraVideoFrame
     */
    AnuraVideoFrame requestBufferFrame(@NonNull VideoFormat videoFormat);

    /**
     * Sets the rotations Z and final values X and Y used for conversion of the camera images to DFX
     */
    void setRotationXYZ(float x, float y, float z);

    /**
     * Recycles or returns bufferFrame to Buffer Frame Storage.
     *
     * @param bufferFrame is the bufferFrame that is not needed to be stored DO NOT USE THIS TO FREE
     *                    THE AnuraVideoFrame
     */
    AnuraError recycleBufferFrame(@NonNull AnuraVideoFrame bufferFrame);

    /**
     * Releases frames that are kept alive by the camera for re-use as buffers.
     */
    void flushUnusedFrames();

    /**
     * Work posted to a Handler runs on the thread of that Handler's Looper. The choice among these
     * getters therefore decides which thread a task runs on.
     */
    Handler getFileVideoSourceHandler();

    Handler getCameraWorker();

    /**
     * Returns the thread itself rather than a Handler. Its Looper can back further Handlers that
     * run on the same thread.
     */
    HandlerThread getWorkerThread();

    Handler getFaceTrackerHandler();

    Handler getDfxHandler();

    Handler getMainHandler();

    Handler getWorkerHandler();

    Handler getNetworkHandler();
}
