/*
 * Interface extending IInterface with no methods of its own; BinderStub and BinderProxy both
 * implement it.
 */
package ai.dordevik.anurasdk.output.session2;

import android.os.IInterface;

public interface SessionInterface extends IInterface {
}
