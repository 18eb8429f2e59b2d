/*
 * Adapts one stored target, int argument and kind to four library callback interfaces, so the same
 * object can serve as a future resolver, a track-selection dialog callback, a player listener
 * event or an accessibility command. Each callback casts target to the type its static call
 * expects and forwards arg; only invoke() reads kind. If the target's type does not match the
 * callback actually used, the cast throws ClassCastException at call time.
 */
package ai.dordevik.anurasdk.output.dispatch;

import android.view.View;

import androidx.camera.camera2.internal.ExposureControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.ui.TrackSelectionDialogBuilder;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.Map;

public final class CommandBridge implements CallbackToFutureAdapter.Resolver, TrackSelectionDialogBuilder.DialogCallback, ListenerSet.Event, AccessibilityViewCommand {
    public final int arg;
    public final Object target;
    public final int kind;

    /**
     * The parameter order differs from the field order: the first int becomes arg and the second
     * becomes kind.
     */
    public CommandBridge(int i2, int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
        this.arg = i2;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        ExposureControl exposureControl = (ExposureControl) this.target;
        return ExposureControl.b(this.arg, exposureControl, completer);
    }

    @Override // androidx.media3.ui.TrackSelectionDialogBuilder.DialogCallback
    public void onTracksSelected(boolean z, Map map) {
        TrackSelectionDialogBuilder.a((Player) this.target, this.arg, z, map);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        int i2 = this.kind;
        // The cast assumes the listener set delivers this event only to Player.Listener instances.
        Player.Listener listener = (Player.Listener) obj;
        int i3 = this.arg;
        Object obj2 = this.target;
        // Kind 2 treats target as a MediaItem. Every other kind, 0 or 5 for example, treats target
        // as a SimpleBasePlayer.State.
        switch (i2) {
            case 2:
                SimpleBasePlayer.A((MediaItem) obj2, i3, listener);
                return;
            default:
                SimpleBasePlayer.V((SimpleBasePlayer.State) obj2, i3, listener);
                return;
        }
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return SideSheetBehavior.a((SideSheetBehavior) this.target, this.arg, view, commandArguments);
    }
}
