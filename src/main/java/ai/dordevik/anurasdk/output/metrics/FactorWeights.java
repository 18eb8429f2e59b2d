/*
 * Provides a static, mutable list of six Factor entries shared across the process. Each entry is a
 * PulseIndexItem built from 1.0f and a distinct integer.
 */
package ai.dordevik.anurasdk.output.metrics;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class FactorWeights {
    public static final List<Factor> factors = CollectionsKt.mutableListOf(
            new PulseIndexItem(1.0f, 12),
            new PulseIndexItem(1.0f, 19),
            new PulseIndexItem(1.0f, 4),
            new PulseIndexItem(1.0f, 8),
            new PulseIndexItem(1.0f, 17),
            new PulseIndexItem(1.0f, 7)
    );
}
