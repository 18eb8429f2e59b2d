/*
 * OaidResult extended with a long timestamp field alongside the inherited oaid.
 */
package ai.dordevik.anurasdk.output.cache;

import ai.dordevik.anurasdk.output.identifier.OaidResult;

public final class TimedResult extends OaidResult{
    public long timestamp;
}
