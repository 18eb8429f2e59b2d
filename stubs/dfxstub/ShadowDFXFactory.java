// Stand-in for the native DFX library's factory (libdfx.so, the maker's, not served): a Robolectric
// shadow of DFXFactory's native methods, set in robolectric.properties. The study data handed to
// initializeStudy is the project's licence, signed by the maker; the stand-in cannot verify such a
// signature, so it refuses every study, as a licence server stand-in does, and tells why through
// getLastErrorMessage. No collector is ever made.
package dfxstub;

import ai.dordevik.dfx.DFXFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = DFXFactory.class, isInAndroidSdk = false)
public class ShadowDFXFactory {
    private static final Map<Long, String> errors = new HashMap<>();
    private static final Map<Long, String> modes = new HashMap<>();
    private static long nextHandle = 1;

    @Implementation
    protected static synchronized long dfx_factory_create() {
        long handle = nextHandle++;
        errors.put(handle, "");
        modes.put(handle, "discrete");
        return handle;
    }

    @Implementation
    protected static synchronized boolean dfx_factory_initialize_study(long handle, byte[] studyData) {
        errors.put(handle, studyData == null || studyData.length == 0
                ? "No study data" : "Study data can not be verified");
        return false;
    }

    @Implementation
    protected static synchronized String dfx_factory_get_last_error_message(long handle) {
        return errors.getOrDefault(handle, "Invalid factory");
    }

    @Implementation
    protected static synchronized boolean dfx_factory_set_mode(long handle, String mode) {
        modes.put(handle, mode);
        return true;
    }

    @Implementation
    protected static synchronized String dfx_factory_get_mode(long handle) {
        return modes.get(handle);
    }

    @Implementation
    protected static synchronized void dfx_factory_destroy(long handle) {
        errors.remove(handle);
        modes.remove(handle);
    }
}
