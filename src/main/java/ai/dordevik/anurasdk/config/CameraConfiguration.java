/*
 * Holds the camera adapter's settings under the JSON section "CameraAdapter", e.g.
 * {"CameraAdapter": {"MIN_ISO": "200"}}. The constructor reads that section and lays it over the
 * runtime defaults, so any key left out keeps its default. All values stay text and are read back
 * through Configuration's typed getters. Nothing is loaded or saved here, and no startup keys
 * exist.
 */
package ai.dordevik.anurasdk.config;

import android.content.Context;
import android.hardware.camera2.CaptureRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/** Settings of the camera adapter: which camera, its flip and rotation, and the ISO, exposure and frame-rate limits. */
public class CameraConfiguration extends Configuration<CameraConfiguration.StartupKey, CameraConfiguration.RuntimeKey> {
    /** Capture request values that replace the adapter's preset ones. */
    private final Map<CaptureRequest.Key<?>, Object> customCaptureRequests = new HashMap<>();

    /**
     * The base constructor does not read json, so these two calls must follow it: first this
     * configuration's own section is picked out, then the defaults and the overrides are merged.
     */
    public CameraConfiguration(@NonNull Context context, @Nullable String json) {
        super(context, json);
        createConfigJSONObject(json);
        initInternal(jsonConfig);
    }

    public boolean hasCustomCaptureRequests() {
        return !customCaptureRequests.isEmpty();
    }

    /**
     * Returns the map itself rather than a copy, so entries a caller puts in it are what
     * hasCustomCaptureRequests sees.
     */
    public Map<CaptureRequest.Key<?>, Object> getCustomCaptureRequests() {
        return customCaptureRequests;
    }

    @Override
    public String getId() {
        return "CameraAdapter";
    }

    @Override
    public String loadConfig() {
        return null;
    }

    @Override
    public void saveConfig() {
    }

    @Override
    public Map<StartupKey, String> getDefaultStartupConfig() {
        return new HashMap<>();
    }

    @Override
    public Map getDefaultRuntimeConfig() {
        // CAMERA_ID has no default here, so its string getter gives null and its int getter gives
        // 0 unless the JSON sets it.
        Map<RuntimeKey, String> config = new HashMap<>();
        config.put(RuntimeKey.CAMERA_FLIP, "-1");
        config.put(RuntimeKey.CAMERA_ROTATION, "0");
        config.put(RuntimeKey.AE_EXPOSURE_COMPENSATION_STEPS, "0");
        config.put(RuntimeKey.CAMERA_FRAME_RATE_MIN, "25");
        config.put(RuntimeKey.MIN_ISO, "100");
        config.put(RuntimeKey.MAX_ISO, "1500");
        config.put(RuntimeKey.MIN_EXPOSURE_TIME, "0");
        config.put(RuntimeKey.MAX_EXPOSURE_TIME, "33333333");
        return config;
    }

    @Override
    public StartupKey startupValueOf(String name) {
        // StartupKey has no constants, so this throws IllegalArgumentException for every name.
        return StartupKey.valueOf(name);
    }

    @Override
    public RuntimeKey runtimeValueOf(String name) {
        return RuntimeKey.valueOf(name);
    }

    public enum StartupKey {
    }

    public enum RuntimeKey {
        CAMERA_ID,
        CAMERA_FLIP,
        CAMERA_ROTATION,
        AE_EXPOSURE_COMPENSATION_STEPS,
        CAMERA_FRAME_RATE_MIN,
        MIN_ISO,
        MAX_ISO,
        MIN_EXPOSURE_TIME,
        MAX_EXPOSURE_TIME
    }
}
