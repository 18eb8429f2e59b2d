/*
 * Keeps one pipeline part's settings as two text maps, startup and runtime, both keyed by enum
 * constant name. A subclass constructor calls createConfigJSONObject and then initInternal. After
 * that the typed getters parse the text on each call and fall back to a default when a key is
 * missing or unparsable. setRuntimeParameter and updateConfiguration change runtime values later,
 * and toJSONObject writes both maps back under getId().
 */
package ai.dordevik.anurasdk.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Settings of one part of the pipeline, keyed by the names of its startup keys S and runtime keys
 * R. The JSON form is {"&lt;id&gt;": {"&lt;KEY&gt;": "&lt;value&gt;", ...}}; values are kept as text.
 */
public abstract class Configuration<S extends Enum<S>, R extends Enum<R>> {
    @NonNull
    protected final Context context;
    @NonNull
    protected JSONObject jsonConfig = new JSONObject();
    /**
     * Text values keyed by enum name; only initInternal fills this map.
     */
    private final Map<String, String> startupConfigs = new HashMap<>();
    private final Map<String, String> runtimeConfigs = new HashMap<>();

    public Configuration(@NonNull Context context, @Nullable String json) {
        this.context = context;
    }

    public abstract String getId();

    public abstract String loadConfig();

    public abstract void saveConfig();

    public abstract Map<S, String> getDefaultStartupConfig();

    /**
     * A raw map, so subclasses may return Map<RuntimeKey, String>; initInternal casts each key to
     * Enum and turns each value into text.
     */
    public abstract Map getDefaultRuntimeConfig();

    public abstract S startupValueOf(String name);

    public abstract R runtimeValueOf(String name);

    /** Reads the part of json under this configuration's id; a missing or broken json gives {}. */
    protected void createConfigJSONObject(@Nullable String json) {
        jsonConfig = new JSONObject();
        if (json == null) return;
        try {
            // If the value under the id is not an object, this gives null, so jsonConfig stays
            // empty.
            JSONObject own = new JSONObject(json).optJSONObject(getId());
            if (own != null) jsonConfig = own;
        } catch (JSONException ignored) {
        }
    }

    /** The defaults first, then every key of json that names a startup or runtime key. */
    protected void initInternal(@NonNull JSONObject json) {
        for (Map.Entry<S, String> entry : getDefaultStartupConfig().entrySet()) {
            startupConfigs.put(entry.getKey().name(), entry.getValue());
        }
        for (Object entry : getDefaultRuntimeConfig().entrySet()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
            runtimeConfigs.put(((Enum<?>) e.getKey()).name(), String.valueOf(e.getValue()));
        }
        // Overrides go in after the defaults so that they win. A key that is not a runtime key
        // name goes into the startup map whether or not it names a startup key. Non-string values
        // are stored in the text form optString gives them, so 200 becomes "200".
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            String value = json.optString(key);
            if (nullableRuntimeValueOf(key) != null) {
                runtimeConfigs.put(key, value);
            } else {
                startupConfigs.put(key, value);
            }
        }
    }

    @Nullable
    public R nullableRuntimeValueOf(String name) {
        try {
            return runtimeValueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The live map: writes through it change this configuration.
     */
    public Map<String, String> getRuntimeConfigs() {
        return runtimeConfigs;
    }

    public void setRuntimeParameter(R key, Object value) {
        runtimeConfigs.put(key.name(), String.valueOf(value));
    }

    @Nullable
    public Object getRuntimeParameter(R key) {
        return runtimeConfigs.get(key.name());
    }

    public String getRuntimeParameterString(R key) {
        return runtimeConfigs.get(key.name());
    }

    public boolean getRuntimeParameterBoolean(R key) {
        // A missing key, or any text other than "true" (case ignored), gives false.
        return Boolean.parseBoolean(runtimeConfigs.get(key.name()));
    }

    public int getRuntimeParameterInt(R key) {
        return getRuntimeParameterInt(key, 0);
    }

    public int getRuntimeParameterInt(R key, int defaultValue) {
        String value = runtimeConfigs.get(key.name());
        try {
            // The value is parsed as a double and truncated, so "25.9" gives 25 and "1e3" gives
            // 1000. A missing key or text like "abc" gives defaultValue.
            return value == null ? defaultValue : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getRuntimeParameterLong(R key) {
        String value = runtimeConfigs.get(key.name());
        try {
            // Uses the same parse as the int getter, with 0 for a missing or unparsable value.
            return value == null ? 0 : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public float getRuntimeParameterFloat(R key) {
        return getRuntimeParameterFloat(key, 0f);
    }

    public float getRuntimeParameterFloat(R key, float defaultValue) {
        String value = runtimeConfigs.get(key.name());
        try {
            return value == null ? defaultValue : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Takes over every runtime value of another configuration with the same id. */
    public void updateConfiguration(Configuration<?, ?> configuration) {
        // Values of the other configuration replace same-named ones here, and names only this one
        // has are kept. The id is not checked.
        runtimeConfigs.putAll(configuration.getRuntimeConfigs());
    }

    public JSONObject toJSONObject() {
        JSONObject own = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            // Runtime entries are written after startup ones, so if a name is in both maps the
            // runtime value ends up in the JSON.
            for (Map.Entry<String, String> e : startupConfigs.entrySet()) own.put(e.getKey(), e.getValue());
            for (Map.Entry<String, String> e : runtimeConfigs.entrySet()) own.put(e.getKey(), e.getValue());
            root.put(getId(), own);
        } catch (JSONException ignored) {
        }
        return root;
    }
}
