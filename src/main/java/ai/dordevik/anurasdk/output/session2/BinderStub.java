/*
 * Abstract Binder base for SessionInterface that exposes one constant, DEFAULT_VALUE, set to 0 in
 * a static initializer.
 */
package ai.dordevik.anurasdk.output.session2;

import android.os.Binder;

public abstract class BinderStub extends Binder implements SessionInterface {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
