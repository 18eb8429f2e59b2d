/*
 * Wraps a shared OkHttpClient and turns each model into load data whose fetcher uses that client.
 */
package ai.dordevik.anurasdk.output.http;

import ai.dordevik.anurasdk.output.ZipEndRecord.LoadData;
import ai.dordevik.anurasdk.output.ZipEndRecord.ModelInput;
import ai.dordevik.anurasdk.output.ZipEndRecord.ModelLoaderFactory;
import ai.dordevik.anurasdk.output.options.LoadOptions;

import okhttp3.OkHttpClient;

/**
 * Builds load data whose fetcher loads the model over HTTP with OkHttp.
 *
 * @see OkHttpFactory
 */
public final class OkHttpStreamLoader implements ModelLoaderFactory {
    public final OkHttpClient client;

    public OkHttpStreamLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override public final boolean handles(Object model) {
        // Accepts every model, so load must be given a ModelInput or its cast throws
        // ClassCastException.
        return true;
    }

    @Override
    public final LoadData load(Object model, int width, int height,
                                  LoadOptions opts) {
        ModelInput input = (ModelInput) model;
        // Width, height and options are ignored; the same input is passed both to LoadData and to
        // the fetcher.
        return new LoadData(input, new OkHttpFetcher(client, input));
    }
}
