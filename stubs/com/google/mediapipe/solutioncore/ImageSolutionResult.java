// Stand-in for MediaPipe's ImageSolutionResult (MediaPipe is not served): a result with the image it was made from.
package com.google.mediapipe.solutioncore;

import com.google.mediapipe.framework.Packet;

public class ImageSolutionResult implements SolutionResult {
    protected Packet imagePacket;
    protected long timestamp;

    @Override
    public long timestamp() {
        return timestamp;
    }
}
