package ai.dordevik.anurasdk.output.identifier;

import android.content.Context;

/** One vendor's way of reading the device's OAID. */
public interface IdentifierSource {
    /** The id, or null (or a result without an id) when the vendor's service does not answer. */
    OaidResult getOaid(Context context);

    /** Whether this vendor's id service is on the device. */
    boolean isSupported(Context context);
}
