package ai.dordevik.dfx;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Java wrapper around one native collector. Each method passes the stored handle to a static
 * native function. Only close() and finalize() check the handle for 0, so no other method should
 * be called after close().
 */
public class Collector implements Closeable {
    /**
     * Native handle; 0 means already released. Not final because close() and finalize() clear it.
     */
    private long handle;

    /**
     * State of the Collector
     */
    public enum CollectorState {
        Waiting,
        Collecting,
        ChunkReady,
        Completed,
        Error
    }

    /**
     * Takes ownership of the given handle, normally the one returned by
     * DFXFactory.createCollector(). The handle is not checked here, and this object is now
     * responsible for destroying it.
     */
    public Collector(long handle) {
        this.handle = handle;
    }

    /**
     * Checks if a given frame meets all enabled constraints.
     *
     * @param frame The frame to validate against enabled constraints
     * @return ConstraintResult containing the validation status and any specific constraint violations
     * @see Frame
     * @see ConstraintResult
     * @see #setTargetFPS(float)
     */
    public ConstraintResult checkConstraints(Frame frame) {
        // Uses the constraints enabled at the time of the call, so results change after
        // enableConstraint or disableConstraint.
        return dfx_collector_check_constraints(this.handle, frame);
    }

    /**
     * Closes the collector and releases the native resources associated with it.
     * <p>
     * After calling close(), this Collector instance should not be used as its native resources
     * have been freed.
     * <p>
     * The finalize() method also releases them if the Collector is garbage collected
     * without being closed explicitly.
     */
    @Override
    public void close() {
        // The zero check makes close() safe to call more than once. It also stops finalize() from
        // destroying the same handle a second time after an explicit close().
        if (this.handle != 0) {
            dfx_collector_destroy(this.handle);
            // Cleared only after destroy returns, so the handle is never reused or freed twice.
            this.handle = 0;
        }
    }

    /**
     * Creates a frame from a videoFrame image.
     * @param videoFrame The video frame containing the image data and metadata
     * @return Frame The created Frame object
     * @see Frame
     * @see VideoFrame
     */
    public Frame createFrame(VideoFrame videoFrame) {
        // The native side builds the Frame from the VideoFrame's image, channel order, timestamp
        // and number. The result is then passed to defineRegions, extractChannels or
        // checkConstraints.
        return dfx_collector_create_frame(this.handle, videoFrame);
    }

    /**
     * Decodes the measurement results from a byte array.
     *
     * @param buf the byte array containing the encoded results
     * @return the decoded MeasurementResult
     * @see #setCloudResultsFeedback(String)
     */
    public MeasurementResult decodeMeasurementResult(byte[] buf) {
        return dfx_collector_decode_measurement_result(this.handle, buf);
    }

    /**
     * Defines the regions of interest (ROIs) for measurement based on the provided frame.
     *
     * @param frame The frame containing the image data and metadata
     * @return CollectorState after the region definition
     * @see Frame
     */
    public CollectorState defineRegions(Frame frame) {
        // Returns the collector state after the call, so callers can react without a separate
        // getState() call.
        return dfx_collector_define_regions(this.handle, frame);
    }

    /**
     * Disables a specific constraint by name.
     *
     * @param name The name of the constraint to disable
     * @return true if the constraint was successfully disabled, false otherwise
     * @see #enableConstraint(String)
     * @see #getAvailableConstraints()
     */
    public boolean disableConstraint(String name) {
        // A false return means the name was not disabled. getAvailableConstraints() lists the
        // names the collector offers.
        return dfx_collector_disable_constraint(this.handle, name);
    }

    /**
     * Enables a specific constraint by name.
     *
     * @param name The name of the constraint to enable
     * @return true if the constraint was successfully enabled, false otherwise
     * @see #disableConstraint(String)
     * @see #getAvailableConstraints()
     */
    public boolean enableConstraint(String name) {
        return dfx_collector_enable_constraint(this.handle, name);
    }

    /**
     * Extracts channels from the input frame for processing.
     *
     * @param frame The frame containing the image data and metadata
     * @return CollectorState after the channel extraction
     * @see Frame
     */
    public CollectorState extractChannels(Frame frame) {
        // Like defineRegions, this returns the state after processing the frame. Check it for
        // ChunkReady or Completed.
        return dfx_collector_extract_channels(this.handle, frame);
    }

    /**
     * Safety net for collectors that are never closed. It runs on the garbage collector's
     * schedule, so call close() when timely release matters. The logic matches close() so either
     * one may run first.
     */
    @Override
    public void finalize() {
        if (this.handle != 0) {
            dfx_collector_destroy(this.handle);
            this.handle = 0;
        }
    }

    /**
     * Retrieves a list of all available constraints that can be applied to the collector.
     *
     * @return An ArrayList of strings containing the names of available constraints
     * @see #enableConstraint(String)
     * @see #disableConstraint(String)
     */
    public ArrayList<String> getAvailableConstraints() {
        // Returns a new list on each call; the list itself does not track later changes.
        return dfx_collector_get_available_constraints(this.handle);
    }

    /**
     * Retrieves the current chunk data collected by the collector.
     *
     * @return ChunkData containing the current collected data
     * @see #resetCollection()
     */
    public ChunkData getChunkData() {
        // Pair with isChunkReady() or a ChunkReady state so data is read only when a chunk is
        // complete.
        return dfx_collector_get_chunk_data(this.handle);
    }

    /**
     * Gets the duration of each chunk in seconds.
     *
     * @return The duration of each chunk in seconds
     * @see #setChunkDurationSeconds(float)
     */
    public float getChunkDurationSeconds() {
        // Returns the value set by setChunkDurationSeconds, or the native default if it was never
        // set.
        return dfx_collector_get_chunk_duration_seconds(this.handle);
    }

    /**
     * Retrieves the error message associated with a specific constraint.
     *
     * @param name The name of the constraint to check
     * @return The error message string for the constraint
     */
    public String getConstraintErrorMessage(String name) {
        return dfx_collector_get_constraint_error_message(this.handle, name);
    }

    /**
     * Gets the configuration details for a specific constraint.
     *
     * @param name The name of the constraint to check
     * @return The configuration of the constraint
     */
    public String getConstraintsConfig(String name) {
        return dfx_collector_get_constraints_config(this.handle, name);
    }

    /**
     * Retrieves a list of currently enabled constraints.
     *
     * @return An ArrayList of strings containing the names of enabled constraints
     * @see #enableConstraint(String)
     * @see #disableConstraint(String)
     */
    public ArrayList<String> getEnabledConstraints() {
        return dfx_collector_get_enabled_constraints(this.handle);
    }

    /**
     * Retrieves the most recent error message encountered by the collector.
     *
     * @return The last error message string
     */
    public String getLastErrorMessage() {
        // Read this after a false or Error result to learn why the last native call failed.
        return dfx_collector_get_last_error_message(this.handle);
    }

    /**
     * Retrieves the current operation mode of the collector.
     *
     * @return The current mode string
     */
    public String getMode() {
        return dfx_collector_get_mode(this.handle);
    }

    /**
     * Gets the number of chunks that will be collected during data collection.
     *
     * @return The configured number of chunks to collect
     * @see #setNumberChunks(long)
     */
    public long getNumberChunks() {
        // A long, matching setNumberChunks, so counts are not narrowed to int on the way to native
        // code.
        return dfx_collector_get_number_chunks(this.handle);
    }

    /**
     * Retrieves all current property key-value pairs stored in the collector.
     *
     * @return A HashMap containing all property keys and their corresponding string values
     */
    public HashMap<String, String> getProperties() {
        return dfx_collector_get_properties(this.handle);
    }

    /**
     * Retrieves the value of a specific property by its key.
     *
     * @param key The key of the property to retrieve
     * @return The value of the property
     * @see #setProperty(String, String)
     * @see #removeProperty(String)
     */
    public String getProperty(String key) {
        return dfx_collector_get_property(this.handle, key);
    }

    /**
     * Retrieves the required pose point IDs.
     *
     * @return list of required pose point IDs as strings
     */
    public ArrayList<String> getRequiredPosePointIDs() {
        return dfx_collector_get_required_pose_point_ids(this.handle);
    }

    /**
     * Retrieves the current state of the collector.
     *
     * @return The current CollectorState (Waiting, Collecting, ChunkReady, Completed, or Error)
     * @see CollectorState
     */
    public CollectorState getState() {
        return dfx_collector_get_state(this.handle);
    }

    /**
     * Initializes a specific model for the collector.
     * @param index The index of the model to initialize
     * @param data The model data in byte array format
     * @return true if the model was successfully initialized, false otherwise
     */
    public boolean initializeModel(int index, byte[] data) {
        // The index picks which model slot the bytes load into; data is handed to native code as a
        // whole array.
        return dfx_collector_initialize_model(this.handle, index, data);
    }

    /**
     * Checks if a chunk of data is ready.
     *
     * @return true if a chunk is ready, false otherwise
     * @see #getChunkData()
     */
    public boolean isChunkReady() {
        return dfx_collector_is_chunk_ready(this.handle);
    }

    /**
     * Returns the number of frames needed by the collector.
     *
     * @return The number of frames required
     */
    public long numberFramesNeeded() {
        // Reports how many more frames the collector needs and can be polled while feeding frames.
        return dfx_collector_number_frames_needed(this.handle);
    }

    /**
     * Prepares the collector for a measurement using the provided measurement data.
     * @param measurementConfig The measurement data as a byte array
     * @return true if preparation was successful, false otherwise
     */
    public boolean prepareMeasurement(byte[] measurementConfig) {
        // Must succeed before startCollection() for a measurement to be collected. A false return
        // leaves the reason in getLastErrorMessage().
        return dfx_collector_prepare_measurement(this.handle, measurementConfig);
    }

    /**
     * Removes a property with the specified key from the collector.
     *
     * @param key The key of the property to remove
     * @see #setProperty(String, String)
     * @see #getProperty(String)
     */
    public void removeProperty(String key) {
        dfx_collector_remove_property(this.handle, key);
    }

    /**
     * Resets the collection state.
     *
     * @see #startCollection()
     * @see #stopCollection()
     */
    public void resetCollection() {
        dfx_collector_reset_collection(this.handle);
    }

    /**
     * Sets the duration of each chunk in seconds.
     *
     * @param value The duration to set, in seconds
     * @return true if the duration was successfully set, false otherwise
     * @see #getChunkDurationSeconds()
     */
    public boolean setChunkDurationSeconds(float value) {
        // A false return means the value was not accepted and getChunkDurationSeconds() keeps its
        // old value.
        return dfx_collector_set_chunk_duration_seconds(this.handle, value);
    }

    /**
     * Sets cloud results feedback for the collector.
     *
     * @param value The feedback string to provide
     * @return true if the feedback was successfully set, false otherwise
     */
    public boolean setCloudResultsFeedback(String value) {
        return dfx_collector_set_cloud_results_feedback(this.handle, value);
    }

    /**
     * Sets the configuration for a specific constraint.
     *
     * @param name The name of the constraint to configure
     * @param configData The configuration data
     * @return true if the configuration was successfully set, false otherwise
     * @see #getConstraintsConfig(String)
     */
    public boolean setConstraintsConfig(String name, String configData) {
        return dfx_collector_set_constraints_config(this.handle, name, configData);
    }

    /**
     * Sets a predefined face attribute to a predefined value.
     *
     * @param faceID The ID of the face to modify
     * @param attribute The predefined face attribute to set
     * @param value The predefined value for the attribute
     * @return true if the attribute was successfully set, false otherwise
     */
    public boolean setFaceAttribute(String faceID, FaceAttribute attribute, FaceValue value) {
        // Enum values go through a separate native entry point from numeric values. Pick the
        // FaceValue that belongs to the attribute, for example DFX_DIABETES_TYPE2 for
        // DFX_DIABETES.
        return dfx_collector_set_face_attribute_with_enum(this.handle, faceID, attribute, value);
    }

    /**
     * Sets a predefined face attribute to a numeric value.
     *
     * @param faceID The ID of the face to modify
     * @param attribute The predefined face attribute to set
     * @param value The numeric value for the attribute
     * @return true if the attribute was successfully set, false otherwise
     */
    public boolean setFaceAttribute(String faceID, FaceAttribute attribute, double value) {
        // For numeric attributes such as DFX_AGE_YEARS or DFX_WEIGHT_KG, in the units the
        // attribute name states.
        return dfx_collector_set_face_attribute_with_value(this.handle, faceID, attribute, value);
    }

    /**
     * Sets a predefined face attribute to a boolean value, passed on as 1.0 or 0.0.
     *
     * @param faceID The ID of the face to modify
     * @param attribute The predefined face attribute to set
     * @param value The boolean value for the attribute
     * @return true if the attribute was successfully set, false otherwise
     * @see #setFaceAttribute(String, FaceAttribute, double)
     */
    public boolean setFaceAttribute(String faceID, FaceAttribute attribute, boolean value) {
        // The boolean becomes int 1 or 0 and is widened to double 1.0 or 0.0. It uses the same
        // native call as the numeric overload, so true and 1.0 behave the same.
        return dfx_collector_set_face_attribute_with_value(this.handle, faceID, attribute, value? 1: 0);
    }

    /**
     * Sets the number of chunks to collect during data collection.
     *
     * @param value The number of chunks to collect
     * @return true if the number was successfully set, false otherwise
     * @see #getNumberChunks()
     */
    public boolean setNumberChunks(long value) {
        return dfx_collector_set_number_chunks(this.handle, value);
    }

    /**
     * Sets a property with a specified key and value.
     * Example:
     * setProperty("key", "value");
     * @param key The key of the property to set
     * @param value The value to set for the property
     * @return true if the property was successfully set, false otherwise
     * @see #getProperty(String)
     * @see #removeProperty(String)
     */
    public boolean setProperty(String key, String value) {
        // Unlike DFXFactory.setProperty, this reports whether the value was stored.
        return dfx_collector_set_property(this.handle, key, value);
    }

    /**
     * Sets the target frames per second for data collection.
     *
     * @param value The target FPS to set
     * @return true if the FPS was successfully set, false otherwise
     * @see #checkConstraints(Frame)
     */
    public boolean setTargetFPS(float value) {
        // FPS-related results from checkConstraints depend on this target.
        return dfx_collector_set_target_fps(this.handle, value);
    }

    /**
     * Starts the data collection process and returns the new state of the collector.
     *
     * @return The resulting CollectorState after starting collection
     * @see #stopCollection()
     * @see #resetCollection()
     * @see #prepareMeasurement(byte[])
     */
    public CollectorState startCollection() {
        // The returned state shows whether collection really started, for example Error after a
        // failed preparation.
        return dfx_collector_start_collection(this.handle);
    }

    /**
     * Stops the data collection process.
     *
     * @see #startCollection()
     * @see #resetCollection()
     */
    public void stopCollection() {
        // Returns nothing; call getState() to see the state after stopping.
        dfx_collector_stop_collection(this.handle);
    }

    // native methods
    private static native ConstraintResult dfx_collector_check_constraints(long handle, Frame frame);
    private static native Frame dfx_collector_create_frame(long handle, VideoFrame videoFrame);
    private static native MeasurementResult dfx_collector_decode_measurement_result(long handle, byte[] bytes);
    private static native CollectorState dfx_collector_define_regions(long handle, Frame frame);
    /**
     * The only native call that frees the collector; reached only through close() and finalize().
     */
    private static native void dfx_collector_destroy(long handle);
    private static native boolean dfx_collector_disable_constraint(long handle, String name);
    private static native boolean dfx_collector_enable_constraint(long handle, String name);
    private static native CollectorState dfx_collector_extract_channels(long handle, Frame frame);
    private static native ArrayList<String> dfx_collector_get_available_constraints(long handle);
    private static native ChunkData dfx_collector_get_chunk_data(long handle);
    private static native float dfx_collector_get_chunk_duration_seconds(long handle);
    private static native String dfx_collector_get_constraint_error_message(long handle, String name);
    private static native String dfx_collector_get_constraints_config(long handle, String name);
    private static native ArrayList<String> dfx_collector_get_enabled_constraints(long handle);
    private static native String dfx_collector_get_last_error_message(long handle);
    private static native String dfx_collector_get_mode(long handle);
    private static native long dfx_collector_get_number_chunks(long handle);
    private static native HashMap<String, String> dfx_collector_get_properties(long handle);
    private static native String dfx_collector_get_property(long handle, String key);
    private static native ArrayList<String> dfx_collector_get_required_pose_point_ids(long handle);
    private static native CollectorState dfx_collector_get_state(long handle);
    private static native boolean dfx_collector_initialize_model(long handle, int index, byte[] model);
    private static native boolean dfx_collector_is_chunk_ready(long handle);
    private static native long dfx_collector_number_frames_needed(long handle);
    private static native boolean dfx_collector_prepare_measurement(long handle, byte[] measurementConfig);
    private static native void dfx_collector_remove_property(long handle, String key);
    private static native void dfx_collector_reset_collection(long handle);
    private static native boolean dfx_collector_set_chunk_duration_seconds(long handle, float value);
    private static native boolean dfx_collector_set_cloud_results_feedback(long handle, String value);
    private static native boolean dfx_collector_set_constraints_config(long handle, String name, String configData);
    private static native boolean dfx_collector_set_face_attribute_with_value(long handle, String faceID, FaceAttribute attr, double value);
    private static native boolean dfx_collector_set_face_attribute_with_enum(long handle, String faceID, FaceAttribute attr, FaceValue value);
    private static native boolean dfx_collector_set_number_chunks(long handle, long value);
    private static native boolean dfx_collector_set_property(long handle, String key, String value);
    private static native boolean dfx_collector_set_target_fps(long handle, float value);
    private static native CollectorState dfx_collector_start_collection(long handle);
    private static native void dfx_collector_stop_collection(long handle);
}
