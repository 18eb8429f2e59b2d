/*
 * Runnable that defers one of four static FocusMeteringControl calls, each given the stored
 * control and long value, with the method picked by the mode fixed at construction.
 */
package androidx.camera.camera2.internal;

public final class A implements Runnable {

    public final FocusMeteringControl b;
    public final long c;
    public final int a;

    public A(int mode, long value, FocusMeteringControl focusMeteringControl) {
        this.a = mode;
        this.b = focusMeteringControl;
        this.c = value;
    }

    @Override
    public final void run() {
        // Mode 0 leaves the switch through its empty case and reaches m; 1 runs k, 2 runs e, and
        // any other value, such as 3 or -1, runs d.
        switch (this.a) {
            default: {
                FocusMeteringControl.d(this.b, this.c);
                return;
            }
            case 2: {
                FocusMeteringControl.e(this.b, this.c);
                return;
            }
            case 1: {
                FocusMeteringControl.k(this.b, this.c);
                return;
            }
            case 0: 
        }
        FocusMeteringControl.m(this.b, this.c);
    }
}
