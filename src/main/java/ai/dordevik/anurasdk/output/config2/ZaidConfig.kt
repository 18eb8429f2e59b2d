/*
 * Wraps a ProgressState so that equality and hashing depend on it alone, while toString also
 * prints a constant enableFeatureV2 flag.
 */
package ai.dordevik.anurasdk.output.config2

import ai.dordevik.anurasdk.output.progress.ProgressState

data class ZaidConfig(val uaidConfig: ProgressState) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            other is ZaidConfig && this.uaidConfig == other.uaidConfig
        }
    }

    override fun hashCode(): Int {
        // For example, a uaidConfig hash of 2 gives 62.
        return this.uaidConfig.hashCode() * 31
    }

    // enableFeatureV2 is always reported as false
    override fun toString(): String {
        return "ZaidConfig(uaidConfig=${this.uaidConfig}, enableFeatureV2=${false})"
    }
}
