package ai.dordevik.anurasdk.output.dispatch;

import ai.dordevik.anurasdk.output.callback.CallbackAdapter;
import ai.dordevik.anurasdk.output.selftest2.QuestionViewHolder;
import ai.dordevik.anurasdk.output.oaid.OaidState;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MetadataImageReader;
import androidx.camera.core.Preview;
import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.imagecapture.RequestWithCallback;
import androidx.camera.core.imagecapture.TakePictureManager;
import androidx.camera.core.imagecapture.TakePictureRequest;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CameraRepository;
import androidx.camera.core.impl.ConstantObservable;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.media3.ui.PlayerView;
import androidx.room.TransactionExecutor;

import com.google.mediapipe.components.CameraHelper;
import com.google.mediapipe.components.CameraXPreviewHelper;
import com.google.mediapipe.components.ExternalTextureConverter;
import com.google.mediapipe.components.FrameProcessor;

import java.util.concurrent.CountDownLatch;

/**
 * Carries one target and one argument. kind picks the static helper that receives them, and each
 * case casts both to fixed types. A kind paired with objects of the wrong type fails with
 * ClassCastException only when run() executes, not at construction.
 */
public final class ArgTask implements Runnable {
    public final Object argument;
    public final Object target;
    public final int kind;

    /**
     * The constructor takes kind, then target, then argument. Cases 8 and 21 pass these to their
     * helpers in the reverse order, argument first.
     */
    public ArgTask(int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every case returns right after its single call, so no case falls through into the next.
        switch (this.kind) {
            case 0:
                Camera2CameraControlImpl.c((Camera2CameraControlImpl) this.target, (CallbackToFutureAdapter.Completer) this.argument);
                return;
            case 1:
                Camera2CameraControlImpl.e((Camera2CameraControlImpl) this.target, (CameraCaptureCallback) this.argument);
                return;
            case 2:
                PlayerView.a((PlayerView) this.target, (Bitmap) this.argument);
                return;
            case 3:
                CameraXPreviewHelper.a((CameraXPreviewHelper.OnCameraBoundListener) this.target, (Camera) this.argument);
                return;
            case 4:
                CameraXPreviewHelper.d((CameraHelper.OnCameraStartedListener) this.target, (SurfaceTexture) this.argument);
                return;
            case 5:
                ExternalTextureConverter.RenderThread.b((ExternalTextureConverter.RenderThread) this.target, (SurfaceTexture) this.argument);
                return;
            case 6:
                FrameProcessor.b((FrameProcessor.ErrorListener) this.target, (RuntimeException) this.argument);
                return;
            case 7:
                ((QuestionViewHolder) this.target).optionAdapter.selectOption((Integer) this.argument);
                return;
            case 8:
                CameraX.b((CallbackToFutureAdapter.Completer) this.argument, (CameraX) this.target);
                return;
            case 9:
                ImageAnalysis.b((SafeCloseImageReaderProxy) this.target, (SafeCloseImageReaderProxy) this.argument);
                return;
            case 10:
                MetadataImageReader.a((MetadataImageReader) this.target, (ImageReaderProxy.OnImageAvailableListener) this.argument);
                return;
            case 11:
                Preview.c((Preview.SurfaceProvider) this.target, (SurfaceRequest) this.argument);
                return;
            case 12:
                Preview.b((Preview) this.target, (CameraInternal) this.argument);
                return;
            case 13:
                TakePictureManager.b((TakePictureManager) this.target, (RequestWithCallback) this.argument);
                return;
            case 14:
                TakePictureRequest.c((TakePictureRequest) this.target, (ImageProxy) this.argument);
                return;
            case 15:
                TakePictureRequest.d((TakePictureRequest) this.target, (Bitmap) this.argument);
                return;
            case 16:
                TakePictureRequest.b((TakePictureRequest) this.target, (ImageCapture.OutputFileResults) this.argument);
                return;
            case 17:
                TakePictureRequest.a((TakePictureRequest) this.target, (ImageCaptureException) this.argument);
                return;
            case 18:
                // Here the target is the Runnable and the argument is the TransactionExecutor, not
                // the other way round.
                TransactionExecutor.a((Runnable) this.target, (TransactionExecutor) this.argument);
                return;
            case 19:
                CameraRepository.a((CameraRepository) this.target, (CameraInternal) this.argument);
                return;
            case 20:
                ConstantObservable.a((ConstantObservable) this.target, (Observable.Observer) this.argument);
                return;
            case 21:
                DeferrableSurface.c((String) this.argument, (DeferrableSurface) this.target);
                return;
            case 22:
                LiveDataObservable.c((LiveDataObservable) this.target, (CallbackToFutureAdapter.Completer) this.argument);
                return;
            case 23:
                FragmentStrictMode.b((FragmentStrictMode.Policy) this.target, (Violation) this.argument);
                return;
            case 24:
                FragmentStrictMode.a((String) this.target, (Violation) this.argument);
                return;
            case 25:
                Threads.a((Runnable) this.target, (CountDownLatch) this.argument);
                return;
            case 26:
                DispatchQueue.a((DispatchQueue) this.target, (Runnable) this.argument);
                return;
            case 27:
                // Case 27 calls the shared OaidState.instance rather than the target. The target
                // must be a Context and the argument a CallbackAdapter.
                OaidState.instance.request((Context) this.target, (CallbackAdapter) this.argument);
                return;
            case 28:
                DefaultSurfaceProcessor.l((DefaultSurfaceProcessor) this.target, (SurfaceRequest) this.argument);
                return;
            // Any kind other than 0 to 28, negative values included, lands here and needs a
            // DefaultSurfaceProcessor target with a SurfaceOutput argument.
            default:
                DefaultSurfaceProcessor.g((DefaultSurfaceProcessor) this.target, (SurfaceOutput) this.argument);
                return;
        }
    }
}
