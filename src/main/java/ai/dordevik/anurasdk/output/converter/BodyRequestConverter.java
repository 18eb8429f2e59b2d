/*
 * Converts one method argument into a request body through the supplied converter and stores the
 * result in the builder's k field.
 */
package ai.dordevik.anurasdk.output.converter;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.RequestBody;

public final class BodyRequestConverter extends ParameterHandler {
    public final Converter converter;
    public final Method method;
    public final int parameterIndex;

    public BodyRequestConverter(Method method, int parameterIndex, Converter converter) {
        this.method = method;
        this.parameterIndex = parameterIndex;
        this.converter = converter;
    }

    @Override
    public final void a(RequestBuilder requestBuilder, Object obj) {
        Method method = this.method;
        int index = this.parameterIndex;
        // A null argument is rejected with an error naming the method and parameter index, rather
        // than being skipped.
        if (obj == null) {
            throw k(method, index, "Body parameter value must not be null.");
        }
        try {
            requestBuilder.k = (RequestBody) this.converter.c(obj);
        } catch (IOException e) {
            // A conversion IOException is rethrown, with the offending value and parameter index
            // in the message.
            throw l(method, e, index, "Unable to convert " + obj + " to RequestBody");
        }
    }
}
