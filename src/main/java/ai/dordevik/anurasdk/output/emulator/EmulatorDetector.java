/*
 * Acts as one multi-purpose callback whose behaviour is picked by the mode passed to the
 * constructor. As an EventTypeProvider, getType checks one build field or system property for
 * emulator markers and chooses the field by mode. The Object apply converts media3 objects to and
 * from Bundles, also keyed by mode. The remaining methods ignore mode: an ID3 frame filter, a
 * corner-size clamp, a debug view provider, an uptime clock and a first-frame listener event.
 */
package ai.dordevik.anurasdk.output.emulator;

import ai.dordevik.anurasdk.output.report.EventTypeProvider;
import ai.dordevik.anurasdk.output.report.ReportHelper;
import ai.dordevik.anurasdk.output.text2.Transformer2;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.media3.common.C;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.Format;
import androidx.media3.common.Label;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.StreamKey;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mp4.Track;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.room.support.AutoCloser;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * <p>
 *     模拟器安全检测
 * </p>
 */
@SuppressWarnings("all")
public final class EmulatorDetector implements Id3Decoder.FramePredicate, Transformer2, AutoCloser.Watch, ShapeAppearanceModel.CornerSizeUnaryOperator, DebugViewProvider, ListenerSet.Event, EventTypeProvider {
    /**
     * 硬件
     */
    static final int HARDWARE = 22;
    /**
     * 构建 flavor
     */
    static final int BUILD_FLAVOR = 23;
    /**
     * 型号
     */
    static final int MODEL = 24;
    /**
     * 工厂
     */
    static final int MANUFACTURER = 25;
    /**
     * 主板
     */
    static final int BOARD = 26;
    /**
     * 主板平台
     */
    static final int BASE_BAND_PLATFORM = 27;
    /**
     * 基带版本
     */
    static final int BASE_BAND_RADIO = 28;

    /**
     * The mode is fixed for the object's life; the values 22 to 28 select a getType check, while 1
     * to 21 select an apply conversion.
     */
    public EmulatorDetector(int mode) {
        this.mode = mode;
    }

    public final int mode;

    /**
     * @return 0: 无法获取, 1: 发现模拟器特征, 2: 正常
     */
    @Override
    public int getType() {
        // Each branch lowercases its value before matching, except the baseband branch, and uses
        // TextUtils.isEmpty, which treats both null and "" as empty and gives 0.
        int result = 0;
        switch (mode){
            // Java matches the labelled cases first wherever default is placed, so this
            // fingerprint check runs only for modes outside 22 to 28, for example 0 or 5.
            default:{//指纹
                final String property = ReportHelper.toLowerSafe(Build.FINGERPRINT);
                // Matching is by substring, so a lowercased fingerprint containing "generic_x86"
                // matches "generic" and yields 1.
                if (TextUtils.isEmpty(property)) {
                    result = 0;
                } else if (property.contains("generic")
                        || property.contains("unknown")
                        || property.contains("emulator")
                        || property.contains("sdk_gphone")
                        || property.contains("vbox")) {
                    result = 1;
                } else {
                    result = 2;
                }
            }
            break;
            case MODEL:{//型号
                // Build.MODEL is lowercased first, so a model of "Android SDK built for x86"
                // matches the lowercase phrase and yields 1.
                final String property = ReportHelper.toLowerSafe(Build.MODEL);
                if (TextUtils.isEmpty(property)) {
                    result = 0;
                } else if (property.contains("google_sdk")
                        || property.contains("emulator")
                        || property.contains("android sdk built for x86")
                        || property.contains("sdk_gphone")) {
                    result = 1;
                } else {
                    result = 2;
                }
            }
            break;
            case MANUFACTURER:{//工厂
                final String property = ReportHelper.toLowerSafe(Build.MANUFACTURER);
                if (TextUtils.isEmpty(property)) {
                    result = 0;
                } else if (property.contains("genymotion")
                        || property.contains("netease")) {
                    result = 1;
                } else {
                    result = 2;
                }
            }
            break;
            case BOARD:{//主板
                final String property = ReportHelper.toLowerSafe(Build.BOARD);
                if (TextUtils.isEmpty(property)) {
                    result = 0;
                } else if (property.contains("goldfish")
                        || property.contains("ranchu")
                        || property.contains("vbox")) {
                    result = 1;
                } else {
                    result = 2;
                }
            }
            break;
            case HARDWARE:{//硬件
                // If Build.HARDWARE is null or empty, the ro.hardware system property is tried
                // next; the result is 0 only when both are empty.
                String property = Build.HARDWARE;
                property = ReportHelper.toLowerSafe(property);
                if (TextUtils.isEmpty(property)) {
                    property = ReportHelper.toLowerSafe(ReportHelper.getSystemPropertyOrNull("ro.hardware"));
                }
                if (TextUtils.isEmpty(property)) {
                    result = 0;
                } else {
                    // Unlike the other branches, hardware needs an exact match: "ranchu" gives 1,
                    // but "ranchu64" falls to default and gives 2. The switch is reached only with
                    // a non-empty value, so it never receives null.
                    switch (property){
                        case "ranchu":
                        case "goldfish":
                        case "android_x86":
                        case "intel":
                        case "vbox":
                        case "ttvm":
                        case "nox":
                        case "vbox86":
                        case "cancro":
                            result = 1;
                            break;
                        default:
                            result = 2;
                            break;
                    }
                }
            }
            break;
            case BASE_BAND_RADIO:{//基带版本
                String property = ReportHelper.getSystemPropertyOrNull("gsm.version.baseband");
                if (TextUtils.isEmpty(property)) {
                    result = 0;
                } else if (property.contains("1.0.0.0")) {
                    result = 1;
                } else {
                    result = 2;
                }
            }
            break;
            case BASE_BAND_PLATFORM:{//主板平台
                // Reads ro.board.platform instead of a Build field; if the property is missing or
                // empty, the result is 0, not 2.
                String property = ReportHelper.toLowerSafe(ReportHelper.getSystemPropertyOrNull("ro.board.platform"));
                if (TextUtils.isEmpty(property)) {
                    result = 0;
                } else if (property.contains("goldfish")
                        || property.contains("ranchu")) {
                    result = 1;
                } else {
                    result = 2;
                }
            }
            break;
            case BUILD_FLAVOR:{//构建 flavor
                // Reads ro.build.flavor; flavors containing "vbox" or "sdk_gphone" give 1, and any
                // other non-empty value gives 2.
                String property = ReportHelper.toLowerSafe(ReportHelper.getSystemPropertyOrNull("ro.build.flavor"));
                if (TextUtils.isEmpty(property)) {
                    result = 0;
                } else if (property.contains("vbox")
                        || property.contains("sdk_gphone")) {
                    result = 1;
                } else {
                    result = 2;
                }
            }
            break;
        }
        return result;
    }

    @Override
    public CornerSize apply(CornerSize cornerSize) {
        // Only AbsoluteCornerSize values are wrapped in a ClampedCornerSize; relative and other
        // sizes are returned unchanged.
        return cornerSize instanceof AbsoluteCornerSize ? ClampedCornerSize.createFromCornerSize((AbsoluteCornerSize) cornerSize) : cornerSize;
    }

    @Override
    public boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        // Accepts COMM and MLLT frames by their four ID characters after the major version. For
        // ID3 version 2, whose IDs have three characters, the fourth is ignored, so
        // (2,'C','O','M',0) passes but (3,'C','O','M','X') does not.
        return (i2 == 'C' && i3 == 'O' && i4 == 'M' && (i5 == 'M' || i == 2)) || (i2 == 'M' && i3 == 'L' && i4 == 'L' && (i5 == 'T' || i == 2));
    }

    @Override
    public Object apply(Object o) {
        // The argument's type must match the mode, otherwise the cast throws ClassCastException.
        // Modes not listed, such as 4 to 6, 14 and the getType modes 22 to 28, fall to default and
        // parse a Tracks.Group from a Bundle.
        switch (mode){
            case 1:
                // Mode 1 only casts the argument, so the same Track object is returned.
                return (Track) o;
            case 2:
                return ((Cue) o).toSerializableBundle();
            case 3:
                // A C.TIME_UNSET start time maps to 0L; any other start time is returned
                // unchanged.
                return ((CuesWithTiming) o).startTimeUs == C.TIME_UNSET ? 0L : ((CuesWithTiming) o).startTimeUs;
            case 7:
                return ((Label) o).toBundle();
            case 8:
                return Label.fromBundle((Bundle) o);
            case 9:
                return ((Label) o).language + ": " + ((Label) o).value;
            case 10:
                return ((StreamKey) o).toBundle();
            case 11:
                return ((MediaItem.SubtitleConfiguration) o).toBundle();
            case 12:
                return StreamKey.fromBundle((Bundle) o);
            case 13:
                return MediaItem.SubtitleConfiguration.fromBundle((Bundle) o);
            case 15:
                return Timeline.Window.fromBundle((Bundle) o);
            case 16:
                return Timeline.Period.fromBundle((Bundle) o);
            case 17:
                return Format.fromBundle((Bundle) o);
            case 18:
                return ((TrackSelectionOverride) o).toBundle();
            case 19:
                return TrackSelectionOverride.fromBundle((Bundle) o);
            case 20:
                return ((Tracks.Group) o).toBundle();
            case 21:
            default:
                return Tracks.Group.fromBundle((Bundle) o);
        }
    }

    @Override
    public SurfaceView getDebugPreviewSurfaceView(int i, int i2) {
        // Delegates to the library's NONE provider, so this object supplies no preview surface of
        // its own.
        return DebugViewProvider.NONE.getDebugPreviewSurfaceView(i, i2);
    }

    @Override
    public long getMillis() {
        // uptimeMillis counts from boot and pauses during deep sleep, so durations measured with
        // this clock leave out sleep time.
        return SystemClock.uptimeMillis();
    }

    /**
     * Each element the listener set passes in must be a Player.Listener, and each one is sent
     * onRenderedFirstFrame.
     */
    @Override
    public void invoke(Object o) {
        ((Player.Listener) o).onRenderedFirstFrame();
    }
}
