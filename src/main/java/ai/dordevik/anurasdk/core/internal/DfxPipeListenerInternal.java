package ai.dordevik.anurasdk.core.internal;

import ai.dordevik.anurasdk.core.DfxPipeListener;
import ai.dordevik.dfx.Collector;
import ai.dordevik.dfx.Frame;

import androidx.annotation.NonNull;

/** A DFX pipe listener that is also told each DFX frame. */
public interface DfxPipeListenerInternal extends DfxPipeListener {
    default void onDfxFrame(@NonNull Frame dfxFrame, @NonNull Collector dfxCollector) {}
}
