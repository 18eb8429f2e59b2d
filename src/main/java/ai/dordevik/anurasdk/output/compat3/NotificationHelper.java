/*
 * Groups thin static wrappers over Android APIs: looking up and building notification channels,
 * audio focus builders, receiver registration, setting a channel id on builders, starting a
 * foreground service, and precise media seeking. The fixed channel ids upush_default and
 * upush_silence are shared by the getter and creator for each channel, so a channel registered
 * from a creator's result is found again by the matching getter. Callers must gate these calls on
 * platform level: channels, AudioFocusRequest, startForegroundService and two-argument seekTo need
 * API 26, and registerReceiver with flags needs API 33.
 */
package ai.dordevik.anurasdk.output.compat3;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.MediaPlayer;

import com.umeng.message.proguard.y8;

public abstract class NotificationHelper {
    public static NotificationChannel getDefaultChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("upush_default");
    }

    public static NotificationChannel createDefaultChannel(String notificationChannelName) {
        // Importance 3 is IMPORTANCE_DEFAULT: the notification shows everywhere and makes sound,
        // but does not peek as a heads-up.
        return new NotificationChannel("upush_default", notificationChannelName, 3);
    }

    /**
     * Only builds the object. Id and importance take effect once it is passed to
     * NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel createChannel(int importance, String notificationChannelId, String notificationChannelName) {
        return new NotificationChannel(notificationChannelId, notificationChannelName, importance);
    }

    public static NotificationChannel getSilenceChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("upush_silence");
    }

    public static NotificationChannel createSilenceChannel(String notificationSilentChannelName) {
        // Importance 1 is IMPORTANCE_MIN, so notifications on this channel make no sound and
        // appear only in the shade.
        return new NotificationChannel("upush_silence", notificationSilentChannelName, 1);
    }

    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static void warmUp() {
    }

    public static void registerNotificationReceiver(Application app, y8 dismissReceiver, IntentFilter filter) {
        // Flag 2 is Context.RECEIVER_EXPORTED, so the receiver accepts broadcasts from other apps
        // as well as from this one.
        app.registerReceiver(dismissReceiver, filter, 2);
    }

    public static void setNotificationChannelId(Notification.Builder builder, String channelId) {
        builder.setChannelId(channelId);
    }

    public static void startForeground(Context sContext, Intent intent) {
        // The started service must call startForeground within the system's time limit, or the app
        // is stopped.
        sContext.startForegroundService(intent);
    }

    public static void seekToClosest(MediaPlayer mp, long seekTo) {
        // Mode 3 is MediaPlayer.SEEK_CLOSEST: playback moves to the frame nearest seekTo in
        // milliseconds, not merely to a sync frame.
        mp.seekTo(seekTo, 3);
    }
}
