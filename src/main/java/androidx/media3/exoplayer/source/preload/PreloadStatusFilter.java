/*
 * Wraps one of two static tests on DefaultPreloadManager.Status values as an ElementPredicate,
 * chosen by kind.
 */
package androidx.media3.exoplayer.source.preload;

import ai.dordevik.anurasdk.output.text2.ElementPredicate;

public final class PreloadStatusFilter implements ElementPredicate {
    public final int kind;

    public PreloadStatusFilter(int i) {
        this.kind = i;
    }

    @Override // ai.dordevik.anurasdk.output.text2.ElementPredicate
    public final boolean apply(Object obj) {
        // Kind 0 calls b and any other kind calls c; a non-Status argument fails the cast.
        return this.kind != 0 ? DefaultPreloadManager.SourcePreloadControl.c((DefaultPreloadManager.Status) obj) : DefaultPreloadManager.SourcePreloadControl.b((DefaultPreloadManager.Status) obj);
    }
}
