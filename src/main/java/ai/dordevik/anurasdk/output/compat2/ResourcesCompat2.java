/*
 * Wrappers over Android media-routing and resource-loading calls. They cast objects to
 * MediaRouter2 callback types, start a RouteDiscoveryPreference builder, and create a
 * ResourcesLoader or a ResourcesProvider from a descriptor. They can also create an anonymous
 * in-memory file descriptor. Two methods do nothing.
 */
package ai.dordevik.anurasdk.output.compat2;

import ai.dordevik.anurasdk.output.lists.LandmarkList;

import android.content.res.loader.ResourcesLoader;
import android.content.res.loader.ResourcesProvider;
import android.media.MediaRouter2;
import android.media.RouteDiscoveryPreference;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;
import java.io.IOException;

public abstract class ResourcesCompat2 {
    public static MediaRouter2.ControllerCallback asControllerCallback(Object obj) {
        // Throws ClassCastException if obj is not a ControllerCallback; the same holds for the
        // route-callback cast below.
        return (MediaRouter2.ControllerCallback) obj;
    }

    public static MediaRouter2.RouteCallback asRouteCallback(Object obj) {
        return (MediaRouter2.RouteCallback) obj;
    }

    public static RouteDiscoveryPreference.Builder newRouteDiscoveryBuilder(LandmarkList preferredFeatures) {
        // The false argument turns active scanning off for the discovery preference.
        return new RouteDiscoveryPreference.Builder(preferredFeatures, false);
    }

    /**
     * Both methods are empty, so calling them has no effect.
     */
    public static void noOpPrimary() {}
    public static void noOpSecondary() {}

    public static ResourcesLoader newResourcesLoader() {
        return new ResourcesLoader();
    }

    public static ResourcesProvider loadResourcesProvider(ParcelFileDescriptor pfd) throws IOException {
        // The null argument means no AssetsProvider, so only the resource table in the descriptor
        // is loaded.
        return ResourcesProvider.loadFromTable(pfd, null);
    }

    public static FileDescriptor createMemfd() throws ErrnoException {
        String filename = "temp.arsc";
        int flags = 0;
        // Flags of 0 set neither close-on-exec nor sealing; the name only labels the in-memory
        // file.
        return Os.memfd_create(filename, flags);
    }
}
