package ai.dordevik.dfx;

import ai.dordevik.anurasdk.face.PoseAngle;

import java.nio.FloatBuffer;

/** A face tracked on a frame: its centre, head pose and the outline (jaw) points. */
public class Face {
    public String id = "1";
    public PosePoint pose = new PosePoint();
    public PoseAngle poseAngle;
    /** Outline points as x, y pairs, in the tracker's 180 x 180 pose space. */
    public FloatBuffer poseRoi;
    public boolean poseValid;
}
