// Stand-in for MediaPipe's FaceMeshOptions (MediaPipe is not served): the face mesh's settings.
package com.google.mediapipe.solutions.facemesh;

/**
 * Holds the face mesh settings, with the same defaults as MediaPipe. FaceMesh in these stubs keeps
 * them, but its face search reads none of them, unlike MediaPipe's graph, which they steer.
 */
public final class FaceMeshOptions {
    public final boolean staticImageMode;
    public final int maxNumFaces;
    public final boolean refineLandmarks;
    public final float minDetectionConfidence;
    public final float minTrackingConfidence;
    public final boolean runOnGpu;

    private FaceMeshOptions(Builder b) {
        staticImageMode = b.staticImageMode;
        maxNumFaces = b.maxNumFaces;
        refineLandmarks = b.refineLandmarks;
        minDetectionConfidence = b.minDetectionConfidence;
        minTrackingConfidence = b.minTrackingConfidence;
        runOnGpu = b.runOnGpu;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean staticImageMode;
        private int maxNumFaces = 1;
        private boolean refineLandmarks;
        private float minDetectionConfidence = 0.5f;
        private float minTrackingConfidence = 0.5f;
        private boolean runOnGpu = true;

        public Builder setStaticImageMode(boolean value) { staticImageMode = value; return this; }
        public Builder setMaxNumFaces(int value) { maxNumFaces = value; return this; }
        public Builder setRefineLandmarks(boolean value) { refineLandmarks = value; return this; }
        public Builder setMinDetectionConfidence(float value) { minDetectionConfidence = value; return this; }
        public Builder setMinTrackingConfidence(float value) { minTrackingConfidence = value; return this; }
        public Builder setRunOnGpu(boolean value) { runOnGpu = value; return this; }

        public FaceMeshOptions build() {
            return new FaceMeshOptions(this);
        }
    }
}
