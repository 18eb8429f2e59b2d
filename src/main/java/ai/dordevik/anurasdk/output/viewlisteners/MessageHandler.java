/*
 * A Handler.Callback that routes each Message to a static handler of one media component. The
 * component is chosen by the kind code, which comes first in the constructor, and the owner is
 * cast to its class.
 */
package ai.dordevik.anurasdk.output.viewlisteners;

import android.os.Handler;
import android.os.Message;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource2;
import androidx.media3.ui.PlayerNotificationManager;

public final class MessageHandler implements Handler.Callback {
    public final Object owner;
    public final int kind;

    public MessageHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // The delegate's boolean is returned unchanged; under the Handler.Callback contract, true
        // stops the Handler from passing the message to its own handleMessage. Kinds outside 0 to
        // 3 go to ConcatenatingMediaSource2.
        switch (kind) {
            case 2:
                return DownloadManager.b((DownloadManager) owner, msg);
            case 3:
                return ConcatenatingMediaSource.b((ConcatenatingMediaSource) owner, msg);
            case 0:
                return PlayerNotificationManager.a((PlayerNotificationManager) owner, msg);
            case 1:
                return ListenerSet.b((ListenerSet) owner, msg);
            default:
                return ConcatenatingMediaSource2.b((ConcatenatingMediaSource2) owner, msg);
        }
    }
}
