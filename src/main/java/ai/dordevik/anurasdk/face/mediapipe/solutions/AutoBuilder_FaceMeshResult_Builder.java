/*
 * Mutable builder that FaceMeshResult.builder() returns; each setter stores its argument in a
 * public field and returns this, so calls can be chained.
 */
package ai.dordevik.anurasdk.face.mediapipe.solutions;

import ai.dordevik.anurasdk.output.collections.LandmarkList;

import androidx.annotation.RestrictTo;

import com.google.mediapipe.framework.Packet;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AutoBuilder_FaceMeshResult_Builder extends FaceMeshResult.Builder
{
    public LandmarkList faceLandmarks;
    public Packet imagePacket;
    public Long timestamp;

    @Override
    public final FaceMeshResult.Builder setImagePacket(Packet imagePacket)
    {
        // A null packet is rejected at once with a NullPointerException, so this setter never
        // leaves imagePacket null.
        if (imagePacket == null) {
            throw new NullPointerException("Null imagePacket");
        }
        this.imagePacket = imagePacket;
        return this;
    }

    @Override
    public final FaceMeshResult.Builder setMultiFaceLandmarks(List landmarks)
    {
        // The raw list goes through LandmarkList.copyOf before it is stored, so the field holds a
        // LandmarkList rather than the caller's List.
        this.faceLandmarks = LandmarkList.copyOf(landmarks);
        return this;
    }

    public AutoBuilder_FaceMeshResult_Builder() {}
}
