/*
 * One Comparator class serves seven unrelated orderings, chosen by the integer fixed at
 * construction. compare casts both arguments to the type its mode expects and passes them to a
 * static helper of that type, except mode 1, which it orders inline.
 */
package ai.dordevik.anurasdk.output.camera;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.OptionsBundle;
import androidx.media3.common.Format;
import androidx.media3.datasource.cache.CacheSpan;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.exoplayer.dash.BaseUrlExclusionList;
import androidx.media3.exoplayer.dash.manifest.BaseUrl;
import androidx.media3.exoplayer.trackselection.BaseTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.metadata.mp4.SlowMotionData;

import java.util.Comparator;

public final class ModeComparator implements Comparator {
    /**
     * Values 0 to 5 pick a matching case below, and any other value, negative ones included, falls
     * to the SlowMotionData.Segment case.
     */
    public final int mode;

    public ModeComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // An argument of a type other than the one the mode expects fails with ClassCastException
        // at the cast.
        switch (this.mode) {
            case 0:
                return OptionsBundle.a((Config.Option) obj, (Config.Option) obj2);
            case 1:
                // Uses Double's natural order, so a null argument throws NullPointerException
                // here.
                return ((Double) obj).compareTo((Double) obj2);
            case 2:
                return LeastRecentlyUsedCacheEvictor.a((CacheSpan) obj, (CacheSpan) obj2);
            case 3:
                return BaseUrlExclusionList.a((BaseUrl) obj, (BaseUrl) obj2);
            case 4:
                return BaseTrackSelection.a((Format) obj, (Format) obj2);
            case 5:
                return DefaultTrackSelector.e((Integer) obj, (Integer) obj2);
            default:
                return SlowMotionData.Segment.a((SlowMotionData.Segment) obj, (SlowMotionData.Segment) obj2);
        }
    }
}
