package ai.dordevik.dfx;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * This class interfaces with DFX
 *   Example:
 *     DFXFactory factory = new DFXFactory();
 *     System.out.println(factory);
 */
public class DFXFactory implements Closeable {
    /**
     * Public and not final, so it can be changed before main() loads the library.
     * System.mapLibraryName turns "dfx" into libdfx.so on Linux and dfx.dll on Windows.
     */
    public static String NATIVE_LIBRARY_NAME = "dfx";

    /**
     * Native handle; 0 after close() or finalize().
     */
    private long handle;

    /**
     * Public constructor
     */
    public DFXFactory() {
        // This is the first native call. The library must already be loaded, as main() does with
        // System.loadLibrary, or this throws UnsatisfiedLinkError.
        this.handle = dfx_factory_create();
    }

    /**
     * Test example
     * @param args String[]
     */
    public static void main(String[] args) {
        // Computed only for the message; loadLibrary does its own name mapping and searches
        // java.library.path.
        String libFile = System.mapLibraryName(NATIVE_LIBRARY_NAME);
        System.out.println("DFXFactory loading: " + libFile);
        // Must come before new DFXFactory(), since the constructor calls native code.
        System.loadLibrary(NATIVE_LIBRARY_NAME);
        DFXFactory factory = new DFXFactory();
        System.out.println(factory.getVersion());
    }

    /**
     * Adds study data to DFX
     * @param study_data The byte array containing the study data
     * @return Returns true if the study was updated.
     */
    public boolean addToStudy(byte[] study_data) {
        // Adds to a study already set up by initializeStudy or initializeStudyFromFile.
        return dfx_factory_add_to_study(this.handle, study_data);
    }

    /**
     * Adds study data from a file to DFX.
     * @param fileName filename containing the study data
     * @return Returns true if the study was updated.
     */
    public boolean addToStudyFromFile(String fileName) {
        return dfx_factory_add_to_study_from_file(this.handle, fileName);
    }

    /**
     * Closes the DFX factory and releases the native resources associated with it.
     * <p>
     * After calling close(), this DFXFactory instance should not be used as its native resources
     * have been freed.
     * <p>
     * The finalize() method also releases them if the DFXFactory is garbage collected
     * without being closed explicitly.
     */
    @Override
    public void close() {
        // The zero check makes repeated close() calls harmless and keeps finalize() from
        // destroying the handle again.
        if (this.handle != 0) {
            dfx_factory_destroy(this.handle);
            this.handle = 0;
        }
    }

    /**
     * Creates a new data collector instance.
     *
     * @return a new Collector instance
     * @see Collector
     */
    public Collector createCollector() {
        // Each call makes a new native collector. The returned Collector owns it and must be
        // closed on its own.
        return new Collector(dfx_factory_create_collector(this.handle));
    }

    /**
     * Fallback release when close() was never called. It runs on the garbage collector's schedule,
     * so close() is the way to free resources promptly.
     */
    @Override
    public void finalize() {
        if (this.handle != 0) {
            dfx_factory_destroy(this.handle);
            this.handle = 0;
        }
    }

    /**
     * Returns the last error message from DFX, if any
     * @return String
     */
    public String getLastErrorMessage() {
        return dfx_factory_get_last_error_message(this.handle);
    }

    /**
     * Gets the current mode
     * @return String name
     */
    public String getMode() {
        return dfx_factory_get_mode(this.handle);
    }

    /**
     * Gets a property by key
     * @param key String
     * @return String
     */
    public String getProperty(String key) {
        return dfx_factory_get_property(this.handle, key);
    }

    /**
     * Retrieves the identifier for this DFX SDK instance.
     *
     * @return the SDK's identifier as a String
     */
    public String getSdkID() {
        return dfx_factory_get_sdk_id(this.handle);
    }

    /**
     * Gets all valid property names
     * @return ArrayList&lt;String&gt;
     */
    public ArrayList<String> getValidProperties() {
        // Lists the property keys that can be passed to getProperty and setProperty.
        return dfx_factory_get_valid_properties(this.handle);
    }

    /**
     * Retrieves the version string of the DFX factory
     *
     * @return the version string
     */
    public String getVersion() {
        return dfx_factory_get_version(this.handle);
    }

    /**
     * Initializes the DFX study from study data
     * @param study_data The byte array containing the study data
     * @return Returns true if the study was initialized.
     */
    public boolean initializeStudy(byte[] study_data) {
        return dfx_factory_initialize_study(this.handle, study_data);
    }

    /**
     * Initializes the DFX study from a file.
     * @param fileName filename containing the study data
     * @return Returns true if the study was initialized.
     */
    public boolean initializeStudyFromFile(String fileName) {
        // The file is opened by native code, so relative paths resolve against the process working
        // directory.
        return dfx_factory_initialize_study_from_file(this.handle, fileName);
    }

    /**
     * Removes a property
     * @param key String
     */
    public void removeProperty(String key) {
        dfx_factory_remove_property(this.handle, key);
    }

    /**
     * Sets the mode
     * @param value String
     * @return true if the mode was set
     */
    public boolean setMode(String value) {
        return dfx_factory_set_mode(this.handle, value);
    }

    /**
     * Sets a named property
     * @param key String
     * @param value String
     */
    public void setProperty(String key, String value) {
        // Returns no status; read the key back with getProperty to see whether it took effect.
        dfx_factory_set_property(this.handle, key, value);
    }

    /**
     * Describes the DFX factory
     *
     * @return a String containing the current version
     */
    @Override
    public String toString() {
        // Calls into native code, so even printing the factory needs a live handle.
        return "DFXFactory [" + getVersion() + "]";
    }

    // native methods
    private static native boolean dfx_factory_add_to_study(long handle, byte[] study_data);
    private static native boolean dfx_factory_add_to_study_from_file(long handle, String fileName);
    private static native long dfx_factory_create();
    private static native long dfx_factory_create_collector(long handle);
    private static native void dfx_factory_destroy(long handle);
    private static native String dfx_factory_get_last_error_message(long handle);
    private static native String dfx_factory_get_mode(long handle);
    private static native String dfx_factory_get_property(long handle, String key);
    private static native String dfx_factory_get_sdk_id(long handle);
    private static native ArrayList<String> dfx_factory_get_valid_properties(long handle);
    private static native String dfx_factory_get_version(long handle);
    private static native boolean dfx_factory_initialize_study(long handle, byte[] study_data);
    private static native boolean dfx_factory_initialize_study_from_file(long handle, String fileName);
    private static native void dfx_factory_remove_property(long handle, String key);
    private static native boolean dfx_factory_set_mode(long handle, String value);
    private static native void dfx_factory_set_property(long handle, String key, String value);
}
