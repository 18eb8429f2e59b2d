/*
 * Wraps one of two static header tests as an ElementPredicate, chosen by kind.
 */
package androidx.media3.datasource;

import ai.dordevik.anurasdk.output.text2.ElementPredicate;

import java.util.Map;

public final class HeaderFilter implements ElementPredicate {
    public final int kind;

    public HeaderFilter(int i) {
        this.kind = i;
    }

    @Override // ai.dordevik.anurasdk.output.text2.ElementPredicate
    public final boolean apply(Object obj) {
        // Kind 0 expects a Map.Entry and calls a; any other kind expects a String and calls b.
        return this.kind != 0 ? DefaultHttpDataSource.NullFilteringHeadersMap.b((String) obj) : DefaultHttpDataSource.NullFilteringHeadersMap.a((Map.Entry) obj);
    }
}
