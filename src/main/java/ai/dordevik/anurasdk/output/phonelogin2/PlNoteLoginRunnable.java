/*
 * Runnable that calls one of two static PlNoteLoginActivity methods on the held activity: kind 0
 * runs runPrimaryTask, and any other kind, negative ones included, runs runSecondaryTask.
 */
package ai.dordevik.anurasdk.output.phonelogin2;

import com.callaren.phonelogin.page.PlNoteLoginActivity;

/** Runnable that calls one of two PlNoteLoginActivity actions, chosen by kind. */
public final class PlNoteLoginRunnable implements Runnable {
    public final PlNoteLoginActivity activity;
    public final int kind;
    public PlNoteLoginRunnable(PlNoteLoginActivity activity, int kind) { this.kind = kind; this.activity = activity; }
    @Override public final void run() { switch (kind) { case 0: PlNoteLoginActivity.runPrimaryTask(activity); return; default: PlNoteLoginActivity.runSecondaryTask(activity); return; } }
}
