/*
 * Marker interface that ties the binder2 proxy and stub types to IInterface.
 */
package ai.dordevik.anurasdk.output.binder2;

import android.os.IInterface;

public interface RemoteInterface extends IInterface {
    }
