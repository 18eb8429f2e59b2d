/*
 * Holds the face landmarks found in one image, together with the image packet and timestamp fields
 * inherited from ImageSolutionResult; builder() returns this package's builder implementation.
 */
package ai.dordevik.anurasdk.face.mediapipe.solutions;

import ai.dordevik.anurasdk.output.collections.LandmarkList;

import androidx.annotation.RestrictTo;

import com.google.mediapipe.framework.Packet;
import com.google.mediapipe.solutioncore.ImageSolutionResult;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class FaceMeshResult extends ImageSolutionResult
{
    public final LandmarkList faceLandmarks;

    public FaceMeshResult(LandmarkList faceLandmarks, Packet imagePacket, long timestamp)
    {
        this.faceLandmarks = faceLandmarks;
        // timestamp and imagePacket are superclass fields, assigned directly here instead of
        // through a superclass constructor.
        super.timestamp = timestamp;
        super.imagePacket = imagePacket;
    }

    public static Builder builder()
    {
        return new AutoBuilder_FaceMeshResult_Builder();
    }

    /**
     * Returns the same LandmarkList held in the public faceLandmarks field.
     */
    public LandmarkList multiFaceLandmarks()
    {
        return faceLandmarks;
    }

    public static abstract class Builder
    {
        public abstract Builder setImagePacket(Packet imagePacket);

        public abstract Builder setMultiFaceLandmarks(List landmarks);
    }
}
