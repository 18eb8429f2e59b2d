package androidx.camera.video;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

/**
 * Consumer that passes the accepted value, together with a stored target, to the method chosen by the kind.
 */
public final class g implements Consumer {

    public final int a;

    public final Object b;

    public g(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public void accept(Object t) {
        // Kinds 0 and 1 read b as output options or a file descriptor; any other kind casts b to
        // VideoEncoderSession and t to a SurfaceRequest.Result.
        switch (this.a) {
            case 0:
                Recorder.RecordingRecord.d((MediaStoreOutputOptions) b, (Uri) t);
                return;
            case 1:
                Recorder.RecordingRecord.I((ParcelFileDescriptor) b, (Uri) t);
                return;
            default:
                VideoEncoderSession.b((VideoEncoderSession) b, (SurfaceRequest.Result) t);
        }
    }
}
