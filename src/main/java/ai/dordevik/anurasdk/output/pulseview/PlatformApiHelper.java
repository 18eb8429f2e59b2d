/*
 * Static wrappers around Android platform calls for building HTTP requests, finishing upload
 * reads, configuring activity options, and creating or configuring surfaces. Each method makes a
 * single call on the object it is given and adds no checks of its own.
 */
package ai.dordevik.anurasdk.output.pulseview;

import android.app.ActivityOptions;
import android.net.http.UploadDataProvider;
import android.net.http.UploadDataSink;
import android.net.http.UrlRequest;
import android.view.SurfaceView;
import android.window.SurfaceSyncGroup;

import java.util.concurrent.Executor;

public abstract class PlatformApiHelper {

    public static void addHeader(UrlRequest.Builder builder, String str, String str2) {
        builder.addHeader(str, str2);
    }

    public static void addRangeHeader(UrlRequest.Builder builder, String str) {
        // The Range value is passed through unchanged, so the caller must already have formatted
        // it.
        builder.addHeader("Range", str);
    }

    public static void addUserAgentHeader(UrlRequest.Builder builder, String str) {
        builder.addHeader("User-Agent", str);
    }

    /**
     * Returns the builder that setDirectExecutorAllowed(true) returns, so the call can be chained
     * with other builder calls.
     */
    public static UrlRequest.Builder allowDirectExecutor(UrlRequest.Builder builder) {
        return builder.setDirectExecutorAllowed(true);
    }

    public static SurfaceSyncGroup createSurfaceSyncGroup() {
        // Each call creates a new group under the same fixed name.
        return new SurfaceSyncGroup("exo-sync-b-334901521");
    }

    /**
     * Passes false as the final-chunk flag, reporting this read as not the last part of the upload
     * body.
     */
    public static void finishUploadRead(UploadDataSink uploadDataSink) {
        uploadDataSink.onReadSucceeded(false);
    }

    public static void setBackgroundStartMode(ActivityOptions activityOptions) {
        activityOptions.setPendingIntentBackgroundActivityStartMode(1);
    }

    public static void setHttpMethod(UrlRequest.Builder builder, String str) {
        builder.setHttpMethod(str);
    }

    public static void setSurfaceLifecycleMode(SurfaceView surfaceView) {
        surfaceView.setSurfaceLifecycle(2);
    }

    public static void setUploadProvider(UrlRequest.Builder builder, UploadDataProvider uploadDataProvider, Executor executor) {
        builder.setUploadDataProvider(uploadDataProvider, executor);
    }
}
