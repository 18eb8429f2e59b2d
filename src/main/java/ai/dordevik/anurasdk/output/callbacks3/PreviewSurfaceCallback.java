/*
 * One adapter serves three unrelated callback interfaces. Each callback is forwarded to a static
 * method along with the four stored fields. The fields are untyped, and what they hold depends on
 * the callback the instance is built for. The typed constructor suits the camera preview
 * transformation callback. The Object constructor suits the cases where the fields hold a future,
 * an executor and a collection, or a track selector, its parameters and an int array.
 */
package ai.dordevik.anurasdk.output.callbacks3;

import ai.dordevik.anurasdk.output.future.ProviderFuture;

import android.content.Context;
import android.graphics.SurfaceTexture;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.DeferrableSurfaces;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.google.mediapipe.components.CameraXPreviewHelper;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

public final class PreviewSurfaceCallback implements SurfaceRequest.TransformationInfoListener, CallbackToFutureAdapter.Resolver, DefaultTrackSelector.TrackInfo.Factory {
    public final Object helper;
    public final Object texture;
    public final boolean mirrored;
    public final Object context;

    public PreviewSurfaceCallback(CameraXPreviewHelper helper, boolean mirrored, SurfaceTexture texture, Context context) {
        this.helper = helper;
        this.mirrored = mirrored;
        this.texture = texture;
        this.context = context;
    }

    public PreviewSurfaceCallback(Object helper, Object texture, Object context, boolean mirrored) {
        this.helper = helper;
        this.texture = texture;
        this.mirrored = mirrored;
        this.context = context;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Each entry point casts the fields to its own types. Calling an entry point the instance
        // was not built for throws ClassCastException.
        return DeferrableSurfaces.a((ProviderFuture) helper,(Executor) texture,mirrored,(Collection) context,completer);
    }

    @Override
    public final List create(int rendererIndex, TrackGroup group, int[] supportedFormats) {
        // Here context holds the int array; rendererIndex, group and supportedFormats pass through
        // unchanged.
        return DefaultTrackSelector.a((DefaultTrackSelector) helper,(DefaultTrackSelector.Parameters) texture,mirrored,(int[]) context,rendererIndex,group,supportedFormats);
    }
    @Override
    public final void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo info) {
        CameraXPreviewHelper.f((CameraXPreviewHelper) helper,mirrored,(SurfaceTexture) texture,(Context) context,info);
    }
}
