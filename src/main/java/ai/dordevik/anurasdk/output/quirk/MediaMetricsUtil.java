/*
 * Collects one-line static helpers that forward to platform media metrics builders and to the
 * window inset rounded-corner lookup, so callers reach these platform calls through one class.
 * Each helper only calls the matching platform method with its arguments, and the class keeps no
 * state.
 */
package ai.dordevik.anurasdk.output.quirk;

import android.media.metrics.LogSessionId;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;
import android.view.RoundedCorner;
import android.view.WindowInsets;

/**
 * Static wrappers for media metrics builders and window inset rounded corners.
 */
public abstract class MediaMetricsUtil {

  public static void setPlaybackType(PlaybackMetrics.Builder builder, int i) {
    builder.setPlaybackType(i);
  }

  public static void setMediaDurationMillis(PlaybackMetrics.Builder builder, long j) {
    builder.setMediaDurationMillis(j);
  }

  public static void setStreamType(PlaybackMetrics.Builder builder, int i) {
    builder.setStreamType(i);
  }

  public static void setSampleMimeType(TrackChangeEvent.Builder builder, String str) {
    builder.setSampleMimeType(str);
  }

  public static void setContainerMimeType(TrackChangeEvent.Builder builder, String str) {
    builder.setContainerMimeType(str);
  }

  public static void setBitrate(TrackChangeEvent.Builder builder, int i) {
    builder.setBitrate(i);
  }

  public static void setChannelCount(TrackChangeEvent.Builder builder, int i) {
    builder.setChannelCount(i);
  }

  public static void setWidth(TrackChangeEvent.Builder builder, int i) {
    builder.setWidth(i);
  }

  public static void setHeight(TrackChangeEvent.Builder builder, int i) {
    builder.setHeight(i);
  }

  public static void setCodecName(TrackChangeEvent.Builder builder, String str) {
    builder.setCodecName(str);
  }

  /**
   * Compares by equals against the platform constant for no session, so a null argument throws
   * NullPointerException rather than returning false.
   */
  public static boolean isSessionIdNone(LogSessionId logSessionId) {
    return logSessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
  }

  /**
   * Position 0 is the top-left corner in WindowInsets; the platform returns null when the display
   * reports no rounded corner there, and that null is passed straight back.
   */
  public static RoundedCorner getTopLeftCorner(WindowInsets windowInsets) {
    return windowInsets.getRoundedCorner(0);
  }

  /**
   * Position 1 is the top-right corner; as with the top-left lookup, a display without a rounded
   * corner there yields null.
   */
  public static RoundedCorner getTopRightCorner(WindowInsets windowInsets) {
    return windowInsets.getRoundedCorner(1);
  }
}
