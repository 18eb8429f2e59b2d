package ai.dordevik.dfx;

import org.opencv.core.Mat;

/**
 * This class holds a video frame.
 */
public class VideoFrame {
    /**
     * Public mutable fields read by Collector.createFrame; channelOrder must match the Mat's real
     * channel layout.
     */
    public Mat image;
    public ChannelOrder channelOrder;
    /**
     * timestamp in nano-seconds
     */
    public long timestamp_ns;
    /**
     * frame number
     */
    public long number;
    /**
     * The order of the channels in the image
     */
    public static enum ChannelOrder {
        /**
         * Tells native code how to read the Mat's channels; Gray has one channel.
         */
        BGR,
        RGB,
        BGRA,
        RGBA,
        Infrared,
        Infrared888,
        BGR_Infrared,
        RGB_Infrared,
        /** Gray format: single-channel grayscale */
        Gray,
    }
}
