/*
 * Holds the tuning values and on/off check switches for the DFX pipe as strings keyed by two
 * enums, on top of the generic Configuration base. The constructor hands the json to the base and
 * then builds and initialises from it. getDefaultRuntimeConfig supplies a string for most runtime
 * keys, while the startup side stays empty because StartupKey declares no constants.
 * runtimeValueOf and startupValueOf turn key names back into constants, and setDefaultConstraints
 * switches five face checks together through setRuntimeParameter.
 */
package ai.dordevik.anurasdk.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class DfxPipeConfiguration extends Configuration<DfxPipeConfiguration.StartupKey, DfxPipeConfiguration.RuntimeKey> {
    public static final int DEFAULT_BOX_CENTER_X_PCT = 50;
    public static final int DEFAULT_BOX_CENTER_Y_PCT = 75;
    public static final int DEFAULT_BOX_WIDTH_PCT = 100;
    public static final int DEFAULT_BOX_HEIGHT_PCT = 100;
    /**
     * Float defaults go through String.valueOf, so 20.0f is stored as "20.0" and .25f below as
     * "0.25"; code that reads these values has to parse decimals.
     */
    public static final float DEFAULT_MINIMUM_FRAME_RATE = 20.0f;
    public static final int DEFAULT_DARK_THRESHOLD = 16;
    public static final int DEFAULT_BRIGHT_THRESHOLD = 255;
    /**
     * Declared as float although it equals the int bright threshold, so its stored default is
     * "255.0" where BRIGHT_THRESHOLD gets "255".
     */
    public static final float DEFAULT_BACK_LIGHT_THRESHOLD = 255;
    public static final float DEFAULT_BACK_LIGHT_SEARCH_FACTOR = 1.5f;
    public static final float DEFAULT_BACK_LIGHT_MAX_PIXELS_PCT = 85;
    public static final float DEFAULT_MAX_FACE_ROTATE_LR_DEG = 15;
    public static final float DEFAULT_MAX_FACE_ROTATE_UD_DEG = 25;
    public static final float DEFAULT_MIN_INTER_PUPIL_DIST_PX = 100;
    public static final float DEFAULT_MAX_FACE_MOVEMENT_MM = 10;
    public static final float DEFAULT_PRE_MEASUREMENT_MAX_FACE_MOVEMENT_MM = 30;
    /**
     * Stored as the whole-number string "2000", since String.valueOf(long) adds no decimal part.
     */
    public static final long DEFAULT_FACE_MOVEMENT_WINDOW_MS = 2000;
    public static final float DEFAULT_MAX_EYEBROW_MOVEMENT_MM = 6;
    public static final float DEFAULT_CAMERA_ROTATE_CHUNK_THRESHOLD = .25f;
    public static final float DEFAULT_CAMERA_ROTATE_WINDOW_THRESHOLD = .05f;
    public static final float DEFAULT_DURATION_PER_CHUNK = 5f;
    public static final long DEFAULT_TOTAL_NUMBER_CHUNKS = 6;
    /**
     * MODE takes one of these two strings; the default map at MODE uses the discrete one.
     */
    public static String MODE_STREAMING_CONSTANT = "streaming";
    public static String MODE_DISCRETE_CONSTANT = "discrete";


    /**
     * createConfigJSONObject gets the same json after the base constructor has run, and only then
     * is the inherited jsonConfig field passed to initInternal.
     */
    public DfxPipeConfiguration(@NonNull Context context, @Nullable String json) {
        super(context, json);
        createConfigJSONObject(json);
        initInternal(jsonConfig);
    }

    @Override
    public String getId() {
        return "DfxPipe";
    }

    @Override
    public String loadConfig() {
        // Returns null, so this class supplies no stored configuration text.
        return null;
    }

    /**
     * Does nothing, so values changed at runtime are not written anywhere by this class.
     */
    @Override
    public void saveConfig() {
    }

    @Override
    public Map<StartupKey, String> getDefaultStartupConfig() {
        // Always empty, because StartupKey has no constants to put in it.
        Map<StartupKey, String> config = new HashMap<>();
        return config;
    }

    @Override
    public Map getDefaultRuntimeConfig() {
        // Each value is a string, so numbers and booleans must be parsed by whoever reads them.
        Map<RuntimeKey, String> config = new HashMap<>();
        config.put(RuntimeKey.BOX_CENTER_X_PCT, String.valueOf(DEFAULT_BOX_CENTER_X_PCT));
        config.put(RuntimeKey.BOX_CENTER_Y_PCT, String.valueOf(DEFAULT_BOX_CENTER_Y_PCT));
        config.put(RuntimeKey.BOX_WIDTH_PCT, String.valueOf(DEFAULT_BOX_WIDTH_PCT));
        config.put(RuntimeKey.BOX_HEIGHT_PCT, String.valueOf(DEFAULT_BOX_HEIGHT_PCT));
        config.put(RuntimeKey.MINIMUM_FRAME_RATE, String.valueOf(DEFAULT_MINIMUM_FRAME_RATE));
        config.put(RuntimeKey.DARK_THRESHOLD, String.valueOf(DEFAULT_DARK_THRESHOLD));
        config.put(RuntimeKey.BRIGHT_THRESHOLD, String.valueOf(DEFAULT_BRIGHT_THRESHOLD));
        config.put(RuntimeKey.BACK_LIGHT_THRESHOLD, String.valueOf(DEFAULT_BACK_LIGHT_THRESHOLD));
        config.put(RuntimeKey.BACK_LIGHT_SEARCH_FACTOR, String.valueOf(DEFAULT_BACK_LIGHT_SEARCH_FACTOR));
        config.put(RuntimeKey.BACK_LIGHT_MAX_PIXELS_PCT, String.valueOf(DEFAULT_BACK_LIGHT_MAX_PIXELS_PCT));
        config.put(RuntimeKey.MAX_FACE_ROTATE_LR_DEG, String.valueOf(DEFAULT_MAX_FACE_ROTATE_LR_DEG));
        config.put(RuntimeKey.MAX_FACE_ROTATE_UD_DEG, String.valueOf(DEFAULT_MAX_FACE_ROTATE_UD_DEG));
        config.put(RuntimeKey.MIN_INTER_PUPIL_DIST_PX, String.valueOf(DEFAULT_MIN_INTER_PUPIL_DIST_PX));
        // MAX_FACE_MOVEMENT_MM takes the pre-measurement value of 30, not
        // DEFAULT_MAX_FACE_MOVEMENT_MM of 10.
        config.put(RuntimeKey.MAX_FACE_MOVEMENT_MM, String.valueOf(DEFAULT_PRE_MEASUREMENT_MAX_FACE_MOVEMENT_MM));
        config.put(RuntimeKey.FACE_MOVEMENT_WINDOW_MS, String.valueOf(DEFAULT_FACE_MOVEMENT_WINDOW_MS));
        config.put(RuntimeKey.MAX_EYEBROW_MOVEMENT_MM, String.valueOf(DEFAULT_MAX_EYEBROW_MOVEMENT_MM));
        config.put(RuntimeKey.CAMERA_ROTATE_CHUNK_THRESHOLD, String.valueOf(DEFAULT_CAMERA_ROTATE_CHUNK_THRESHOLD));
        config.put(RuntimeKey.CAMERA_ROTATE_WINDOW_THRESHOLD, String.valueOf(DEFAULT_CAMERA_ROTATE_WINDOW_THRESHOLD));
        config.put(RuntimeKey.TOTAL_NUMBER_CHUNKS, String.valueOf(DEFAULT_TOTAL_NUMBER_CHUNKS));
        config.put(RuntimeKey.DURATION_PER_CHUNK, String.valueOf(DEFAULT_DURATION_PER_CHUNK));
        // Only the frame-rate check starts as "true"; the lighting, back-light, eyebrow, camera
        // and face checks below start as "false".
        config.put(RuntimeKey.CHECK_MINIMUM_FRAME_RATE, Boolean.TRUE.toString());
        config.put(RuntimeKey.CHECK_LIGHTING, Boolean.FALSE.toString());
        config.put(RuntimeKey.CHECK_BACK_LIGHT, Boolean.FALSE.toString());
        config.put(RuntimeKey.CHECK_EYEBROW_MOVEMENT, Boolean.FALSE.toString());
        config.put(RuntimeKey.CHECK_CAMERA_MOVEMENT, Boolean.FALSE.toString());
        config.put(RuntimeKey.CHECK_FACE_CENTERED, Boolean.FALSE.toString());
        config.put(RuntimeKey.CHECK_FACE_DIRECTION, Boolean.FALSE.toString());
        config.put(RuntimeKey.CHECK_FACE_MOVEMENT, Boolean.FALSE.toString());
        config.put(RuntimeKey.CHECK_FACE_DISTANCE, Boolean.FALSE.toString());
        config.put(RuntimeKey.CHECK_MAX_FACE_DISTANCE, Boolean.FALSE.toString());
        config.put(RuntimeKey.MODE, MODE_DISCRETE_CONSTANT);
        config.put(RuntimeKey.ENABLE_MAX_QI,Boolean.FALSE.toString());
        return config;
    }

    public enum StartupKey {

    }

    @Override
    public StartupKey startupValueOf(String string) {
        // With no constants in StartupKey, Enum.valueOf throws IllegalArgumentException for any
        // name and NullPointerException for null.
        return StartupKey.valueOf(string);
    }

    public enum RuntimeKey {
        BOX_CENTER_X_PCT,
        BOX_CENTER_Y_PCT,
        BOX_WIDTH_PCT,
        BOX_HEIGHT_PCT,
        MINIMUM_FRAME_RATE,
        DARK_THRESHOLD,
        BRIGHT_THRESHOLD,
        BACK_LIGHT_THRESHOLD,
        BACK_LIGHT_SEARCH_FACTOR,
        BACK_LIGHT_MAX_PIXELS_PCT,
        MAX_FACE_ROTATE_LR_DEG,
        MAX_FACE_ROTATE_UD_DEG,
        MIN_INTER_PUPIL_DIST_PX,
        MAX_INTER_PUPIL_DIST_PX,
        MAX_FACE_MOVEMENT_MM,
        FACE_MOVEMENT_WINDOW_MS,
        MAX_EYEBROW_MOVEMENT_MM,
        CAMERA_ROTATE_CHUNK_THRESHOLD,
        CAMERA_ROTATE_WINDOW_THRESHOLD,
        TOTAL_NUMBER_CHUNKS,
        DURATION_PER_CHUNK,
        CHECK_MINIMUM_FRAME_RATE,
        CHECK_FACE_CENTERED,
        CHECK_FACE_DISTANCE,
        CHECK_MAX_FACE_DISTANCE,
        CHECK_FACE_DIRECTION,
        CHECK_LIGHTING,
        CHECK_FACE_MOVEMENT,
        CHECK_BACK_LIGHT,
        CHECK_CAMERA_MOVEMENT,
        CHECK_EYEBROW_MOVEMENT,
        MODE,
        ENABLE_MAX_QI,
    }

    /**
     * Writes "true" or "false" to the five face checks only; the frame-rate, lighting, back-light,
     * camera and eyebrow checks keep their current values.
     */
    public void setDefaultConstraints(boolean isEnable) {
        setRuntimeParameter(RuntimeKey.CHECK_FACE_CENTERED, String.valueOf(isEnable));
        setRuntimeParameter(RuntimeKey.CHECK_FACE_DIRECTION, String.valueOf(isEnable));
        setRuntimeParameter(RuntimeKey.CHECK_FACE_MOVEMENT, String.valueOf(isEnable));
        setRuntimeParameter(RuntimeKey.CHECK_FACE_DISTANCE, String.valueOf(isEnable));
        setRuntimeParameter(RuntimeKey.CHECK_MAX_FACE_DISTANCE, String.valueOf(isEnable));
    }


    @Override
    public RuntimeKey runtimeValueOf(String string) {
        // Matching is exact and case-sensitive, so "mode" fails where "MODE" succeeds, with
        // IllegalArgumentException for unknown names.
        return RuntimeKey.valueOf(string);
    }
}
