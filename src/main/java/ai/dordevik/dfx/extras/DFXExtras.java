/*
 * Exposes the native library's version string through a static JNI method. main loads the library
 * named by NATIVE_LIBRARY_NAME and then OpenCV's core library, and prints the version. getVersion
 * and toString work only after that library has been loaded, since the native method is resolved
 * from it.
 */
package ai.dordevik.dfx.extras;

import java.io.Closeable;

import org.opencv.core.Core;

public class DFXExtras implements Closeable {
    /**
     * Base name handed to System.loadLibrary; on Linux, System.mapLibraryName turns "dfxextras"
     * into "libdfxextras.so".
     */
    public static String NATIVE_LIBRARY_NAME = "dfxextras";

    public static String getVersion() {
        return dfx_extras_extras_get_version();
    }

    private static native String dfx_extras_extras_get_version();

    @Override
    public String toString() {
        return "DFXExtras [" + DFXExtras.getVersion() + "]";
    }

    @Override
    public void close()  {

    }

    @Override
    public void finalize()  {
    }

    public static void main(String[] args) {
        System.out.println("DFXExtras loading: " + System.mapLibraryName(NATIVE_LIBRARY_NAME));

        // Load native libs
        System.loadLibrary(NATIVE_LIBRARY_NAME);
        System.loadLibrary(Core.NATIVE_LIBRARY_NAME);

        new DFXExtras();

        System.out.println(DFXExtras.getVersion());
    }
}
