/*
 * Carries a location transport, an Executor and an event into one Runnable. When run, it casts
 * them by kind and calls GnssMeasurementsTransport.a for kind 0, GpsStatusTransport.d for kind 1,
 * or PreRGnssStatusTransport.d for any other kind.
 */
package androidx.core.location;

import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;

import java.util.concurrent.Executor;

public final class d implements Runnable {
    public final int a;
    public final Object c;
    public final Executor b;
    public final Object d;

    /**
     * The kind must match the transport and event types passed in, because run() casts c and d by
     * kind alone, and a mismatch throws ClassCastException.
     */
    public d(Object transport, Executor executor, Object event, int kind) {
        this.a = kind;
        this.c = transport;
        this.b = executor;
        this.d = event;
    }

    @Override
    public void run() {
        switch (this.a) {
            case 0:
                LocationManagerCompat.GnssMeasurementsTransport.a((LocationManagerCompat.GnssMeasurementsTransport) c, b, (GnssMeasurementsEvent) d);
                return;
            case 1:
                LocationManagerCompat.GpsStatusTransport.d((LocationManagerCompat.GpsStatusTransport) c, b, (GnssStatusCompat) d);
                return;
            default:
                LocationManagerCompat.PreRGnssStatusTransport.d((LocationManagerCompat.PreRGnssStatusTransport) c, b, (GnssStatus) d);
        }
    }
}
