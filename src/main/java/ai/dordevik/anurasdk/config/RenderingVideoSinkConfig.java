/*
 * Sets up the rendering video sink on the Configuration base. Startup defaults give a region and a
 * histogram face and filter string, and runtime defaults switch on four image, region, line and
 * histogram update flags. Keys and names map through the two enums.
 */
package ai.dordevik.anurasdk.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class RenderingVideoSinkConfig extends Configuration<RenderingVideoSinkConfig.StartupKey, RenderingVideoSinkConfig.RuntimeKey>{

    /**
     * The region and histogram defaults share the same face string and the same filter string.
     */
    public static final String DEFAULT_REGION_FACE = "1";
    public static final String DEFAULT_REGION_FILTER = "3#17#12#10";
    public static final String DEFAULT_HISTOGRAM_FACE = "1";
    public static final String DEFAULT_HISTOGRAM_FILTER = "3#17#12#10";
    public static final String NO_FILTER = "*";

    public RenderingVideoSinkConfig(@NonNull Context context, @Nullable String json) {
        super(context, json);
        // Same order as the base requires: the json object is built first, then initInternal
        // receives the inherited jsonConfig.
        createConfigJSONObject(json);
        initInternal(jsonConfig);
    }

    @Override
    public String getId() {
        return "RenderingVideoSink";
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
        Map<StartupKey, String> config = new HashMap<>();
        config.put(StartupKey.REGION_FACE,DEFAULT_REGION_FACE);
        config.put(StartupKey.REGION_FILTER,DEFAULT_REGION_FILTER);
        config.put(StartupKey.HISTOGRAM_FACE,DEFAULT_HISTOGRAM_FACE);
        config.put(StartupKey.HISTOGRAM_FILTER,DEFAULT_HISTOGRAM_FILTER);
        return config;
    }

    @Override
    public Map<RuntimeKey, Object> getDefaultRuntimeConfig() {
        // Typed as Object, yet each value put here is the string "true" rather than a Boolean.
        Map<RuntimeKey,Object> config = new HashMap<>();
        config.put(RuntimeKey.UPDATE_IMAGE,Boolean.TRUE.toString());
        config.put(RuntimeKey.UPDATE_REGIONS,Boolean.TRUE.toString());
        config.put(RuntimeKey.UPDATE_HISTOGRAM,Boolean.TRUE.toString());
        config.put(RuntimeKey.UPDATE_LINE,Boolean.TRUE.toString());
        return config;
    }



    @Override
    public StartupKey startupValueOf(String name) {
        // Throws IllegalArgumentException for a name that is not one of the four startup keys.
        return StartupKey.valueOf(name);
    }

    @Override
    public RuntimeKey runtimeValueOf(String name) {
        return RuntimeKey.valueOf(name);
    }

    public enum StartupKey {
        REGION_FACE,
        REGION_FILTER,
        HISTOGRAM_FACE,
        HISTOGRAM_FILTER
    }
    public enum RuntimeKey {
        UPDATE_IMAGE,
        UPDATE_REGIONS,
        UPDATE_LINE,
        UPDATE_HISTOGRAM
    }
}
