/*
 * Wraps one BaseOaidProvider in a final field so it can be passed around as a single reference.
 */
package ai.dordevik.anurasdk.output.report;

import ai.dordevik.anurasdk.output.cache.BaseOaidProvider;

public final class LoaderHolder
{
    public final BaseOaidProvider loader;

    public LoaderHolder(BaseOaidProvider loader) {
        this.loader = loader;
    }
}
