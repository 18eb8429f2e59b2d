package ai.dordevik.anurasdk.output.report;

import ai.dordevik.anurasdk.output.cache.BaseOaidProvider;

/**
 * A loader's retry kept while the SDK is not ready (callback3.ActionRunnable): run later, it sends
 * the request with the retry count it was given. kind names the loader it was kept for.
 */
public final class ReportTask implements Runnable {
    public final int value;
    public final int kind;
    public final BaseOaidProvider provider;

    public ReportTask(int value, int kind, BaseOaidProvider provider) {
        this.value = value;
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public void run() {
        provider.recordRetry(value);
    }
}
