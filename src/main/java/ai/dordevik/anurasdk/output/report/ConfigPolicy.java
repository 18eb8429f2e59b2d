package ai.dordevik.anurasdk.output.report;

import ai.dordevik.anurasdk.output.codec2.StringConstants;

import android.app.Application;
import android.telephony.TelephonyManager;

/**
 * The report SDK's config policy (SdkCore.getConfigPolicy()): how the device facts it sends are
 * read. Moved out of the R8-merged navigation2.DeviceSupport.
 */
public final class ConfigPolicy {

    // Reads the network operator once and caches it, falling back to an empty string.
    public String getNetworkOperator2() {
        Application appContext = SdkCore.appContext;
        String networkOperator = StringConstants.networkOperator;
        if (networkOperator == null) {
            try {
                networkOperator = ((TelephonyManager) appContext.getSystemService("phone")).getNetworkOperator();
            } catch (Throwable error) {
                error.printStackTrace();
            }
            if (networkOperator == null) {
                networkOperator = "";
            }
            // An empty result is cached as well, so a failed lookup is never retried.
            StringConstants.networkOperator = networkOperator;
        }
        return StringConstants.networkOperator;
    }
}
