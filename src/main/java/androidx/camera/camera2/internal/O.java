/*
 * Runnable that passes a SynchronizedCaptureSessionBaseImpl and a SynchronizedCaptureSession to
 * one of two static methods of the base class: c for mode 0 and a for any other mode.
 */
package androidx.camera.camera2.internal;

public final class O
implements Runnable {

    public final SynchronizedCaptureSessionBaseImpl b;
    public final SynchronizedCaptureSession c;
    public final int a;

    public O(SynchronizedCaptureSessionBaseImpl synchronizedCaptureSessionBaseImpl, SynchronizedCaptureSession synchronizedCaptureSession, int mode) {
        this.a = mode;
        this.b = synchronizedCaptureSessionBaseImpl;
        this.c = synchronizedCaptureSession;
    }

    @Override
    public final void run() {
        // Both branches pass the fields in the same order, base impl first, so only the mode
        // decides which method runs.
        switch (this.a) {
            default: {
                SynchronizedCaptureSessionBaseImpl.a(this.b, this.c);
                return;
            }
            case 0: 
        }
        SynchronizedCaptureSessionBaseImpl.c(this.b, this.c);
    }
}
