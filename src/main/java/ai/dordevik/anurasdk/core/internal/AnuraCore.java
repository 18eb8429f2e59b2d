/*
 * The central object the pipes share. Its constructor loads OpenCV and the DFX native library, and
 * its field initializers start six handler threads at once; pipes get Handlers on those threads
 * and on the main looper. It keeps two frame pools, empty frames and buffer frames. Requests are
 * served from them by size and colour format, and frames return to them when their last reference
 * is released. createDFXFactory turns study data into the DFX factory that the version getters
 * read, and close empties the pools and quits the threads.
 */
package ai.dordevik.anurasdk.core.internal;

import ai.dordevik.anurasdk.camera.CameraAdapter;
import ai.dordevik.anurasdk.config.CameraConfiguration;
import ai.dordevik.anurasdk.core.AnuraVideoFrame;
import ai.dordevik.anurasdk.core.Core;
import ai.dordevik.anurasdk.core.VideoFormat;
import ai.dordevik.anurasdk.error.AnuraError;
import ai.dordevik.anurasdk.utils.AnuLogUtil;
import ai.dordevik.dfx.DFXFactory;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * The SDK's core: loads the native libraries, creates the DFX factory from the study data, owns
 * the pipeline's threads and pools the frames that travel down the pipes.
 */
public class AnuraCore implements Core {
    private static final String TAG = "AnuraCore";
    private static final String CORE_SDK_VERSION = "2.4.3";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The field initializers call started(), so every thread runs from construction until close,
     * whether it is used or not.
     */
    private final HandlerThread workerThread = started("Anura_Worker");
    private final HandlerThread cameraThread = started("Anura_Camera");
    private final HandlerThread faceTrackerThread = started("Anura_FaceTracker");
    private final HandlerThread dfxThread = started("Anura_DFX");
    private final HandlerThread networkThread = started("Anura_Network");
    private final HandlerThread fileVideoSourceThread = started("Anura_FileVideoSource");
    private final ArrayDeque<AnuraVideoFrame> emptyFrames = new ArrayDeque<>();
    private final ArrayDeque<AnuraVideoFrame> bufferFrames = new ArrayDeque<>();
    private float[] rotationXYZ = {0f, 0f, 0f};
    @Nullable
    private CameraAdapter cameraAdapter;
    @Nullable
    private DFXFactory dfxFactory;

    public AnuraCore(@NonNull Context context) {
        // The application context is kept when there is one, so the core does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        nu.pattern.OpenCV.loadLocally();
        try {
            // A missing native library is only logged, and the core is still built.
            System.loadLibrary(DFXFactory.NATIVE_LIBRARY_NAME);
        } catch (UnsatisfiedLinkError e) {
            AnuLogUtil.w(TAG, "DFX native library not loaded: " + e.getMessage());
        }
    }

    private static HandlerThread started(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getDFXSdkID() {
        // This stays empty until createDFXFactory succeeds.
        return dfxFactory != null ? dfxFactory.getSdkID() : "";
    }

    @Override
    public String getCoreSdkVersion() {
        return CORE_SDK_VERSION;
    }

    @Override
    public String getDFXVersion() {
        return dfxFactory != null ? dfxFactory.getVersion() : "";
    }

    @Override
    public CameraAdapter createCameraAdapter(CameraConfiguration cameraConfig, Core core) {
        // Replaces any adapter made before, and getCameraAdapter returns the latest one.
        cameraAdapter = CameraAdapter.createAndroidCamera2Adapter(cameraConfig, core, null);
        return cameraAdapter;
    }

    @Nullable
    @Override
    public DFXFactory createDFXFactory(@NonNull String license, String mEncryptionDomain) {
        // The license text is used as the UTF-8 bytes of the study data.
        return createDFXFactory(license.getBytes(StandardCharsets.UTF_8), mEncryptionDomain);
    }

    /** Returns null when the study data is refused. */
    @Override
    public DFXFactory createDFXFactory(@NonNull byte[] keyFile, String mEncryptionDomain) {
        DFXFactory factory = new DFXFactory();
        if (mEncryptionDomain != null) {
            factory.setMode(mEncryptionDomain);
        }
        // On refusal the new factory is closed, and any factory kept from an earlier call stays in
        // place.
        if (!factory.initializeStudy(keyFile)) {
            AnuLogUtil.e(TAG, "DFX study can not be initialized: " + factory.getLastErrorMessage());
            factory.close();
            return null;
        }
        dfxFactory = factory;
        return factory;
    }

    @Nullable
    @Override
    public CameraAdapter getCameraAdapter() {
        return cameraAdapter;
    }

    @Override
    public synchronized AnuraVideoFrame requestEmptyFrame(@NonNull VideoFormat videoFormat) {
        return pooled(emptyFrames, videoFormat);
    }

    /**
     * A frame's onFree calls this when its last reference goes, and requestEmptyFrame can then
     * hand the frame out again.
     */
    @Override
    public synchronized AnuraError recycleFrame(@NonNull AnuraVideoFrame frame) {
        emptyFrames.add(frame);
        return AnuraError.Core.OK;
    }

    @Override
    public synchronized AnuraVideoFrame requestBufferFrame(@NonNull VideoFormat videoFormat) {
        return pooled(bufferFrames, videoFormat);
    }

    @Override
    public synchronized AnuraError recycleBufferFrame(@NonNull AnuraVideoFrame bufferFrame) {
        bufferFrames.add(bufferFrame);
        return AnuraError.Core.OK;
    }

    /**
     * Takes the first pooled frame with the same width, height and colour format; the frame rate
     * is not compared. For example, with a 640×480 RGBA frame pooled, a 640×480 RGBA request
     * reuses it, but a 640×480 BGR request makes a new frame. A new frame's onFree sends it back
     * to the pool it was requested from.
     */
    private AnuraVideoFrame pooled(ArrayDeque<AnuraVideoFrame> pool, VideoFormat format) {
        for (AnuraVideoFrame frame : pool) {
            VideoFormat f = frame.getVideoFormat();
            if (f.getWidth() == format.getWidth() && f.getHeight() == format.getHeight() && f.getColorFormat() == format.getColorFormat()) {
                // The return right after the removal ends the iteration, so the loop never goes on
                // over the changed deque.
                pool.remove(frame);
                return frame;
            }
        }
        AnuraVideoFrameImpl frame = new AnuraVideoFrameImpl(format, pool == emptyFrames ? f2 -> { recycleFrame(f2); return kotlin.Unit.INSTANCE; } : f2 -> { recycleBufferFrame(f2); return kotlin.Unit.INSTANCE; });
        // A new frame takes the rotation last given to setRotationXYZ.
        frame.setRotationXYZ(Arrays.asList(rotationXYZ[0], rotationXYZ[1], rotationXYZ[2]));
        return frame;
    }

    @Override
    public void setRotationXYZ(float x, float y, float z) {
        rotationXYZ = new float[]{x, y, z};
    }

    @Override
    public synchronized void flushUnusedFrames() {
        // Only pooled frames are dropped; frames still in use return to the pools when they are
        // released.
        emptyFrames.clear();
        bufferFrames.clear();
    }

    @Override
    public Handler getFileVideoSourceHandler() {
        // Each getter makes a new Handler, but all Handlers from one getter post to the same
        // thread, so their messages run one at a time.
        return new Handler(fileVideoSourceThread.getLooper());
    }

    @Override
    public Handler getCameraWorker() {
        return new Handler(cameraThread.getLooper());
    }

    @Override
    public HandlerThread getWorkerThread() {
        return workerThread;
    }

    @Override
    public Handler getFaceTrackerHandler() {
        return new Handler(faceTrackerThread.getLooper());
    }

    @Override
    public Handler getDfxHandler() {
        return new Handler(dfxThread.getLooper());
    }

    @Override
    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public Handler getWorkerHandler() {
        return new Handler(workerThread.getLooper());
    }

    @Override
    public Handler getNetworkHandler() {
        return new Handler(networkThread.getLooper());
    }

    @Override
    public void close() {
        flushUnusedFrames();
        for (HandlerThread thread : new HandlerThread[]{workerThread, cameraThread, faceTrackerThread, dfxThread, networkThread, fileVideoSourceThread}) {
            // quitSafely lets messages already due run before each thread stops, and delayed ones
            // are dropped.
            thread.quitSafely();
        }
    }
}
