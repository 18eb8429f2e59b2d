/*
 * Bundles an offline license helper, a DRM session and a key request into a Runnable that later
 * forwards all three to one of three static OfflineLicenseHelper calls. Of the two constructors,
 * one takes an explicit action code and the other fixes the action at 1.
 */
package ai.dordevik.anurasdk.output.drm;

import ai.dordevik.anurasdk.output.request.DrmKeyRequest;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;

public final class OfflineLicenseTask implements Runnable {
    public final int action;
    public final OfflineLicenseHelper offlineLicenseHelper;
    public final DrmSession drmSession;
    public final DrmKeyRequest drmKeyRequest;

    /**
     * Always sets action 1, so run takes the second branch; the parameter order differs from the
     * four-argument constructor.
     */
    public OfflineLicenseTask(DrmKeyRequest drmKeyRequest, DrmSession drmSession, OfflineLicenseHelper offlineLicenseHelper) {
        this.action = 1;
        this.offlineLicenseHelper = offlineLicenseHelper;
        this.drmSession = drmSession;
        this.drmKeyRequest = drmKeyRequest;
    }

    @Override
    public final void run() {
        // Reads the fields into locals once, so every branch passes the same three values in the
        // same request, session, helper order.
        OfflineLicenseHelper offlineLicenseHelper = this.offlineLicenseHelper;
        DrmSession drmSession = this.drmSession;
        DrmKeyRequest drmKeyRequest = this.drmKeyRequest;
        switch (this.action) {
            case 0:
                OfflineLicenseHelper.e(drmKeyRequest, drmSession, offlineLicenseHelper);
                return;
            case 1:
                OfflineLicenseHelper.a(drmKeyRequest, drmSession, offlineLicenseHelper);
                return;
            default:
                OfflineLicenseHelper.c(drmKeyRequest, drmSession, offlineLicenseHelper);
                return;
        }
    }

    public OfflineLicenseTask(OfflineLicenseHelper offlineLicenseHelper, DrmKeyRequest drmKeyRequest, DrmSession drmSession, int i) {
        this.action = i;
        this.offlineLicenseHelper = offlineLicenseHelper;
        this.drmKeyRequest = drmKeyRequest;
        this.drmSession = drmSession;
    }
}
