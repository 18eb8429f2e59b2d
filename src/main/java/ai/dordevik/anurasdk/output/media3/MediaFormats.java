/*
 * Static accessors that read MediaFormat keys with fixed fallbacks, so a missing key yields a
 * default value instead of an exception. The class also holds small factories for codec
 * performance points and two wrappers around CoordinatorLayout attribute saving.
 */
package ai.dordevik.anurasdk.output.media3;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class MediaFormats {
    public static int getPcmEncoding(MediaFormat mediaFormat) {
        // Here -1 marks a missing value, as it does for sample rate, channel count, input size,
        // width, height, bitrate, caption service number and frame rate; callers must check for it
        // before using the value.
        return mediaFormat.getInteger("exo-pcm-encoding", -1);
    }

    public static int getSampleRate(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("sample-rate", -1);
    }

    public static int getChannelCount(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("channel-count", -1);
    }

    public static int getMaxInputSize(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("max-input-size", -1);
    }

    public static int getWidth(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("width", -1);
    }

    public static int getHeight(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("height", -1);
    }

    public static void doNothing() {
    }

    public static long getSubsampleOffsetUs(MediaFormat mediaFormat) {
        // An absent offset is signalled by Long.MAX_VALUE rather than -1.
        return mediaFormat.getLong("subsample-offset-us-long", Long.MAX_VALUE);
    }

    public static float getFrameRate(MediaFormat mediaFormat) {
        return mediaFormat.getFloat("frame-rate", -1.0f);
    }

    public static int getBitrate(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("bitrate", -1);
    }

    public static int getRotationDegrees(MediaFormat mediaFormat) {
        // Rotation, encoder padding and encoder delay default to 0, so a missing key reads as no
        // rotation and no padding rather than as a sentinel.
        return mediaFormat.getInteger("rotation-degrees", 0);
    }

    public static float getPixelAspectRatio(MediaFormat mediaFormat) {
        // A missing pixel aspect ratio defaults to 1.0, meaning square pixels.
        return mediaFormat.getFloat("pixel-width-height-ratio-float", 1.0f);
    }

    public static int getEncoderPadding(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-padding", 0);
    }

    public static int getInteger(MediaFormat mediaFormat, String str) {
        // Generic lookup for any integer key, returning 0 when the key is absent.
        return mediaFormat.getInteger(str, 0);
    }

    public static int getCaptionServiceNumber(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("caption-service-number", -1);
    }

    public static int getEncoderDelay(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-delay", 0);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createDefaultPerformancePoint() {
        // The default point is 1280 by 720 at 60 frames per second.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int i, int i4, int i5) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(i, i4, i5);
    }

    public static void saveStyleableAttributes(CoordinatorLayout coordinatorLayout, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i) {
        // Passes 0 as the default style attribute and i as the default style resource.
        coordinatorLayout.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, 0, i);
    }

    public static void saveStyleableAttributesReversed(CoordinatorLayout coordinatorLayout, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i) {
        // Makes the same call with the two trailing arguments swapped, so i becomes the default
        // style attribute and the resource is 0.
        coordinatorLayout.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, 0);
    }
}
