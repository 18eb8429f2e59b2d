/*
 * One object serves two delivery paths. As a ListenerSet event it passes load info, data, an
 * IOException and a flag to an AnalyticsListener through DefaultAnalyticsCollector.O. As a
 * Consumer it passes the same values to a MediaSourceEventListener through EventDispatcher.b. The
 * owner field means something different on each path, so the caller must fill it to match the
 * interface the object is used through.
 */
package ai.dordevik.anurasdk.output.analytics;

import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import java.io.IOException;

public final class MediaLoadEvent implements ListenerSet.Event, Consumer {
    /**
     * Must be an AnalyticsListener.EventTime when used through invoke and a
     * MediaSourceEventListener.EventDispatcher when used through accept. The wrong type throws
     * ClassCastException at delivery.
     */
    public final Object owner;
    public final LoadEventInfo info;
    public final MediaLoadData data;
    public final IOException exception;
    public final boolean flag;

    public MediaLoadEvent(Object owner, LoadEventInfo info, MediaLoadData data, IOException exception, boolean flag) {
        this.owner = owner;
        this.info = info;
        this.data = data;
        this.exception = exception;
        this.flag = flag;
    }

    @Override
    public void accept(Object listener) {
        MediaSourceEventListener listener1 = (MediaSourceEventListener) listener;
        MediaSourceEventListener.EventDispatcher eventDispatcher = (MediaSourceEventListener.EventDispatcher) this.owner;
        MediaLoadData mediaLoadData = this.data;
        IOException iOException = this.exception;
        // Passes the dispatcher itself first, then the stored info, data, exception and flag, and
        // finally the listener.
        MediaSourceEventListener.EventDispatcher.b(eventDispatcher, this.info, mediaLoadData, iOException, this.flag, listener1);
    }

    @Override
    public void invoke(Object listener) {
        AnalyticsListener listener1 = (AnalyticsListener) listener;
        MediaLoadData mediaLoadData = this.data;
        IOException iOException = this.exception;
        DefaultAnalyticsCollector.O((AnalyticsListener.EventTime) this.owner, this.info, mediaLoadData, iOException, this.flag, listener1);
    }
}
