/*
 * Spreads an Iterable or array argument over a per-element handler. The handler is called once per
 * element in iteration or index order, so a single parameter can add several values to the request
 * being built.
 */
package ai.dordevik.anurasdk.output.converter;

import java.lang.reflect.Array;
import java.util.Iterator;

public final class CollectionRequestConverter extends ParameterHandler {
    public final int kind;
    public final ParameterHandler elementConverter;

    public CollectionRequestConverter(ParameterHandler parameterHandler, int kind) {
        this.kind = kind;
        this.elementConverter = parameterHandler;
    }

    @Override
    public final void a(RequestBuilder requestBuilder, Object obj) {
        // kind 0 handles an Iterable, any other kind an array
        switch (this.kind) {
            case 0:
                // A null Iterable or array is skipped silently, but null elements inside it are
                // still passed to the element handler.
                Iterable iterable = (Iterable) obj;
                if (iterable == null) {
                    return;
                }
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    this.elementConverter.a(requestBuilder, it.next());
                }
                return;
            default:
                if (obj == null) {
                    return;
                }
                // java.lang.reflect.Array also reads primitive arrays and boxes each element, so
                // an int[] {1, 2} yields Integer 1 and Integer 2.
                int length = Array.getLength(obj);
                for (int i = 0; i < length; i++) {
                    this.elementConverter.a(requestBuilder, Array.get(obj, i));
                }
                return;
        }
    }
}
