/*
 * toIntent stores a CacheKey in a static map under a new random UUID and puts that UUID in the
 * intent as an extra. fromIntent reads the extra back and removes the entry, so each stored key
 * can be retrieved only once.
 */
package ai.dordevik.anurasdk.output.intent;

import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

// Passes objects between screens by storing them under a UUID carried in the intent
public abstract class IntentObjectStore {
    public static final HashMap pending = new HashMap();
    public static final HashMap registry = new HashMap();

    public static CacheKey fromIntent(Intent intent) {
        Serializable serializableExtra;
        // Yields null for a null intent or when the extra is missing or is not a UUID.
        if (intent == null || !((serializableExtra = intent.getSerializableExtra("i_uuid_b_c")) instanceof UUID)) {
            return null;
        }
        // Because the entry is removed, a second call with the same intent returns null.
        return (CacheKey) pending.remove((UUID) serializableExtra);
    }

    public static void toIntent(CacheKey cacheKey, Intent intent) {
        // A null key leaves the intent without the extra.
        if (cacheKey != null) {
            UUID randomUUID = UUID.randomUUID();
            pending.put(randomUUID, cacheKey);
            intent.putExtra("i_uuid_b_c", randomUUID);
        }
    }
}
