/*
 * Forwards a context and a media session token unchanged to its superclass constructor from the
 * media session support package and adds no behaviour of its own.
 */
package ai.dordevik.anurasdk.output.session2;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat$Token;

public final class SessionControllerImpl extends android.support.v4.media.session.a {
    public SessionControllerImpl(Context context, MediaSessionCompat$Token token) {
        super(context, token);
    }
}
