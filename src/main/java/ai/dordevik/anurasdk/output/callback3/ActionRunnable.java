package ai.dordevik.anurasdk.output.callback3;

import ai.dordevik.anurasdk.output.cache.BaseOaidProvider;
import ai.dordevik.anurasdk.output.report.AppLogLoader;
import ai.dordevik.anurasdk.output.report.PromotionPlanLoader;
import ai.dordevik.anurasdk.output.report.ReportTask;

import androidx.camera.core.imagecapture.TakePictureRequest;
import androidx.camera.video.internal.audio.BufferedAudioStream;
import androidx.camera.view.CameraController;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * One Runnable serving eight int-argument actions. Mode decides what type target is cast to, so a
 * target that doesn't match its mode throws ClassCastException when run.
 */
public final class ActionRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final int value;

    public ActionRunnable(int value, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TakePictureRequest.e((TakePictureRequest) this.target, this.value);
                return;
            case 1:
                {
                    // Applies the value right away when ready, otherwise leaves it as a pending task.
                    boolean ready = BaseOaidProvider.ready;
                    // The cast checks for PromotionPlanLoader even though the variable is typed as
                    // the base provider, so any other provider fails here.
                    BaseOaidProvider provider = (PromotionPlanLoader) this.target;
                    int value = this.value;
                    if (ready) {
                        provider.apply(value);
                    } else {
                        // Assigning replaces any earlier pending task, so while not ready only the
                        // newest value is kept.
                        provider.pendingTask = new ReportTask(value, 0, provider);
                    }
                    return;
                }
            case 2:
                {
                    // ready is one static flag shared by every provider, not a per-instance state.
                    boolean ready = BaseOaidProvider.ready;
                    BaseOaidProvider provider = (AppLogLoader) this.target;
                    int value = this.value;
                    if (ready) {
                        provider.apply(value);
                    } else {
                        // Same pattern as case 1; only the cast and the second ReportTask argument
                        // (1 here) differ.
                        provider.pendingTask = new ReportTask(value, 1, provider);
                    }
                    return;
                }
            case 3:
                {
                    boolean ready = BaseOaidProvider.ready;
                    BaseOaidProvider provider = (BaseOaidProvider) this.target;
                    int value = this.value;
                    if (ready) {
                        provider.apply(value);
                    } else {
                        provider.pendingTask = new ReportTask(value, 2, provider);
                    }
                    return;
                }
            case 4:
                SideSheetBehavior.b((SideSheetBehavior) this.target, this.value);
                return;
            case 5:
                BufferedAudioStream.d((BufferedAudioStream) this.target, this.value);
                return;
            case 6:
                CameraController.c((CameraController) this.target, this.value);
                return;
            // Covers mode 7 and any other unmatched value.
            default:
                ResourcesCompat.FontCallback.b((ResourcesCompat.FontCallback) this.target, this.value);
                return;
        }
    }
}
