package ai.dordevik.dfx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.opencv.core.Mat;

/**
 * One video frame inside the collector: the image, the faces tracked on it and what the collector
 * found on it (regions, quality metrics, per-region histograms).
 */
public class Frame {
    public static class OpticalQualityRating {
        public int rating;
    }

    public final VideoFrame videoFrame;
    public final Map<String, Face> faces = new HashMap<>();
    public final Map<String, Double> deviceAttributes = new HashMap<>();
    public final ArrayList<Float> opticalQualityMetrics = new ArrayList<>();
    public final OpticalQualityRating opticalQualityRating = new OpticalQualityRating();
    public final Map<String, Mat> regionHistograms = new HashMap<>();

    public Frame(VideoFrame videoFrame) {
        this.videoFrame = videoFrame;
    }

    public void addFace(Face face) {
        faces.put(face.id, face);
    }

    public void setDeviceAttribute(String key, double value) {
        deviceAttributes.put(key, value);
    }

    public ArrayList<Float> getOpticalQualityMetrics() {
        return opticalQualityMetrics;
    }

    public OpticalQualityRating getOpticalQualityRating() {
        return opticalQualityRating;
    }

    /** The histogram of one region of a face, or an empty Mat when the region was not found. */
    public Mat getRegionHistogram(String faceId, String regionId) {
        Mat histogram = regionHistograms.get(faceId + "/" + regionId);
        return histogram != null ? histogram : new Mat();
    }
}
