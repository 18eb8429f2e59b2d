// Stand-in for MediaPipe's FaceMeshResult (MediaPipe is not served): the landmarks of each face found.
package com.google.mediapipe.solutions.facemesh;

import com.google.common.collect.ImmutableList;
import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmarkList;
import com.google.mediapipe.framework.Packet;
import com.google.mediapipe.solutioncore.ImageSolutionResult;

import java.util.List;

/**
 * Copies the face list into an ImmutableList and sets the image packet and timestamp fields it
 * gets from ImageSolutionResult.
 */
public class FaceMeshResult extends ImageSolutionResult {
    private final ImmutableList<NormalizedLandmarkList> multiFaceLandmarks;

    public FaceMeshResult(List<NormalizedLandmarkList> multiFaceLandmarks, Packet imagePacket, long timestamp) {
        this.multiFaceLandmarks = ImmutableList.copyOf(multiFaceLandmarks);
        this.imagePacket = imagePacket;
        this.timestamp = timestamp;
    }

    public ImmutableList<NormalizedLandmarkList> multiFaceLandmarks() {
        return multiFaceLandmarks;
    }
}
