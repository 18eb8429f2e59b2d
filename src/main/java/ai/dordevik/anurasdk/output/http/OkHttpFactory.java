/*
 * Supplies loader factories that all share one OkHttpClient, created on first construction through
 * double-checked locking on the class.
 */
package ai.dordevik.anurasdk.output.http;

import ai.dordevik.anurasdk.output.ZipEndRecord.LoaderFactoryProvider;
import ai.dordevik.anurasdk.output.ZipEndRecord.ModelLoaderFactory;
import ai.dordevik.anurasdk.output.ZipEndRecord.RequestOptions;

import okhttp3.OkHttpClient;

public final class OkHttpFactory implements LoaderFactoryProvider {
    public static volatile OkHttpClient sharedClient;
    public final OkHttpClient client;

    public OkHttpFactory() {
        // One client is created lazily and shared by all factories
        if (sharedClient == null) {
            // volatile lets the unlocked first check see a fully built client. The second check
            // inside the lock stops two threads from each creating one.
            synchronized (OkHttpFactory.class) {
                if (sharedClient == null) sharedClient = new OkHttpClient();
            }
        }
        client = sharedClient;
    }

    @Override
    public final ModelLoaderFactory createLoader(RequestOptions options) {
        // Each call creates a new loader; the options are not used.
        return new OkHttpStreamLoader(client);
    }
}
